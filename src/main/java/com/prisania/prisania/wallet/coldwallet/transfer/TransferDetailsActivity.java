/*
 * Shows the details of one transfer from the values that start packs into the launching intent:
 * status, address, hash, amount, fee, time and confirmations. onCreate reads each extra with a
 * default, chooses labels by direction and status by confirmation count, and picks the fee unit by
 * coinType. Clicks copy the address, open the hash in a block explorer inside WebActivity, or
 * close the screen. Opened as a details view it keeps the back arrow; otherwise it acts as a
 * success screen that closes through the done text.
 */
package com.prisania.prisania.wallet.coldwallet.transfer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;

import java.math.BigDecimal;

import java.util.Locale;

public class TransferDetailsActivity extends BaseActivity {

    public TextView toolbarBack;
    public TextView toolbarTitle;
    public TextView toolbarText;
    public ImageView statusIcon;
    public TextView statusText;
    public TextView toAddressView;
    public TextView txHashView;
    public TextView transferAmount;
    public TextView transferDirection;
    public TextView transferGas;
    public TextView transferTime;
    public TextView addressTitle;
    public TextView transferConfirmTitle;
    public TextView transferConfirmCount;
    public TextView transferUnknownToken;


    /**
     * Coin symbol, compared in lower case: "btc" and "?" get special handling, and it is
     * upper-cased for display.
     */
    public String coin;
    // 1 = ETH, 2 = TRX
    public int coinType;
    public String targetAddress;
    public String txHash;

    /**
     * Amount and gas travel as Serializable extras and are cast back to BigDecimal in onCreate,
     * which formats both without a null check, so neither may be null.
     */
    public static void start(Context context, String coin, int coinType, String targetAddress, String txHash, BigDecimal amount, BigDecimal gas, long time, long confirmCount, int direction, boolean isDetails) {
        Intent intent = new Intent(context, TransferDetailsActivity.class);
        intent.putExtra("coin", coin);
        intent.putExtra("coin_type", coinType);
        intent.putExtra("target_address", targetAddress);
        intent.putExtra("tx_hash", txHash);
        intent.putExtra("amount", amount);
        intent.putExtra("gas", gas);
        intent.putExtra("time", time);
        intent.putExtra("confirm_count", confirmCount);
        intent.putExtra("direction", direction);
        intent.putExtra("is_details", isDetails);
        context.startActivity(intent);
    }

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
        setContentView(R.layout.activity_transfer_details);
        ButterKnife.bind(this);

        Intent intent = getIntent();

        coin = intent.getStringExtra("coin");
        coinType = intent.getIntExtra("coin_type", 0);
        targetAddress = intent.getStringExtra("target_address");
        txHash = intent.getStringExtra("tx_hash");
        BigDecimal amount = (BigDecimal) intent.getSerializableExtra("amount");
        BigDecimal gas = (BigDecimal) intent.getSerializableExtra("gas");
        // A missing time falls back to now, and a missing direction to 1, the receive wording.
        long time = intent.getLongExtra("time", System.currentTimeMillis());
        long confirmCount = intent.getLongExtra("confirm_count", 0);

        int direction = intent.getIntExtra("direction", 1);

        boolean isDetails = intent.getBooleanExtra("is_details", false);

        // Details mode hides the done text, while result mode hides the back arrow and labels the
        // right-hand text as done, so exactly one of the two is there to close the screen.
        if (isDetails) {
            toolbarTitle.setText(R.string.details_text);
            toolbarText.setVisibility(View.GONE);
        } else {
            toolbarTitle.setText(R.string.transfer_success);
            toolbarBack.setVisibility(View.GONE);
            toolbarText.setText(R.string.avatar_edit_done);

        }


        // Only direction 1 switches the labels to the receive wording; any other value keeps the
        // layout's own texts.
        if (direction == 1) {
            addressTitle.setText(R.string.tx_from_address);
            transferDirection.setText(R.string.tx_receive_amount);
            statusText.setText(R.string.tx_received);
        }

        // The confirmation threshold is 12, or 6 for btc. Zero confirmations shows waiting for the
        // chain, counts from 1 to one below the threshold show confirming, and at or above the
        // threshold the icon and status text stay as set before; btc with 6 confirmations, for
        // example, keeps them.
        int maxConfirmSize = 12;

        if (TextUtils.equals(coin, "btc")) {
            maxConfirmSize = 6;
        }


        if (confirmCount == 0) {
            statusIcon.setImageResource(R.mipmap.ic_status_pending_large);
            statusText.setText(R.string.transfer_chain_waiting);
        } else if (confirmCount < maxConfirmSize) {
            statusIcon.setImageResource(R.mipmap.ic_status_pending_large);
            statusText.setText(R.string.tx_confirming);
        }


        SpannableString addressSpannable = new SpannableString(getString(R.string.copy_append, targetAddress));
        // The span runs from the address's length to the end of the formatted string, so only the
        // appended part is coloured when copy_append puts the address first.
        addressSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#5970EB")), targetAddress.length(), addressSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        toAddressView.setText(addressSpannable);
        txHashView.setText(txHash);

        // A coin of "?" reveals a row that opens a dialog with the unknown-token explanation when
        // tapped.
        if (TextUtils.equals(coin, "?")) {
            transferUnknownToken.setVisibility(View.VISIBLE);
            transferUnknownToken.setOnClickListener(v -> {
                CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getString(R.string.unknown_token_des), getString(R.string.ok0), null);
                dialog.setBlueOkButton(true);
                dialog.show(getSupportFragmentManager(), null);
            });
        }

        transferAmount.setText(new StringBuilder().append(amount.stripTrailingZeros().toPlainString()).append(" ").append(coin.toUpperCase(Locale.ROOT)).toString());

        // The fee unit is TRX for type 2, ETH for type 1, and otherwise the coin's own symbol, so
        // btc shows "BTC".
        if (coinType == 2) {
            transferGas.setText(gas.stripTrailingZeros().toPlainString() + " " + "TRX");
        } else if (coinType == 1) {
            transferGas.setText(gas.stripTrailingZeros().toPlainString() + " " + "ETH");
        } else {
            transferGas.setText(gas.stripTrailingZeros().toPlainString() + " " + coin.toUpperCase(Locale.ROOT));
        }


        transferTime.setText(Utils.formatDottedDateTime(this, time));

        // Type 2 relabels the row as block and shows the same count there.
        if (coinType == 2) {
            transferConfirmTitle.setText(R.string.block_text);
            transferConfirmCount.setText(String.valueOf(confirmCount));
        } else {
            transferConfirmCount.setText(String.valueOf(confirmCount));
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.to_address:
                Utils.copy(this, targetAddress);
                Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_SHORT).show();
                break;
            case R.id.tx_hash:
                Uri url = null;

                // btc is checked before coinType, so a btc transfer gets the btc explorer whatever
                // its type.
                if (TextUtils.equals(coin, "btc")) {
                    url = Uri.parse("https://www.blockchain.com/btc/tx/" + txHash);
                } else if (coinType == 2) {
                    url = Uri.parse("https://tronscan.org/#/transaction/" + txHash);
                } else if (coinType == 1) {
                    url = Uri.parse("https://www.etherscan.io/tx/" + txHash);
                }

                Intent intent = new Intent(this, WebActivity.class);
                intent.setData(url);
                startActivity(intent);
                break;
            // The back arrow and the done text both just finish the activity.
            case R.id.toolbar_back:
            case R.id.toolbar_text:
                finish();
                break;
        }
    }
}
