/*
 * Collects and checks a withdrawal amount for a coin balance, sends it to an address the caller
 * passes in, then runs the payment-authentication handshake and submits the withdrawal. On start
 * it asks WithdrawPresenter for the network fee. A progress indicator stays up until showGas or
 * onGasError answers. A confirmed amount goes to the pay-auth presenter, and its onPayAuthFactors
 * reply picks the route: submit directly, fingerprint signature, payment-password signature,
 * verification code, refusal, or a separate verify screen. The submitting routes end in
 * presenter.doWithdraw, which answers through withdrawSuccess or withdrawFailed. Both presenters
 * call back into this activity and are detached in onDestroy.
 */
package com.prisania.prisania.wallet.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.application.BasePresenter;
import com.prisania.prisania.chat.transfer.TransferInfoActivity;
import com.prisania.prisania.common.contract.PayAuthContract;
import com.prisania.prisania.common.contract.PayAuthPresenter;
import com.prisania.prisania.common.payment.PaymentPwdDialog;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.TransferInfo;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.PayEvent;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintAuthDialog;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.PayConfirmDialog;
import com.prisania.prisania.wallet.payment.PaymentCodeDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view for both the withdraw presenter and the pay-auth presenter. The "balance"
 * extra must be present, because onCreate dereferences it at once.
 */
public class WithdrawActivity extends BaseActivity implements WithdrawContract.View,PayAuthContract.View{
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.withdraw_des)
    public TextView withdrawDes;
    @BindView(R.id.withdraw_address)
    public TextView withdrawAddress;
    @BindView(R.id.account_assets)
    public TextView coinAssets;
    @BindView(R.id.transfer_gas)
    public TextView transferGas;
    @BindView(R.id.withdraw_remark)
    public EditText withdrawRemark;
    @BindView(R.id.coin_count)
    public EditText withdrawCoinCount;
    @BindView(R.id.coin_kind)
    public TextView coinKind;
    /**
     * Network fee for this coin. It stays zero until showGas parses the fetched value, and it is
     * added to the amount in the balance check.
     */
    public BigDecimal gas=BigDecimal.ZERO;
    /**
     * Balance from the starting intent. It supplies the coin name and the upper bound for amount
     * plus fee.
     */
    public Balance balance;
    public WithdrawContract.Presenter presenter;
    /**
     * Destination address from the previous screen. It is shown read-only and sent with every
     * withdraw request.
     */
    public String address;

    public PayAuthContract.Presenter authPresenter;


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
        setContentView(R.layout.activity_withdraw);

        ButterKnife.bind(this);

        Intent intent=getIntent();
        address=intent.getStringExtra("address");
        balance=intent.getParcelableExtra("balance");

        // Upper-casing with Locale.ROOT keeps the coin label independent of locale-specific casing
        // rules.
        String coin=balance.getCoin().toUpperCase(Locale.ROOT);


        toolbarTitle.setText(R.string.transfer_cold_wallet_text);
        withdrawDes.setText(R.string.withdraw_title_1);
        withdrawAddress.setText(address);
        // stripTrailingZeros plus toPlainString shows 12.5000 as "12.5" and 100 as "100" rather
        // than "1E+2".
        coinAssets.setText(balance.getBalance().stripTrailingZeros().toPlainString() + " " + coin);
        coinKind.setText(coin);

        authPresenter = new PayAuthPresenter(this);
        presenter=new WithdrawPresenter(this);
        // The fee arrives asynchronously on the main thread, so the progress shown next is always
        // up before showGas or onGasError can dismiss it.
        presenter.getGas(balance.getCoin());
        showProgress(getString(R.string.loading));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view reference. A fee or withdraw reply that lands
        // after destruction is then dropped instead of touching released views.
        if (presenter != null) {
            presenter.onDetach();
        }
        if (authPresenter != null) {
            authPresenter.onDetach();
        }
    }



    /**
     * Appends the upper-cased coin code to the fee text, e.g. "0.01" for coin "abc" is shown as
     * "0.01 ABC".
     */
    public final void setGas(String gas){
        transferGas.setText(gas + " " + balance.getCoin().toUpperCase(Locale.ROOT));
    }

    @Override
    public void withdrawSuccess(TransferInfo info) {
        Toast.makeText(this,R.string.transfer_success,Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PayEvent(0));
        setResult(RESULT_OK);
        finish();
        // finish only schedules teardown, so the receipt activity is still launched after it.
        Intent intent=new Intent(this,TransferInfoActivity.class);

        intent.putExtra("coin_count", info.getAmount().stripTrailingZeros().toPlainString());
        intent.putExtra("coin_name", info.getCoin());
        intent.putExtra("type", "wallet_chain");
        startActivity(intent);

    }

    @Override
    public void withdrawFailed(String error) {
        // Clears the progress left from the confirm or auth step and shows the server message.
        // PayEvent -1 tells listeners the withdrawal failed, and the screen stays open for another
        // attempt.
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PayEvent(-1));
    }

    @Override
    public void showGas(String gas) {
        // The text comes from toPlainString in the presenter, so it parses as a plain decimal.
        this.gas=new BigDecimal(gas);
        setGas(gas);
        dismissProgress();
    }

    @Override
    public void onError(int code, String message) {
        // General error hook: clears the progress and shows the message without leaving the
        // screen.
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGasError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // Closes the screen when the fee lookup fails, so no withdrawal is ever confirmed against
        // the zero placeholder fee.
        finish();
    }

    @Override
    public void onPayAuthFactors(final List<String> factors, final String nonce) {
        // No extra authentication required
        if (factors == null || factors.isEmpty()) {
            // Submits with every auth argument null. The progress from onConfirm stays up until
            // withdrawSuccess or withdrawFailed.
            presenter.doWithdraw(balance.getCoin(), address, withdrawCoinCount.getText().toString(), withdrawRemark.getText().toString(), null, null, null, null, null, null);
            return;
        }
        if (factors.contains("factor_fingerprint_or_sms_token") || factors.contains
                ("factor_fingerprint_or_email_token")) {
            dismissProgress();
            // The helper is keyed by the current user's id and signs the nonce's bytes, encoded in
            // the platform default charset.
            FingerprintHelper helper=new FingerprintHelper(this, DataCenter.getInstance().getUser().getUser_id(),nonce.getBytes());
            // The fingerprint route needs both hardware support and a stored public key; without
            // either, the code dialog is used instead.
            if (helper.isFingerprintAuthAvailable() && helper.getPublicKey() != null) {
                FingerprintAuthDialog dialog=new FingerprintAuthDialog();
                dialog.setFingerprintHelper(helper);
                dialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                    @Override
                    public void onAuthenticated(byte[] signature) {
                        // The raw signature is sent as single-line Base64 (NO_WRAP) together with
                        // the nonce. The progress goes back up while the request runs.
                        presenter.doWithdraw(balance.getCoin(), address, withdrawCoinCount.getText().toString(), withdrawRemark.getText()
                                .toString(), null, null, null, nonce, Base64.encodeToString(signature, Base64.NO_WRAP), null);
                        showProgress(null);
                    }

                    @Override
                    public void tryVerifyCode() {
                        // The user chose to type a code instead of scanning a fingerprint.
                        verifyWithCode(factors);
                    }
                });
                dialog.show(getSupportFragmentManager(),null);
            }else {
                // Fingerprint unavailable: fall back to a verification code
                verifyWithCode(factors);
            }
        }else if (factors.contains("factor_pay_password_or_sms_token") || factors.contains("factor_pay_password_or_email_token")) {
            dismissProgress();
            // The typed password is never passed on. Only Utils.getPasswordSignature of the nonce
            // and password is submitted, along with the nonce.
            PaymentPwdDialog dialog=new PaymentPwdDialog();
            dialog.setCallback(new PaymentCodeDialog.Callback() {
                @Override
                public void onCodeInput(String code) {
                    presenter.doWithdraw(balance.getCoin(), address, withdrawCoinCount.getText().toString(), withdrawRemark.getText()
                            .toString(), null, null, null, nonce, null, Utils.getPasswordSignature(nonce, code));
                    showProgress(null);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show(getSupportFragmentManager(),null);
        } else if (factors.contains("factor_deny")) {
            // The progress started on confirm is dismissed on this path too.
            dismissProgress();
            Toast.makeText(this, "factor_deny:your account was locked", Toast.LENGTH_LONG).show();
        } else {
            dismissProgress();
            // Any other factor set is handled on WithdrawVerifyActivity, and its outcome comes
            // back through onActivityResult with request code 1.
            gotoVerify(factors);
        }
    }

    @Override
    public void onPayAuthError(String error) {
        // The auth check failed, so the progress shown on confirm is cleared here.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.toolbar_back, R.id.withdraw_do})
    public void onViewClicked(View view) {
        // The withdraw branch runs its checks in order and stops at the first failure, marking the
        // amount field each time.
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.withdraw_do:
                // An empty field fails before parsing.
                if (withdrawCoinCount.length() < 1) {
                    withdrawCoinCount.setError(getString(R.string.error_coin_count0));
                    break;
                }

                // The field text is parsed as entered; text that is not a decimal number is
                // flagged on the field.
                BigDecimal amount;
                try {
                    amount=new BigDecimal(withdrawCoinCount.getText().toString());
                } catch (NumberFormatException e) {
                    withdrawCoinCount.setError(getString(R.string.error_coin_count0));
                    break;
                }
                // Zero and negative amounts are rejected, e.g. "0.000" or "-1".
                if (amount.compareTo(BigDecimal.ZERO)<=0){
                    withdrawCoinCount.setError(getString(R.string.error_coin_count0));
                    break;
                }

                // The amount plus the fee must not exceed the balance
                if (amount.add(gas).compareTo(balance.getBalance())>0){
                    // Example: balance 1.5, fee 0.01 and amount 1.5 sum to 1.51, which exceeds the
                    // balance and lands here; an amount of 1.49 passes.
                    withdrawCoinCount.setError(getString(R.string.redp_insufficient_balance));
                    break;
                }

                // The raw text, not the parsed BigDecimal, is confirmed and later submitted, so
                // "1.50" is sent as typed.
                final String withdrawAmount = withdrawCoinCount.getText().toString();
                PayConfirmDialog.getInstance(withdrawAmount, balance.getCoin(), new PayConfirmDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Asks which factors this coin and amount need. The reply comes to
                        // onPayAuthFactors or onPayAuthError, and the progress shown next stays up
                        // until one of their routes clears it.
                        authPresenter.checkPayAuth(balance.getCoin(), withdrawAmount);
                        showProgress(null);
                    }
                }).show(getSupportFragmentManager(), null);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 is the verify screen from gotoVerify. Its success is passed on as
            // RESULT_OK so the address screen closes as well.
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Shows the code dialog for fingerprint-or-code factor lists. The code goes in the SMS slot
     * when the SMS variant is in the list, and in the email slot otherwise.
     */
    public final void verifyWithCode(final List<String> factors){
        PaymentCodeDialog dialog = PaymentCodeDialog.getInstanceForWithdraw(address, balance.getCoin(), withdrawCoinCount.getText().toString(), factors, new PaymentCodeDialog.Callback() {
            @Override
            public void onCodeInput(String code) {
                showProgress(null);
                if (factors.contains("factor_fingerprint_or_sms_token")) {
                    presenter.doWithdraw(balance.getCoin(), address, withdrawCoinCount.getText().toString(), withdrawRemark.getText()
                            .toString(), code, null, null, null, null, null);
                } else {
                    presenter.doWithdraw(balance.getCoin(), address, withdrawCoinCount.getText().toString(), withdrawRemark.getText()
                            .toString(), null, code, null, null, null, null);
                }
            }

            @Override
            public void onCancel() {

            }
        });

        dialog.show(getSupportFragmentManager(),null);
    }


    /**
     * Hands the whole request to WithdrawVerifyActivity, including the remark and the factors. The
     * factors are copied into an ArrayList so they fit putExtra's Serializable overload.
     */
    public final void gotoVerify(List<String> factors) {
        Intent intent=new Intent(this, WithdrawVerifyActivity.class);
        intent.putExtra("address", address);
        intent.putExtra("coin_name", balance.getCoin());
        intent.putExtra("coin_count", withdrawCoinCount.getText().toString());
        intent.putExtra("remark", withdrawRemark.getText().toString());
        intent.putExtra("factors", new ArrayList<>(factors));
        startActivityForResult(intent, 1);
    }
}
