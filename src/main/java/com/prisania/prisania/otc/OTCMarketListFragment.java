/*
 * Lists the OTC orders for one base and quote coin pair in a pull-to-refresh RecyclerView. The
 * pair comes from the fragment arguments set by the market pager. A QuoteCoinEvent on the default
 * EventBus can later change the quote coin, which clears the list and reloads it. Every load,
 * whether a refresh, a retry or a next page, asks the presenter for the same pair, and
 * showMarketOrders replaces the whole list with the reply. Tapping a row opens OTCBuySellActivity
 * for that order.
 */
package com.prisania.prisania.otc;

import android.content.Context;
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.OTCOrder;
import com.prisania.prisania.model.event.QuoteCoinEvent;
import com.prisania.prisania.otc.contract.OTCOrderContract;
import com.prisania.prisania.otc.contract.OTCOrderPresenter;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OTCMarketListFragment extends Fragment implements OTCOrderContract.View {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public String baseCoin;
    public String quoteCoin;
    /**
     * Color applied by setTint to the value part of each stat line.
     */
    public final int tintColor = Color.parseColor("#7595B9");

    public OTCOrderContract.Presenter presenter = new OTCOrderPresenter(this);
    public CommonRVAdapter adapter;
    public Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Arguments are required. Without them the bundle is null and the next line throws.
        Bundle bundle = getArguments();
        baseCoin = bundle.getString("base_coin");
        quoteCoin = bundle.getString("quote_coin");

        // The fragment stays registered from attach to detach, which lasts longer than its view,
        // so the handler checks viewInited before it touches the adapter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuoteCoinUpdate(QuoteCoinEvent event) {
        // TextUtils.equals treats two nulls as equal, so posting the current coin again does
        // nothing.
        if (!TextUtils.equals(event.getQuoteCoin(), quoteCoin)) {
            quoteCoin = event.getQuoteCoin();

            // 更新视图
            if (viewInited) {
                // Cleared first so rows for the old quote coin are not shown while the new request
                // runs.
                adapter.clear();
                load(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_otcmarket_list, container, false);
        unbinder = ButterKnife.bind(this, v);

        // Binding must fill recyclerView and swipeRefreshLayout before initView uses them.
        presenter.onAttach(this);
        initView();
        return v;
    }

    public final void initView() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            load(true);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // OTCOrder items are drawn with OTCMarketVH, and EmptyVH is registered as the adapter's
        // empty view.
        builder.addItemType(OTCOrder.class, R.layout.item_otc_market, OTCMarketVH::new);
        builder.setEmptyViewEnabled(true);
        builder.setEmptyView(R.layout.item_empty, EmptyVH::new);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                // Retry and next page both call load, which repeats the same request. The reply
                // then replaces the list rather than extending it.
                load(false);
            }

            @Override
            public void loadNextPage() {
                load(false);
            }
        });
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        load(true);
        // Set only after the adapter exists and the first load has started, so quote-coin events
        // can use the adapter from here on.
        viewInited = true;
    }

    public final void load(boolean fresh) {
        // Shows the refresh spinner and asks for the orders of the current baseCoin and quoteCoin.
        // The reply arrives in showMarketOrders or onError.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getOTCOrders(baseCoin, quoteCoin);
    }

    /**
     * True only between initView and onDestroyView, so event handling never touches an adapter
     * whose view is gone.
     */
    public boolean viewInited = false;

    @Override
    public void showMarketOrders(List<OTCOrder> orders) {
        // Clearing before appending makes each reply replace the list.
        adapter.clear();
        swipeRefreshLayout.setRefreshing(false);
        adapter.append(orders.toArray(), false);
    }

    @Override
    public void onOrderCreated(OTCOrder order) {

    }

    @Override
    public void onOrderUpdated(OTCOrder order) {

    }

    @Override
    public void showOrderDetails(OTCOrder order) {

    }

    @Override
    public void showMyOrders(List<OTCOrder> orders, int status) {

    }

    @Override
    public void onOrderClosed(OTCOrder order) {

    }

    @Override
    public void onError(int errorCode, String message) {
        // Only errorCode 4 shows the failure row and stops the spinner; other codes change nothing
        // here.
        if (errorCode == 4) {
            adapter.showLoadingFailure(message);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.onDetach();

        // Reset so that events arriving while the fragment is attached but has no view skip the
        // adapter.
        viewInited = false;
    }

    /**
     * Row holder that keeps the bound order. The click listener is set once in the constructor,
     * and it opens whichever order is bound when the row is tapped.
     */
    public class OTCMarketVH extends CommonViewHolder<OTCOrder> {
        public OTCOrder order;

        public SimpleDraweeView avatarView;
        public TextView nameView;
        public TextView countView;
        public TextView rateView;
        public TextView canBuyView;
        public TextView priceView;
        public TextView currencyView;

        public OTCMarketVH(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.seller_avatar);
            nameView = itemView.findViewById(R.id.seller_name);
            countView = itemView.findViewById(R.id.count);
            rateView = itemView.findViewById(R.id.rate);
            canBuyView = itemView.findViewById(R.id.can_buy);
            priceView = itemView.findViewById(R.id.price);
            currencyView = itemView.findViewById(R.id.currency);

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(itemView.getContext(), OTCBuySellActivity.class);
                // Reads the field rather than a captured value, because a holder is rebound to
                // different orders.
                intent.putExtra("order", order);
                startActivity(intent);
            });
        }

        @Override
        public void bindView(OTCOrder order) {
            this.order = order;

            avatarView.setImageURI(order.getUser().getAvatar_url());
            nameView.setText(order.getUser().getName());

            // Seller stats are read from a map and cast to BigDecimal. A missing key makes the
            // later calls throw, and a value of another type makes the cast throw.
            setTint(countView, getString(R.string.transaction_count), Utils.stripTrailingZeros((BigDecimal) order.getUser_stat().get("success_count")));
            // The success ratio becomes a whole percent. For example, 0.987 times 100 is 98.7, and
            // intValue truncates it, giving 98%.
            setTint(rateView, getString(R.string.transaction_rate), ((BigDecimal) order.getUser_stat().get("success_ratio")).multiply(new BigDecimal(100)).intValue() + "%");
            // Shows the volume still waiting, followed by the upper-cased base coin.
            setTint(canBuyView, getString(R.string.can_buy_volume), Utils.stripTrailingZeros(order.getVolume_waiting()) + " " + order.getBase_coin().toUpperCase(Locale.ROOT));

            FontUtils.setDINCondensedBoldFont(priceView);

            priceView.setText(Utils.stripTrailingZeros(order.getPrice()));
            currencyView.setText(order.getQuote_coin().toUpperCase(Locale.ROOT));
        }

        /**
         * start skips the title and the joining space, so only the number is tinted. For example,
         * the title "Count" (5 characters) with "12" gives "Count 12", and the span covers indices
         * 6 up to 8.
         */
        public final void setTint(TextView textView, String title, String number) {
            int start = title.length() + 1;
            SpannableString sb = new SpannableString(title + " " + number);
            sb.setSpan(new ForegroundColorSpan(tintColor), start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(sb);
        }
    }
    
    /**
     * Holder for the empty list, showing the no_data text on a white background.
     */
    public class EmptyVH extends CommonViewHolder<Object> {

        public EmptyVH(View itemView) {
            super(itemView);
            ((TextView)itemView.findViewById(R.id.no_data)).setText(R.string.no_data);
            itemView.setBackgroundColor(Color.WHITE);
        }
    }
}
