/*
 * Lets the user pick one of their wallet coins, enter a share per member, a member count and a
 * greeting title, then authorise and start a candy distribution for the group. onCreate requests
 * the wallet accounts, and showWalletAccounts fills balances and the picker names and selects the
 * first coin. submit validates the form and asks the pay-auth presenter which factors the total
 * needs. onPayAuthFactors then opens a fingerprint, pay password or code dialog, or none, and each
 * of these ends in send. send calls the candy presenter, whose success callback hands the Candy
 * back and closes the screen.
 */
package com.prisania.prisania.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.PayAuthContract;
import com.prisania.prisania.common.contract.PayAuthPresenter;
import com.prisania.prisania.common.payment.PaymentPwdDialog;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.Candy;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintAuthDialog;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;
import com.prisania.prisania.wallet.payment.PaymentCodeDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Starts a candy distribution in the group "gid": each new member receives a share of the chosen
 * coin. The total (share times count) is authorised like any payment, by fingerprint, pay
 * password or a code, as the server's factors require. The created Candy goes back to the caller
 * in the "candy" extra.
 */
public class CandySettingsActivity extends BaseActivity
        implements CandyContract.View, PayAuthContract.View, WalletContract.View {

    public TextView coinKind;
    public TextView coinBalance;
    public EditText candyAmount;
    public EditText candyCount;
    public EditText candyTitle;

    /**
     * Read from the "gid" extra and passed unchanged to the presenter and the code dialog; it is
     * null when the extra is absent.
     */
    public String gid;
    /**
     * Null until showWalletAccounts runs. Its order matches coins, so a picker position indexes
     * both lists.
     */
    public List<Balance> balances;
    public ArrayList<String> coins = new ArrayList<>();
    /**
     * -1 means no coin is chosen yet; submit opens the picker instead of submitting while it stays
     * negative.
     */
    public int selectedCoin = -1;

    /**
     * Each presenter is built with this screen as its view and is detached in onDestroy.
     */
    public CandyContract.Presenter presenter = new CandyPresenter(this);
    public PayAuthContract.Presenter authPresenter = new PayAuthPresenter(this);
    public WalletContract.Presenter walletPresenter = new WalletPresenter(this);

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
        setContentView(R.layout.activity_candy_settings);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.group_candy_set_title);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        coinKind = findViewById(R.id.coin_kind);
        coinBalance = findViewById(R.id.coin_balance);
        candyAmount = findViewById(R.id.candy_amount);
        candyCount = findViewById(R.id.candy_count);
        candyTitle = findViewById(R.id.candy_title);
        coinKind.setOnClickListener(v -> pickCoin());
        findViewById(R.id.done).setOnClickListener(v -> submit());

        gid = getIntent().getStringExtra("gid");
        showProgress(getString(R.string.loading));
        // The reply arrives in showWalletAccounts or onError, and both dismiss the progress shown
        // just above.
        walletPresenter.getWalletAccounts("1");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        authPresenter.onDetach();
        walletPresenter.onDetach();
    }

    public final void pickCoin() {
        // Empty until the accounts arrive, or when the account has no balances; a tap then does
        // nothing.
        if (coins.isEmpty()) {
            return;
        }
        // The dialog reports a position in coins, which setSelectedCoin uses directly as an index
        // into balances.
        CommonBottomDialog.newInstance(coins, this::setSelectedCoin).show(getSupportFragmentManager(), null);
    }

    public final void setSelectedCoin(int position) {
        selectedCoin = position;
        Balance balance = balances.get(position);
        coinKind.setText(balance.getCoin().toUpperCase(Locale.ROOT));
        // stripTrailingZeros with toPlainString turns 12.500 into "12.5" and 1E+2 into "100",
        // never scientific notation.
        coinBalance.setText(balance.getBalance().stripTrailingZeros().toPlainString() + " " + balance.getCoin().toUpperCase(Locale.ROOT));
    }

    /**
     * Share times count, or null when either field is not a positive number.
     */
    public final BigDecimal getTotal() {
        try {
            BigDecimal each = new BigDecimal(candyAmount.getText().toString());
            int count = Integer.parseInt(candyCount.getText().toString());
            if (each.compareTo(BigDecimal.ZERO) <= 0 || count <= 0) {
                return null;
            }
            return each.multiply(new BigDecimal(count));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public final void submit() {
        // With no coin chosen, the picker opens instead of the form being submitted.
        if (selectedCoin < 0) {
            pickCoin();
            return;
        }
        BigDecimal total = getTotal();
        if (total == null) {
            // The error goes on the amount field even when the count is the invalid one.
            candyAmount.setError(getString(R.string.error_coin_count0));
            return;
        }
        if (TextUtils.isEmpty(candyTitle.getText().toString())) {
            candyTitle.setError(getString(R.string.candy_settings_title_hint));
            return;
        }
        showProgress(null);
        // The total 5.0 is sent as "5". The answer comes back in onPayAuthFactors or
        // onPayAuthError.
        authPresenter.checkPayAuth(balances.get(selectedCoin).getCoin(), total.stripTrailingZeros().toPlainString());
    }

    /**
     * Sends the raw amount and count text, not the computed total. It relies on selectedCoin being
     * valid, which submit checks before any auth step.
     */
    public final void send(String smsToken, String emailToken, String tfaToken, String nonce, String fingerprint,
                           String payPasswordSignature) {
        showProgress(null);
        presenter.setDistributeCandy(gid, balances.get(selectedCoin).getCoin(), candyAmount.getText().toString(),
                candyCount.getText().toString(), candyTitle.getText().toString(), smsToken, emailToken, tfaToken,
                nonce, fingerprint, payPasswordSignature);
    }

    @Override
    public void onPayAuthFactors(List<String> factors, String nonce) {
        // No factors needed: the request goes out with no credentials, and the progress from
        // submit stays up.
        if (factors == null || factors.isEmpty()) {
            send(null, null, null, null, null, null);
            return;
        }
        dismissProgress();
        // Fingerprint is tried first when a factor allows it, with SMS or email as the fallback.
        // The helper receives the user id and the nonce bytes it will sign.
        if (factors.contains("factor_fingerprint_or_sms_token") || factors.contains("factor_fingerprint_or_email_token")) {
            FingerprintHelper helper = new FingerprintHelper(this, DataCenter.getInstance().getUser().getUser_id(), nonce.getBytes());
            // Without fingerprint support or a stored public key, the code dialog is used instead.
            if (helper.isFingerprintAuthAvailable() && helper.getPublicKey() != null) {
                FingerprintAuthDialog dialog = new FingerprintAuthDialog();
                dialog.setFingerprintHelper(helper);
                dialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                    @Override
                    public void onAuthenticated(byte[] signature) {
                        // The signature is Base64-encoded on one line and sent with the nonce it
                        // signed.
                        send(null, null, null, nonce, Base64.encodeToString(signature, Base64.NO_WRAP), null);
                    }

                    @Override
                    public void tryVerifyCode() {
                        verifyWithCode(factors);
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
            } else {
                verifyWithCode(factors);
            }
        } else if (factors.contains("factor_pay_password_or_sms_token") || factors.contains("factor_pay_password_or_email_token")) {
            PaymentPwdDialog dialog = new PaymentPwdDialog();
            dialog.setCallback(new PaymentCodeDialog.Callback() {
                @Override
                public void onCodeInput(String code) {
                    // Only a signature derived from the nonce and the entered password is sent,
                    // never the password itself.
                    send(null, null, null, nonce, null, Utils.getPasswordSignature(nonce, code));
                }

                @Override
                public void onCancel() {
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else if (factors.contains("factor_deny")) {
            // A denial ends the flow with a message, and no request is sent.
            Toast.makeText(this, R.string.candy_settings_denied, Toast.LENGTH_LONG).show();
        } else {
            // Any other factors, such as plain SMS or email, go to the code dialog.
            verifyWithCode(factors);
        }
    }

    public final void verifyWithCode(List<String> factors) {
        // Recomputed from the fields; if they became invalid, the dialog gets a null amount.
        BigDecimal total = getTotal();
        boolean sms = factors.contains("factor_sms_token") || factors.contains("factor_fingerprint_or_sms_token")
                || factors.contains("factor_pay_password_or_sms_token");
        // the dialog sends its code by SMS only for this factor's name, otherwise by e-mail
        PaymentCodeDialog.getInstanceForCandySettings(total == null ? null : total.stripTrailingZeros().toPlainString(),
                gid, sms ? Collections.singletonList("factor_fingerprint_or_sms_token") : factors, new PaymentCodeDialog.Callback() {
                    @Override
                    public void onCodeInput(String code) {
                        // The code goes into the SMS or the email slot, matching the channel
                        // chosen for the dialog above.
                        if (sms) {
                            send(code, null, null, null, null, null);
                        } else {
                            send(null, code, null, null, null, null);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onPayAuthError(String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setDistributeCandySuccess(Candy candy) {
        // The created Candy goes back under "candy" with RESULT_OK.
        dismissProgress();
        Intent intent = new Intent();
        intent.putExtra("candy", candy);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void stopDistributeCandySuccess(Candy candy) {
    }

    @Override
    public void showWalletAccounts(WalletAccount account) {
        dismissProgress();
        // Copied into a new list so that the picker positions keep pointing at this snapshot.
        balances = new ArrayList<>(account.getAccounts());
        // Cleared first so that a repeat reply does not duplicate names.
        coins.clear();
        for (Balance balance : balances) {
            coins.add(balance.getCoin().toUpperCase(Locale.ROOT));
        }
        // With no balances, selectedCoin stays -1 and the coin fields keep their layout text.
        if (!balances.isEmpty()) {
            setSelectedCoin(0);
        }
    }

    @Override
    public void onSupportCoin(List<CoinGas> coins) {
    }

    @Override
    public void onError(int code, String message) {
        // Used for failures from the wallet and candy presenters; it dismisses whatever progress
        // is showing.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
