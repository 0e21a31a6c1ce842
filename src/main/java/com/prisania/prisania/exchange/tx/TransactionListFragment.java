/*
 * Shows a coin's order list as a pull-to-refresh list that loads one page at a time. The "coin"
 * and "type" arguments choose the coin and the side, and a TransactionPresenter fetches each page.
 * The presenter calls back into showSellingList, showBuyingList or onError. A reset load (first
 * show or swipe) replaces the rows, while the adapter's retry and next-page loads append to them.
 * TXVH binds each row and opens the buy or sell input screen for the tapped item. onDestroyView
 * unbinds the views and detaches the presenter, so results that arrive later are dropped.
 */
package com.prisania.prisania.exchange.tx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.exchange.tx.buy.BuyInputActivity;
import com.prisania.prisania.exchange.tx.sell.SellInputActivity;
import com.prisania.prisania.model.api.bean.ExSellingItem;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class TransactionListFragment extends Fragment implements TransactionContract.View {
    public Unbinder unbinder;
    public TransactionContract.Presenter presenter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public CommonRVAdapter adapter;
    public String coin;
    public String type;
    /**
     * True only when the "type" argument equals "buy". A buyer sees the selling list and taps go
     * to BuyInputActivity; otherwise the buying list and SellInputActivity are used.
     */
    public boolean isBuyer;
    /**
     * Colour that setTint applies to the value part of each labelled row text.
     */
    public final int tintColor = Color.parseColor("#7595B9");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_list, container, false);
        // Fills recyclerView and swipeRefreshLayout through the binding class, and initView needs
        // both, so this must run first.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, then detaches the presenter so a response that arrives later is
        // ignored instead of reaching a destroyed view.
        unbinder.unbind();
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    public final void initView() {
        // A swipe reloads from the first page, while the adapter's retry and next-page callbacks
        // below pass false and so append.
        swipeRefreshLayout.setOnRefreshListener(() -> load(true));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(ExSellingItem.class, R.layout.item_exchange_tx, view -> new TXVH(view));
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                load(false);
            }

            @Override
            public void loadNextPage() {
                load(false);
            }
        });
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        // The first load starts only once the adapter exists, because the result callbacks write
        // into it.
        getData();
    }

    public final void getData() {
        Bundle args = getArguments();
        coin = args.getString("coin");
        type = args.getString("type");
        // Any other type, including a missing one, counts as the non-buyer side.
        isBuyer = TextUtils.equals(type, "buy");

        // The presenter survives view recreation along with its page counters, and the reset load
        // below sets the counter back to 1.
        if (presenter == null) {
            presenter = new TransactionPresenter(this);
        }
        load(true);
        // Shows the spinner for the first load, and every show or error callback turns it off.
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Buyers page through the selling list and sellers through the buying list; reset makes the
     * presenter start again from page 1.
     */
    public final void load(boolean reset) {
        if (isBuyer) {
            presenter.getSellingList(coin, reset);
        } else {
            presenter.getBuyingList(coin, reset);
        }
    }

    @Override
    public void showSellingList(List<ExSellingItem> data, boolean reset) {
        swipeRefreshLayout.setRefreshing(false);
        if (reset) {
            // The adapter flag is true only when exactly 20 rows arrived, the page size the
            // presenter requests, so a shorter page gives false.
            adapter.resetData(data.toArray(), data.size() == 20);
        } else {
            adapter.append(data.toArray(), data.size() == 20);
        }
    }

    /**
     * Same handling as showSellingList, for the buying side.
     */
    @Override
    public void showBuyingList(List<ExSellingItem> data, boolean reset) {
        swipeRefreshLayout.setRefreshing(false);
        if (reset) {
            adapter.resetData(data.toArray(), data.size() == 20);
        } else {
            adapter.append(data.toArray(), data.size() == 20);
        }
    }

    @Override
    public void onError(int currentPage, String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // The failure view appears only while the list is still empty and the failing page number
        // is above 1; otherwise the error only stops the spinner. For example, a failed first
        // reset load reports page 1 and shows no failure view.
        if (adapter.getDataCount() == 0 && currentPage > 1) {
            adapter.showLoadingFailure(msg);
        }
    }

    public class TXVH extends CommonViewHolder<ExSellingItem> {
        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView countView;
        public TextView rateView;
        public TextView rangeView;
        public TextView priceView;
        public TextView currencyView;
        public ImageView zhiSymbolView;
        public ImageView weiSymbolView;
        public ImageView bankSymbolView;

        /**
         * Item last bound to this holder, which the click listener reads, so a recycled row opens
         * its current item.
         */
        public ExSellingItem item;

        public TXVH(View view) {
            super(view);
            avatarView = view.findViewById(R.id.seller_avatar);
            nameView = view.findViewById(R.id.seller_name);
            countView = view.findViewById(R.id.transaction_count);
            rateView = view.findViewById(R.id.transaction_rate);
            rangeView = view.findViewById(R.id.transaction_range);
            priceView = view.findViewById(R.id.transaction_price);
            currencyView = view.findViewById(R.id.transaction_currency);
            zhiSymbolView = view.findViewById(R.id.symbol_zhifubao);
            weiSymbolView = view.findViewById(R.id.symbol_weixin);
            bankSymbolView = view.findViewById(R.id.symbol_bank);
            // The side is checked at tap time, and the bound item is passed under the key "item".
            view.setOnClickListener(v -> {
                if (isBuyer) {
                    Intent intent = new Intent(getContext(), BuyInputActivity.class);
                    intent.putExtra("item", item);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), SellInputActivity.class);
                    intent.putExtra("item", item);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void bindView(ExSellingItem item) {
            this.item = item;
            avatarView.setImageURI(item.getUser().getAvatar_url());
            nameView.setText(item.getUser().getName());
            setTint(countView, "交易数量", String.valueOf(item.getUser_stat().getSuccess_count()));
            // The ratio becomes a whole percent, rounded down. For example, 0.956 divided by 0.01
            // has integral part 95 and shows "95%".
            setTint(rateView, "成交率", item.getUser_stat().getSuccess_ratio().divideToIntegralValue(
                    new BigDecimal("0.01")).setScale(0, RoundingMode.DOWN).toPlainString() + "%");
            // 交易区间
            String min = item.getQuote_min().stripTrailingZeros().toPlainString();
            // A maximum of zero means no upper limit. compareTo ignores scale, so 0.00 is also
            // treated as zero.
            String max = item.getQuote_max().compareTo(BigDecimal.ZERO) == 0 ? "不限" :
                    item.getQuote_max().stripTrailingZeros().toPlainString();
            // For example, min 100.00, max 0 and quote coin cny read "100-不限 CNY" after the label.
            setTint(rangeView, "限额", min + "-" + max + " " +
                    item.getQuote_coin().toUpperCase(Locale.ROOT));
            //支付类型
            String[] payment = item.getAllow_payment_channel().split(",");
            // All three icons are hidden first because holders are reused. Each name in the
            // comma-separated list then shows its icon, and unknown names are skipped.
            zhiSymbolView.setVisibility(View.GONE);
            weiSymbolView.setVisibility(View.GONE);
            bankSymbolView.setVisibility(View.GONE);
            for (String type : payment) {
                if (TextUtils.equals(type, "alipay")) {
                    zhiSymbolView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(type, "wechat")) {
                    weiSymbolView.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(type, "bank")) {
                    bankSymbolView.setVisibility(View.VISIBLE);
                }
            }
            // Rounds half-up to two decimals, then drops trailing zeros: 12.345 shows "12.35" and
            // 5.000 shows "5".
            priceView.setText(
                    item.getCurrent_price()
                            .setScale(2, RoundingMode.HALF_UP)
                            .stripTrailingZeros()
                            .toPlainString()
            );
            currencyView.setText(item.getQuote_coin().toUpperCase(Locale.ROOT));
        }

        public final void setTint(TextView view, String prefix, String tipStr) {
            SpannableString spannableString = new SpannableString(prefix + " " + tipStr);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    tintColor);
            // The span starts after the prefix and its space, so only the value is tinted. For
            // example, "成交率" (3 chars) followed by "95%" colours indexes 4 to 6.
            spannableString.setSpan(foregroundColorSpan, prefix.length() + 1,
                    spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            view.setText(spannableString);
        }
    }
}
