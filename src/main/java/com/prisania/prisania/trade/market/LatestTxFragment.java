/*
 * Lists the ten most recent trades for a coin pair, newest first. setMarketTxList supplies the
 * starting list. addMarketTx merges single trades into it, skipping any whose transaction id is
 * already present. MarketTxVH rows in a recycler show each trade's time, price and volume. The
 * list is kept in marketTxList whether it arrives before or after the view, and onCreateView
 * appends it when present. Coin names must be set before the view is created, because the headings
 * upper-case them.
 */
package com.prisania.prisania.trade.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.MarketTx;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LatestTxFragment extends Fragment {
    public Unbinder unbinder;
    public RecyclerView recyclerView;
    public TextView txPrice;
    public TextView txVolume;
    /**
     * Holds the caller's list itself; addMarketTx adds to it and trims it in place.
     */
    public List<MarketTx> marketTxList;

    public String buyCoin;
    public String sellCoin;

    public void setBuyCoin(String buyCoin) {
        this.buyCoin = buyCoin;
    }

    public void setSellCoin(String sellCoin) {
        this.sellCoin = sellCoin;
    }

    /**
     * Updates the headings for a new pair and empties the list; it needs the view and adapter to
     * exist.
     */
    public void reInit() {
        txPrice.setText(getString(R.string.price_text, sellCoin.toUpperCase(Locale.ROOT)));
        txVolume.setText(getString(R.string.order_volume_text, buyCoin.toUpperCase(Locale.ROOT)));
        adapter.clear();
    }

    public CommonRVAdapter adapter;

    /**
     * Appends to the adapter rather than replacing its rows. The list is also stored so that later
     * trades can be merged into it.
     */
    public void setMarketTxList(List<MarketTx> marketTxList) {
        this.marketTxList = marketTxList;
        if (adapter != null) {
            adapter.append(marketTxList.toArray(), false);
        }
    }

    public void addMarketTx(MarketTx marketTx) {
        // Trades that arrive before setMarketTxList has supplied a list are dropped.
        if (marketTxList == null) {
            return;
        }
        // A linear scan by transaction id keeps a trade that arrives twice from being shown twice.
        for (MarketTx mt : marketTxList) {
            if (TextUtils.equals(mt.getTransaction_id(), marketTx.getTransaction_id())) {
                return;
            }
        }
        marketTxList.add(marketTx);
        // Sorts by create_time, newest first, then keeps the first ten. A trade older than the ten
        // shown is therefore added and dropped right away.
        Collections.sort(marketTxList, (o1, o2) -> Long.compare(o2.getCreate_time(), o1.getCreate_time()));
        if (marketTxList.size() > 10) {
            marketTxList.subList(10, marketTxList.size()).clear();
        }
        if (adapter != null) {
            // The whole list is re-sent, because the new trade can land at any position after
            // sorting.
            adapter.clear();
            adapter.append(marketTxList.toArray(), false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_tx, container, false);
        unbinder = ButterKnife.bind(this, view);

        txPrice.setText(getString(R.string.price_text, sellCoin.toUpperCase(Locale.ROOT)));
        txVolume.setText(getString(R.string.order_volume_text, buyCoin.toUpperCase(Locale.ROOT)));

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(MarketTx.class, R.layout.item_market_tx, itemView -> new MarketTxVH(itemView));

        adapter = builder.build();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        if (marketTxList != null) {
            adapter.append(marketTxList.toArray(), false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public class MarketTxVH extends CommonViewHolder<MarketTx> {

        public TextView txTime;
        public TextView txPrice;
        public TextView txVolume;

        public MarketTxVH(View itemView) {
            super(itemView);
            txTime = itemView.findViewById(R.id.tx_time);
            TextView txType = itemView.findViewById(R.id.tx_type);
            txPrice = itemView.findViewById(R.id.tx_price);
            txVolume = itemView.findViewById(R.id.tx_volume);
        }

        @Override
        public void bindView(MarketTx marketTx) {
            // The time is converted from seconds to milliseconds; multiplying by 1000L keeps the
            // product in long arithmetic.
            txTime.setText(formatTime(marketTx.getCreate_time() * 1000L));
            txVolume.setText(marketTx.getVolume().stripTrailingZeros().toPlainString());
            txPrice.setText(marketTx.getPrice().stripTrailingZeros().toPlainString());
        }

        /**
         * Formats the instant as 24-hour hours, minutes and seconds in the device's default time
         * zone, dropping the date.
         */
        public final String formatTime(long timestamp) {
            DateFormat format = new SimpleDateFormat("HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            return format.format(calendar.getTime());
        }
    }
}
