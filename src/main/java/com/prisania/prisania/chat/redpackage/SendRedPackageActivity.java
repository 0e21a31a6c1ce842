/*
 * Runs the screen for sending a red packet to a user, group or channel, or through an outside
 * link, and also a direct outside transfer when the single flag is set. onCreate picks the mode
 * from intent extras and loads the balance list, either from the intent or from the wallet
 * presenter. The post button checks the amount and count, works out the total and shows a confirm
 * dialog. The pay-auth presenter then returns the required factors, which send the request
 * directly, through fingerprint, pay password or code dialogs, or through a separate verify
 * screen. balances, selectedCoin, amount, lucky, type and targetId are shared by every branch that
 * builds the sendRedp call.
 */
package com.prisania.prisania.chat.redpackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.contract.PayAuthContract;
import com.prisania.prisania.common.contract.PayAuthPresenter;
import com.prisania.prisania.common.payment.PaymentPwdDialog;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.RedpResponse;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.PayEvent;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintAuthDialog;
import com.prisania.prisania.user.securitysettings.fingerprint.FingerprintHelper;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.PayConfirmDialog;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;
import com.prisania.prisania.wallet.payment.PaymentCodeDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for three presenters, which report results through the callback methods below;
 * each presenter is detached in onDestroy.
 */
public class SendRedPackageActivity extends BaseActivity
        implements WalletContract.View, RedpContract.View, PayAuthContract.View {
    @BindView(R.id.toolbar_back)
    public TextView toolbarBack;
    @BindView(R.id.redp_lucky_coin)
    public TextView redpLuckyCoin;
    @BindView(R.id.redp_fair_coin)
    public TextView redpFairCoin;
    @BindView(R.id.redp_coin_kind)
    public TextView redpCoinKind;
    @BindView(R.id.redp_coin_count)
    public EditText redpCoinCount;
    @BindView(R.id.redp_coin_pick)
    public ImageView redpCoinPick;
    @BindView(R.id.redp_group_layout)
    public LinearLayout redpGroupLayout;
    @BindView(R.id.redp_count)
    public EditText redpCount;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.transfer_outside_single0)
    public TextView transferOutsideSingle0;
    @BindView(R.id.redp_message)
    public EditText redpMessage;
    @BindView(R.id.account_assets)
    public TextView accountAssets;
    @BindView(R.id.redp_coin_type)
    public TextView redpCoinType;
    @BindView(R.id.redp_post)
    public TextView redpPost;
    @BindView(R.id.redp_hint)
    public TextView redpHint;
    @BindView(R.id.redp_coin_count_type)
    public TextView redpCoinCountType;
    @BindView(R.id.redp_count_layout)
    public LinearLayout redpCountLayout;
    @BindView(R.id.transfer_gas)
    public TextView transferGas;
    @BindView(R.id.transfer_gas_layout)
    public RelativeLayout transferGasLayout;
    @BindView(R.id.redp_balance_layout)
    public LinearLayout redpBalanceLayout;
    @BindView(R.id.transfer_gas_divider)
    public View transferGasDivider;

    /**
     * Null until balances arrive; selectedCoin is always an index into this list.
     */
    public List<Balance> balances;
    /**
     * Uppercase coin names in the same order as balances, used as the picker's items; it stays
     * empty when one balance comes from the intent, but the picker is hidden then.
     */
    public ArrayList<String> coins = new ArrayList<>();

    /**
     * Sent as the target of the red packet; which target kind it refers to depends on type.
     */
    public String targetId;
    public String type;
    /**
     * Set only when post is clicked, as the plain-string total that is shown in the confirm dialog
     * and sent on.
     */
    public String amount;

    public int selectedCoin;
    /**
     * Lucky mode treats the entered amount as the total; fair mode treats it as the amount per
     * packet.
     */
    public boolean lucky = true;
    /**
     * Only read from the intent in the outside branch, so it stays false for user, group and
     * channel.
     */
    public boolean single = false;

    public PayAuthContract.Presenter authPresenter;
    public RedpContract.Presenter redPresenter;
    public WalletContract.Presenter presenter;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_package);
        ButterKnife.bind(this);
        toolbarBack.setText(R.string.cancel);
        toolbarBack.setCompoundDrawables(null, null, null, null);
        toolbarBack.setPadding((int) Utils.dp2Pixels(this, 16), 0, 0, 0);
        Intent intent = getIntent();
        targetId = intent.getStringExtra("target_id");
        // Mode mapping: 0 is user, 1 is group, 4 is channel, and any other value, including the
        // default when the extra is missing, falls through to outside.
        int t = intent.getIntExtra("type", 0);
        Balance b = intent.getParcelableExtra("balance");

        // The user mode and the single outside mode hide the count row, so the post handler skips
        // count validation for them.
        if (t == 0) {
            type = "user";
            redpGroupLayout.setVisibility(View.GONE);
            redpCountLayout.setVisibility(View.GONE);
            toolbarTitle.setText(R.string.redp_send_target);
        } else if (t == 1) {
            type = "group";
            redpCoinCountType.setText(R.string.redp_total_amount);
            toolbarTitle.setText(R.string.redp_send_target);
        } else if (t == 4) {
            type = "channel";
            redpCoinCountType.setText(R.string.redp_total_amount);
            toolbarTitle.setText(R.string.redp_send_target);
        } else {
            type = "outside";
            single = intent.getBooleanExtra("single", false);
            if (single) {
                redpGroupLayout.setVisibility(View.GONE);
                redpCountLayout.setVisibility(View.GONE);
                transferOutsideSingle0.setVisibility(View.VISIBLE);
                transferGasDivider.setVisibility(View.VISIBLE);
                transferGasLayout.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) redpBalanceLayout.getLayoutParams())
                        .bottomMargin = 0;
                redpMessage.setLines(4);
                redpMessage.setGravity(Gravity.START);
                redpMessage.setHint(R.string.transfer_remark_hint);
                toolbarTitle.setText(R.string.transfer_outside_user);
                redpCoinCountType.setText(R.string.transfer_coin_count);
                redpCoinType.setText(R.string.transfer_coin_name);
                redpPost.setText(R.string.transfer_comfirn_text);
                redpPost.setBackgroundResource(R.drawable.black_border);
                redpHint.setText(R.string.redp_outsite_hint);
                // The fee line is set to zero in the coin of the balance passed in the intent.
                transferGas.setText("0 " + b.getCoin().toUpperCase(Locale.ROOT));
            } else {
                redpCoinCountType.setText(R.string.redp_total_amount);
                toolbarTitle.setText(R.string.transfer_outside_redp_text);
            }

        }
        authPresenter = new PayAuthPresenter(this);
        redPresenter = new RedpPresenter(this);
        presenter = new WalletPresenter(this);
        // With no balance passed, accounts load behind a spinner that showWalletAccounts or
        // onError dismisses; with one passed, the coin picker is hidden and the list holds just
        // that balance.
        if (b == null) {
            presenter.getWalletAccounts("1");
            showProgress(null);
        } else {
            redpCoinPick.setVisibility(View.GONE);
            balances = new ArrayList<>();
            balances.add(b);
            setSelectedCoin(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        authPresenter.onDetach();
        redPresenter.onDetach();
        presenter.onDetach();
        // Saves the current coin so the next showWalletAccounts preselects it; this is skipped
        // when nothing loaded.
        if (balances != null && balances.size() > 0) {
            SharedPreferencesUtils
                    .putString("last_select_coin", balances.get(selectedCoin).getCoin());
        }
    }

    @Override
    public void showWalletAccounts(WalletAccount account) {
        balances = new ArrayList<>(account.getAccounts());
        if (balances.size() > 0) {
            // Preselect the coin that was chosen last time, if it is still present
            String lastCoin = SharedPreferencesUtils.getString("last_select_coin");
            // If lastCoin is not found, pos runs to the list size and falls back to 0. For
            // example, with [eth, btc], a saved "btc" gives 1 and a saved "usdt" gives 2, which
            // becomes 0.
            int pos = 0;
            if (!TextUtils.isEmpty(lastCoin)) {
                for (Balance b : balances) {
                    if (TextUtils.equals(b.getCoin(), lastCoin)) break;
                    pos++;
                }
            }
            setSelectedCoin(pos < balances.size() ? pos : 0);
            coins.clear();
            for (Balance b : balances) {
                coins.add(b.getCoin().toUpperCase(Locale.ROOT));
            }

        }
        // Runs even for an empty account list, which leaves the coin fields blank and makes post
        // do nothing.
        dismissProgress();
    }

    @Override
    public void onError(int errorCode, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        dismissProgress();
    }

    @Override
    public void onSupportCoin(List<CoinGas> supportCoin) {

    }

    @Override
    public void onSendRedpSuccess(RedpResponse redpResult) {
        dismissProgress();
        // Listeners get 0 for success here, and onSendRedpError posts -1.
        EventBus.getDefault().post(new PayEvent(0));
        setResult(Activity.RESULT_OK);
        finish();
        // For outside packets the share screen opens after this one finishes, carrying the share
        // text and packet id from the response.
        if (TextUtils.equals(type, "outside")) {
            Intent intent = new Intent(this, RedpOutsideActivity.class);
            intent.putExtra("share_text", redpResult.getHongbao().getShare_text());
            intent.putExtra("hongbao_id", redpResult.getHongbao().getHongbao_id());
            intent.putExtra("single", single);
            startActivity(intent);
        }
    }

    @Override
    public void onSendRedpError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        dismissProgress();
        EventBus.getDefault().post(new PayEvent(-1));
    }

    @Override
    public void onPayAuthFactors(List<String> factors, String nonce) {
        // An empty message is replaced by the default string, and this memo is reused by every
        // route below.
        final String memo = TextUtils.isEmpty(redpMessage.getText().toString()) ?
                getString(R.string.redp_message_default) : redpMessage.getText().toString();
        // No factors means no extra check, so the request goes out at once; the spinner shown
        // after the confirm dialog stays up until a send callback.
        if (factors == null || factors.isEmpty()) {
            redPresenter.sendRedp(type, targetId, amount, balances.get(selectedCoin).getCoin(),
                    redpCount.getText().toString(), memo, lucky,
                    null, null, null, null, null, null);
        } else if (factors.contains("factor_fingerprint_or_sms_token")
                || factors.contains("factor_fingerprint_or_email_token")) {
            dismissProgress();
            // The helper is built for the current user with the server nonce as the data to sign;
            // the signed bytes are sent Base64 without line breaks, together with the nonce.
            FingerprintHelper mHelper = new FingerprintHelper(this,
                    DataCenter.getInstance().getUser().getUser_id(),
                    nonce.getBytes());
            // Without fingerprint support or a stored public key, this falls back to the code
            // dialog, as the dialog's own tryVerifyCode does.
            if (mHelper.isFingerprintAuthAvailable() && mHelper.getPublicKey() != null) {
                FingerprintAuthDialog dialog = new FingerprintAuthDialog();
                dialog.setFingerprintHelper(mHelper);
                dialog.setResult(new FingerprintAuthDialog.OnFingerprintResult() {
                    @Override
                    public void onAuthenticated(byte[] bytes) {
                        redPresenter.sendRedp(type, targetId,amount,
                                balances.get(selectedCoin).getCoin(), redpCount.getText()
                                        .toString(), memo, lucky,
                                null, null, null, nonce,
                                Base64.encodeToString(bytes, Base64.NO_WRAP), null);
                        showProgress(null);
                    }

                    @Override
                    public void tryVerifyCode() {
                        verifyWithCode(memo, factors);
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
            } else {
                verifyWithCode(memo, factors);
            }
        } else if (factors.contains("factor_pay_password_or_sms_token")
                || factors.contains("factor_pay_password_or_email_token")) {
            dismissProgress();
            PaymentPwdDialog dialog = new PaymentPwdDialog();
            dialog.setCallback(new PaymentCodeDialog.Callback() {
                @Override
                public void onCodeInput(final String code) {
                    // The password never goes out directly; only a signature built from the nonce
                    // and the typed code fills the last argument.
                    redPresenter.sendRedp(type, targetId, amount,
                            balances.get(selectedCoin).getCoin(), redpCount.getText().toString(), memo,
                            lucky, null, null, null, nonce, null,
                            Utils.getPasswordSignature(nonce, code));
                    showProgress(null);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else if (factors.contains("factor_deny")) {
            dismissProgress();
            Toast.makeText(this, "factor_deny:"
                    + "your account was locked", Toast.LENGTH_LONG).show();
        } else {
            // Any other factor list is handed to the verify screen, whose OK result closes this
            // one in onActivityResult.
            dismissProgress();
            gotoVerify(memo, factors);
        }
    }

    /**
     * Shows a code dialog for the chosen coin and amount, then sends the typed code in one of two
     * argument slots, depending on the factors.
     */
    public final void verifyWithCode(String memo, List<String> factors) {
        PaymentCodeDialog dialog = PaymentCodeDialog.getInstanceForRedp(type,
                targetId,balances.get(selectedCoin).getCoin(),amount, factors,
                new PaymentCodeDialog.Callback() {
                    @Override
                    public void onCodeInput(String code) {
                        showProgress(null);
                        // Only the fingerprint-or-SMS factor uses the first code slot; email and
                        // pay-password fallbacks all use the second.
                        if (factors.contains("factor_fingerprint_or_sms_token")) {
                            redPresenter.sendRedp(type, targetId, amount,
                                    balances.get(selectedCoin).getCoin(), redpCount.getText().toString(),
                                    memo, lucky, code, null, null, null, null, null);
                        } else {
                            redPresenter.sendRedp(type, targetId, amount,
                                    balances.get(selectedCoin).getCoin(), redpCount.getText().toString(),
                                    memo, lucky, null, code, null, null, null, null);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Hands the verify screen every value it needs to rebuild the send request, since this screen
     * takes no further part until the result returns.
     */
    public final void gotoVerify(String memo, List<String> factors) {
        Intent intent = new Intent(this, RedpVerifyActivity.class);
        intent.putExtra("title", toolbarTitle.getText().toString());
        intent.putExtra("type", type);
        intent.putExtra("target_id", targetId);
        intent.putExtra("amount", amount);
        intent.putExtra("coin", balances.get(selectedCoin).getCoin());
        intent.putExtra("qty", redpCount.getText().toString());
        intent.putExtra("message", memo);
        intent.putExtra("lucky", lucky);
        // Copied into an ArrayList because a plain List cannot be put into an Intent extra.
        ArrayList<String> fe = new ArrayList<>(factors);
        intent.putExtra("factors", fe);
        intent.putExtra("single", single);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onPayAuthError(String msg) {
        // A failed pay-auth check closes the screen, dropping the entered values.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the verify screen launched by gotoVerify; a cancelled result leaves
        // this screen open for another try.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            finish();
        }
    }

    @OnClick({R.id.toolbar_back, R.id.redp_lucky_coin, R.id.redp_fair_coin, R.id.redp_coin_pick,
            R.id.redp_coin_kind, R.id.redp_post})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.redp_lucky_coin:
                redpLuckyCoin.setTextColor(Color.WHITE);
                redpLuckyCoin.setBackgroundResource(R.drawable.redp_lucky_bg0);
                redpFairCoin.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                redpFairCoin.setBackgroundResource(R.drawable.redp_fair_bg1);
                // Switching mode changes only the styling, the amount label and the lucky flag;
                // the entered numbers are kept and read again on post.
                redpCoinCountType.setText(R.string.redp_total_amount);
                lucky = true;
                break;
            case R.id.redp_fair_coin:
                redpLuckyCoin.setTextColor(getResources().getColor(R.color.colorTextPrimary));
                redpLuckyCoin.setBackgroundResource(R.drawable.redp_lucky_bg1);
                redpFairCoin.setTextColor(Color.WHITE);
                redpFairCoin.setBackgroundResource(R.drawable.redp_fair_bg0);
                redpCoinCountType.setText(R.string.redp_single_amount);
                lucky = false;
                break;
            case R.id.redp_coin_pick:
            case R.id.redp_coin_kind:
                // The picker is hidden when a balance came from the intent, so taps on the coin
                // name do nothing then.
                if (redpCoinPick.getVisibility() == View.GONE) break;
                CommonBottomDialog d = new CommonBottomDialog();
                Bundle b = new Bundle();
                b.putStringArrayList("list", coins);
                d.setArguments(b);
                // The picked position indexes balances directly, which works because coins was
                // filled from balances in the same order.
                d.setOnItemClick(pos -> setSelectedCoin(pos));
                d.show(getSupportFragmentManager(), null);
                break;
            case R.id.redp_post:
                // Nothing happens before balances load or when the account list is empty.
                if (balances == null || balances.isEmpty()) return;
                if (TextUtils.isEmpty(redpCoinCount.getText().toString())) {
                    redpCoinCount.setError(getString(R.string.error_coin_count0));
                    return;
                }
                // Text that fails to parse stays zero and is rejected by the positive check below;
                // for example "1.2.3" shows the same error as an empty field.
                BigDecimal total = BigDecimal.ZERO;
                try {
                    total = new BigDecimal(redpCoinCount.getText().toString());
                } catch (NumberFormatException ignored) {
                }

                if (total.compareTo(BigDecimal.ZERO) <= 0) {
                    redpCoinCount.setError(getString(R.string.error_coin_count0));
                    return;
                }
                // The count is checked only where its row is shown: group, channel and non-single
                // outside.
                if (redpCountLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(redpCount.getText().toString())) {
                        redpCount.setError(getString(R.string.error_redp_count0));
                        return;
                    }
                    BigDecimal count = BigDecimal.ZERO;
                    try {
                        count = new BigDecimal(redpCount.getText().toString());
                    } catch (NumberFormatException ignored) {
                    }
                    if (count.compareTo(BigDecimal.ZERO) <= 0) {
                        redpCount.setError(getString(R.string.error_redp_count0));
                        return;
                    }
                    // A fair red packet gives the entered amount to each recipient
                    if (!lucky) {
                        // Example: in fair mode, 0.5 per packet with a count of 4 makes 2.0 to
                        // check and send; in lucky mode the 0.5 stays as the total.
                        total = total.multiply(count);
                    }
                }
                // The total is compared against the raw balance of the selected coin; break leaves
                // the handler just as return does above.
                if (balances.get(selectedCoin).getBalance().compareTo(total) < 0) {
                    Toast.makeText(this, R.string.redp_insufficient_balance,
                            Toast.LENGTH_SHORT).show();
                    break;
                }

                Log.d("redp", balances.get(selectedCoin).getCoin() + "->" + total.toPlainString());
                // toPlainString avoids exponent notation, so a total like 1E+3 is sent as "1000".
                amount = total.toPlainString();
                PayConfirmDialog dialog = PayConfirmDialog.getInstance(amount,
                        balances.get(selectedCoin).getCoin(), () -> {
                            authPresenter.checkPayAuth(balances.get(selectedCoin).getCoin(), amount);
                            showProgress(null);
                        });
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    /**
     * pos must be a valid index into a non-null balances list. The balance is trimmed for display,
     * so 1.500 of eth shows as "1.5 ETH".
     */
    public final void setSelectedCoin(int pos) {
        redpCoinKind.setText(balances.get(pos).getCoin().toUpperCase(Locale.ROOT));
        accountAssets.setText(balances.get(pos).getBalance()
                .stripTrailingZeros().toPlainString() + " "
                + balances.get(pos).getCoin().toUpperCase(Locale.ROOT));
        selectedCoin = pos;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

}
