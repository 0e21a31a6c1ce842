/*
 * Shows the live market screen for one trading pair: a headline price with 24-hour statistics, a
 * candlestick chart above a matching volume bar chart, and two tabs for order-book depth and
 * recent trades. The coin names and currency id come from the launching intent, and `onCreate` or
 * `reInit` fires four presenter requests whose results come back through the `show*` callbacks. A
 * `MarketWebSocket` for the same pair then pushes depth and trade updates into
 * `onMarketDepthReceived` and `onMarketTxReceived`. The two charts share index-based x values
 * backed by `kLineList`, so selecting or panning one is mirrored on the other. The interval popup
 * changes `currentInterval` and reloads only the candle data.
 */
package com.prisania.prisania.trade.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.CurrencyPair;
import com.prisania.prisania.model.api.bean.MarketDepth;
import com.prisania.prisania.model.api.bean.MarketKLine;
import com.prisania.prisania.model.api.bean.MarketTx;
import com.prisania.prisania.trade.MarketView;
import com.prisania.prisania.trade.MarketWebSocket;
import com.prisania.prisania.trade.coin.CoinTradeActivity;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.tabs.TabLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MarketDetailsActivity extends BaseActivity implements MarketContract.View, MarketView {

  @BindView(R.id.toolbar_title) public TextView toolbarTitle;
  @BindView(R.id.price_in_coin) public TextView priceInCoin;
  @BindView(R.id.price_in_usd) public TextView priceInUsd;
  @BindView(R.id.kline) public CandleStickChart kline;
  @BindView(R.id.bottom_layout) public LinearLayout bottomLayout;
  @BindView(R.id.viewpager) public ViewPager viewPager;
  @BindView(R.id.buy_button) public TextView buyButton;
  @BindView(R.id.sell_button) public TextView sellButton;
  @BindView(R.id.tabLayout) public TabLayout tabLayout;
  @BindView(R.id.kline_time_selector) public TextView timeSelectorView;
  @BindView(R.id.volume_bar_chart) public BarChart volumeBarChart;
  @BindView(R.id.date_view) public TextView dateView;
  @BindView(R.id.open_view) public TextView openView;
  @BindView(R.id.high_view) public TextView highView;
  @BindView(R.id.low_view) public TextView lowView;
  @BindView(R.id.close_view) public TextView closeView;
  @BindView(R.id.volume_view) public TextView volumeView;
  /**
   * Despite its field name, this view is bound to the coin label id in the layout.
   */
  @BindView(R.id.coin_label) public TextView priceHighText;
  @BindView(R.id.ups_downs) public TextView upsDowns;
  @BindView(R.id.coin_volume_label) public TextView volumeTotalText;
  @BindView(R.id.coin_24h_volume) public TextView volumeTotal;
  @BindView(R.id.coin_high_price) public TextView priceHigh;
  @BindView(R.id.coin_low_price) public TextView priceLow;
  public TextView priceLowText;

  /**
   * Used by `colorfulText` to tint the one-letter prefix of each OHLCV readout.
   */
  public final int colorGreen = Color.parseColor("#02C06E");
  public String currencyId;
  public String buyCoin,sellCoin;
  public float dp10;
  /**
   * Stays null until the first `showKline` call. After that it is the list whose indexes are the x
   * values of both charts, and the axis formatters read timestamps from it.
   */
  public List<MarketKLine> kLineList;
  /**
   * The candle interval in seconds, so 5 * 60 = 300 is five minutes. It is sent with every candle
   * request, and its value must match one of the cases in `showKlineTimeSelector` for the popup to
   * highlight an option.
   */
  public int currentInterval = 5 * 60;
  /**
   * These are created once per activity. `reInit` reconfigures the same fragment instances instead
   * of replacing them, because the pager adapter hands out these exact objects.
   */
  public MarketContract.Presenter presenter = new MarketPresenter(this);
  public DepthFragment depthFragment = new DepthFragment();
  public LatestTxFragment txFragment = new LatestTxFragment();
  public MarketWebSocket marketWebSocket;
  /**
   * The pair string is built as buyCoin + "/" + sellCoin, for example "btc/usdt". It is the key
   * for the socket and for the candle, depth and trade requests.
   */
  public String pair;

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The socket is closed here so that pushes stop reaching callbacks that would update views of
    // a destroyed activity.
    if(marketWebSocket != null){
      marketWebSocket.disconnect();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_trade_details);
    ButterKnife.bind(this);

    Intent intent = getIntent();
    currencyId = intent.getStringExtra("currency_id");
    buyCoin = intent.getStringExtra("buy_coin");
    sellCoin = intent.getStringExtra("sell_coin");

    // The fragments get their coin names before the adapter attaches them, so they are set up
    // before the first depth or trade data arrives.
    depthFragment.setBuyCoin(buyCoin);
    depthFragment.setSellCoin(sellCoin);

    txFragment.setBuyCoin(buyCoin);
    txFragment.setSellCoin(sellCoin);

    // `toUpperCase` would throw if either coin extra were missing, so the launching intent must
    // supply both `buy_coin` and `sell_coin`.
    toolbarTitle.setText(buyCoin.toUpperCase(Locale.ROOT) + " / " + sellCoin.toUpperCase(Locale.ROOT));

    FontUtils.setDINCondensedBoldFont(priceInCoin);

    buyButton.setText(getResources().getString(R.string.buy_text1));
    sellButton.setText(getResources().getString(R.string.sell_text1));

    tabLayout.setupWithViewPager(viewPager);
    viewPager.setAdapter(
        new ViewPagerAdapter(getSupportFragmentManager())
    );

    // 10dp in pixels, used later as the left and right viewport padding of both charts.
    dp10 = Utils.dp2Pixels(this, 10);
    initKline();
    initVolumeBarChart();

    pair = buyCoin + "/" + sellCoin;
    // The socket is opened before the REST requests go out, so pushed updates can arrive before or
    // after the first snapshot.
    marketWebSocket = new MarketWebSocket(this, pair);

    presenter.getMarketCurrency(sellCoin,currencyId);
    // Requests 400 candles at the current interval. The chart later zooms so only about a tenth of
    // them are visible at once.
    presenter.getMarketKLine(pair,currentInterval, 400);
    presenter.getMarketDepth(pair);
    presenter.getMarketTransactions(pair);
    // The progress indicator is cleared by `showMarketCurrency` or `onError`, and by `showKline`
    // only on a reload.
    this.showProgress(null);
  }

  /**
   * Note that the parameter order is sell coin first, then buy coin. It repeats the data-loading
   * half of `onCreate` for a new pair. The old socket is disconnected before the new one is
   * created, so updates from the previous pair stop.
   */
  public final void reInit(String sellCoin, String buyCoin) {
    depthFragment.setBuyCoin(buyCoin);
    depthFragment.setSellCoin(sellCoin);
    depthFragment.reInit();

    txFragment.setBuyCoin(buyCoin);
    txFragment.setSellCoin(sellCoin);
    txFragment.reInit();

    toolbarTitle.setText(buyCoin.toUpperCase(Locale.ROOT) + " / " + sellCoin.toUpperCase(Locale.ROOT));
    pair = buyCoin + "/" + sellCoin;
    if(marketWebSocket != null){
      marketWebSocket.disconnect();
    }
    marketWebSocket = new MarketWebSocket(this, pair);

    presenter.getMarketCurrency(sellCoin, currencyId);
    presenter.getMarketKLine(pair, currentInterval, 400);
    presenter.getMarketDepth(pair);
    presenter.getMarketTransactions(pair);
    this.showProgress(null);
  }


  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // `TextUtils.equals` treats two nulls as equal. A repeat launch for the currency already shown
    // therefore keeps the current state and socket instead of reloading.
    String id = intent.getStringExtra("currency_id");
    if (TextUtils.equals(currencyId, id)) {
      // Already initialized
      return;
    }
    // `currencyId` is reassigned before `reInit` because `reInit` reads it for the currency
    // request.
    currencyId = id;
    buyCoin = intent.getStringExtra("buy_coin");
    sellCoin = intent.getStringExtra("sell_coin");

    reInit(sellCoin, buyCoin);
  }

  @OnClick({R.id.toolbar_back, R.id.buy_button, R.id.sell_button, R.id.kline_time_selector})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.toolbar_back:
        finish();
        break;
      case R.id.buy_button:
        Intent buyIntent = new Intent(this, CoinTradeActivity.class);
        // A direction extra of 1 opens the trade screen on the buy side; the sell branch below
        // passes 2.
        buyIntent.putExtra("direction",1);
        buyIntent.putExtra("currency_id",currencyId);
        buyIntent.putExtra("sell_coin",sellCoin);
        buyIntent.putExtra("buy_coin",buyCoin);
        startActivity(buyIntent);
        break;
      case R.id.sell_button:
        Intent sellIntent = new Intent(this, CoinTradeActivity.class);
        sellIntent.putExtra("direction",2);
        sellIntent.putExtra("currency_id",currencyId);
        sellIntent.putExtra("sell_coin",sellCoin);
        sellIntent.putExtra("buy_coin",buyCoin);
        startActivity(sellIntent);
        break;
      case R.id.kline_time_selector:
        showKlineTimeSelector();
        break;
    }
  }

  /**
   * Only the candles are refetched. The price, depth and trades do not depend on the interval.
   */
  public final void reloadKLine() {
    presenter.getMarketKLine(pair,currentInterval,400);
    this.showProgress(null);
  }

  public final void initKline() {
    kline.setNoDataText(getString(R.string.loading1));
    kline.getLegend().setEnabled(false);
    kline.getDescription().setEnabled(false);
    kline.getAxisLeft().setEnabled(false);
    XAxis xAxis = kline.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setTextColor(Color.parseColor("#58589B"));
    // X values are list indexes (0, 1, 2 ...) rather than times. The formatter maps an index back
    // to its candle's `from_time`, which is in seconds and multiplied by 1000 for milliseconds. It
    // returns null for indexes past the end, so no label is drawn there.
    xAxis.setValueFormatter((value, axis) -> {
      if (value >= kLineList.size()) {
        // No entry at this position
        return null;
      }
      return formatTime(kLineList.get((int) value).getFrom_time() * 1000L);
    });

    YAxis yAxisRight = kline.getAxisRight();
    yAxisRight.setTextColor(Color.parseColor("#58589B"));
    float gridLineFullLength = Utils.dp2Pixels(this, 4);
    // The dashes are drawn 2dp long with 4dp gaps.
    yAxisRight.enableGridDashedLine(gridLineFullLength / 2, gridLineFullLength, 0);
    // Pins the price axis floor at zero.
    yAxisRight.setAxisMinimum(0);
    yAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

    kline.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override
      public void onValueSelected(Entry entry, Highlight highlight) {
        CandleEntry candleEntry = (CandleEntry) entry;
        MarketKLine data = (MarketKLine) candleEntry.getData();
        MarketDetailsActivity.this.onSelected(data);

        // The highlight is passed with `callListener` false, so the volume chart's own selection
        // listener does not fire. Without that, each chart would re-highlight the other in a loop.
        volumeBarChart.highlightValue(candleEntry.getX(), 0, false);
      }

      @Override
      public void onNothingSelected() {

      }
    });
    // The gesture listener receives this chart first and the volume chart second; the volume chart
    // below wires the reverse pair. This keeps pans and zooms in step between the two charts.
    kline.setOnChartGestureListener(new CoupleChartGestureListener(kline, volumeBarChart, 0));
  }

  public final void initVolumeBarChart() {
    // Passing null keeps the volume chart blank while loading, since the candle chart already
    // shows the loading text.
    volumeBarChart.setNoDataText(null);
    volumeBarChart.getLegend().setEnabled(false);
    volumeBarChart.getDescription().setEnabled(false);
    volumeBarChart.getAxisLeft().setEnabled(false);
    XAxis xAxis = volumeBarChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setTextColor(Color.parseColor("#58589B"));
    // This formatter is the same index-to-time mapping as the candle chart's, so both x axes label
    // the same candle identically.
    xAxis.setValueFormatter((value, axis) -> {
      if (value >= kLineList.size()) {
        // No entry at this position
        return null;
      }
      return formatTime(kLineList.get((int) value).getFrom_time() * 1000L);
    });

    YAxis yAxisRight = volumeBarChart.getAxisRight();
    yAxisRight.setTextColor(Color.parseColor("#58589B"));
    yAxisRight.setDrawGridLines(false);
    yAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

    volumeBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override
      public void onValueSelected(Entry entry, Highlight highlight) {
        BarEntry barEntry = (BarEntry) entry;
        MarketKLine data = (MarketKLine) barEntry.getData();
        MarketDetailsActivity.this.onSelected(data);

        // As with the candle chart, `callListener` false stops the other chart from echoing the
        // selection back.
        kline.highlightValue(entry.getX(), 0, false);
      }

      @Override
      public void onNothingSelected() {

      }
    });
    volumeBarChart.setOnChartGestureListener(new CoupleChartGestureListener(volumeBarChart, kline, 0));
  }

  /**
   * Fills the readout row for one candle: the full date and time, then open, high, low, close and
   * volume. `stripTrailingZeros().toPlainString()` shows, for example, 1.2500 as "1.25" and avoids
   * scientific notation for large or tiny values.
   */
  public final void onSelected(MarketKLine lastKLine) {
    dateView.setText(Utils.formatDashedDateTime(this, lastKLine.getFrom_time() * 1000L));
    colorfulText(openView, "O: " + lastKLine.getOpen().stripTrailingZeros().toPlainString());
    colorfulText(highView, "H: " + lastKLine.getHigh().stripTrailingZeros().toPlainString());
    colorfulText(lowView, "L: " + lastKLine.getLow().stripTrailingZeros().toPlainString());
    colorfulText(closeView, "C: " + lastKLine.getClose().stripTrailingZeros().toPlainString());
    colorfulText(volumeView, "V: " + lastKLine.getVolume().stripTrailingZeros().toPlainString());
  }

  /**
   * Tints characters 0 to 3, which is the label prefix such as "O: ", so only the value keeps the
   * view's own color. Every caller passes text of at least three characters.
   */
  public final void colorfulText(TextView textView, String text) {
    SpannableString str = new SpannableString(text);
    int colorSpanEnd = 3;
    str.setSpan(new ForegroundColorSpan(colorGreen), 0, colorSpanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    textView.setText(str);
  }

  public final void showKlineTimeSelector() {
    // A fresh popup and set of option views is inflated on every tap, so the highlight below only
    // needs to mark the current option and never has to clear an old one.
    View popupLayout = LayoutInflater.from(this).inflate(R.layout.popup_kline_selector, null);
      TextView oneMinute = popupLayout.findViewById(R.id.one_minute);
      TextView fiveMinutes = popupLayout.findViewById(R.id.five_minute);
      TextView fifteenMinutes = popupLayout.findViewById(R.id.fifteen_minute);
      TextView oneHour = popupLayout.findViewById(R.id.one_hour);
      TextView sixHours = popupLayout.findViewById(R.id.six_hour);
      TextView oneDay = popupLayout.findViewById(R.id.one_day);
      TextView sevenDays = popupLayout.findViewById(R.id.seven_days);


      // Highlight the currently selected interval
    int accentTextColor = Color.parseColor("#F4E035");
    // Only the option whose seconds value equals `currentInterval` is highlighted; a value outside
    // these seven cases leaves every option plain.
    switch (currentInterval) {
      case 60:
        oneMinute.setBackgroundResource(R.drawable.kline_time_border);
        oneMinute.setTextColor(accentTextColor);
        break;
      case 300:
        fiveMinutes.setBackgroundResource(R.drawable.kline_time_border);
        fiveMinutes.setTextColor(accentTextColor);
        break;
      case 900:
        fifteenMinutes.setBackgroundResource(R.drawable.kline_time_border);
        fifteenMinutes.setTextColor(accentTextColor);
        break;
      case 3600:
        oneHour.setBackgroundResource(R.drawable.kline_time_border);
        oneHour.setTextColor(accentTextColor);
        break;
      case 21600:
        sixHours.setBackgroundResource(R.drawable.kline_time_border);
        sixHours.setTextColor(accentTextColor);
        break;
      case 86400:
        oneDay.setBackgroundResource(R.drawable.kline_time_border);
        oneDay.setTextColor(accentTextColor);
        break;
      case 604800:
        sevenDays.setBackgroundResource(R.drawable.kline_time_border);
        sevenDays.setTextColor(accentTextColor);
        break;
    }
    PopupWindow popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // One listener is shared by all seven options. It receives every option view plus the popup so
    // it can tell which one was tapped and close the window afterwards.
    View.OnClickListener l = new KlineTimeSelectorClickListener(this, oneMinute, fiveMinutes,
        fifteenMinutes, oneHour, sixHours, oneDay, sevenDays, popupWindow);
    oneMinute.setOnClickListener(l);
    fiveMinutes.setOnClickListener(l);
    fifteenMinutes.setOnClickListener(l);
    oneHour.setOnClickListener(l);
    sixHours.setOnClickListener(l);
    oneDay.setOnClickListener(l);
    sevenDays.setOnClickListener(l);

    popupWindow.setFocusable(true);
    // The empty background, together with the focusable and outside-touchable flags, lets a tap
    // outside the popup or the back key dismiss it.
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    popupWindow.setOutsideTouchable(true);
    popupWindow.showAsDropDown(timeSelectorView, 0, 0);
  }

  /**
   * Handles a tap on one of the seven interval options (v is the tapped view): sets the interval
   * and label, reloads, then closes the popup.
   */
  public final void onKlineTimeSelectorOptionClick(TextView oneMinute, TextView fiveMinutes,
      TextView fifteenMinutes, TextView oneHour, TextView sixHours, TextView oneDay,
      TextView sevenDays, PopupWindow popupWindow, View v) {
    // Options are matched by view identity. A view that matches none leaves the interval and label
    // unchanged, but the candles are still reloaded and the popup still closes.
    if (v == oneMinute) {
      currentInterval = 60;
      timeSelectorView.setText(R.string.one_minute_text);
    } else if (v == fiveMinutes) {
      currentInterval = 300;
      timeSelectorView.setText(R.string.five_minute_text);
    } else if (v == fifteenMinutes) {
      currentInterval = 900;
      timeSelectorView.setText(R.string.fifteen_minute_text);
    } else if (v == oneHour) {
      currentInterval = 3600;
      timeSelectorView.setText(R.string.one_hour_text);
    } else if (v == sixHours) {
      currentInterval = 21600;
      timeSelectorView.setText(R.string.six_hour_text);
    } else if (v == oneDay) {
      currentInterval = 86400;
      timeSelectorView.setText(R.string.one_day_text);
    } else if (v == sevenDays) {
      currentInterval = 604800;
      timeSelectorView.setText(R.string.seven_days_text);
    }
    reloadKLine();
    popupWindow.dismiss();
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
  public void showMarketCurrency(List<CurrencyPair> list) {
    dismissProgress();

    // Expects a non-empty list and uses only its first pair; an empty list would throw here.
    CurrencyPair pair = list.get(0);
    priceInCoin.setText(pair.getPrice().stripTrailingZeros().toPlainString());
    // The USD price is rounded to six decimals, half up, so 0.1234567 shows as "≈ $0.123457".
    priceInUsd.setText("≈ $" + pair.getBase_coin_price_usd().setScale(6, RoundingMode.HALF_UP).toPlainString());
    priceHigh.setText(pair.get_24hHigh().stripTrailingZeros().toPlainString());
    priceLow.setText(pair.get_24hLow().stripTrailingZeros().toPlainString());
    volumeTotal.setText(pair.get_24hVolume().stripTrailingZeros().toPlainString());

    // `get_24h` is a fraction that is scaled to a percentage with two decimals. For example,
    // 0.0123 becomes "+1.23%", and -0.05 becomes "-5.00%", where the minus comes from the number
    // itself. Zero counts as a rise and shows as "+0.00%".
    if(pair.get_24h().compareTo(BigDecimal.ZERO)>=0){
      upsDowns.setText("+"+pair.get_24h().multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
     }else{
      upsDowns.setText(pair.get_24h().multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
     }

     // The color uses the same zero boundary as the sign above: green for zero or above, red
     // below.
     if(pair.get_24h().compareTo(BigDecimal.ZERO)>=0){
       upsDowns.setTextColor(Color.parseColor("#02C06E"));
     }else{
       upsDowns.setTextColor(Color.parseColor("#F56060"));
     }
  }

  @Override
  public void showMarketDepth(MarketDepth marketDepth) {
    depthFragment.setMarketDepth(marketDepth);
  }

  @Override
  public void showMarketTx(List<MarketTx> tx_list) {
    List<MarketTx> data;
    // At most the first 10 trades are shown. `subList` returns a view backed by `tx_list`, not a
    // copy.
    if (tx_list.size() > 10) {
      data = tx_list.subList(0, 10);
    } else {
      data = tx_list;
    }
    txFragment.setMarketTxList(data);
  }

  @Override
  public void showKline(List<MarketKLine> klineList) {
    // On the first load `kLineList` is still null, so the spinner is left for the currency
    // response. On interval reloads this is the response that clears it.
    if (this.kLineList != null) {
      this.dismissProgress();
    }
    this.kLineList = klineList;
    // An empty result clears both charts and returns early. This also keeps the last-entry lookups
    // below from running on an empty list.
    if (klineList.isEmpty()) {
      kline.clear();
      volumeBarChart.clear();
      return;
    }

    // Fills the readout with the newest candle, because the highlight set further down does not
    // call the selection listener.
    onSelected(klineList.get(klineList.size() - 1));

    List<CandleEntry> candleEntryList = new ArrayList<>(klineList.size());
    int index = 0;
    for (MarketKLine kLine : klineList) {
      // `CandleEntry` takes its values in the order high, low, open, close. The candle itself is
      // attached as data so the selection listener can recover it.
      CandleEntry entry = new CandleEntry(index, kLine.getHigh().floatValue(), kLine.getLow().floatValue(),
          kLine.getOpen().floatValue(), kLine.getClose().floatValue());
      entry.setData(kLine);
      candleEntryList.add(entry);
      index++;
    }

    // The data set's label is not shown, because the legend is disabled in `initKline`.
    CandleDataSet dataSet = new CandleDataSet(candleEntryList, "ccc/eth");
    dataSet.setDrawValues(false);
    dataSet.setIncreasingColor(Color.GREEN);
    // Rising candles are drawn hollow in green and falling candles filled in red. A flat candle,
    // where open equals close, uses green like a rising one.
    dataSet.setIncreasingPaintStyle(Paint.Style.STROKE);
    dataSet.setDecreasingColor(Color.RED);
    dataSet.setDecreasingPaintStyle(Paint.Style.FILL);
    dataSet.setNeutralColor(Color.GREEN);
    dataSet.setShadowColorSameAsCandle(true);
    dataSet.setBarSpace(0.2f);
    CandleData data = new CandleData(dataSet);
    kline.setData(data);
    kline.setViewPortOffsets(dp10, kline.getViewPortHandler().offsetTop(),dp10,kline.getViewPortHandler().offsetBottom());
    kline.invalidate();
    Matrix matrix = new Matrix();
    // The x axis is scaled tenfold, so 400 candles show roughly 40 at a time. The `refresh` call
    // applies this zoom without a separate redraw.
    matrix.postScale(10, 1);
    kline.getViewPortHandler().refresh(matrix, kline, false);
    Entry entry = candleEntryList.get(candleEntryList.size() - 1);
    // Scrolls to the newest candle and highlights it, again without calling the listener, so the
    // view opens at the latest data.
    kline.moveViewToX(entry.getX());
    kline.highlightValue(entry.getX(), 0, false);

    // Called only after the empty check above, which `showVolumeBarChart` relies on for its own
    // last-entry lookup.
    showVolumeBarChart(klineList);
  }

  public final void showVolumeBarChart(List<MarketKLine> klineList) {
    List<BarEntry> entryList = new ArrayList<>();
    int index = 0;
    for (MarketKLine kLine : klineList) {
      // Bars reuse the candle index as x, so bar i lines up with candle i and the shared
      // formatters and cross-highlights work on both charts.
      entryList.add(new BarEntry(index, kLine.getVolume().floatValue(), kLine));
      index++;
    }
    BarDataSet dataSet = new BarDataSet(entryList, null);
    dataSet.setDrawValues(false);
    dataSet.setColor(Color.RED);
    BarData data = new BarData(dataSet);
    // Each bar is 0.6 of the one-unit index spacing wide, leaving a gap between neighbouring bars.
    data.setBarWidth(0.6f);
    volumeBarChart.setData(data);
    volumeBarChart.setViewPortOffsets(dp10, volumeBarChart.getViewPortHandler().offsetTop(),dp10, volumeBarChart.getViewPortHandler().offsetBottom());
    volumeBarChart.invalidate();
    Matrix matrix = new Matrix();
    // This is the same tenfold x zoom as the candle chart, so both charts show the same span of
    // candles before any gesture.
    matrix.postScale(10, 1);
    volumeBarChart.getViewPortHandler().refresh(matrix, volumeBarChart, false);
    BarEntry entry = entryList.get(entryList.size() - 1);
    volumeBarChart.moveViewToX(entry.getX());
    volumeBarChart.highlightValue(entry.getX(), 0, false);
  }

  @Override
  public void onError(int code, String message) {
    // Any failed request clears the spinner and shows the server's message as a long toast.
    dismissProgress();
    Toast.makeText(this, message,Toast.LENGTH_LONG).show();
  }

  @Override
  public void onMarketDepthReceived(MarketDepth depth) {
     // A pushed depth snapshot also replaces the headline price with its last traded price, so the
     // price stays current between REST loads.
     priceInCoin.setText(depth.getLast_price().stripTrailingZeros().toPlainString());
     depthFragment.setMarketDepth(depth);
  }

  @Override
  public void onMarketTxReceived(MarketTx tx) {
     // Pushed trades are handed over one at a time, unlike the REST response, which `showMarketTx`
     // caps at ten.
     txFragment.addMarketTx(tx);
  }

  @SuppressLint("SimpleDateFormat")
  public final String formatTime(long time) {
    // A new formatter is built on each call. It formats with the device's default time zone and
    // shows only hours and minutes, so candles from different days can get the same label.
    SimpleDateFormat format = new SimpleDateFormat("HH:mm");

    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    return format.format(calendar.getTime());

  }

  /**
   * Serves the two fields held by the activity, so the pages are always the instances that
   * `reInit` updates. Position 0 is the depth page, and any other position gets the trades page.
   */
  public class ViewPagerAdapter extends FragmentPagerAdapter {
    public ViewPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      if (position == 0) {
        return depthFragment;
      }
      return txFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      if (position == 0) {
        return getResources().getString(R.string.buy_sell_title);
      }
      return getResources().getString(R.string.newest_trade_orders);
    }

    @Override
    public int getCount() {
      return 2;
    }
  }


}
