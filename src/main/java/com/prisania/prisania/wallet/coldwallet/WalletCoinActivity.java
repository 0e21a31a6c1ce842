/*
 * Shows one coin of the bound cold wallet from a ColdWalletBalance passed in the intent, and
 * routes taps to an address dialog, the receive QR screen or the transfer screen. All screen state
 * comes from the extras read in onCreate. The address is taken from the first entry of the
 * balance's address list and stays null when there is none, which turns the address and deposit
 * taps into no-ops. The transfer screen gets the same balance and contract coin extras, unchanged.
 */
package com.prisania.prisania.wallet.coldwallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.ColdWalletAddress;
import com.prisania.prisania.model.api.bean.ColdWalletBalance;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.wallet.coldwallet.transfer.WalletAddressQrcodeActivity;
import com.prisania.prisania.wallet.coldwallet.transfer.WalletTransferActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * One coin of the bound cold wallet: its balance, USD value and first address, with receive
 * (address QR code) and transfer actions. Needs the "balance" extra; "coin" is the ERC20 contract
 * coin when the balance is a token, and is passed on to the transfer screen.
 */
public class WalletCoinActivity extends BaseActivity {

    /**
     * Read from the "balance" extra; every method here dereferences it, so the activity cannot
     * start without it.
     */
    public ColdWalletBalance balance;
    /**
     * May be null when the intent has no "coin" extra; it is only forwarded to
     * WalletTransferActivity.
     */
    public Coin contractCoin;
    public String address;

    @Override
    public int getNavigationColor() {
        // The navigation bar color matches the window background.
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_coin);

        Intent intent = getIntent();
        balance = intent.getParcelableExtra("balance");
        contractCoin = intent.getParcelableExtra("coin");

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        SimpleDraweeView coinIcon = findViewById(R.id.coin_icon);
        TextView coinBalance = findViewById(R.id.coin_balance);
        TextView coinUsdValue = findViewById(R.id.coin_usd_value);
        TextView coinAddress = findViewById(R.id.coin_address);

        // Locale.ROOT keeps the upper-casing independent of the device language, so a symbol such
        // as "btc" becomes "BTC" everywhere.
        String coin = balance.getCoin().toUpperCase(Locale.ROOT);
        toolbarTitle.setText(coin);
        coinIcon.setImageURI(balance.getIcon_url());
        coinBalance.setText(Utils.stripTrailingZeros(balance.getBalance()) + " " + coin);
        // Without a USD figure the value view keeps whatever text the layout gives it.
        if (balance.getBalance_usd() != null) {
            coinUsdValue.setText(String.format("≈ %s USD", Utils.stripTrailingZeros(balance.getBalance_usd())));
        }
        if (balance.getAddresses() != null && !balance.getAddresses().isEmpty()) {
            // Only the first address is shown and used for receiving.
            address = ((ColdWalletAddress) balance.getAddresses().get(0)).getAddress();
            coinAddress.setText(address);
        }

        findViewById(R.id.toolbar_back).setOnClickListener(this::onViewClicked);
        // The address text itself is tappable and opens AddressDialog with the coin symbol and
        // address.
        findViewById(R.id.coin_address).setOnClickListener(this::onViewClicked);
        findViewById(R.id.deposit).setOnClickListener(this::onViewClicked);
        findViewById(R.id.transfer).setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.coin_address:
                if (address != null) {
                    AddressDialog.newInstance(balance.getCoin().toUpperCase(Locale.ROOT), address)
                            .show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.deposit:
                if (address != null) {
                    Intent qrIntent = new Intent(this, WalletAddressQrcodeActivity.class);
                    qrIntent.putExtra("address", address);
                    qrIntent.putExtra("coin", balance.getCoin());
                    qrIntent.putExtra("icon_url", balance.getIcon_url());
                    startActivity(qrIntent);
                }
                break;
            case R.id.transfer:
                // Unlike deposit, transfer does not need an address and always opens.
                Intent transferIntent = new Intent(this, WalletTransferActivity.class);
                transferIntent.putExtra("balance", balance);
                transferIntent.putExtra("coin", contractCoin);
                startActivity(transferIntent);
                break;
        }
    }
}
