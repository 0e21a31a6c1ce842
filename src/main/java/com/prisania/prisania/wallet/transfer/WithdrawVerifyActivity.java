/*
 * Confirms a withdrawal to an on-chain address. It reads the target, coin and amount from its
 * Intent, shows them, and passes the entered verification code to a withdraw presenter. On success
 * it closes with RESULT_OK and opens a transfer detail screen. On failure it shows the error
 * message and stays open so the user can try again.
 */
package com.prisania.prisania.wallet.transfer;

import android.content.Intent;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.chat.transfer.TransferInfoActivity;
import com.prisania.prisania.chat.transfer.TransferVerifyActivity;
import com.prisania.prisania.common.contract.PhoneVerifyPresenter;
import com.prisania.prisania.model.api.bean.TransferInfo;

import java.util.Locale;

public class WithdrawVerifyActivity extends TransferVerifyActivity implements WithdrawContract.View {

    public WithdrawContract.Presenter withdrawPresenter;

    @Override
    public void initView() {
        Intent intent = getIntent();
        target = intent.getStringExtra("address");
        coinName = intent.getStringExtra("coin_name");
        coinCount = intent.getStringExtra("coin_count");
        remark = intent.getStringExtra("remark");
        factors = intent.getStringArrayListExtra("factors");

        // Trailing zeros are trimmed only when the amount has a decimal point, and a dangling
        // point is removed after that: "1.500" becomes "1.5", "2.000" becomes "2", and "100" stays
        // unchanged.
        coinCount = coinCount.contains(".") ? coinCount
                .replaceAll("0*$", "")
                .replaceAll("\\.$", "")
                : coinCount;

        toolbarTitle.setText(R.string.transfer_verify_title);
        transferTarget.setText(getString(R.string.transfering_to_user, "\n" + target));
        transferCoinName.setText(coinName.toUpperCase(Locale.ROOT));
        transferCount.setText(coinCount);

        // The key passed to PhoneVerifyPresenter combines the target, the coin and the trimmed
        // amount.
        verifyPresenter = new PhoneVerifyPresenter(this, String.format
                ("payment.withdraw_%s_%s_%s", target, coinName, coinCount));
        withdrawPresenter = new WithdrawPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView sets this field, so it must run before the screen is destroyed.
        withdrawPresenter.onDetach();
    }

    @Override
    public void doSubmit() {
        // Only one token is filled in. The entered code is sent as the email token or the SMS
        // token depending on isEmailToken, and the other stays null.
        String emailToken = null;
        String smsToken = null;
        if (isEmailToken) {
            emailToken = verifyCode.getText().toString();
        } else {
            smsToken = verifyCode.getText().toString();
        }
        showProgress(null);
        withdrawPresenter.doWithdraw(coinName, target, coinCount, remark,
                smsToken, emailToken,
                googleAuthCode.getText().toString(), null, null, null);
    }

    @Override
    public void withdrawSuccess(TransferInfo transferInfo) {
        Toast.makeText(this, R.string.transfer_success, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();

        Intent intent = new Intent(this, TransferInfoActivity.class);
        // toPlainString after stripTrailingZeros avoids exponent form: 100.00 shows as 100 and not
        // 1E+2, and 1.500 shows as 1.5.
        intent.putExtra("coin_count", transferInfo.getAmount().stripTrailingZeros().toPlainString());
        intent.putExtra("coin_name", transferInfo.getCoin());
        intent.putExtra("type", "wallet_chain");
        startActivity(intent);
    }

    @Override
    public void withdrawFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        // Only the failure path dismisses progress, because the success path finishes the screen.
        dismissProgress();
    }

    @Override
    public void showGas(String feeAmount) {

    }

    @Override
    public void onGasError(String error) {

    }
}
