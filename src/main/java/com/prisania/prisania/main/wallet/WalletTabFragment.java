/*
 * Shows a wallet tab with the online and cold wallet BTC balances, which stay masked until the
 * user reveals them. It also has a price line chart for one of four coins (btc, eth, eos, trx) and
 * buttons that open other wallet and collection-code screens. Prices and balances come from a
 * CoinPricePresenter, which reports back through the CoinPriceContract.View callbacks. Prices are
 * cached in priceMap, keyed by the selected tab's lowercase text. Cold wallet keys come from a
 * BindPresenter that is created on first use. Fetches are started from setUserVisibleHint,
 * onResume and onCreateView, and each of these creates the price presenter lazily, because any of
 * them may run first.
 */
package com.prisania.prisania.main.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.common.WebActivity;
import com.prisania.prisania.main.ConfigViewModel;
import com.prisania.prisania.main.MainActivity;
import com.prisania.prisania.model.api.bean.CoinPriceResponse;
import com.prisania.prisania.model.api.bean.ColdWalletKey;
import com.prisania.prisania.model.api.bean.ConfigResponse;
import com.prisania.prisania.model.api.bean.WalletBalanceResponse;
import com.prisania.prisania.model.data.Resource;
import com.prisania.prisania.model.data.Status;
import com.prisania.prisania.user.collectioncode.CollectionCodeActivity;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.WalletUtils;
import com.prisania.prisania.wallet.WalletHomeActivity;
import com.prisania.prisania.wallet.coldwallet.WalletMainActivity;
import com.prisania.prisania.wallet.coldwallet.bind.BindContract;
import com.prisania.prisania.wallet.coldwallet.bind.BindPresenter;
import com.prisania.prisania.wallet.coldwallet.bind.WalletSplashActivity;
import com.prisania.prisania.wallet.hdwallet.HDWalletMainActivity;
import com.prisania.prisania.wallet.hdwallet.create.CreateWalletActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for both the cold-wallet binding contract and the coin price contract, so both
 * presenters deliver their results to this one fragment.
 */
public class WalletTabFragment extends Fragment implements BindContract.View, CoinPriceContract.View {

    @BindView(R.id.coin_img)
    public SimpleDraweeView coinImg;
    @BindView(R.id.coin_name)
    public TextView coinName;
    @BindView(R.id.coin_amount)
    public TextView coinAmount;
    @BindView(R.id.coin_usdt)
    public TextView coinUsdt;
    @BindView(R.id.line_chart)
    public LineChart lineChart;
    @BindView(R.id.btc)
    public TextView btc;
    @BindView(R.id.eth)
    public TextView eth;
    @BindView(R.id.eos)
    public TextView eos;
    @BindView(R.id.trx)
    public TextView trx;
    @BindView(R.id.processing)
    public ProgressBar processing;
    @BindView(R.id.online_wallet_amount)
    public TextView onlineWalletAmount;
    @BindView(R.id.cold_wallet_amount)
    public TextView coldWalletAmount;
    @BindView(R.id.online_wallet_add_text)
    public TextView onlineWalletTipText;
    @BindView(R.id.online_wallet_add_tip)
    public LinearLayout onlineWalletTip;
    @BindView(R.id.online_wallet_amount_toggle)
    public ImageView onlineWalletAmountToggle;
    @BindView(R.id.cold_wallet_amount_toggle)
    public ImageView coldWalletAmountToggle;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, after which
     * the bound view fields must not be used.
     */
    public Unbinder unbinder;
    /**
     * The currently selected coin tab. Its text, lowercased with Locale.ROOT, is used as the
     * priceMap key and compared with the coin names the presenter returns, so it must match "btc",
     * "eth", "eos" or "trx" or the chart is never drawn.
     */
    public TextView selectView = null;

    public BindContract.Presenter bindPresenter;
    public CoinPriceContract.Presenter pricePresenter;
    /**
     * Caches one price response per coin; nothing shown removes entries, so a coin fetched once is
     * redrawn from memory on later selections.
     */
    public HashMap<String, CoinPriceResponse> priceMap = new HashMap<>();
    /**
     * Set by the first successful balance; it only stops setUserVisibleHint from refetching, while
     * onResume refetches regardless.
     */
    public boolean walletLoaded = false;
    /**
     * Stays null until the first balance arrives; until then the eye toggles change their icon but
     * leave the amount text unchanged.
     */
    public WalletBalanceResponse balanceResponse;
    /**
     * Both eye flags start false, so balances show as "*** BTC" until toggled.
     */
    public boolean hotEyeOn = false;
    public boolean coldEyeOn = false;
    /**
     * Assigned in onAttach by a cast, so hosting this fragment in any activity other than
     * MainActivity fails there.
     */
    public MainActivity activity;

    /**
     * The host may call this before the view exists, so steps that touch views check getView().
     * The bind presenter is attached only while the tab is visible and detached when it is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (bindPresenter != null) {
            if (isVisibleToUser) {
                bindPresenter.onAttach(this);
            } else {
                bindPresenter.onDetach();
            }
        }
        if (pricePresenter == null) {
            pricePresenter = new CoinPricePresenter(this);
        }
        // Requires the fragment to be resumed as well; if the hint arrives before resume, onResume
        // performs the fetch instead.
        if (!walletLoaded && isResumed() && isVisibleToUser) {
            pricePresenter.getWalletBalance();
        }

        // Fetches the selected coin only if it is not cached, and shows the spinner while waiting.
        if (selectView != null && getView() != null && !priceMap.containsKey(selectView.getText().toString().toLowerCase(Locale.ROOT))) {
            pricePresenter.getCoinPrice(selectView.getText().toString().toLowerCase(Locale.ROOT));
            onLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the balance on every resume while the tab is visible, so amounts refresh after
        // the user returns from a wallet screen.
        if (getUserVisibleHint()) {
            if (pricePresenter == null) {
                pricePresenter = new CoinPricePresenter(this);
            }
            pricePresenter.getWalletBalance();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        FontUtils.setDINCondensedBoldFont(coinAmount);
        // Every new view starts with BTC selected, matching the chart request made just below.
        selectView = btc;
        // When the tab is not yet visible, the request is deferred to setUserVisibleHint, which
        // finds BTC missing from priceMap and fetches it then.
        if (getUserVisibleHint() && !priceMap.containsKey("btc")) {
            if (pricePresenter == null) {
                pricePresenter = new CoinPricePresenter(this);
            }
            pricePresenter.getCoinPrice("btc");
            onLoading();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the host activity, so this fragment shares the same config data as other
        // observers of that activity.
        ConfigViewModel model = new ViewModelProvider(getActivity())
                .get(ConfigViewModel.class);
        model.getConfigData().observe(getViewLifecycleOwner(), new Observer<Resource<ConfigResponse>>() {
            @Override
            public void onChanged(@Nullable Resource<ConfigResponse> resource) {
                // Only a successful config with the deposit reward flag set reveals the tip;
                // nothing here hides it again.
                if (resource.getStatus() == Status.SUCCESS) {
                    ConfigResponse data = resource.getData();
                    if (data.isIs_deposit_reward()) {
                        showOnlineWalletTip(data.getDeposit_reward_message(), data.getDeposit_reward_url());
                    }
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, which is why showOnlineWalletTip checks for
        // null; both presenters are then detached so no callbacks arrive for a dead view.
        unbinder.unbind();
        if (pricePresenter != null) {
            pricePresenter.onDetach();
        }
        if (bindPresenter != null) {
            bindPresenter.onDetach();
        }
    }

    /**
     * All clicks are routed through one switch on the view id.
     */
    @OnClick({R.id.online_wallet_amount_toggle, R.id.cold_wallet_amount_toggle, R.id.collection_code, R.id.my_collection_code, R.id.online_wallet, R.id.hd_wallet, R.id.cold_wallet, R.id.btc, R.id.eth, R.id.eos, R.id.trx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.online_wallet_amount_toggle:
                // Flips the reveal state, then renders the amount rounded half-up to 8 decimals
                // with trailing zeros removed. For example, 0.123456789 becomes "0.12345679 BTC"
                // and 1.50000000 becomes "1.5 BTC". toPlainString keeps 0.0000001 from printing as
                // 1E-7.
                hotEyeOn = !hotEyeOn;
                if (hotEyeOn) {
                    onlineWalletAmountToggle.setImageResource(R.mipmap.ic_eye_on);
                    if (balanceResponse != null) {
                        onlineWalletAmount.setText(balanceResponse.getHot().getAmount().getBtc().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + " BTC");
                    }
                } else {
                    onlineWalletAmountToggle.setImageResource(R.mipmap.ic_eye_off);
                    onlineWalletAmount.setText("*** BTC");
                }
                break;
            case R.id.cold_wallet_amount_toggle:
                coldEyeOn = !coldEyeOn;
                if (coldEyeOn) {
                    coldWalletAmountToggle.setImageResource(R.mipmap.ic_eye_on);
                    if (balanceResponse != null) {
                        coldWalletAmount.setText(balanceResponse.getCold().getAmount().getBtc().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + " BTC");
                    }
                } else {
                    coldWalletAmountToggle.setImageResource(R.mipmap.ic_eye_off);
                    coldWalletAmount.setText("*** BTC");
                }
                break;
            case R.id.collection_code:
                startActivity(new Intent(getContext(), CollectionCodeActivity.class));
                break;
            case R.id.my_collection_code:
                startActivity(new Intent(getContext(), com.prisania.prisania.user.collectioncode.CollectionCodeActivity.class));
                break;
            case R.id.online_wallet:
                startActivity(new Intent(getContext(), WalletHomeActivity.class));
                break;
            case R.id.hd_wallet:
                if (WalletUtils.getWallet() != null) {
                    startActivity(new Intent(getContext(), HDWalletMainActivity.class));
                } else {
                    startActivity(new Intent(getContext(), CreateWalletActivity.class));
                }
                break;
            case R.id.cold_wallet:
                // Created on first use with this fragment as its view. getBindKeys returns null
                // while keys are not yet available.
                if (bindPresenter == null) {
                    bindPresenter = new BindPresenter(this);
                }
                List<ColdWalletKey> keys = bindPresenter.getBindKeys();
                if (keys == null) {
                    // Keys are still loading; showBindKeys opens the wallet once they arrive
                    activity.showProgress(null);
                } else {
                    openColdWallet(keys);
                }
                break;
            case R.id.btc:
                // Tapping the tab that is already selected does nothing, which avoids a redundant
                // fetch and spinner.
                if (selectView == btc) {
                    return;
                }
                btc.setBackgroundResource(R.drawable.wallet_select_border);
                btc.setTextColor(Color.WHITE);
                // Resets the previous tab's styling before selectView moves to the new tab; the
                // same order is repeated for eth, eos and trx.
                selectView.setTextColor(Color.parseColor("#B5A5E8"));
                selectView.setBackground(null);
                selectView = btc;

                // Draws from the cache when possible. Otherwise it requests the price and shows
                // the spinner, and onPriceList draws the chart once that coin arrives.
                CoinPriceResponse coinPriceResponse = priceMap.get("btc");
                if (coinPriceResponse != null) {
                    setLineChart("btc", coinPriceResponse.getPrice(), coinPriceResponse.getHistory());
                } else {
                    pricePresenter.getCoinPrice("btc");
                    onLoading();
                }
                break;
            case R.id.eth:
                if (selectView == eth) {
                    return;
                }
                eth.setBackgroundResource(R.drawable.wallet_select_border);
                eth.setTextColor(Color.WHITE);
                selectView.setTextColor(Color.parseColor("#B5A5E8"));
                selectView.setBackground(null);
                selectView = eth;

                CoinPriceResponse ethResponse = priceMap.get("eth");
                if (ethResponse != null) {
                    setLineChart("eth", ethResponse.getPrice(), ethResponse.getHistory());
                } else {
                    pricePresenter.getCoinPrice("eth");
                    onLoading();
                }
                break;
            case R.id.eos:
                if (selectView == eos) {
                    return;
                }
                eos.setBackgroundResource(R.drawable.wallet_select_border);
                eos.setTextColor(Color.WHITE);
                selectView.setTextColor(Color.parseColor("#B5A5E8"));
                selectView.setBackground(null);
                selectView = eos;

                CoinPriceResponse eosResponse = priceMap.get("eos");
                if (eosResponse != null) {
                    setLineChart("eos", eosResponse.getPrice(), eosResponse.getHistory());
                } else {
                    pricePresenter.getCoinPrice("eos");
                    onLoading();
                }
                break;
            case R.id.trx:
                if (selectView == trx) {
                    return;
                }
                trx.setBackgroundResource(R.drawable.wallet_select_border);
                trx.setTextColor(Color.WHITE);
                selectView.setTextColor(Color.parseColor("#B5A5E8"));
                selectView.setBackground(null);
                selectView = trx;

                CoinPriceResponse trxResponse = priceMap.get("trx");
                if (trxResponse != null) {
                    setLineChart("trx", trxResponse.getPrice(), trxResponse.getHistory());
                } else {
                    pricePresenter.getCoinPrice("trx");
                    onLoading();
                }
                break;
        }
    }

    public void showOnlineWalletTip(String message, String url) {
        // Returns early once the views are unbound. Tapping the tip opens the configured reward
        // URL in WebActivity.
        if (onlineWalletTip == null) return;
        onlineWalletTip.setVisibility(View.VISIBLE);
        onlineWalletTipText.setText(message);
        onlineWalletTip.setOnClickListener(v ->
                WebActivity.start(getContext(), url)
        );
    }

    /**
     * With no bound keys, opens the splash screen that starts binding. Otherwise only the first
     * key is passed, under the "key" extra, to the cold wallet screen.
     */
    public final void openColdWallet(List<ColdWalletKey> keys) {
        if (keys == null || keys.isEmpty()) {
            startActivity(new Intent(getContext(), WalletSplashActivity.class));
        } else {
            Intent intent = new Intent(getContext(), WalletMainActivity.class);
            intent.putExtra("key", keys.get(0));
            startActivity(intent);
        }
    }

    @Override
    public void onBindSuccess(ColdWalletKey key) {
    }

    @Override
    public void onUnbindSuccess() {

    }

    /**
     * Closes the progress dialog that the cold wallet click opened while keys were loading.
     */
    @Override
    public void showBindKeys(List<ColdWalletKey> bindKeys) {
        activity.dismissProgress();
        openColdWallet(bindKeys);
    }

    /**
     * Also clears that progress dialog, so a failed key load does not leave it on screen.
     */
    @Override
    public void onError(int code, String msg) {
        activity.dismissProgress();
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUnbindError(String message) {

    }

    @Override
    public void onWalletBalanceError(String message) {

    }

    /**
     * Stores the response so the eye toggles can reveal amounts later without refetching, then
     * repaints both amounts according to the current eye state.
     */
    @Override
    public void showWalletBalance(WalletBalanceResponse response) {
        walletLoaded = true;
        balanceResponse = response;
        if (hotEyeOn) {
            onlineWalletAmountToggle.setImageResource(R.mipmap.ic_eye_on);
            onlineWalletAmount.setText(response.getHot().getAmount().getBtc().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + " BTC");
        } else {
            onlineWalletAmountToggle.setImageResource(R.mipmap.ic_eye_off);
            onlineWalletAmount.setText("*** BTC");
        }
        if (coldEyeOn) {
            coldWalletAmountToggle.setImageResource(R.mipmap.ic_eye_on);
            coldWalletAmount.setText(response.getCold().getAmount().getBtc().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + " BTC");
        } else {
            coldWalletAmountToggle.setImageResource(R.mipmap.ic_eye_off);
            coldWalletAmount.setText("*** BTC");
        }
    }

    @Override
    public void onPriceList(String coin, CoinPriceResponse response) {
        // Caches every reply but draws only when it matches the current tab, so a late reply for a
        // coin the user has left does not replace the chart.
        priceMap.put(coin, response);
        if (TextUtils.equals(coin, selectView.getText().toString().toLowerCase(Locale.ROOT))) {
            setLineChart(coin, response.getPrice(), response.getHistory());
        }
    }

    @Override
    public void onPriceError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reverses onLoading by showing the header views and hiding the spinner. The header and price
     * stay visible even when there is no history, and only the chart is hidden.
     */
    public final void setLineChart(String coin, CoinPriceResponse.Price price, List<CoinPriceResponse.Item> items) {
        lineChart.setVisibility(View.VISIBLE);
        coinImg.setVisibility(View.VISIBLE);
        coinName.setVisibility(View.VISIBLE);
        coinAmount.setVisibility(View.VISIBLE);
        coinUsdt.setVisibility(View.VISIBLE);
        processing.setVisibility(View.GONE);
        setCoinInfo(coin);
        if (price != null) {
            coinAmount.setText(price.getUSD());
        }
        if (items == null || items.isEmpty()) {
            lineChart.setVisibility(View.GONE);
            return;
        }
        // Plot the midpoint of each low/high pair
        List<Entry> entries = new ArrayList<Entry>();
        // X positions start at 1 and step by one per history item, in list order.
        int index = 1;
        for (CoinPriceResponse.Item data : items) {
            // Each point is the average of low and high; for example, low 10 and high 14 plot at
            // 12.
            entries.add(new Entry(index++, (data.getLow() + data.getHigh()) / 2));
        }
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawValues(false);
        // Uses smoothed curves without point circles or value labels, and highlighting is off, so
        // taps on the chart have no effect.
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setDrawCircles(false);
        dataSet.setColor(Color.parseColor("#02C06E"));
        dataSet.setLineWidth(1.5f);
        LineData lineData = new LineData(dataSet);
        lineChart.setData(lineData);
        lineChart.setDescription(null);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);
        YAxis axisRight = lineChart.getAxisRight();
        axisRight.setEnabled(false);
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setTextColor(Color.parseColor("#B5A5E8"));
        axisLeft.setGridColor(Color.parseColor("#1A000000"));
        axisLeft.setGridLineWidth(1f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Requests about four left-axis labels; false lets the chart pick rounded values instead
        // of forcing exactly four.
        axisLeft.setLabelCount(4, false);

        XAxis axisX = lineChart.getXAxis();
        axisX.setDrawAxisLine(false);
        axisX.setPosition(XAxis.XAxisPosition.BOTTOM);
        axisX.setDrawGridLines(false);
        axisX.setDrawLabels(false);

        // Limits the view to 30 x units at a time; longer histories must be scrolled to see
        // earlier or later points. invalidate then redraws with the new data.
        lineChart.setVisibleXRangeMaximum(30);
        lineChart.invalidate();
    }

    public final void setCoinInfo(String coin) {
        // Any coin other than the four cases leaves the previous image and name in place.
        switch (coin) {
            case "btc":
                coinImg.setImageResource(R.mipmap.btc);
                coinName.setText("Bitcoin (BTC)");
                break;
            case "eth":
                coinImg.setImageResource(R.mipmap.eth);
                coinName.setText("Ethereum (ETH)");
                break;
            case "eos":
                coinImg.setImageResource(R.mipmap.eos);
                coinName.setText("EOS (EOS)");
                break;
            case "trx":
                coinImg.setImageResource(R.mipmap.trx);
                coinName.setText("Tron (TRX)");
                break;
        }
    }

    /**
     * Hides the chart and coin header and shows the spinner until setLineChart reverses it.
     */
    public final void onLoading() {
        lineChart.setVisibility(View.GONE);
        coinImg.setVisibility(View.GONE);
        coinName.setVisibility(View.GONE);
        coinAmount.setVisibility(View.GONE);
        coinUsdt.setVisibility(View.GONE);
        processing.setVisibility(View.VISIBLE);
    }

}
