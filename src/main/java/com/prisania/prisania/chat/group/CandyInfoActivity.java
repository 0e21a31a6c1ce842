/*
 * Shows a group's current candy distribution and lets the user stop it, or opens the settings
 * screen to start one when none is running. onCreate reads the "candy" and "gid" extras and sets
 * isSet, which picks the layout and what the done button does. Stop requests go through the
 * presenter. Its success callback, or the settings screen's result, is handed back to the caller
 * by finishWithCandyResult. Errors only close the progress indicator and show a toast.
 */
package com.prisania.prisania.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Candy;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;

import java.math.BigDecimal;

import java.util.Locale;

public class CandyInfoActivity extends BaseActivity implements CandyContract.View {

    public TextView toolbarTitle;
    public TextView emptyView;
    public FrameLayout candyRedpContainer;
    public TextView candyInfoTitle;
    public TextView text0;
    public TextView text00;
    public TextView text000;
    public TextView text1;
    public TextView text11;
    public TextView text2;
    public TextView text22;
    public TextView text222;
    public TextView text3;
    public TextView text33;
    public RelativeLayout candyInfoContainer;
    public TextView done;
    public TextView candyTitle;

    /**
     * Group id from the launching intent; it is passed on unchanged to the settings screen.
     */
    public String gid;
    /**
     * True only when a candy was passed in with is_stop equal to "0". It decides whether the done
     * button stops the running candy or opens the settings screen.
     */
    public boolean isSet = false;
    public Candy candy;

    public CandyContract.Presenter presenter;

    /**
     * The presenter is made here, before onCreate, so it exists before any click can reach it.
     */
    public CandyInfoActivity() {
        presenter = new CandyPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Detaching clears the presenter's view, so a response arriving after this point calls
        // nothing on the destroyed activity.
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candy_info);
        // Binding fills all the view fields used below, so it must run before any of them is
        // touched.
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.group_candy_set_title);
        Intent intent = getIntent();
        candy = intent.getParcelableExtra("candy");
        gid = intent.getStringExtra("gid");

        // A null candy, or any is_stop value other than "0", falls to the empty branch.
        if (candy != null && TextUtils.equals(candy.getIs_stop(), "0")) {
            isSet = true;
            done.setText(R.string.candy_stop_text);
            candyTitle.setText(candy.getTitle());
            // Remaining value is the per-share amount times the unsent shares. For example,
            // pre_amount 0.5, count 10 and send_count 4 give 0.5 × 6 = 3.0, shown as "3" after
            // stripTrailingZeros. The total is 0.5 × 10 = 5.0, shown as "5".
            BigDecimal remaining = candy.getPre_amount().multiply(new BigDecimal(candy.getCount() - candy.getSend_count()));
            BigDecimal total = candy.getPre_amount().multiply(new BigDecimal(candy.getCount()));
            // Any zero amount, such as 0.00, is written as plain "0" rather than going through
            // stripTrailingZeros.
            if (remaining.compareTo(BigDecimal.ZERO) == 0) {
                text00.setText("0 " + candy.getCoin().toUpperCase(Locale.ROOT));
            } else {
                text00.setText(remaining.stripTrailingZeros().toPlainString() + " " + candy.getCoin().toUpperCase(Locale.ROOT));
            }
            // The create time is multiplied by 1000, so the candy is taken to hold seconds while
            // formatDottedDateTime takes milliseconds.
            text000.setText("(" + Utils.formatDottedDateTime(this, candy.getCreate_time() * 1000L) + ")");
            text11.setText(total.stripTrailingZeros().toPlainString() + " " + candy.getCoin().toUpperCase(Locale.ROOT));
            text22.setText(getString(R.string.candy_count_text0, candy.getCount()));
            text222.setText(getString(R.string.candy_count_send, candy.getSend_count()));
            text33.setText(candy.getTitle());
        } else {
            // No running candy: the detail views are hidden, the empty view is shown and the
            // button offers to start one.
            isSet = false;

            emptyView.setVisibility(View.VISIBLE);
            candyInfoContainer.setVisibility(View.GONE);
            candyRedpContainer.setVisibility(View.GONE);
            candyInfoTitle.setVisibility(View.GONE);
            done.setText(R.string.candy_start_text);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.done:
                if (isSet) {
                    // Stopping needs the user to confirm first. Cancel and dismiss do nothing, so
                    // the screen stays as it is.
                    CommonAlertDialog caDialog = CommonAlertDialog.getInstance(null, getString(R.string.candy_stop_warning), getString(R.string.confirm_text), getString(R.string.cancel));
                    caDialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                        @Override
                        public void onYes() {
                            presenter.stopDistributeCandy(candy.getCandy_id());
                            // The progress indicator is closed again by stopDistributeCandySuccess
                            // or by onError.
                            showProgress(null);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    caDialog.show(getSupportFragmentManager(), null);
                } else {
                    Intent intent = new Intent(this, CandySettingsActivity.class);
                    intent.putExtra("gid", gid);
                    // Request code 0 is the code onActivityResult checks for.
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Only a successful return from the settings screen is forwarded. The candy it returned is
        // passed straight on to this screen's caller.
        if (resultCode == RESULT_OK && requestCode == 0) {
            finishWithCandyResult(result.getParcelableExtra("candy"));
        }
    }

    @Override
    public void setDistributeCandySuccess(Candy candy) {
        dismissProgress();
        finishWithCandyResult(candy);
    }

    @Override
    public void stopDistributeCandySuccess(Candy candy) {
        dismissProgress();
        finishWithCandyResult(candy);
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the candy to the caller under the same "candy" key this screen reads, then closes
     * the screen.
     */
    public final void finishWithCandyResult(Candy candy) {
        Intent intent = new Intent();
        intent.putExtra("candy", candy);
        setResult(RESULT_OK, intent);
        finish();
    }
}
