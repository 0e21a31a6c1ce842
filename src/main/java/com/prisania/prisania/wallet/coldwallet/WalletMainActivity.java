/*
 * Shows a bound cold wallet: on create it asks the presenter for balances and then splits the
 * response into a BTC list, an ETH list and a list of ERC20 coins. The ETH list holds ETH first,
 * followed by every token that has a balance entry. Each chain that has a balance gets a swipeable
 * card with a custom text tab, and the list below shows the balances of the card currently shown.
 * current holds the selected page index. It is shared by the page listener, tab styling and
 * onActivityResult, so a reload after the coin toggle screen returns to the same card. Unbinding
 * goes through a BindPresenter that is created on demand, and an EventBus event may reveal an
 * update banner.
 */
package com.prisania.prisania.wallet.coldwallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.common.VideoPlayerActivity;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.model.api.bean.ColdWalletAddress;
import com.prisania.prisania.model.api.bean.ColdWalletBalance;
import com.prisania.prisania.model.api.bean.ColdWalletKey;
import com.prisania.prisania.model.api.bean.ColdWalletResponse;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.model.event.CWVersionEvent;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.wallet.coldwallet.bind.BindContract;
import com.prisania.prisania.wallet.coldwallet.bind.BindPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletMainActivity extends BaseActivity implements ColdWalletContract.View, BindContract.View {
    public TextView toolbarTitle;
    public RecyclerView recyclerView;
    public LinearLayout tabLayout;
    public TabLayout indicator;
    public ViewPager viewPager;
    public TextView coinTitle;
    public ImageView coinManager;
    public FrameLayout coinHeadLayout;
    public FrameLayout cwUpdateBanner;
    public TextView cwUpdateText;

    public CommonRVAdapter adapter;

    /**
     * Always created; bindPresenter is only created once the user confirms unbinding, which is why
     * onDestroy checks it for null.
     */
    public ColdWalletContract.Presenter presenter = new ColdWalletPresenter(this);
    public BindContract.Presenter bindPresenter;

    public ColdWalletKey key;
    /**
     * Holds the coins handed to the toggle screen: ETH first, then each ERC20 coin in
     * supported-coin order. It is rebuilt on every balance load.
     */
    public ArrayList<Coin> ethContractCoins = new ArrayList<>();
    public ArrayList<ColdWalletBalance> btcBalances = new ArrayList<>();
    public ArrayList<ColdWalletBalance> ethBalances = new ArrayList<>();

    /**
     * Index of the selected card. It survives reloads, so the pager and tabs reopen on the same
     * chain.
     */
    public int current = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        if (bindPresenter != null) {
            bindPresenter.onDetach();
        }
        // Pairs with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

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
        setContentView(R.layout.activity_wallet_main);
        ButterKnife.bind(this);

        key = getIntent().getParcelableExtra("key");

        toolbarTitle.setText(R.string.asset_list_1);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(ColdWalletBalance.class, R.layout.item_cold_wallet_balance, view -> new BalanceVH(view));
        builder.setFinishViewEnabled(true);
        builder.setFinishView(R.layout.item_wallet_video_guide, view -> new EndVH(view));
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Progress stays up until showColdWalletBalanceList or onError dismisses it.
        presenter.getColdWalletBalanceList();
        showProgress(null);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCWVersion(CWVersionEvent event) {
        // Either version missing means nothing can be compared, so the banner stays hidden.
        if (TextUtils.isEmpty(event.getVersion())) {
            return;
        }
        if (TextUtils.isEmpty(DataCenter.getInstance().getCwVersion())) {
            return;
        }

        // Show the update banner when the reported version is older than the latest known one
        if (compareVersions(event.getVersion(), DataCenter.getInstance().getCwVersion()) < 0) {
            cwUpdateBanner.setVisibility(View.VISIBLE);
            cwUpdateText.setText(getString(R.string.cw_update_text, DataCenter.getInstance().getCwVersion()));
        }
    }

    /**
     * Compares dot-separated versions part by part and drops non-digits and leading zeros before
     * comparing. A longer digit string counts as the larger number, and equal lengths fall back to
     * string order, which matches numeric order. Example: "1.2.10" against "1.2.9" gives a length
     * difference of 2-1, so the result is positive. A missing part counts as empty, so "1.2"
     * equals "1.2.0", because "0" is stripped to "".
     */
    private int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the coin toggle screen, which sets RESULT_OK after any successful
        // switch. The page index is saved first so the reload keeps the user on the same card.
        if (resultCode == RESULT_OK && requestCode == 0) {
            current = viewPager.getCurrentItem();
            presenter.getColdWalletBalanceList();
            showProgress(null);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.cw_update_banner:
                WebActivity.start(this, "http://wallet-maker.example/#/coldwallet");
                break;
            case R.id.coin_manager:
                Intent intent = new Intent(WalletMainActivity.this, WalletCoinToggleActivity.class);
                // Passes the same Coin objects; changes made on the toggle screen reach this
                // screen only through the reload in onActivityResult.
                intent.putExtra("contract_coins", ethContractCoins);
                startActivityForResult(intent, 0);
                break;
            case R.id.toolbar_more:
                UnbindDialog unbindDialog = new UnbindDialog();
                unbindDialog.setDeleteListener(() -> {
                    // A non-null bindPresenter means an unbind request is pending, so
                    // repeated confirmations send nothing.
                    if (bindPresenter == null) {
                        bindPresenter = new BindPresenter(this);
                        bindPresenter.unbind(key.getKey_id());
                        showProgress(null);
                    }
                });
                unbindDialog.show(getSupportFragmentManager(), null);
                break;
        }

    }

    @Override
    public void showColdWalletBalanceList(ColdWalletResponse response) {
        dismissProgress();
        coinHeadLayout.setVisibility(View.VISIBLE);

        List<Coin> supportedCoins = response.getSupported_coins();
        HashMap<String, ColdWalletBalance> balanceHashMap = response.getCoins();

        ethContractCoins.clear();
        btcBalances.clear();
        ethBalances.clear();

        // BTC gets a card only when the response has a "btc" entry; an "eth" entry goes at the
        // front of the ETH list.
        if (balanceHashMap.containsKey("btc")) {
            btcBalances.add(balanceHashMap.get("btc"));
        }
        if (balanceHashMap.containsKey("eth")) {
            ethBalances.add(balanceHashMap.get("eth"));
        }

        // Coins without a contract hash are native coins and are skipped, except that ETH goes to
        // the front of the contract list. For tokens, a balance entry adds that balance to the ETH
        // list, marks the coin zero when its balance is at most 0, and enables it. Without an
        // entry the coin is marked zero, and its enabled flag stays as received.
        for (Coin coin : supportedCoins) {
            if (TextUtils.isEmpty(coin.getErc20_contract_hash())) {
                if (TextUtils.equals("eth", coin.getSymbol())) {
                    ethContractCoins.add(0, coin);
                }
                continue;
            }

            ColdWalletBalance balance = balanceHashMap.get(coin.getSymbol());
            if (balance != null) {
                ethBalances.add(balance);
                coin.setZero(balance.getBalance().compareTo(BigDecimal.ZERO) <= 0);
                coin.setEnabled(true);
            } else {
                coin.setZero(true);
            }

            ethContractCoins.add(coin);
        }

        // Tab order is always btc before eth, and a chain appears only when its balance list is
        // non-empty.
        List<String> coins = new ArrayList<>();
        if (btcBalances.size() > 0) {
            coins.add("btc");
        }
        if (ethBalances.size() > 0) {
            coins.add("eth");
        }

        viewPager.clearOnPageChangeListeners();
        indicator.setupWithViewPager(viewPager);
        viewPager.setPageMargin((int) Utils.dp2Pixels(this, 15));
        // Listeners from a previous load are cleared first, so only this one fires on a page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // Restyles the old tab before the new one and only then updates current, because
                // onTabUnselectedListener needs the previous index.
                onTabUnselectedListener(current);
                WalletMainActivity.this.onTabSelectedListener(pos);
                current = pos;
                // coins is the list built on this load, so the listener and the CardAdapter agree
                // on the chain at each position.
                setCoinAsset(coins.get(pos));
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        viewPager.setAdapter(new CardAdapter(coins));
        viewPager.setCurrentItem(current);
        setupTabView(coins, current);
        // current can be beyond the new list if a chain disappeared since the last load; in that
        // case the balance list is left as it was.
        if (current < coins.size()) {
            setCoinAsset(coins.get(current));
        }
    }

    /**
     * Builds one plain TextView per chain. The selected index gets 22sp dark text and the rest
     * 16sp light text, the same styles the tab listeners apply later.
     */
    public final void setupTabView(List<String> tabs, int current) {
        tabLayout.removeAllViews();
        final int typeMargin = (int) Utils.dp2Pixels(this, 6);

        for (int i = 0; i < tabs.size(); i++) {
            TextView tabView = new TextView(this);
            tabView.setId(android.R.id.text1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.leftMargin = typeMargin;
            params.rightMargin = typeMargin;
            tabView.setLayoutParams(params);
            FontUtils.setDINCondensedBoldFont(tabView);

            if (i == current) {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                tabView.setTextColor(Color.parseColor("#555555"));
            } else {
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tabView.setTextColor(Color.parseColor("#AAAAAA"));
            }
            tabView.setText(tabs.get(i).toUpperCase(Locale.ROOT));
            tabLayout.addView(tabView);
        }
    }

    public final void onTabSelectedListener(int tab) {
        // Bounds check: the index may come from an earlier load with more tabs than the current
        // one.
        if (tab < tabLayout.getChildCount()) {
            TextView textView = (TextView) tabLayout.getChildAt(tab);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            textView.setTextColor(Color.parseColor("#555555"));
        }
    }

    public final void onTabUnselectedListener(int tab) {
        if (tab < tabLayout.getChildCount()) {
            TextView textView = (TextView) tabLayout.getChildAt(tab);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.parseColor("#AAAAAA"));
        }
    }

    /**
     * "eth" shows the ETH list and the coin manager button. Any other value shows the BTC list
     * with that button hidden. resetData replaces the rows rather than appending to them.
     */
    public final void setCoinAsset(String coin) {
        List<ColdWalletBalance> balances;
        if (TextUtils.equals("eth", coin)) {
            balances = ethBalances;

            coinManager.setVisibility(View.VISIBLE);
        } else {
            balances = btcBalances;

            coinManager.setVisibility(View.GONE);
        }
        coinTitle.setText(getString(R.string.asset_list, coin.toUpperCase(Locale.ROOT)));
        adapter.resetData(balances.toArray(), false);
    }

    /**
     * Linear search by symbol that returns the first match, or null when no contract coin has that
     * symbol.
     */
    public final Coin findContractCoin(String symbol) {
        for (Coin coin : ethContractCoins) {
            if (TextUtils.equals(coin.getSymbol(), symbol)) {
                return coin;
            }
        }
        return null;
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public class BalanceVH extends CommonViewHolder<ColdWalletBalance> {
        public SimpleDraweeView iconView;
        public TextView nameView, balanceView, usdtView;
        public ColdWalletBalance balance;

        public BalanceVH(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.coin_icon);
            nameView = itemView.findViewById(R.id.coin_name);
            balanceView = itemView.findViewById(R.id.coin_balance);
            usdtView = itemView.findViewById(R.id.coin_usdt_value);
            FontUtils.setDINCondensedFont(nameView);
            FontUtils.setDINCondensedBoldFont(balanceView);
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(view.getContext(), WalletCoinActivity.class);
                intent.putExtra("balance", balance);
                // Only ERC20 balances also carry their Coin, looked up by the balance's coin
                // symbol, so the extra can be null if no contract coin matches.
                if (balance.getErc20() != null) {
                    intent.putExtra("coin", findContractCoin(balance.getCoin()));
                }
                startActivity(intent);
            });
        }

        @Override
        public void bindView(ColdWalletBalance data) {
            balance = data;
            iconView.setImageURI(data.getIcon_url());
            nameView.setText(data.getCoin().toUpperCase(Locale.ROOT));
            balanceView.setText(getDecimalString(data.getBalance(), 8));
            usdtView.setText(String.format("≈ %s USDT", getDecimalString(data.getBalance_usd(), 2)));
        }
    }

    /**
     * Footer row shown after the balances (finish view enabled in onCreate); its text opens the
     * video guide.
     */
    public class EndVH extends CommonViewHolder<String> {
        public EndVH(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.video_guide_text).setOnClickListener(view -> {
                startActivity(new Intent(WalletMainActivity.this, VideoPlayerActivity.class));
            });
        }
    }

    /**
     * Zero short-circuits to "0". Other values are rounded half up to scale and then lose trailing
     * zeros. Examples: 12.3456 at scale 2 becomes 12.35, 3.10 becomes "3.1", and 1.123456789 at
     * scale 8 becomes 1.12345679.
     */
    public final String getDecimalString(BigDecimal value, int scale) {
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        value = value.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * No-op implementations: this screen only uses the unbind part of the bind contract.
     */
    @Override
    public void showBindKeys(List<ColdWalletKey> keys) {
    }

    @Override
    public void onBindSuccess(ColdWalletKey walletKey) {
    }

    @Override
    public void onUnbindSuccess() {
        finish();
    }

    @Override
    public void onUnbindError(String msg) {
        // Clearing bindPresenter lets the next confirmation in the unbind dialog send a new
        // request.
        bindPresenter = null;
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * One card per chain in coins. Each card shows the total USDT value of that chain's balance
     * list and the first address of its first balance. The ETH total includes every token balance
     * in ethBalances.
     */
    public class CardAdapter extends PagerAdapter {
        public List<String> coins;

        public CardAdapter(List<String> coins) {
            this.coins = coins;
        }

        @Override
        public int getCount() {
            return coins.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the card view itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return coins.get(position).toUpperCase(Locale.ROOT);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View card = LayoutInflater.from(container.getContext()).inflate(R.layout.item_cold_wallet_card, container, false);
            TextView nameView = card.findViewById(R.id.coin_name);
            TextView addressView = card.findViewById(R.id.coin_address);
            TextView usdtView = card.findViewById(R.id.coin_usdt_value);
            FontUtils.setDINCondensedFont(nameView);
            FontUtils.setDINCondensedBoldFont(usdtView);
            List<ColdWalletBalance> balances;
            if (TextUtils.equals(coins.get(position), "eth")) {
                balances = ethBalances;
                card.setBackgroundResource(R.drawable.coin_eth_bg);
            } else {
                balances = btcBalances;
                card.setBackgroundResource(R.drawable.coin_btc_bg);
            }
            // Sums balance_usd over every entry; for example, ETH worth 100 plus a token worth
            // 20.5 gives a card total of 120.5.
            BigDecimal totalUsdt = BigDecimal.ZERO;
            for (ColdWalletBalance balance : balances) {
                totalUsdt = totalUsdt.add(balance.getBalance_usd());
            }

            // The ETH list starts with the "eth" balance whenever the response has one, so the
            // card is then named after ETH rather than a token.
            ColdWalletBalance balance = balances.get(0);

            nameView.setText(balance.getCoin().toUpperCase(Locale.ROOT));
            addressView.setText(((ColdWalletAddress) balance.getAddresses().get(0)).getAddress());
            usdtView.setText(getDecimalString(totalUsdt, 2));

            // Shows the same address in a dialog, labelled with the upper-case coin name.
            addressView.setOnClickListener(v -> {
                AddressDialog dialog = AddressDialog.newInstance(balance.getCoin().toUpperCase(Locale.ROOT), ((ColdWalletAddress) balance.getAddresses().get(0)).getAddress());
                dialog.show(getSupportFragmentManager(), null);
            });

            container.addView(card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
