/*
 * Runs the authenticator setup screen. On create it asks the presenter for bind info, then shows
 * the returned key and QR image and lets the user copy the key with a long press. Next is ignored
 * until the key text is filled in. Once filled, Next opens TwoStepVerifyActivity with "bind" set
 * to true under request code 0. An OK result from that screen is passed back to this screen's
 * caller and this screen closes.
 */
package com.prisania.prisania.user.securitysettings.twostepauth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.TwoStepResponse;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

public class TwoStepActivity extends BaseActivity implements TwoStepContract.View {

    public TextView toolbarTitle;
    public TextView twoStepKey;
    public TextView twoStepShowQrcode;
    public SimpleDraweeView twoStepQrcode;

    public TwoStepContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_step);
        // The generated binding fills the view fields and click listeners, so this has to run
        // after setContentView and before any view is touched.
        ButterKnife.bind(this);

        presenter = new TwoStepPresenter(this);
        // The reply comes back later on the main thread through showTwoStepBindInfo, or through
        // onError if the request fails.
        presenter.getTwoStepBindInfo();

        toolbarTitle.setText(R.string.google_auth_bind_text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's view means a reply that arrives after this screen is gone is
        // dropped instead of touching freed views.
        presenter.onDetach();
    }

    @Override
    public void showTwoStepBindInfo(final TwoStepResponse twoStepResponse) {
        twoStepKey.setText(twoStepResponse.getKey());
        twoStepQrcode.setImageURI(twoStepResponse.getQrcode());
        // Returning true consumes the long click so no normal click follows it; the key is read
        // from the response captured here, not from the text view.
        twoStepKey.setOnLongClickListener(view -> {
            Utils.copy(TwoStepActivity.this, twoStepResponse.getKey());
            Toast.makeText(TwoStepActivity.this,
                    R.string.copy_to_clipboard,
                    Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    @SuppressWarnings("ConstantConditions")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.two_step_show_qrcode:
                // The reveal button is hidden and the QR image shown in its place, so the reveal
                // happens once per screen.
                twoStepShowQrcode.setVisibility(View.GONE);
                twoStepQrcode.setVisibility(View.VISIBLE);
                break;

            case R.id.two_step_next:
                // The key text is only empty until bind info has loaded, so this blocks moving on
                // before setup data exists.
                if (TextUtils.isEmpty(twoStepKey.getText())) {
                    return;
                }
                Intent intent = new Intent(TwoStepActivity.this, TwoStepVerifyActivity.class);
                // TwoStepUnbind0Activity opens the same verify screen with this extra set to
                // false.
                intent.putExtra("bind", true);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the one used for the verify screen. A cancel or any other result
        // leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void bindSuccess() {

    }

    @Override
    public void unbindSuccess() {

    }

    @Override
    public void bindError(String msg) {

    }

    @Override
    public void unbindError(String msg) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void findTwoStepError(String msg) {

    }

    @Override
    public void findTwoStepSuccess() {

    }
}
