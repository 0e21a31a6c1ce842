/*
 * Shows an order book of up to ten bid and ten ask levels side by side. setMarketDepth sorts bids
 * by price from high to low and asks from low to high, trims each side to ten, finds the largest
 * volume on either side, and pairs the nth bid with the nth ask into TwoDepth rows. DepthVH
 * renders each row, filling a clipped background in proportion to that largest volume. Depth may
 * arrive before the view exists, so rows are kept in twoDepthList and appended in onCreateView.
 * setBuyCoin and setSellCoin must be called before the view is created, because onCreateView and
 * reInit upper-case both names.
 */
package com.prisania.prisania.trade.market;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.MarketDepth;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DepthFragment extends Fragment {
    public Unbinder unbinder;
    public TextView priceInCoin;
    public TextView buyIndex;
    public TextView buyVolume;
    public TextView sellIndex;
    public TextView sellVolume;
    public RecyclerView recyclerView;
    public CommonRVAdapter adapter;

    /**
     * Largest volume among the kept bid and ask levels; each row's bar length is that row's volume
     * as a share of it.
     */
    public BigDecimal max;

    /**
     * Bid levels, highest price first, at most ten.
     */
    public List<MarketDepth.Depth> buyList;
    /**
     * Ask levels, lowest price first, at most ten.
     */
    public List<MarketDepth.Depth> sellList;

    public String buyCoin;
    public String sellCoin;

    public void setBuyCoin(String buyCoin) {
        this.buyCoin = buyCoin;
    }

    public void setSellCoin(String sellCoin) {
        this.sellCoin = sellCoin;
    }

    /**
     * Resets the column headings for a new pair and empties the list; it needs the view and
     * adapter to exist. Rows return with the next setMarketDepth.
     */
    public void reInit() {
        priceInCoin.setText(getString(R.string.price_text, sellCoin.toUpperCase(Locale.ROOT)));
        buyVolume.setText(getString(R.string.volume_text, buyCoin.toUpperCase(Locale.ROOT)));
        sellVolume.setText(getString(R.string.volume_text, buyCoin.toUpperCase(Locale.ROOT)));
        adapter.clear();
    }

    public void setMarketDepth(MarketDepth marketDepth) {
        // Only the values of the two maps are used; their keys are ignored.
        buyList = new ArrayList<>(marketDepth.getBuy().values());
        sellList = new ArrayList<>(marketDepth.getSell().values());
        Collections.sort(buyList, (o1, o2) -> o2.getPrice().compareTo(o1.getPrice()));
        Collections.sort(sellList, (o1, o2) -> o1.getPrice().compareTo(o2.getPrice()));
        // Trimming after sorting keeps the ten best prices on each side: the ten highest bids and
        // the ten lowest asks.
        if (buyList.size() > 10) {
            buyList.subList(10, buyList.size()).clear();
        }
        if (sellList.size() > 10) {
            sellList.subList(10, sellList.size()).clear();
        }
        // The maximum is taken over the trimmed lists, so bars scale to the visible rows. Bid
        // volumes {5, 12} and ask volumes {8} give max 12.
        MarketDepth.Depth buyMax = null;
        if (!buyList.isEmpty()) {
            buyMax = Collections.max(buyList, (o1, o2) -> o1.getVolume().compareTo(o2.getVolume()));
        }
        MarketDepth.Depth sellMax = null;
        if (!sellList.isEmpty()) {
            sellMax = Collections.max(sellList, (o1, o2) -> o1.getVolume().compareTo(o2.getVolume()));
        }
        // On a tie the ask value is taken, which is the same number. If both lists are empty, max
        // keeps its previous value.
        if (buyMax != null && sellMax != null) {
            if (buyMax.getVolume().compareTo(sellMax.getVolume()) > 0) {
                max = buyMax.getVolume();
            } else {
                max = sellMax.getVolume();
            }
        } else if (buyMax != null) {
            max = buyMax.getVolume();
        } else if (sellMax != null) {
            max = sellMax.getVolume();
        }

        twoDepthList = new ArrayList<>();
        // The row count is the longer side, so the shorter side leaves later cells empty. With 10
        // bids and 4 asks there are 10 rows, and rows 5 to 10 have sell null.
        int size = 0;
        if (buyList.size() > sellList.size()) {
            size = buyList.size();
        } else {
            size = sellList.size();
        }
        // After trimming neither list exceeds ten, so this cap only repeats that limit.
        if (size > 10) {
            size = 10;
        }
        for (int i = 0; i < size; i++) {
            TwoDepth twoDepth = new TwoDepth();
            if (i < buyList.size()) {
                twoDepth.buy = buyList.get(i);
            }
            if (i < sellList.size()) {
                twoDepth.sell = sellList.get(i);
            }
            twoDepthList.add(twoDepth);
        }

        // Before onCreateView the adapter is null, and the rows wait in twoDepthList.
        if (adapter != null) {
            adapter.clear();
            adapter.append(twoDepthList.toArray(), false);
        }
    }

    public List<TwoDepth> twoDepthList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_depth, container, false);
        // Binding fills the view fields, which the heading text and the list setup below rely on.
        unbinder = ButterKnife.bind(this, view);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(TwoDepth.class, R.layout.item_market_depth, itemView -> new DepthVH(itemView));
        adapter = builder.build();

        priceInCoin.setText(getString(R.string.price_text, sellCoin.toUpperCase(Locale.ROOT)));
        buyVolume.setText(getString(R.string.volume_text, buyCoin.toUpperCase(Locale.ROOT)));
        sellVolume.setText(getString(R.string.volume_text, buyCoin.toUpperCase(Locale.ROOT)));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Shows depth that arrived before the view was created.
        if (twoDepthList != null) {
            adapter.append(twoDepthList.toArray(), false);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. The adapter and data lists are kept, so a recreated view
        // can show the same data.
        unbinder.unbind();
    }

    /**
     * Renders one TwoDepth row. For each side it shows a rank, volume, price and depth bar, and
     * blanks a side that has no level.
     */
    public class DepthVH extends CommonViewHolder<TwoDepth> {

        public RelativeLayout buyLayout;
        public TextView buyIndex;
        public TextView buyVolume;
        public TextView buyPrice;
        public RelativeLayout sellLayout;
        public TextView sellIndex;
        public TextView sellVolume;
        public TextView sellPrice;

        public DepthVH(View itemView) {
            super(itemView);
            buyLayout = itemView.findViewById(R.id.buy_layout);
            buyIndex = itemView.findViewById(R.id.buy_index);
            buyVolume = itemView.findViewById(R.id.buy_volume);
            buyPrice = itemView.findViewById(R.id.buy_price);
            sellLayout = itemView.findViewById(R.id.sell_layout);
            sellIndex = itemView.findViewById(R.id.sell_index);
            sellVolume = itemView.findViewById(R.id.sell_volume);
            sellPrice = itemView.findViewById(R.id.sell_price);
        }

        @Override
        public void bindView(TwoDepth buySellRaw) {
            // The layout background must be a ClipDrawable, whose level runs from 0 to 10000.
            // Volume divided by max times 10000 is the filled share: volume 3 with max 12 gives
            // 30000/12 = 2500, a quarter-length bar.
            ClipDrawable buyBackground = (ClipDrawable) buyLayout.getBackground();
            if (buySellRaw.buy != null) {
                // Rank is the adapter position plus one, so rank 1 is the best price on each side.
                buyIndex.setText(String.valueOf(getAdapterPosition() + 1));
                buyVolume.setText(formatVolume(buySellRaw.buy.getVolume()));
                buyPrice.setText(buySellRaw.buy.getPrice().stripTrailingZeros().toPlainString());
                buyBackground.setLevel(buySellRaw.buy.getVolume().multiply(new BigDecimal(10000)).divide(max, 0, RoundingMode.HALF_UP).intValue());
            } else {
                // Holders are reused, so a side without data must clear its text and level;
                // otherwise it would keep showing an earlier row's values.
                buyIndex.setText(null);
                buyVolume.setText(null);
                buyPrice.setText(null);
                buyBackground.setLevel(0);
            }

            ClipDrawable sellBackground = (ClipDrawable) sellLayout.getBackground();
            if (buySellRaw.sell != null) {
                sellIndex.setText(String.valueOf(getAdapterPosition() + 1));
                sellVolume.setText(formatVolume(buySellRaw.sell.getVolume()));
                sellPrice.setText(buySellRaw.sell.getPrice().stripTrailingZeros().toPlainString());
                sellBackground.setLevel(buySellRaw.sell.getVolume().multiply(new BigDecimal(10000)).divide(max, 0, RoundingMode.HALF_UP).intValue());
            } else {
                sellIndex.setText(null);
                sellVolume.setText(null);
                sellPrice.setText(null);
                sellBackground.setLevel(0);
            }
        }

        /**
         * Shortens a volume for display. At 1000 or more it shows thousands to one decimal: 12345
         * becomes 12.3k and 1000 becomes 1k. Above 0.001 it rounds to three decimals: 2.34567
         * becomes 2.346 and 1.500 becomes 1.5. Smaller values are shown in full without trailing
         * zeros.
         */
        public final String formatVolume(BigDecimal volume) {
            if (volume.compareTo(new BigDecimal(1000)) >= 0) {
                BigDecimal f = volume.divide(new BigDecimal(1000), 1, RoundingMode.HALF_UP);
                return f.stripTrailingZeros().toPlainString() + "k";
            } else if (volume.compareTo(new BigDecimal(0.001f)) > 0) {
                return volume.setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            } else {
                return volume.stripTrailingZeros().toPlainString();
            }
        }
    }

    /**
     * Pairs the bid and the ask at the same rank; either can be null when one side has fewer
     * levels.
     */
    public class TwoDepth {
        public MarketDepth.Depth buy;
        public MarketDepth.Depth sell;

    }
}
