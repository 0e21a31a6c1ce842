/*
 * Draws the QR code locally from the base URL and the user's id, so it appears before any network
 * reply. Meanwhile the presenter loads the current settings together with the currency and coin
 * choices. onInfo keeps that bundle for the pickers, while onUpdateSuccess only refreshes the
 * shown settings, and both end the progress shown during a request. Each picker sends the full
 * pair of currency and coins, taking the half it leaves unchanged from the last shown settings.
 */
package com.prisania.prisania.user.collectioncode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CollectionCodeInfo;
import com.prisania.prisania.model.api.bean.Currency;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.ZxingUtils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's collection code: a QR code others scan to pay them (it opens a transfer to this
 * user), with the currency amounts are shown in and the coins it accepts, both editable here.
 */
public class CollectionCodeActivity extends BaseActivity implements CollectionCodeContract.View {

    public ImageView qrcodeView;
    public TextView currencyView;
    public TextView coinsView;

    /**
     * Created along with the activity and detached in onDestroy.
     */
    public CollectionCodeContract.Presenter presenter = new CollectionCodePresenter(this);
    /**
     * Holds the lists the pickers offer. It is null until the first load returns, so both pickers
     * do nothing before then.
     */
    public CollectionCodePresenter.Info info;
    /**
     * The last shown settings. Each picker reads from here the half it does not change.
     */
    public CollectionCodeInfo codeInfo;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_code);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.collection_code_title);
        TextView toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(R.string.how_to_use);
        toolbarText.setOnClickListener(v -> startActivity(new Intent(this, UsageActivity.class)));
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        qrcodeView = findViewById(R.id.collection_qrcode);
        currencyView = findViewById(R.id.collection_currency);
        coinsView = findViewById(R.id.collection_coins);
        currencyView.setOnClickListener(v -> pickCurrency());
        coinsView.setOnClickListener(v -> pickCoins());

        User user = DataCenter.getInstance().getUser();
        ((SimpleDraweeView) findViewById(R.id.user_avatar)).setImageURI(user.getAvatar_url());
        ((TextView) findViewById(R.id.user_name)).setText(user.getDisplayName());
        // The https link ActivityAction turns into a transfer to this user.
        String content = DataCenter.getInstance().getCurUrl() + "/trans_to_user?user_id=" + user.getUser_id();
        // Converts 220 dp to pixels, giving a square bitmap that matches the screen's density.
        int size = (int) Utils.dp2Pixels(this, 220);
        qrcodeView.setImageBitmap(ZxingUtils.createQRCodeBitmap(content, size, size));

        // The progress shown here ends in onInfo or in onError.
        showProgress(getString(R.string.loading));
        presenter.getInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public void onInfo(CollectionCodePresenter.Info info) {
        dismissProgress();
        this.info = info;
        showCodeInfo(info.info);
    }

    @Override
    public void onUpdateSuccess(CollectionCodeInfo info) {
        dismissProgress();
        showCodeInfo(info);
    }

    @Override
    public void onError(int status, String msg) {
        // A failed load or update ends the progress and shows the message. The shown settings stay
        // as they were.
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public final void showCodeInfo(CollectionCodeInfo codeInfo) {
        // Stored before the null check, so a null result also clears what the pickers read.
        this.codeInfo = codeInfo;
        if (codeInfo == null) {
            return;
        }
        // Falls back to the currency code when the response has no display name.
        currencyView.setText(getString(R.string.collection_code_currency,
                TextUtils.isEmpty(codeInfo.getCurrency_name()) ? codeInfo.getCurrency() : codeInfo.getCurrency_name()));
        List<String> coins = new ArrayList<>();
        if (codeInfo.getAllow_coins() != null) {
            for (String coin : codeInfo.getAllow_coins()) {
                // Coins are shown upper-cased with Locale.ROOT, so the text does not depend on the
                // device language. The stored codes keep their own case.
                coins.add(coin.toUpperCase(Locale.ROOT));
            }
        }
        coinsView.setText(getString(R.string.collection_code_coins, TextUtils.join(", ", coins)));
    }

    public final List<String> allowedCoins() {
        // Never returns null, so joining it gives an empty string when no coin is allowed.
        return codeInfo == null || codeInfo.getAllow_coins() == null ? new ArrayList<>() : codeInfo.getAllow_coins();
    }

    public final void pickCurrency() {
        // With no currencies loaded, no sheet opens at all.
        if (info == null || info.currencyList == null || info.currencyList.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Currency currency : info.currencyList) {
            names.add(currency.getName());
        }
        CommonBottomDialog.newInstance(names, position -> {
            showProgress(null);
            // The picked position indexes currencyList directly, because names was built from that
            // list in the same order.
            presenter.updatePaymentQRCode(info.currencyList.get(position).getCode(), TextUtils.join(",", allowedCoins()));
        }).show(getSupportFragmentManager(), null);
    }

    public final void pickCoins() {
        if (info == null || info.balanceList == null || info.balanceList.isEmpty()) {
            return;
        }
        int size = info.balanceList.size();
        String[] names = new String[size];
        boolean[] checked = new boolean[size];
        List<String> allowed = allowedCoins();
        for (int i = 0; i < size; i++) {
            Balance balance = info.balanceList.get(i);
            names[i] = balance.getCoin().toUpperCase(Locale.ROOT);
            // The checked state starts from the allowed coins. It compares raw coin codes, not the
            // upper-cased labels.
            checked[i] = allowed.contains(balance.getCoin());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.collection_code_pick_coins)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm_text, (dialog, which) -> {
                    // On confirm, the list is rebuilt from the flags that the multi-choice
                    // callback keeps updated. With coins [a, b, c] and b and c checked, it sends
                    // "b,c".
                    List<String> coins = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        if (checked[i]) {
                            coins.add(info.balanceList.get(i).getCoin());
                        }
                    }
                    showProgress(null);
                    // An empty selection sends an empty string, and with no settings loaded the
                    // currency is null.
                    presenter.updatePaymentQRCode(codeInfo == null ? null : codeInfo.getCurrency(), TextUtils.join(",", coins));
                })
                .show();
    }
}
