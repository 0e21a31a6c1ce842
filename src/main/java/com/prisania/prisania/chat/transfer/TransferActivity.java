/*
 * Runs a screen that sends a chosen amount of one coin from the current user's balances to another
 * user, with an optional message. onCreate fetches the recipient over the network. It either uses
 * a single Balance passed in the intent or asks the wallet presenter for all accounts, and the
 * loading indicator closes only after both the recipient and the balances have arrived. Pressing
 * start validates the amount, shows a confirmation dialog and asks the auth presenter which
 * factors the payment needs. onPayAuthFactors then chooses fingerprint, payment password, a code
 * dialog, a denial toast or TransferVerifyActivity. The fingerprint, password, code and no-factor
 * paths call presenter.doTransfer, and the result returns through onTransferSuccess or
 * onTransferError.
 */
package com.prisania.prisania.chat.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.PayAuthContract;
import com.prisania.prisania.common.contract.PayAuthPresenter;
import com.prisania.prisania.common.payment.PaymentPwdDialog;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.TransferInfo;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.data.UserClient;
import com.prisania.prisania.model.event.PayEvent;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintAuthDialog;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.PayConfirmDialog;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;
import com.prisania.prisania.wallet.payment.PaymentCodeDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class TransferActivity
extends BaseActivity
implements WalletContract.View,
PayAuthContract.View,
TransferContract.View {
    public TransferContract.Presenter presenter;
    public PayAuthContract.Presenter authPresenter;
    public WalletContract.Presenter walletPresenter;
    public TextView transferGas;
    public TextView accountAssets;
    public TextView coinKind;
    public ImageView coinPick;
    public EditText coinCount;
    public EditText transferMessage;
    public SimpleDraweeView userAvatar;
    public TextView userPrisaniaId;
    public TextView userName;
    public TextView toolbarBack;
    public TextView toolbarTitle;
    public User targetUser;
    /**
     * Read from the success_view extra. When true, a successful transfer opens
     * TransferInfoActivity, and gotoVerify passes the flag on to the verify screen.
     */
    public boolean showSuccessView;
    /**
     * Set once balances are known, either from the intent or in showWalletAccounts. The user
     * callback and showWalletAccounts each dismiss progress only when the other load is done, so
     * whichever finishes second closes it.
     */
    public boolean balancesLoaded = false;
    /**
     * Index into balances of the coin being sent; only setSelectedCoin writes it.
     */
    public int selectedCoin;
    public List<Balance> balances;
    /**
     * Upper-cased coin names in the same order as balances, so a position picked in the bottom
     * dialog maps directly to setSelectedCoin. The list stays empty when a single balance came
     * from the intent.
     */
    public ArrayList<String> coins = new ArrayList<>();

    @Override
    public int getNavigationColor() {
        return this.getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_transfer);
        ButterKnife.bind(this);
        Intent intent = this.getIntent();
        String uid = intent.getStringExtra("uid");
        Balance passedBalance = intent.getParcelableExtra("balance");
        this.showSuccessView = intent.getBooleanExtra("success_view", false);
        // The back button loses its icon and becomes a text-only Cancel action with a 16dp left
        // inset.
        this.toolbarBack.setCompoundDrawables(null, null, null, null);
        this.toolbarBack.setText(R.string.cancel);
        this.toolbarBack.setPadding((int)Utils.dp2Pixels(this, 16), 0, 0, 0);
        this.presenter = new TransferPresenter(this);
        this.authPresenter = new PayAuthPresenter(this);
        this.walletPresenter = new WalletPresenter(this);
        // A passed Balance fixes the coin: the picker is hidden, balances holds only that entry,
        // and no wallet request is made.
        if (passedBalance != null) {
            this.balancesLoaded = true;
            this.coinPick.setVisibility(View.GONE);
            this.balances = new ArrayList<Balance>();
            this.balances.add(passedBalance);
            this.setSelectedCoin(0);
        } else {
            // Otherwise balances stays null until showWalletAccounts runs, and until then
            // onViewClicked ignores the start button.
            this.walletPresenter.getWalletAccounts("1");
        }
        // Progress is shown before both loads start and is closed by whichever load finishes last.
        this.showProgress(this.getString(R.string.loading));
        // The recipient is fetched on an io thread and delivered on the main thread. The
        // isDestroyed checks stop a late result from touching the views of a destroyed activity.
        UserClient.getInstance().getUserFromNet(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(user -> {
            if (this.isDestroyed()) {
                return;
            }
            this.showUserInfo(user);
            this.targetUser = user;
            if (this.balancesLoaded) {
                this.dismissProgress();
            }
        }, error -> {
            if (this.isDestroyed()) {
                return;
            }
            // A failed lookup goes through onError, which shows the message and finishes the
            // screen.
            this.onError(0, error.getMessage());
            if (this.balancesLoaded) {
                this.dismissProgress();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.walletPresenter.onDetach();
    }

    /**
     * One click handler serves every view wired to it and dispatches on the view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.transfer_start: {
                // With no balances loaded, the tap does nothing. An empty, unparsable or
                // non-positive amount sets an error on the amount field instead. For example,
                // "0.00" parses but compares equal to zero and is rejected, while "0.5" passes.
                if (this.balances == null || this.balances.isEmpty()) return;
                if (TextUtils.isEmpty(this.coinCount.getText().toString())) {
                    this.coinCount.setError(this.getString(R.string.error_coin_count0));
                    return;
                }
                BigDecimal amount;
                try {
                    amount = new BigDecimal(this.coinCount.getText().toString());
                } catch (NumberFormatException e) {
                    this.coinCount.setError(this.getString(R.string.error_coin_count0));
                    return;
                }
                if (amount.compareTo(BigDecimal.ZERO) <= 0) {
                    this.coinCount.setError(this.getString(R.string.error_coin_count0));
                    return;
                }
                // If the recipient has not loaded yet, the tap ends here without any message.
                if (this.targetUser == null) break;
                // The amount text is captured at this point, so the auth check uses the value
                // shown in the dialog. The doTransfer calls made later read the field again.
                String count = this.coinCount.getText().toString();
                PayConfirmDialog.getInstance(count, this.balances.get(this.selectedCoin).getCoin(), () -> {
                    // After confirmation, checkPayAuth asks which factors this coin and amount
                    // need. The answer arrives in onPayAuthFactors or onPayAuthError.
                    this.authPresenter.checkPayAuth(this.balances.get(this.selectedCoin).getCoin(), count);
                    this.showProgress(null);
                }).show(this.getSupportFragmentManager(), null);
                break;
            }
            // Opens a bottom list built from coins, and the chosen position is passed to
            // setSelectedCoin.
            case R.id.coin_pick:
            case R.id.coin_kind: {
                if (this.coinPick.getVisibility() == 8) return;
                CommonBottomDialog dialog = new CommonBottomDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("list", this.coins);
                dialog.setArguments(bundle);
                dialog.setOnItemClick(this::setSelectedCoin);
                dialog.show(this.getSupportFragmentManager(), null);
                break;
            }
            case R.id.toolbar_back: {
                this.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one gotoVerify uses, so an OK result from the verify screen closes
        // this screen with OK as well.
        if (resultCode == RESULT_OK && requestCode == 1) {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void showWalletAccounts(WalletAccount account) {
        this.balancesLoaded = true;
        this.balances = new ArrayList<Balance>(account.getAccounts());
        if (this.balances.size() > 0) {
            this.setSelectedCoin(0);
            this.coins.clear();
            for (Balance balance : this.balances) {
                this.coins.add(balance.getCoin().toUpperCase(Locale.ROOT));
            }
        }
        if (this.targetUser != null) {
            this.dismissProgress();
        }
    }

    @Override
    public void onError(int what, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    public void onSupportCoin(List<CoinGas> coins) {
    }

    @Override
    public void onTransferSuccess(TransferInfo transferInfo) {
        Toast.makeText(this, R.string.transfer_success, Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new PayEvent(0));
        this.setResult(RESULT_OK);
        this.finish();
        if (this.showSuccessView && transferInfo != null) {
            Intent intent = new Intent(this, TransferInfoActivity.class);
            intent.putExtra("user", this.targetUser);
            // The amount is normalized for display: 1.500 becomes "1.5", and 100 stays "100"
            // rather than "1E+2".
            intent.putExtra("coin_count", transferInfo.getAmount().stripTrailingZeros().toPlainString());
            intent.putExtra("coin_name", transferInfo.getCoin());
            intent.putExtra("type", "wallet_user");
            this.startActivity(intent);
        }
    }

    @Override
    public void onTransferError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        this.dismissProgress();
        EventBus.getDefault().post(new PayEvent(-1));
    }

    @Override
    public void onPayAuthFactors(final List<String> factors, final String nonce) {
        if (factors != null && !factors.isEmpty()) {
            if (factors.contains("factor_fingerprint_or_sms_token") || factors.contains("factor_fingerprint_or_email_token")) {
                this.dismissProgress();
                // The helper is built for the current user's id with the nonce bytes as the data
                // to sign. It is used only when fingerprint auth is available and it returns a
                // public key; otherwise the code dialog is shown.
                FingerprintHelper helper = new FingerprintHelper(this, DataCenter.getInstance().getUser().getUser_id(), nonce.getBytes());
                if (helper.isFingerprintAuthAvailable() && helper.getPublicKey() != null) {
                    FingerprintAuthDialog dialog = new FingerprintAuthDialog();
                    dialog.setFingerprintHelper(helper);
                    dialog.setResult(new FingerprintAuthDialog.OnFingerprintResult(){

                        @Override
                        public void onAuthenticated(byte[] signature) {
                            // The fingerprint path sends the nonce and the Base64 signature, and
                            // leaves both code arguments and the password signature null.
                            TransferActivity.this.presenter.doTransfer(TransferActivity.this.targetUser.getUser_id(), TransferActivity.this.coinCount.getText().toString(), ((Balance)TransferActivity.this.balances.get(TransferActivity.this.selectedCoin)).getCoin(), TransferActivity.this.transferMessage.getText().toString(), null, null, null, nonce, Base64.encodeToString(signature, 2), null);
                            TransferActivity.this.showProgress(null);
                        }

                        @Override
                        public void tryVerifyCode() {
                            // Choosing a code instead falls back to the same dialog shown when
                            // fingerprint auth cannot be used.
                            TransferActivity.this.verifyWithCode(factors);
                        }
                    });
                    dialog.show(this.getSupportFragmentManager(), null);
                } else {
                    this.verifyWithCode(factors);
                }
            } else if (factors.contains("factor_pay_password_or_sms_token") || factors.contains("factor_pay_password_or_email_token")) {
                this.dismissProgress();
                PaymentPwdDialog dialog = new PaymentPwdDialog();
                dialog.setCallback(new PaymentCodeDialog.Callback(){

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onCodeInput(String code) {
                        // The password path sends the nonce together with a value that
                        // Utils.getPasswordSignature derives from the nonce and the typed code,
                        // not the typed code itself.
                        TransferActivity.this.presenter.doTransfer(TransferActivity.this.targetUser.getUser_id(), TransferActivity.this.coinCount.getText().toString(), ((Balance)TransferActivity.this.balances.get(TransferActivity.this.selectedCoin)).getCoin(), TransferActivity.this.transferMessage.getText().toString(), null, null, null, nonce, null, Utils.getPasswordSignature(nonce, code));
                        TransferActivity.this.showProgress(null);
                    }
                });
                dialog.show(this.getSupportFragmentManager(), null);
            } else if (factors.contains("factor_deny")) {
                // This branch dismisses the progress dialog, and the screen stays open.
                this.dismissProgress();
                Toast.makeText(this, "factor_deny:your account was locked", Toast.LENGTH_LONG).show();
            } else {
                this.dismissProgress();
                this.gotoVerify(factors);
            }
        } else {
            // With no factors, every credential argument is null. The progress shown at
            // confirmation stays up until onTransferSuccess finishes the screen or onTransferError
            // dismisses it.
            this.presenter.doTransfer(this.targetUser.getUser_id(), this.coinCount.getText().toString(), this.balances.get(this.selectedCoin).getCoin(), this.transferMessage.getText().toString(), null, null, null, null, null, null);
        }
    }

    @Override
    public void onPayAuthError(String message) {
        this.dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the recipient header. The unique-id row is hidden when the id is empty, and the
     * toolbar title reuses the display name.
     */
    public final void showUserInfo(User user) {
        this.userAvatar.setImageURI(user.getAvatar_url());
        this.userName.setText(user.getDisplayName());
        if (TextUtils.isEmpty(user.getUnique_id())) {
            this.userPrisaniaId.setVisibility(View.GONE);
        } else {
            this.userPrisaniaId.setText(this.getString(R.string.prisania_id, user.getUnique_id()));
        }
        this.toolbarTitle.setText(this.getString(R.string.transfer_to_user, user.getDisplayName()));
    }

    /**
     * Shows the coin name, balance and fee for balances at position, then records the index.
     * Trailing zeros are stripped from the balance, so 12.5000 of coin "abc" reads "12.5 ABC". The
     * fee line always shows zero in the chosen coin.
     */
    public final void setSelectedCoin(int position) {
        this.coinKind.setText(this.balances.get(position).getCoin().toUpperCase(Locale.ROOT));
        this.accountAssets.setText(this.balances.get(position).getBalance().stripTrailingZeros().toPlainString() + " " + this.balances.get(position).getCoin().toUpperCase(Locale.ROOT));
        this.transferGas.setText("0" + " " + this.balances.get(position).getCoin().toUpperCase(Locale.ROOT));
        this.selectedCoin = position;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Opens the code dialog for the current recipient, coin and amount. The typed code goes into
     * the first code argument of doTransfer when factors contains factor_fingerprint_or_sms_token,
     * and into the second code argument otherwise.
     */
    public final void verifyWithCode(final List<String> factors) {
        PaymentCodeDialog.getInstanceForTransfer(this.targetUser.getUser_id(), this.balances.get(this.selectedCoin).getCoin(), this.coinCount.getText().toString(), factors, new PaymentCodeDialog.Callback(){

            @Override
            public void onCancel() {
            }

            @Override
            public void onCodeInput(String code) {
                TransferActivity.this.showProgress(null);
                if (factors.contains("factor_fingerprint_or_sms_token")) {
                    TransferActivity.this.presenter.doTransfer(TransferActivity.this.targetUser.getUser_id(), TransferActivity.this.coinCount.getText().toString(), ((Balance)TransferActivity.this.balances.get(TransferActivity.this.selectedCoin)).getCoin(), TransferActivity.this.transferMessage.getText().toString(), code, null, null, null, null, null);
                } else {
                    TransferActivity.this.presenter.doTransfer(TransferActivity.this.targetUser.getUser_id(), TransferActivity.this.coinCount.getText().toString(), ((Balance)TransferActivity.this.balances.get(TransferActivity.this.selectedCoin)).getCoin(), TransferActivity.this.transferMessage.getText().toString(), null, code, null, null, null, null);
                }
            }
        }).show(this.getSupportFragmentManager(), null);
    }

    /**
     * Passes the whole transfer to TransferVerifyActivity: recipient, coin, amount, remark, the
     * success_view flag and a copy of factors. It uses request code 1, which onActivityResult
     * checks so this screen closes when verification succeeds.
     */
    public final void gotoVerify(List<String> factors) {
        Intent intent = new Intent(this, TransferVerifyActivity.class);
        intent.putExtra("user", this.targetUser);
        intent.putExtra("coin_name", this.balances.get(this.selectedCoin).getCoin());
        intent.putExtra("coin_count", this.coinCount.getText().toString());
        intent.putExtra("remark", this.transferMessage.getText().toString());
        intent.putExtra("success_view", this.showSuccessView);
        intent.putExtra("factors", new ArrayList(factors));
        this.startActivityForResult(intent, 1);
    }
}
