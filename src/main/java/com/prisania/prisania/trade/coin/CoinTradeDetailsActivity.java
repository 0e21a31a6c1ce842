/*
 * Shows one order's fills, taking the order from the shared DataCenter instead of the intent.
 * onCreate fills the header from the order and hands its transactions to a CommonRVAdapter, which
 * turns each MarketTx into a FillVH row. Each FillVH reads the outer order field when it binds, to
 * get the currency labels and the order side, so that field must be set before the adapter gets
 * any rows. Every amount goes through zeroIfNull first, so a missing value is shown as 0.
 */
package com.prisania.prisania.trade.coin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.MarketTx;
import com.prisania.prisania.model.api.bean.TradeOrder;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.math.BigDecimal;

import java.util.Locale;

/**
 * The fills of one trade order, which the order list stores in DataCenter before starting this
 * screen: the order's pair, filled volume and amount, and one row per fill with its time, price,
 * volume and fee.
 */
public class CoinTradeDetailsActivity extends BaseActivity {

    /**
     * Set once in onCreate and read by every FillVH bind; the code dereferences it without a
     * check, so DataCenter must hold an order before this screen starts.
     */
    public TradeOrder order;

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
        setContentView(R.layout.activity_coin_trade_details);

        order = DataCenter.getInstance().getTradeOrder();

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.trade_order_details1);
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        // Locale.ROOT keeps the device language's casing rules out of the coin codes; for example
        // "ccc" and "eth" become "CCC/ETH".
        String base = order.getBase_currency().toUpperCase(Locale.ROOT);
        String quote = order.getQuote_currency().toUpperCase(Locale.ROOT);
        ((TextView) findViewById(R.id.currency_pair)).setText(base + "/" + quote);
        ((TextView) findViewById(R.id.order_done_amount)).setText(
                Utils.stripTrailingZeros(zeroIfNull(order.getVolume_success())) + " " + base);
        ((TextView) findViewById(R.id.order_inOut_amount)).setText(
                Utils.stripTrailingZeros(zeroIfNull(order.getAmount_success())) + " " + quote);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // MarketTx is the only registered row type, so each element of the transaction list
        // becomes one FillVH built through its constructor reference.
        builder.addItemType(MarketTx.class, R.layout.item_trade_fill, FillVH::new);
        CommonRVAdapter adapter = builder.build();
        recyclerView.setAdapter(adapter);
        // A null transaction list leaves the list empty. An empty list appends nothing.
        if (order.getTransactions() != null) {
            adapter.append(order.getTransactions().toArray(), false);
        }
    }

    /**
     * Gives Utils.stripTrailingZeros a value even when the server left a field out, so a missing
     * amount reads as 0.
     */
    public final BigDecimal zeroIfNull(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    /**
     * A buy pays its fee in the base coin, a sell in the quote coin.
     */
    public class FillVH extends CommonViewHolder<MarketTx> {
        public TextView timeView, priceView, volumeView, feeView;

        public FillVH(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.fill_time);
            priceView = itemView.findViewById(R.id.fill_price);
            volumeView = itemView.findViewById(R.id.fill_volume);
            feeView = itemView.findViewById(R.id.fill_fee);
        }

        @Override
        public void bindView(MarketTx tx) {
            // These are recomputed from the outer order on each bind rather than stored in the
            // holder.
            String base = order.getBase_currency().toUpperCase(Locale.ROOT);
            String quote = order.getQuote_currency().toUpperCase(Locale.ROOT);
            // The time is scaled by 1000 as a long; for example 1,700,000,000 × 1000 = 1.7e12,
            // which would overflow int arithmetic.
            timeView.setText(Utils.formatDashedDateTime(itemView.getContext(), tx.getCreate_time() * 1000L));
            priceView.setText(Utils.stripTrailingZeros(zeroIfNull(tx.getPrice())) + " " + quote);
            volumeView.setText(Utils.stripTrailingZeros(zeroIfNull(tx.getVolume())) + " " + base);
            // Any type that starts with "buy" takes the base-coin fee. A null type, or any other
            // type, falls through to the sell fee in the quote coin.
            if (order.getType() != null && order.getType().startsWith("buy")) {
                feeView.setText(Utils.stripTrailingZeros(zeroIfNull(tx.getBuy_fee())) + " " + base);
            } else {
                feeView.setText(Utils.stripTrailingZeros(zeroIfNull(tx.getSell_fee())) + " " + quote);
            }
        }
    }
}
