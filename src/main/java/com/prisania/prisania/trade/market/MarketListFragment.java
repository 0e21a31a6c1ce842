/*
 * Lists the trading pairs quoted in one coin and serves as the View for a MarketPresenter.
 * onCreateView sets up a RecyclerView with a header row type and a pair row type, reads the coin
 * and the get_result flag from the arguments, and asks the presenter for that coin's pairs. The
 * presenter answers through showMarketCurrency or onError. Tapping a row opens
 * MarketDetailsActivity for the pair or hands the pair back to the calling activity, depending on
 * get_result. The kline, depth and trade callbacks do nothing here because this screen requests
 * only pairs.
 */
package com.prisania.prisania.trade.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.CurrencyPair;
import com.prisania.prisania.model.api.bean.MarketDepth;
import com.prisania.prisania.model.api.bean.MarketKLine;
import com.prisania.prisania.model.api.bean.MarketTx;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class MarketListFragment extends Fragment implements MarketContract.View {
    public RecyclerView recyclerView;

    public CommonRVAdapter adapter;
    /**
     * Red marks a negative 24h change and green a zero or positive one; both are applied to the
     * price text.
     */
    public int redColor = Color.parseColor("#F56060");
    public int greenColor = Color.parseColor("#02C06E");

    /**
     * Created with the fragment and detached when the fragment is destroyed.
     */
    public MarketContract.Presenter presenter = new MarketPresenter(this);

    // When set, a tapped pair is returned to the calling activity instead of opening its details.
    public boolean getResult = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_market_list, container, false);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Object.class, R.layout.item_market_price_header, CommonViewHolder::new);
        builder.addItemType(CurrencyPair.class, R.layout.item_market_price, PriceVH::new);
        builder.setLoadingViewEnabled(true);

        adapter = builder.build();

        recyclerView.setAdapter(adapter);

        Bundle bundle = getArguments();
        // The arguments come from MarketFragment's adapter, which always supplies both the coin
        // and get_result keys.
        String coin = bundle.getString("coin");
        getResult = bundle.getBoolean("get_result", false);

        // The reply arrives on the main thread through showMarketCurrency or onError.
        presenter.getMarketCurrency(coin, null);

        return root;
    }

    @Override
    public void showMarketCurrency(List<CurrencyPair> currencyPairs) {
        // The divider and the white background are applied only once data arrives.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider1));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setBackgroundColor(0xFFFFFFFF);

        // Clearing first makes a repeated result replace the rows instead of adding to them.
        adapter.clear();

        // A plain Object renders as the header row above the pairs.
        adapter.append(new Object[]{ new Object() }, false);
        adapter.append(currencyPairs.toArray(), false);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super so that a response arriving after destruction is
        // no longer delivered to this fragment.
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onError(int code, String message) {
        // The error code is ignored; only the message is shown, in the adapter's loading area.
        adapter.showLoadingFailure(message);
    }

    @Override
    public void showKline(List<MarketKLine> klines) {
    }

    @Override
    public void showMarketDepth(MarketDepth depth) {
    }

    @Override
    public void showMarketTx(List<MarketTx> txes) {
    }

    public class PriceVH extends CommonViewHolder<CurrencyPair> {
        /**
         * Set on each bind and read by the click listener, so a tap acts on the pair currently
         * shown in this reused row.
         */
        public CurrencyPair pair;

        public TextView buyCoin, sellCoin, _24hVolume, coinPrice, usdPrice, upsDowns;

        public PriceVH(View itemView) {
            super(itemView);
            buyCoin = itemView.findViewById(R.id.buy_coin);
            sellCoin = itemView.findViewById(R.id.sell_coin);
            _24hVolume = itemView.findViewById(R.id._24h);
            coinPrice = itemView.findViewById(R.id.coin_price);
            usdPrice = itemView.findViewById(R.id.usd_price);
            upsDowns = itemView.findViewById(R.id.ups_downs);

            itemView.setOnClickListener(v -> {
                Intent intent;

                // In result mode the intent names no target; it only carries the extras back
                // through setResult.
                if (getResult) {
                    intent = new Intent();
                } else {
                    intent = new Intent(itemView.getContext(), MarketDetailsActivity.class);
                }

                // The same three extras are sent in both modes, so the details screen and the
                // result receiver read identical keys.
                intent.putExtra("currency_id", pair.getId());
                intent.putExtra("sell_coin", pair.getSell_coin());
                intent.putExtra("buy_coin", pair.getBuy_coin());

                if (getResult) {
                    // Finishing right after setResult hands the pair to the caller and closes this
                    // screen.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(CurrencyPair pair) {
            this.pair = pair;

            buyCoin.setText(pair.getBuy_coin().toUpperCase(Locale.ROOT));
            sellCoin.setText(" / " + pair.getSell_coin().toUpperCase(Locale.ROOT));

            // A null 24h volume leaves the volume text as it was.
            if (pair.get_24hVolume() != null) {
                _24hVolume.setText(pair.get_24hVolume().stripTrailingZeros().toPlainString());
            }

            // The 24h change is a fraction: 0.0345 shows as +3.45% and 0 as +0.00%, both in green,
            // while -0.012 shows as -1.20% in red, its minus sign coming from the number itself.
            if (pair.get_24h().compareTo(BigDecimal.ZERO) >= 0) {
                coinPrice.setTextColor(greenColor);

                upsDowns.setBackgroundResource(R.drawable.green_border);
                upsDowns.setText("+" + pair.get_24h().multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
            } else {
                coinPrice.setTextColor(redColor);

                upsDowns.setBackgroundResource(R.drawable.red_border1);
                upsDowns.setText(pair.get_24h().multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
            }

            // stripTrailingZeros with toPlainString turns 12.50000 into 12.5 and prints 1000
            // instead of 1E+3.
            coinPrice.setText(pair.getPrice().stripTrailingZeros().toPlainString());

            // Prices below one cent keep up to eight decimals.
            if (pair.getBase_coin_price_usd().compareTo(new BigDecimal(0.01F)) < 0) {
                // For example, 0.000012345678 rounds to 0.00001235 and shows as $0.00001235.
                usdPrice.setText("$" + pair.getBase_coin_price_usd().setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            } else {
                // Two decimals, then zero stripping: 1.5 shows as $1.5 and 2.00 as $2.
                usdPrice.setText("$" + pair.getBase_coin_price_usd().setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            }
        }
    }
}
