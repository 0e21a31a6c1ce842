/*
 * Shows one wallet coin: its balance, USD value and address, plus three transaction-list tabs for
 * all, incoming and outgoing transfers. The entry arrives as the "balance" intent extra and is
 * shared with every tab fragment. A fresh balance is then requested: TRX and TRON tokens go
 * through the Tronscan presenter, which answers in showTRXBalance, and every other coin goes
 * through the HD wallet presenter, which answers in showBalance. Both callbacks update the shared
 * entry, redraw the header through setBalance, and hand the entry back to the caller with
 * RESULT_OK.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.HDWalletBalance;
import com.prisania.prisania.model.hdwallet.TRXAccount;
import com.prisania.prisania.model.hdwallet.TRXBalance;
import com.prisania.prisania.model.hdwallet.TRXToken;
import com.prisania.prisania.model.hdwallet.TRXTransfer;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.wallet.coldwallet.AddressDialog;
import com.prisania.prisania.wallet.coldwallet.transfer.WalletAddressQrcodeActivity;
import com.prisania.prisania.wallet.hdwallet.transfer.HDWalletTransferActivity;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HDWalletCoinActivity extends BaseActivity implements HDWalletContract.View, TronscanContract.View {

    public TextView toolbarTitle;

    public ViewPager viewPager;

    public TextView coinBalance;

    public TextView coinUsdValue;

    public TextView coinAddress;

    public TabLayout tabLayout;

    public TextView deposit;

    public TextView transfer;

    public TronscanContract.Presenter tronscanPresenter;

    public HDWalletContract.Presenter balancePresenter;

    /**
     * Entry shown by this screen; it is replaced or changed in place when a refresh returns, and
     * it is what gets returned as the activity result.
     */
    public HDWalletBalance balance;

    /**
     * Both presenters are built here with this activity as their view and are detached in
     * onDestroy.
     */
    public HDWalletCoinActivity() {
        tronscanPresenter = new TronscanPresenter(this);
        balancePresenter = new HDWalletPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        balancePresenter.onDetach();
        tronscanPresenter.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdwallet_coin);
        ButterKnife.bind(this);

        // A "balance" extra must be present; if it is missing, or its coin is null, the next line
        // throws.
        balance = getIntent().getParcelableExtra("balance");
        toolbarTitle.setText(balance.getCoin().toUpperCase(Locale.ROOT));

        // The font is applied before setBalance so that the width check in setBalance runs on the
        // typeface that is actually shown.
        FontUtils.setDINCondensedBoldFont(coinBalance);
        setBalance(balance);
        coinAddress.setText(balance.getAddress());

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.wallet_tx_all));
        titles.add(getString(R.string.wallet_tx_in));
        titles.add(getString(R.string.wallet_tx_out));

        // The three fragments share the same balance object and differ only in the direction
        // string they are given.
        List<Fragment> fragments = new ArrayList<>();
        HDWalletTxFragment allTxFragment = new HDWalletTxFragment();
        allTxFragment.setBalance(balance);
        allTxFragment.setDirection("all");
        HDWalletTxFragment inTxFragment = new HDWalletTxFragment();
        inTxFragment.setBalance(balance);
        inTxFragment.setDirection("in");
        HDWalletTxFragment outTxFragment = new HDWalletTxFragment();
        outTxFragment.setBalance(balance);
        outTxFragment.setDirection("out");

        fragments.add(allTxFragment);
        fragments.add(inTxFragment);
        fragments.add(outTxFragment);

        tabLayout.setupWithViewPager(viewPager);
        // With a limit of 3 on a three-page pager, every tab stays loaded when the user switches
        // between them.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        deposit.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#02C06E"), (int) Utils.dp2Pixels(this, 3)));
        transfer.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#5970EB"), (int) Utils.dp2Pixels(this, 3)));

        // The plain TRX coin and any entry with a TRON token read their balance from one account
        // query; all other coins use the per-coin balance call.
        if (TextUtils.equals(balance.getCoin(), "trx")) {
            tronscanPresenter.getTRXBalance(balance.getAddress());
        } else if (balance.getTrxToken() != null) {
            tronscanPresenter.getTRXBalance(balance.getAddress());
        } else {
            balancePresenter.getBalance(balance.getAddress(), balance.getCoin());
        }

    }

    /**
     * Writes the coin amount and its USD value into the header, sizing the amount text to the
     * screen width minus 40dp.
     */
    public final void setBalance(HDWalletBalance balance) {
        Point point = new Point();
        Utils.getScreenSize(this, point);
        float width = point.x - Utils.dp2Pixels(this, 40);

        String value = "0";
        // A null, zero or negative balance shows as "0" and "≈ 0 USD"; a positive balance with a
        // null USD value leaves the USD label unchanged.
        if (balance.getBalance() != null && balance.getBalance().compareTo(BigDecimal.ZERO) > 0) {
            // Rounds half up to 8 places and then strips trailing zeros, so 1.234567891 becomes
            // "1.23456789" and 2.50 becomes "2.5"; toPlainString keeps a value like 100 from
            // printing as 1E+2.
            value = balance.getBalance().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
            if (balance.getBalance_usd() != null) {
                coinUsdValue.setText(String.format("≈ %s USD", balance.getBalance_usd().setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
            }
        } else {
            coinUsdValue.setText("≈ 0 USD");
        }

        FontUtils.limitTextSize(coinBalance, width, value);
        coinBalance.setText(value);
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void showTxList(String address, List<TRXTransfer> list) {

    }

    @Override
    public void onTxListError(String address, String message) {

    }

    @Override
    public void showTRCTokenList(List<TRXToken> list) {

    }

    @Override
    public void showERC20List(List<Coin> list) {

    }

    @Override
    public void showTRXBalance(TRXAccount account) {
        // Finds this entry's raw amount in the TRON account, scales it down by the token's
        // decimals and rescales the USD value to match.
        dismissProgress();

        // A trc10 token is matched by its token id and any other token type by its contract
        // address; plain TRX is matched by the name "_" and keeps the default of 6 decimals.
        String tokenId;
        int decimal = 6;
        if (balance.getTrxToken() != null) {
            if (TextUtils.equals(balance.getTrxToken().getTokenType(), "trc10")) {
                tokenId = balance.getTrxToken().getTokenId();
            } else {
                tokenId = balance.getTrxToken().getContractAddress();
            }
            decimal = balance.getTrxToken().getDecimal();
        } else {
            if (TextUtils.equals(balance.getCoin(), "trx")) {
                tokenId = "_";
            } else {
                tokenId = null;
            }
        }

        // The native balance list is checked first, and the trc20 list only when nothing matched
        // there; in each loop the last match wins.
        TRXBalance temp = null;
        for (TRXBalance balance : account.getBalances()) {
            if (TextUtils.equals(balance.getName(), tokenId)) {
                temp = balance;
            }
        }
        if (temp == null) {
            for (TRXBalance balance : account.getTrc20token_balances()) {
                if (TextUtils.equals(balance.getContract_address(), tokenId)) {
                    temp = balance;
                }
            }
        }

        // When nothing matches, the old amount is kept, but the header is still redrawn and the
        // result is still set.
        if (temp != null) {
            // Divides by 10^decimal and truncates to that many places: a raw 1500000 with 6
            // decimals gives 1.500000.
            BigDecimal value = temp.getBalance().divide(BigDecimal.TEN.pow(decimal), decimal, BigDecimal.ROUND_DOWN);
            // USD is scaled by the ratio of new to old amount and truncated to cents: an old value
            // of 10 USD on 5 coins, now 6 coins, gives 10 × 6 / 5 = 12.00.
            if (this.balance.getBalance_usd() != null && this.balance.getBalance().compareTo(BigDecimal.ZERO) > 0) {
                this.balance.setBalance_usd(this.balance.getBalance_usd().multiply(value).divide(this.balance.getBalance(), 2, RoundingMode.DOWN));
            }
            // The amount is set after the USD step because that step still divides by the old
            // amount.
            this.balance.setBalance(value);
        }

        setBalance(balance);

        // The refreshed entry is returned to the caller when this screen finishes.
        Intent intent = new Intent();
        intent.putExtra("balance", balance);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void showBalance(String coin, HDWalletBalance balance) {
        dismissProgress();
        // The fresh object replaces the field, so the ERC20 data and icon URL from the old entry
        // are copied onto it first.
        balance.setErc20(this.balance.getErc20());
        balance.setIcon_url(this.balance.getIcon_url());
        this.balance = balance;
        setBalance(balance);

        Intent intent = new Intent();
        intent.putExtra("balance", balance);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onError(int code, String e) {
        dismissProgress();
        Toast.makeText(this, e, Toast.LENGTH_SHORT).show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.coin_address_layout:
                AddressDialog.newInstance(balance.getCoin().toUpperCase(Locale.ROOT), balance.getAddress()).show(getSupportFragmentManager(), null);
                break;
            case R.id.deposit:
                Intent intent = new Intent(this, WalletAddressQrcodeActivity.class);
                intent.putExtra("address", balance.getAddress());
                intent.putExtra("coin", balance.getCoin());
                intent.putExtra("icon_url", balance.getIcon_url());
                startActivity(intent);
                break;
            case R.id.transfer:
                // A null balance means it has not loaded yet: tapping transfer only starts a fetch
                // behind a progress dialog, and the user must tap again once it arrives to open
                // the transfer screen.
                if (balance.getBalance() == null) {
                    showProgress(null);
                    if (TextUtils.equals(balance.getCoin(), "trx")) {
                        tronscanPresenter.getTRXBalance(balance.getAddress());
                    } else if (balance.getTrxToken() != null) {
                        tronscanPresenter.getTRXBalance(balance.getAddress());
                    } else {
                        balancePresenter.getBalance(balance.getAddress(), balance.getCoin());
                    }
                } else {
                    Intent transferIntent = new Intent(this, HDWalletTransferActivity.class);
                    transferIntent.putExtra("balance", balance);
                    startActivity(transferIntent);
                }
                break;
        }
    }
}
