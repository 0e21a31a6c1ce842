/*
 * Runs the trading screen for one coin pair, where buyCoin is traded against sellCoin. On resume
 * it asks the wallet, market and trade presenters for balances, the latest price, order-book depth
 * and pending orders, and a MarketWebSocket pushes live depth updates. Their callbacks fill shared
 * fields: price, rate, buyBalance and sellBalance. From those fields the helper methods compute
 * the affordable volume, percentage fills and order totals whenever the price or volume text
 * changes. The buy button builds an order-type string and confirms it in a dialog before posting
 * the order, and pending orders can be cancelled from their list rows.
 */
package com.prisania.prisania.trade.coin;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.CurrencyPair;
import com.prisania.prisania.model.api.bean.MarketDepth;
import com.prisania.prisania.model.api.bean.MarketKLine;
import com.prisania.prisania.model.api.bean.MarketTx;
import com.prisania.prisania.model.api.bean.TradeOrder;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.trade.MarketView;
import com.prisania.prisania.trade.MarketWebSocket;
import com.prisania.prisania.trade.market.MarketActivity;
import com.prisania.prisania.trade.market.MarketContract;
import com.prisania.prisania.trade.market.MarketDetailsActivity;
import com.prisania.prisania.trade.market.MarketPresenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;
import com.prisania.prisania.wallet.charge.ChargeAddressActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for three presenters and the websocket at once; every callback writes into the
 * shared fields below, so the order in which results arrive only changes which guards return
 * early.
 */
public class CoinTradeActivity
        extends BaseActivity
        implements
        WalletContract.View,
        MarketContract.View,
        CoinTradeContract.View,
        MarketView {

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar_text)
    public TextView toolbarText;
    @BindView(R.id.scroll_view)
    public ScrollView scrollView;
    @BindView(R.id.market_image)
    public ImageView marketImage;
    @BindView(R.id.currency_pair)
    public TextView currencyPair;
    @BindView(R.id.price_in_coin)
    public TextView priceInCoin;
    @BindView(R.id.price_in_usd)
    public TextView priceInUsd;
    @BindView(R.id.buy_title)
    public TextView buyTitle;
    @BindView(R.id.sell_title)
    public TextView sellTitle;
    @BindView(R.id.buy_type)
    public TextView buyTypeView;
    @BindView(R.id.in_coin_price)
    public EditText inCoinPrice;
    @BindView(R.id.in_usd_price)
    public TextView inUSDPrice;
    @BindView(R.id.price_market)
    public TextView priceMarket;
    @BindView(R.id.buy_coin_volume)
    public EditText buyCoinVolume;
    @BindView(R.id.percent_25)
    public TextView percent25;
    @BindView(R.id.percent_50)
    public TextView percent50;
    @BindView(R.id.percent_75)
    public TextView percent75;
    @BindView(R.id.percent_100)
    public TextView percent100;
    @BindView(R.id.buy_coin_charge)
    public TextView buyCoinCharge;
    @BindView(R.id.buy_coin_balance_text)
    public TextView buyCoinBalanceText;
    @BindView(R.id.buy_coin_balance)
    public TextView buyCoinBalance;
    @BindView(R.id.sell_coin_charge)
    public TextView sellCoinCharge;
    @BindView(R.id.sell_coin_balance_text)
    public TextView sellCoinBalanceText;
    @BindView(R.id.sell_coin_balance)
    public TextView sellCoinBalance;
    @BindView(R.id.can_buy)
    public TextView canBuy;
    @BindView(R.id.balance)
    public TextView balance;
    @BindView(R.id.buy)
    public TextView buy;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.divider)
    public View divider;
    @BindView(R.id.order_recycler_view)
    public RecyclerView orderRecyclerView;
    @BindView(R.id.order_title_view)
    public TextView orderTitleView;
    @BindView(R.id.in_coin_price_layout)
    public View inCoinPriceLayout;


    /**
     * Order-book adapter: one header row, up to ten sell rows, an optional divider row, then up to
     * ten buy rows.
     */
    public CommonRVAdapter adapter;
    public CommonRVAdapter orderAdapter;
    public final int blue_color = Color.parseColor("#7595B9");
    public final int red_color = Color.parseColor("#F56060");
    public final int green_color = Color.parseColor("#02C06E");
    public final int yellow_color = Color.parseColor("#EE9108");
    public final int light_color = Color.parseColor("#888888");

    /**
     * Adapter position of the divider row between sell and buy depth rows. PriceHV compares
     * against it to pick the text colour.
     */
    public int dividerPos;

    public WalletAccount walletAccount;
    public WalletContract.Presenter walletPresenter = new WalletPresenter(this);
    public MarketContract.Presenter marketPresenter = new MarketPresenter(this);
    public CoinTradeContract.Presenter tradePresenter = new CoinTradePresenter(this);
    public MarketWebSocket marketWebSocket;
    /**
     * Defaults that onCreate overwrites with the intent extras before init first uses them.
     */
    public String sellCoin = "eth";
    public String buyCoin = "ccc";
    public String currencyId = "ccc_eth";
    public String pair = "ccc/eth";
    /**
     * Load flags checked in onResume; a false flag makes the next resume request that data again.
     */
    public boolean balanceLoaded = false;
    public boolean marketLoaded = false;
    public boolean depthLoaded = false;
    public boolean orderLoaded = false;

    public int buyType = 1; //1 limit price  2 market price
    /**
     * Current unit price in sellCoin, set from the price field or from the latest market price;
     * null until either arrives.
     */
    public BigDecimal price;
    /**
     * Wallet balance of buyCoin, which caps a sell order.
     */
    public BigDecimal buyBalance;
    /**
     * Wallet balance of sellCoin, which caps a buy order.
     */
    public BigDecimal sellBalance;
    /**
     * USD value of one unit of price, so price × rate gives the dollar estimate shown under the
     * price field.
     */
    public BigDecimal rate;
    /**
     * Percent button last chosen, kept so switching direction can re-apply the same fraction to
     * the other balance.
     */
    public TextView selectedPercent;
    /**
     * 1 buys buyCoin, any other value sells it (the sell title sets 2).
     */
    public int buyDirection = 1;


    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_trade);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        currencyId = intent.getStringExtra("currency_id");
        sellCoin = intent.getStringExtra("sell_coin");
        buyCoin = intent.getStringExtra("buy_coin");
        buyDirection = intent.getIntExtra("direction", 1);
        toolbarText.setText(R.string.all_trade_text);
        // Posted so it runs after layout, when the scroll view and title heights are known. It
        // sizes the order list to the visible scroll height minus the title, plus 10dp.
        orderRecyclerView.post(() -> {
            ViewGroup.LayoutParams layoutParams = orderRecyclerView.getLayoutParams();
            layoutParams.height = scrollView.getHeight() - orderTitleView.getHeight() +
                    (int) Utils.dp2Pixels(this, 10);
            orderRecyclerView.setLayoutParams(layoutParams);
        });
        inCoinPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied price field counts as zero, so setCanBuy returns early instead of
                // dividing by it.
                if (TextUtils.isEmpty(s.toString())) {
                    price = BigDecimal.ZERO;
                } else {
                    price = parseDecimal(s.toString());
                }
                setCanBuy();
                setAmount();
                // Until showMarketCurrency has computed rate, no USD estimate can be shown, but
                // the affordable volume and the amount are still updated.
                if (rate == null) return;
                inUSDPrice.setText("≈ $" +
                        price.multiply(rate).stripTrailingZeros().toPlainString());
            }
        });
        buyCoinVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Volume only feeds the displayed total; the affordable amount does not depend on
                // it.
                setAmount();
            }
        });
        // Item types are told apart by class: a plain Object is the header, a String is the
        // divider, and Depth objects are price rows.
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Object.class, R.layout.item_coin_trade_header, HeaderVH::new);
        builder.addItemType(String.class, R.layout.item_coin_trade_divider, CommonViewHolder::new);
        builder.addItemType(MarketDepth.Depth.class, R.layout.item_coin_trade_price, PriceHV::new);
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        CommonRVAdapter.Builder orderBuilder = CommonRVAdapter.newBuilder();
        orderBuilder.addItemType(TradeOrder.class, R.layout.item_trade_order_simple, OrderVH::new);
        orderAdapter = orderBuilder.build();
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderRecyclerView.setAdapter(orderAdapter);
        // init needs the adapters built above because it clears the depth adapter.
        init();
    }

    /**
     * Resets the screen for the pair in currencyId, buyCoin and sellCoin, and is called again
     * whenever the pair changes. It only clears state and the depth, market and order flags; the actual
     * reload happens in the following onResume.
     */
    public final void init() {
        priceInCoin.setText(null);
        priceInUsd.setText(null);
        // Runs the direction click handler first so the buy button text and colours match
        // buyDirection.
        if (buyDirection == 1) {
            onViewClicked(buyTitle);
        } else {
            onViewClicked(sellTitle);
        }
        pair = buyCoin + "/" + sellCoin;
        toolbarTitle.setText(pair.toUpperCase(Locale.ROOT));
        currencyPair.setText(pair.toUpperCase(Locale.ROOT));

        buyCoinBalanceText.setText(getResources().getString(R.string.trade_balance, buyCoin.toUpperCase(Locale.ROOT)));
        sellCoinBalanceText.setText(getResources().getString(R.string.trade_balance, sellCoin.toUpperCase(Locale.ROOT)));
        inCoinPrice.setText(null);
        buyCoinVolume.setText(null);
        buyCoinVolume.setHint(getResources().getString(R.string.volume_text, buyCoin.toUpperCase(Locale.ROOT)));
        // Unhighlights the percent button on screen, but selectedPercent itself is kept.
        if (selectedPercent != null) {
            selectedPercent.setBackgroundResource(R.drawable.trade_percent_unselected);
            selectedPercent.setTextColor(Color.parseColor("#858CB3"));
        }

        adapter.clear();
        depthLoaded = false;
        marketLoaded = false;
        orderAdapter.clear();
        orderLoaded = false;
        price = null;
        buyBalance = null;
        sellBalance = null;

        // The cached wallet is reused for the new pair instead of reloading it, since
        // balanceLoaded is not reset.
        if (walletAccount != null) {
            setBalanceInfo(walletAccount);
        }

        // The old socket is disconnected before a new one is opened for the new pair, so depth
        // pushes never mix two pairs.
        if (marketWebSocket != null) {
            marketWebSocket.disconnect();
        }
        marketWebSocket = new MarketWebSocket(this, pair);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive before onResume, so any init here is followed by onResume reloading the
        // flags it cleared.
        if (resultCode == RESULT_OK) {
            // Request 0 re-initialises only when the pair id changed, and always applies the
            // returned direction afterwards.
            if (requestCode == 0) {
                buyDirection = data.getIntExtra("direction", 1);
                String id = data.getStringExtra("currency_id");
                sellCoin = data.getStringExtra("sell_coin");
                buyCoin = data.getStringExtra("buy_coin");
                if (!TextUtils.equals(currencyId, id)) {
                    currencyId = id;
                    init();
                }
                if (buyDirection == 1) {
                    onViewClicked(buyTitle);
                } else {
                    onViewClicked(sellTitle);
                }
            } else if (requestCode == 1) {
                currencyId = data.getStringExtra("currency_id");
                sellCoin = data.getStringExtra("sell_coin");
                buyCoin = data.getStringExtra("buy_coin");
                init();
            } else if (requestCode == 2) {
                orderLoaded = false;
                balanceLoaded = false;
                orderAdapter.clear();
            }
        }
    }

    @OnClick({
            R.id.toolbar_back,
            R.id.toolbar_text,
            R.id.currency_pair,
            R.id.price_in_coin,
            R.id.price_in_usd,
            R.id.market_image,
            R.id.buy_title,
            R.id.sell_title,
            R.id.buy_type,
            R.id.price_minus,
            R.id.price_plus,
            R.id.volume_minus,
            R.id.volume_plus,
            R.id.buy_coin_charge,
            R.id.sell_coin_charge,
            R.id.percent_100,
            R.id.percent_25,
            R.id.percent_50,
            R.id.percent_75,
            R.id.buy
    })
    public void onViewClicked(View view) {
        // One handler for every bound click; other methods also call it directly with buyTitle,
        // sellTitle or a percent view to reuse the branch logic.
        switch (view.getId()) {
            default:
                break;
            case R.id.sell_coin_charge:
                Intent chargeIntent = new Intent(this, ChargeAddressActivity.class);
                chargeIntent.putExtra("coin_name", sellCoin);
                startActivity(chargeIntent);
                break;
            case R.id.buy_coin_charge:
                Intent intent = new Intent(this, ChargeAddressActivity.class);
                intent.putExtra("coin_name", buyCoin);
                startActivity(intent);
                break;
            case R.id.toolbar_text:
                showOrderList();
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.price_in_coin:
            case R.id.price_in_usd:
            case R.id.market_image:
                Intent detailsIntent = new Intent(this, MarketDetailsActivity.class);
                detailsIntent.putExtra("currency_id", currencyId);
                detailsIntent.putExtra("buy_coin", buyCoin);
                detailsIntent.putExtra("sell_coin", sellCoin);
                startActivity(detailsIntent);
                // The details screen replaces this one rather than stacking on top of it.
                finish();
                break;
            case R.id.currency_pair:
                startActivityForResult(new Intent(this, MarketActivity.class), 1);
                break;
            case R.id.buy_title:
                buyDirection = 1;
                buyTitle.setTextColor(Color.WHITE);
                buyTitle.setBackgroundResource(R.drawable.green_border);
                sellTitle.setTextColor(light_color);
                sellTitle.setBackgroundResource(R.drawable.light_border);
                buy.setBackgroundResource(R.drawable.green_border);
                buy.setText(getResources().getString(R.string.buy_text) + " " + buyCoin.toUpperCase(Locale.ROOT));
                // Re-applies the chosen fraction so the volume is recomputed against the balance
                // of the new direction.
                if (selectedPercent != null) {
                    onViewClicked(selectedPercent);
                }
                setCanBuy();
                break;
            case R.id.sell_title:
                buyDirection = 2;
                buyTitle.setTextColor(light_color);
                buyTitle.setBackgroundResource(R.drawable.light_border);
                sellTitle.setTextColor(Color.WHITE);
                sellTitle.setBackgroundResource(R.drawable.red_border1);
                buy.setBackgroundResource(R.drawable.red_border1);
                buy.setText(getResources().getString(R.string.sell_text) + " " + buyCoin.toUpperCase(Locale.ROOT));
                if (selectedPercent != null) {
                    onViewClicked(selectedPercent);
                }
                setCanBuy();
                break;
            case R.id.volume_plus: {
                String vol = buyCoinVolume.getText().toString();
                // An empty field counts as 0, so the first press gives 1.
                vol = TextUtils.isEmpty(vol) ? "0" : vol;
                BigDecimal big = parseDecimal(vol);
                big = big.add(new BigDecimal(1));
                buyCoinVolume.setText(big.stripTrailingZeros().toPlainString());
                break;
            }
            case R.id.volume_minus: {
                String vol = buyCoinVolume.getText().toString();

                if (TextUtils.isEmpty(vol)) return;
                BigDecimal big = parseDecimal(vol);
                BigDecimal subtract = big.subtract(new BigDecimal(1));
                // Decrementing stops once the result would be 0 or negative; for example 0.5 stays
                // 0.5 because 0.5 − 1 is below zero.
                if (subtract.compareTo(BigDecimal.ZERO) > 0) {
                    buyCoinVolume.setText(subtract.stripTrailingZeros().toPlainString());
                }
                break;
            }
            // Does nothing on an empty field. Example: "0.0123" gives 0.0123 / 123 = 0.0001, so
            // the new price is 0.0124; "12.5" gives 12.5 / 125 = 0.1.
            case R.id.price_plus: {
                String pricePlus = inCoinPrice.getText().toString();
                if (TextUtils.isEmpty(pricePlus)) return;
                BigDecimal add = parseDecimal(pricePlus);
                // step by one unit of the last entered decimal place, at least 1e-8
                BigDecimal digits = parseDecimal(pricePlus.replace(".", ""));
                BigDecimal compare = digits.signum() == 0 ? add.ulp() : add.divide(digits, 8,
                        RoundingMode.HALF_UP);
                if (compare.compareTo(new BigDecimal("0.00000001")) <= 0)
                    compare = new BigDecimal("0.00000001");
                add = add.add(compare);

                inCoinPrice.setText(add.stripTrailingZeros().toPlainString());
                break;
            }
            case R.id.price_minus: {
                String pricePlus = inCoinPrice.getText().toString();
                if (TextUtils.isEmpty(pricePlus)) return;
                BigDecimal minus = parseDecimal(pricePlus);
                // The digits with the point removed give the price counted in units of its last
                // decimal place.
                BigDecimal count = parseDecimal(pricePlus.replace(".", ""));

                // Example: "0.05" divided by 5 gives a step of 0.01, so the field becomes 0.04. A
                // price that would fall to 0 or below leaves the field unchanged.
                BigDecimal compare = count.signum() == 0 ? minus.ulp() : minus.divide(count, 8,
                        RoundingMode.HALF_UP);
                if (compare.compareTo(new BigDecimal("0.00000001")) <= 0)
                    compare = new BigDecimal("0.00000001");
                minus = minus.subtract(compare);
                if (minus.compareTo(BigDecimal.ZERO) > 0) {
                    inCoinPrice.setText(minus.stripTrailingZeros().toPlainString());
                }
                break;
            }
            case R.id.percent_100:
                // The fraction is applied before selectedPercent is updated, because
                // onPercentSelected unhighlights the previous selection.
                onPercentSelected(percent100, 1);
                selectedPercent = percent100;
                break;
            case R.id.percent_75:
                onPercentSelected(percent75, 0.75f);
                selectedPercent = percent75;
                break;
            case R.id.percent_50:
                onPercentSelected(percent50, 0.5f);
                selectedPercent = percent50;
                break;
            case R.id.percent_25:
                onPercentSelected(percent25, 0.25f);
                selectedPercent = percent25;
                break;

            case R.id.buy_type:
                showBuyTypePopup();
                break;
            case R.id.buy: {
                String vol = buyCoinVolume.getText().toString();
                // Empty or non-positive volumes are silently ignored, with no message.
                if (TextUtils.isEmpty(vol)) return;
                BigDecimal bigVolume = parseDecimal(vol);
                if (bigVolume.compareTo(BigDecimal.ZERO) <= 0) return;
                String unitPrice = null;
                BigDecimal bigPrice = null;
                // Only limit orders read and check the price; market orders send a null unit
                // price.
                if (buyType == 1) {
                    unitPrice = inCoinPrice.getText().toString();
                    if (TextUtils.isEmpty(unitPrice)) return;
                    bigPrice = parseDecimal(unitPrice);
                    if (bigPrice.compareTo(BigDecimal.ZERO) <= 0) return;
                    unitPrice = bigPrice.stripTrailingZeros().toPlainString();
                }
                String type;
                String orderType;
                // type is the localised label for the dialog, and orderType is the order type
                // sent to the presenter. OrderVH matches the same four strings when it shows
                // pending orders.
                if (buyDirection == 1) {
                    if (buyType == 1) {
                        type = getResources().getString(R.string.trade_buy_limit);
                        orderType = "buy_limit";
                    } else {
                        type = getResources().getString(R.string.trade_buy_market);
                        orderType = "buy_market";
                    }
                } else {
                    if (buyType == 1) {
                        type = getResources().getString(R.string.trade_sell_limit);
                        orderType = "sell_limit";
                    } else {
                        type = getResources().getString(R.string.trade_sell_market);
                        orderType = "sell_market";
                    }
                }
                TradeConfirmDialog dialog = new TradeConfirmDialog();
                dialog.setBuyCoin(buyCoin);
                dialog.setSellCoin(sellCoin);
                dialog.setBuying(buyDirection == 1);
                dialog.setCurrencyPair(pair.toUpperCase(Locale.ROOT));
                dialog.setType(type);
                dialog.setAmout(bigVolume.stripTrailingZeros().toPlainString());
                // The total in sellCoin is only shown for limit orders, because market orders have
                // no fixed price; for example 2 at 0.5 gives 1.
                if (bigPrice != null) {
                    dialog.setUnitPrice(unitPrice);
                    dialog.setInOut(bigPrice.multiply(bigVolume).stripTrailingZeros().toPlainString());
                }
                // unitPrice is reassigned above, so the confirm lambda captures this copy.
                String finalUnitPrice = unitPrice;
                // The order is posted only when the dialog's confirm listener fires; the result
                // comes back through onPostOrderSuccess or onPostOrderError.
                dialog.setListener(() -> {
                    showProgress(null);
                    tradePresenter.postTradeOrder(pair, finalUnitPrice,
                            bigVolume.stripTrailingZeros().toPlainString(), orderType);
                });
                dialog.show(getSupportFragmentManager(), null);

                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Progress is shown for the wallet and market requests; each of their callbacks dismisses
        // it only if the other has already arrived.
        if (!balanceLoaded) {
            walletPresenter.getWalletAccounts("0");
            showProgress(null);
        }
        if (!marketLoaded) {
            marketPresenter.getMarketCurrency(null, currencyId);
            showProgress(null);
        }
        // Depth and pending orders load without a progress indicator.
        if (!depthLoaded) {
            marketPresenter.getMarketDepth(pair);
        }
        if (!orderLoaded) {
            tradePresenter.getPendingTradeOrder(currencyId, true);
        }
    }

    @Override
    public void onDestroy() {
        if (marketWebSocket != null) {
            marketWebSocket.disconnect();
        }
        super.onDestroy();
    }

    public final void showOrderList() {
        Intent intent = new Intent(this, CoinTradeListActivity.class);
        intent.putExtra("currency_id", currencyId);
        // Request code 2 makes onActivityResult clear and reload the pending orders when the list
        // returns.
        startActivityForResult(intent, 2);
    }

    public final void showBuyTypePopup() {
        View layout = LayoutInflater.from(this)
                .inflate(R.layout.popup_trade_type, null);
        final PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.findViewById(R.id.price_limit).setOnClickListener(v -> {
            onBuyTypeSelected(1);
            window.dismiss();
        });
        layout.findViewById(R.id.price_market).setOnClickListener(v -> {
            onBuyTypeSelected(2);
            window.dismiss();
        });
        // Focusable and outside-touchable, so the popup closes when the user touches outside it.
        // It appears 10dp below the type selector.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setElevation(20);
        window.setOutsideTouchable(true);
        window.showAsDropDown(buyTypeView, 0,
                (int) Utils.dp2Pixels(this, 10));
    }


    /**
     * Reselecting the current type does nothing. Market mode hides the price input and shows the
     * market-price label, but price keeps its last value for the amount estimates.
     */
    public final void onBuyTypeSelected(int type) {
        if (buyType == type) return;
        buyType = type;
        if (buyType == 1) {
            buyTypeView.setText(R.string.limit_price_text);
            inCoinPriceLayout.setVisibility(View.VISIBLE);
            inUSDPrice.setVisibility(View.VISIBLE);
            priceMarket.setVisibility(View.GONE);
        } else {
            buyTypeView.setText(R.string.market_price_text);
            inCoinPriceLayout.setVisibility(View.GONE);
            inUSDPrice.setVisibility(View.GONE);
            priceMarket.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buying: the volume is the chosen share of sellBalance divided by price, cut to 8 decimals.
     * For example, 10 ETH × 0.5 at price 0.002 gives 2500. Selling: the volume is the share of
     * buyBalance itself.
     */
    public final void onPercentSelected(TextView view, float percent) {
        if (selectedPercent != null) {
            selectedPercent.setBackgroundResource(R.drawable.trade_percent_unselected);
            selectedPercent.setTextColor(Color.parseColor("#858CB3"));
        }
        view.setBackgroundResource(R.drawable.trade_percent_selected);
        view.setTextColor(Color.WHITE);
        if (buyDirection == 1) { //buy
            // The highlight still moves even when balance or price is missing; only the volume is
            // left unchanged.
            if (sellBalance == null || price == null) return;
            BigDecimal total = sellBalance.multiply(new BigDecimal(percent));
            if (price.compareTo(BigDecimal.ZERO) == 0) return;
            BigDecimal compareTo = total.divide(price, 8, RoundingMode.DOWN);
            buyCoinVolume.setText(compareTo.stripTrailingZeros().toPlainString());
        } else {
            if (buyBalance == null) return;
            BigDecimal amount = buyBalance.multiply(new BigDecimal(percent));
            buyCoinVolume.setText(formatCoinPrice(amount));
        }
    }

    /**
     * Values above 1e-8 are cut, not rounded, to 8 decimals: 1.123456789 gives 1.12345678. Smaller
     * values are printed in full.
     */
    public final String formatCoinPrice(BigDecimal price) {
        if (price.compareTo(new BigDecimal(0.00000001)) > 0) {
            return price.setScale(8, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
        }
        return price.stripTrailingZeros().toPlainString();
    }

    /**
     * Buying shows how much buyCoin sellBalance covers at the current price, for example 10 /
     * 0.002 = 5000, rounded down. Selling shows buyBalance cut to 8 decimals.
     */
    public final void setCanBuy() {
        if (buyDirection == 1) { //buy
            // Stays on the previous text until both price and balance are known, and never divides
            // by a zero price.
            if (price == null || sellBalance == null) return;
            if (price.compareTo(BigDecimal.ZERO) == 0) return;
            BigDecimal divide = sellBalance.divide(price, 8, RoundingMode.DOWN);
            String x = getString(R.string.can_buy_text) + "  " +
                    divide.stripTrailingZeros().toPlainString() + " " + buyCoin.toUpperCase(Locale.ROOT);
            canBuy.setText(x);
        } else { //sell
            if (buyBalance == null) return;
            String x = getString(R.string.can_sell_text) + "  " +
                    buyBalance.setScale(8, RoundingMode.DOWN)
                            .stripTrailingZeros().toPlainString() + " " + buyCoin.toUpperCase(Locale.ROOT);
            canBuy.setText(x);
        }
    }

    /**
     * The total is price × volume in sellCoin when buying, and the volume itself in buyCoin when
     * selling. An empty volume counts as zero.
     */
    public final void setAmount() {
        BigDecimal volume = TextUtils.isEmpty(buyCoinVolume.getText().toString()) ?
                BigDecimal.ZERO : parseDecimal(buyCoinVolume.getText().toString());
        if (buyDirection == 1) { //buy
            // Buying with no price yet leaves the amount text unchanged.
            if (price == null) return;
            BigDecimal amount = price.multiply(volume);
            String x = getResources().getString(R.string.amount_text) + "  " +
                    formatCoinPrice(amount) + " " + sellCoin.toUpperCase(Locale.ROOT);
            balance.setText(x);
        } else {
            String x = getResources().getString(R.string.amount_text) + "  " +
                    formatCoinPrice(volume) + " " + buyCoin.toUpperCase(Locale.ROOT);
            balance.setText(x);
        }
    }

    private static BigDecimal parseDecimal(String text) {
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public void showWalletAccounts(WalletAccount walletAccount) {
        // Dismisses the progress indicator only if the market request has also finished.
        if (marketLoaded) dismissProgress();
        balanceLoaded = true;
        this.walletAccount = walletAccount;
        setBalanceInfo(walletAccount);
    }

    /**
     * Only the balances for the two coins of the current pair are taken, with the display rounded
     * to 8 decimals while the full values are stored. A coin missing from the wallet leaves its
     * field unchanged.
     */
    public final void setBalanceInfo(WalletAccount walletAccount) {
        List<Balance> accounts = walletAccount.getAccounts();
        for (Balance balance : accounts) {
            if (TextUtils.equals(balance.getCoin(), buyCoin)) {
                buyCoinBalance.setText(balance.getBalance().setScale(8, RoundingMode.HALF_DOWN)
                        .stripTrailingZeros().toPlainString());
                buyBalance = balance.getBalance();
            } else if (TextUtils.equals(balance.getCoin(), sellCoin)) {
                sellCoinBalance.setText(balance.getBalance().setScale(8, RoundingMode.HALF_DOWN)
                        .stripTrailingZeros().toPlainString());
                sellBalance = balance.getBalance();
            }
        }
        // Balances affect the affordable amount, so it is recomputed here.
        setCanBuy();
    }

    @Override
    public void showMarketCurrency(List<CurrencyPair> pairs) {
        // Only the first pair in the list is used.
        if (balanceLoaded) dismissProgress();
        marketLoaded = true;
        CurrencyPair pair = pairs.get(0);
        priceInCoin.setText(pair.getLatest_price().stripTrailingZeros().toPlainString());
        // Prices under one cent keep 6 decimals, others 2. For example 0.0012345 shows $0.001235
        // and 1.234 shows $1.23.
        if (pair.getBase_coin_price_usd().compareTo(new BigDecimal(0.01f)) < 0) {
            priceInUsd.setText("$" + pair.getBase_coin_price_usd().setScale(6, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString());
        } else {
            priceInUsd.setText("$" + pair.getBase_coin_price_usd().setScale(2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString());
        }
        price = pair.getLatest_price();
        // For example, a latest price of 0.002 and a USD price of 0.5 give a rate of 250, so an
        // entered price of 0.004 displays as about $1.
        rate = pair.getLatest_price().signum() == 0 ? null
                : pair.getBase_coin_price_usd().divide(pair.getLatest_price(), 8, RoundingMode.HALF_UP);
        // Fills the price field with the latest price, which fires the price watcher and updates
        // the amount and USD estimate.
        inCoinPrice.setText(pair.getLatest_price().stripTrailingZeros().toPlainString());
        setCanBuy();
    }


    @Override
    public void showMarketTx(List<MarketTx> txes) {

    }

    @Override
    public void showKline(List<MarketKLine> kLines) {

    }

    /**
     * Rebuilds the whole order book, both for the first load and for every websocket push.
     */
    @Override
    public void showMarketDepth(MarketDepth depth) {
        depthLoaded = true;
        List<MarketDepth.Depth> buy = new ArrayList<>(depth.getBuy().values());
        List<MarketDepth.Depth> sell = new ArrayList<>(depth.getSell().values());
        // Bids are sorted highest first and asks lowest first, then each side is cut to its first
        // ten entries.
        Collections.sort(buy, ((o1, o2) -> o2.getPrice().compareTo(o1.getPrice())));
        Collections.sort(sell, ((o1, o2) -> o1.getPrice().compareTo(o2.getPrice())));
        if (buy.size() > 10) {
            buy.subList(10, buy.size()).clear();
        }
        if (sell.size() > 10) {
            sell.subList(10, sell.size()).clear();
        }
        // Positions: header 0, asks 1..n, divider n+1, bids from n+2. With n = 3, dividerPos ends
        // at 4 and bids start at 5. With no asks, dividerPos is 0 and no divider row is added.
        dividerPos = sell.size();
        adapter.clear();
        adapter.append(new Object[]{new Object()}, false);
        adapter.append(sell.toArray(), false);
        if (sell.size() > 0) {
            adapter.append(new String[]{""}, false);
            dividerPos++;
        }
        adapter.append(buy.toArray(), false);
    }

    @Override
    public void onPostOrderSuccess(TradeOrder order) {
        dismissProgress();
        Toast.makeText(this, getResources().getString(R.string.trade_order_created),
                Toast.LENGTH_LONG).show();
        // Opens the order list, and marks pending orders and balances for a reload when this
        // screen resumes.
        showOrderList();
        orderLoaded = false;
        balanceLoaded = false;
    }

    @Override
    public void onPostOrderError(String hint) {
        dismissProgress();
        Toast.makeText(this, hint, Toast.LENGTH_LONG).show();
    }

    /**
     * Unlike a returned order list, a cancel reloads the pending orders immediately instead of
     * waiting for onResume.
     */
    @Override
    public void onCancelOrderSuccess() {
        dismissProgress();
        orderLoaded = false;
        walletPresenter.getWalletAccounts("0");
        orderAdapter.clear();
        tradePresenter.getPendingTradeOrder(currencyId, true);
    }

    @Override
    public void onCancelOrderError(String hint) {
        dismissProgress();
        Toast.makeText(this, hint, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onSupportCoin(List<CoinGas> coinGases) {

    }

    /**
     * Replaces the list contents, and marks orders as loaded so onResume will not fetch them
     * again.
     */
    @Override
    public void showPendingList(List<TradeOrder> orders) {
        orderLoaded = true;
        orderAdapter.clear();
        orderAdapter.append(orders.toArray(), false);
    }

    @Override
    public void showDoneList(List<TradeOrder> orders) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }


    /**
     * Reads the coin fields when it binds, so the column titles follow the current pair.
     */
    public class HeaderVH extends CommonViewHolder<Object> {
        public TextView priceTitle;
        public TextView volumeTitle;

        public HeaderVH(View view) {
            super(view);
            priceTitle = view.findViewById(R.id.price_title);
            volumeTitle = view.findViewById(R.id.volume_title);
        }

        @Override
        public void bindView(Object o) {
            priceTitle.setText(getResources().getString(R.string.price_text,
                    sellCoin.toUpperCase(Locale.ROOT)));
            volumeTitle.setText(getResources().getString(R.string.volume_text,
                    buyCoin.toUpperCase(Locale.ROOT)));
        }
    }

    /**
     * Colours rows after the divider (bids) green and all earlier rows (asks) red.
     */
    public class PriceHV extends CommonViewHolder<MarketDepth.Depth> {

        public TextView priceText;
        public TextView volumeText;

        public MarketDepth.Depth depth;

        public PriceHV(View view) {
            super(view);
            priceText = view.findViewById(R.id.price_text);
            volumeText = view.findViewById(R.id.volume_text);
            // Tapping a row copies its price into the price field, and the price watcher then
            // recomputes the dependent values.
            view.setOnClickListener(v -> {
                inCoinPrice.setText(depth.getPrice().stripTrailingZeros().toPlainString());
            });
        }

        @Override
        public void bindView(MarketDepth.Depth depth) {
            this.depth = depth;
            if (getAdapterPosition() > dividerPos) {
                priceText.setTextColor(green_color);
            } else {
                priceText.setTextColor(red_color);
            }
            priceText.setText(depth.getPrice().stripTrailingZeros().toPlainString());
            volumeText.setText(formatVolume(depth.getVolume()));
        }

        /**
         * 1000 or more is shown in thousands with one decimal: 12345 gives 12.3k. Values above
         * 0.001 are rounded to 3 decimals: 2.34567 gives 2.346. Anything smaller is printed in
         * full.
         */
        public final String formatVolume(BigDecimal volume) {
            if (volume.compareTo(new BigDecimal(1000)) >= 0) {
                BigDecimal v = volume.divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP);
                return v.stripTrailingZeros().toPlainString() + "k";
            } else {
                if (volume.compareTo(new BigDecimal(0.001f)) > 0) {
                    BigDecimal v = volume.setScale(3, RoundingMode.HALF_UP);
                    return v.stripTrailingZeros().toPlainString();
                }
                return volume.stripTrailingZeros().toPlainString();
            }
        }
    }

    /**
     * Shows one pending order. The cancel button acts on whatever order the holder last bound,
     * because holders are recycled.
     */
    public class OrderVH extends CommonViewHolder<TradeOrder> {

        public TextView pairView;
        public TextView tradeTypeView;
        public TextView tradeStatus;
        public TextView orderIdView;
        public TextView orderTimeView;
        public TextView orderAmountView;
        public TextView orderDoneAmount;
        public TextView orderUnitView;

        public TradeOrder order;

        public OrderVH(View view) {
            super(view);
            pairView = view.findViewById(R.id.currency_pair);
            tradeTypeView = view.findViewById(R.id.trade_type);
            tradeStatus = view.findViewById(R.id.order_status);
            orderIdView = view.findViewById(R.id.order_id);
            orderTimeView = view.findViewById(R.id.order_time);
            orderAmountView = view.findViewById(R.id.order_amount);
            orderDoneAmount = view.findViewById(R.id.order_done_amount);
            orderUnitView = view.findViewById(R.id.order_unit_price);
            view.findViewById(R.id.trade_cancel).setOnClickListener(v -> {
                showCancelConfirm(order.getBook_id());
            });
        }

        /**
         * Formats with the device's default time zone and locale.
         */
        public final String formatTime(long timeMills) {
            DateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMills);
            return sdf.format(calendar.getTime());
        }

        @Override
        public void bindView(TradeOrder trade) {
            order = trade;
            pairView.setText(trade.getBase_currency().toUpperCase(Locale.ROOT) + "/" +
                    trade.getQuote_currency().toUpperCase(Locale.ROOT));

            // The order type strings are the same four that the buy button sends. A limit order
            // shows its price as quote per base, and a market order shows the market-price label.
            switch (trade.getType()) {
                case "buy_limit":
                    tradeTypeView.setText(R.string.trade_buy_limit);
                    tradeTypeView.setBackgroundResource(R.drawable.green_border1);
                    orderUnitView.setText(trade.getPrice().stripTrailingZeros().toPlainString()
                            + " " + trade.getQuote_currency().toUpperCase(Locale.ROOT) + "/" +
                            trade.getBase_currency().toUpperCase(Locale.ROOT));
                    break;
                case "buy_market":
                    tradeTypeView.setText(R.string.trade_buy_market);
                    tradeTypeView.setBackgroundResource(R.drawable.green_border1);
                    orderUnitView.setText(R.string.market_price_text);
                    break;
                case "sell_limit":
                    tradeTypeView.setText(R.string.trade_sell_limit);
                    tradeTypeView.setBackgroundResource(R.drawable.red_border2);
                    orderUnitView.setText(trade.getPrice().stripTrailingZeros().toPlainString()
                            + " " + trade.getQuote_currency().toUpperCase(Locale.ROOT) + "/" +
                            trade.getBase_currency().toUpperCase(Locale.ROOT));
                    break;
                case "sell_market":
                    tradeTypeView.setText(R.string.trade_sell_market);
                    tradeTypeView.setBackgroundResource(R.drawable.red_border2);
                    orderUnitView.setText(R.string.market_price_text);
                    break;
            }
            orderIdView.setText(trade.getBook_id());
            // Any filled volume marks the order as partly filled, using the yellow colour and the
            // other waiting text.
            if (trade.getVolume_success().compareTo(BigDecimal.ZERO) > 0) {
                tradeStatus.setTextColor(yellow_color);
                tradeStatus.setText(getResources().getString(R.string.trade_order_waiting_1));
            } else {
                tradeStatus.setTextColor(blue_color);
                tradeStatus.setText(getResources().getString(R.string.trade_order_waiting));
            }
            // create_time is multiplied by 1000 to turn it into milliseconds, so it is treated as
            // being in seconds.
            orderTimeView.setText(formatTime(trade.getCreate_time() * 1000l));
            orderAmountView.setText(trade.getVolume().stripTrailingZeros().toPlainString() +
                    " " + trade.getBase_currency().toUpperCase(Locale.ROOT));
            orderDoneAmount.setText(trade.getVolume_success().stripTrailingZeros().toPlainString() +
                    " " + trade.getBase_currency().toUpperCase(Locale.ROOT));
        }
    }

    /**
     * Only the confirm button sends the cancel request; its result comes back through
     * onCancelOrderSuccess or onCancelOrderError.
     */
    public final void showCancelConfirm(String bookId) {
        CommonAlertDialog dialog = CommonAlertDialog.getInstance
                (null,
                        getResources().getString(R.string.trade_confirm_cancel),
                        getString(R.string.ok0),
                        getString(R.string.cancel));

        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                showProgress(null);
                tradePresenter.cancelTradeOrder(bookId);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Live depth pushes are handled exactly like the presenter's initial depth result.
     */
    @Override
    public void onMarketDepthReceived(MarketDepth depth) {
        showMarketDepth(depth);
    }

    @Override
    public void onMarketTxReceived(MarketTx depth) {
    }
}
