/*
 * Lets the user type or scan a destination address for a coin balance, then passes the balance and
 * the trimmed address to WithdrawActivity. The QR scanner and the withdraw screen are both started
 * for a result: a scan fills the address field, and a successful withdrawal closes this screen as
 * well. onCreate also turns the notice phrase inside the warning text into a tappable link that
 * opens a help page in WebActivity.
 */
package com.prisania.prisania.wallet.transfer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.common.ZBarActivity;
import com.prisania.prisania.model.api.bean.Balance;

import java.util.Locale;

public class WithdrawAddressActivity extends BaseActivity {

    /**
     * Request code for the scanner. The withdraw screen uses 2, so the two results stay distinct
     * in onActivityResult.
     */
    static final int REQ_SCAN_QR = 1;

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar_text)
    public TextView toolbarText;
    @BindView(R.id.cold_wallet_address)
    public EditText coldWalletAddress;
    @BindView(R.id.scan_bar)
    public RelativeLayout scanBar;
    @BindView(R.id.address_title)
    public TextView addressTitle;
    @BindView(R.id.address_text)
    public TextView addressText;
    @BindView(R.id.withdraw_warning)
    public TextView withdrawWarning;

    /**
     * Passed to WithdrawActivity as received; only its coin name is read here.
     */
    public Balance balance;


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
        setContentView(R.layout.activity_withdraw_address);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        balance = intent.getParcelableExtra("balance");

        toolbarText.setText(R.string.phone_submit);
        toolbarTitle.setText(R.string.transfer_cold_wallet_text);
        // The upper-cased coin code fills the format argument of both address labels.
        addressTitle.setText(getString(R.string.withdraw_address_0, balance.getCoin().toUpperCase(Locale.ROOT)));
        addressText.setText(getString(R.string.withdraw_address_1, balance.getCoin().toUpperCase(Locale.ROOT)));

        // Make the notice part of the warning a clickable link
        final String link = getString(R.string.withdraw_warning_notice);
        // The notice is inserted by format and then found with indexOf. setSpan needs it to appear
        // verbatim in the formatted warning, so that start is not -1.
        String source = getString(R.string.withdraw_warning, link);
        int start = source.indexOf(link);
        int end = start + link.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebActivity.start(WithdrawAddressActivity.this, "https://www.app-help.example/reader/post/3018");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The link is drawn underlined in a fixed color instead of the theme's link color.
                ds.setUnderlineText(true);
                ds.setColor(Color.parseColor("#5970EB"));
            }
        };

        SpannableString spannableString = new SpannableString(source);
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the span's onClick; without it the link renders but
        // does not respond.
        withdrawWarning.setMovementMethod(LinkMovementMethod.getInstance());
        withdrawWarning.setText(spannableString);
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.toolbar_back, R.id.toolbar_text, R.id.scan_bar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:

                // Whitespace-only input counts as empty, and the trimmed text is what gets sent
                // on.
                if (TextUtils.isEmpty(coldWalletAddress.getText().toString().trim())) {
                    coldWalletAddress.setError(getString(R.string.withdraw_address_hint));
                    break;
                }
                Intent intent = new Intent(this, WithdrawActivity.class);
                intent.putExtra("balance", balance);
                intent.putExtra("address", coldWalletAddress.getText().toString().trim());
                startActivityForResult(intent, 2);
                break;
            case R.id.scan_bar:
                Intent qrIntent = new Intent(this, ZBarActivity.class);
                // This flag asks the scanner to hand its decoded text back, which onActivityResult
                // reads from the "result" extra.
                qrIntent.putExtra("get_result", true);
                startActivityForResult(qrIntent, REQ_SCAN_QR);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_SCAN_QR) {
                String result = data.getStringExtra("result");
                // Scanned text replaces whatever was typed, untrimmed; trimming happens on submit.
                coldWalletAddress.setText(result);
            } else if (requestCode == 2) {
                // RESULT_OK from the withdraw screen means the withdrawal finished, so this screen
                // closes too. Backing out returns no OK and keeps it open.
                finish();
            }
        }
    }

}
