/*
 * Shows a receipt for a finished transfer, built from the "user", "info" and "address" extras, in
 * one of two layouts. When a user is present, the header shows that user's avatar, name and id,
 * and the fee reads as zero in the transfer's coin. When no user is present, the user views are
 * hidden, the content moves up, the title switches to the chain wording, and the target address
 * and real fee are shown. Both cases take the time, amount, coin and remark from info. The return
 * button goes back to WalletHomeActivity.
 */
package com.prisania.prisania.wallet.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.TransferInfo;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.wallet.WalletHomeActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

public class TransferSuccessActivity extends BaseActivity {
    @BindView(R.id.success_title)
    public TextView successTitle;
    @BindView(R.id.user_name)
    public TextView userName;
    @BindView(R.id.user_prisania_id)
    public TextView userPrisaniaId;
    @BindView(R.id.transfer_direction)
    public TextView transferDirection;
    @BindView(R.id.transfer_time)
    public TextView transferTime;
    @BindView(R.id.transfer_coin_count)
    public TextView transferCoinCount;
    @BindView(R.id.transfer_coin_name)
    public TextView transferCoinName;
    @BindView(R.id.transfer_gas)
    public TextView transferGas;
    @BindView(R.id.transfer_remark)
    public TextView transferRemark;
    @BindView(R.id.user_avatar)
    public SimpleDraweeView userAvatar;
    @BindView(R.id.return_wallet)
    public TextView returnWallet;
    @BindView(R.id.transfer_to)
    public TextView transferTo;
    @BindView(R.id.transfer_address)
    public TextView transferAddress;
    @BindView(R.id.content_layout)
    public LinearLayout contentLayout;

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorPrimary);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_success);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        User user = intent.getParcelableExtra("user");
        TransferInfo info = intent.getParcelableExtra("info");
        String address = intent.getStringExtra("address");

        // A present user selects the in-app receipt. Its fee text is always "0" plus a space and
        // the upper-cased coin, so coin "btc" gives "0 BTC".
        if (user != null) {
            userAvatar.setImageURI(user.getAvatar_url());
            userName.setText(user.getDisplayName());
            userPrisaniaId.setText(getString(R.string.prisania_id, user.getUnique_id()));
            transferGas.setText(getString(R.string.transfer_gas_1, "0 " + info.getCoin().toUpperCase(Locale.ROOT)));
        } else {
            // The user rows are hidden in this branch, so the content gets a 28dp top margin,
            // converted to pixels for the screen density. The cast assumes the parent is a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = (int) Utils.dp2Pixels(this, 28);
                contentLayout.setLayoutParams(layoutParams);
            }
            successTitle.setText(R.string.transfer_to_chain);
            userAvatar.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            userPrisaniaId.setVisibility(View.GONE);
            transferAddress.setVisibility(View.VISIBLE);
            transferAddress.setText(address);
            // Here the coin is appended after formatting, outside the transfer_gas_1 string. A fee
            // of 0.0100 becomes "0.01", followed by a space and the coin.
            transferGas.setText(getString(R.string.transfer_gas_1, info.getFee().stripTrailingZeros().toPlainString()) + " " + info.getCoin().toUpperCase(Locale.ROOT));
        }

        // The cast to long comes before the multiply, so the product is computed in long
        // arithmetic. For example, 3000000 times 1000 is 3000000000, which would overflow an int.
        transferTime.setText(Utils.formatRedpTime(this, ((long) info.getCreate_time()) * 1000));
        // stripTrailingZeros followed by toPlainString prints 12.500 as "12.5" and prints 1000 as
        // "1000" rather than "1E+3".
        transferCoinCount.setText(info.getAmount().stripTrailingZeros().toPlainString());
        FontUtils.setDINCondensedBoldFont(transferCoinCount);
        transferCoinName.setText(info.getCoin().toUpperCase(Locale.ROOT));
        transferRemark.setText(info.getRemark());
    }

    @OnClick(R.id.return_wallet)
    public void onViewClicked() {
        Intent intent = new Intent(this, WalletHomeActivity.class);
        // CLEAR_TOP finishes the activities above an existing WalletHomeActivity in the task, this
        // one included, instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
