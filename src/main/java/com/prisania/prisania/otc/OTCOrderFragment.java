/*
 * Lists the user's own OTC orders page by page in a swipe-to-refresh RecyclerView. refresh resets
 * the page to 1 and asks the presenter, whose answer comes back through showMyOrders. showMyOrders
 * builds the adapter on first use, drops answers for any page other than the one awaited, and
 * appends the rows. The page counter shared by refresh, the load listener and showMyOrders keeps
 * pages in order. Tapping a row opens OTCOrderDetailsActivity for a result, and an OK result
 * triggers a fresh reload.
 */
package com.prisania.prisania.otc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.prisania.prisania.otc.contract.OTCOrderContract;
import com.prisania.prisania.otc.contract.OTCOrderPresenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;
import java.util.Locale;

public class OTCOrderFragment extends Fragment implements OTCOrderContract.View {

    /**
     * Answers arrive through the OTCOrderContract.View methods here; the presenter is detached in
     * onDestroyView.
     */
    public OTCOrderContract.Presenter presenter = new OTCOrderPresenter(this);
    public Unbinder unbinder;
    public CommonRVAdapter adapter;
    /**
     * The page number the next answer must carry; refresh sets it to 1, and each accepted page
     * advances it.
     */
    public int page;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && swipeRefreshLayout != null) {
            refresh();
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter.onAttach(this);
        // A pull gesture runs the same reload from page 1.
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        view.setBackgroundColor(getResources().getColor(R.color.colorWindowBackground));
        return view;
    }

    /**
     * Builds the adapter only once, and later calls only attach it to a recreated list. It is
     * called from both the result path and the error path, so whichever comes first sets up the
     * list.
     */
    public final void initAdapter() {
        if (adapter == null) {
            CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
            builder.addItemType(OTCOrder.class, R.layout.item_otc_order, OTCOrderVH::new);
            builder.setEmptyViewEnabled(true);
            builder.setEmptyView(R.layout.item_treehole_empty, EmptyVH::new);
            // Both retry after a failure and loading the next page ask for the stored page, which
            // is the one not yet received.
            builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
                @Override
                public void retry() {
                    presenter.getMyOTCOrders(page);
                }

                @Override
                public void loadNextPage() {
                    presenter.getMyOTCOrders(page);
                }
            });
            adapter = builder.build();
        }
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        this.presenter.onDetach();
    }

    @Override
    public void showMarketOrders(List<OTCOrder> orders) {
    }

    @Override
    public void showMyOrders(List<OTCOrder> orders, int page) {
        initAdapter();
        // Trace: refresh sets page 1, the page-1 answer matches, clears any old rows, moves page
        // to 2 and appends. A late page-1 answer arriving after that fails this check and is
        // dropped.
        if (this.page != page) return;
        // Only the first page replaces existing rows; later pages add to them.
        if (page == 1 && adapter.getDataCount() > 0)
            adapter.clear();
        this.page = this.page + 1;
        swipeRefreshLayout.setRefreshing(false);
        // A full page of 20 means more may follow
        adapter.append(orders.toArray(), orders.size() == 20);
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
    public void onOrderClosed(OTCOrder order) {
    }

    @Override
    public void onError(int from, String error) {
        // Only errors from source 2 stop the spinner and show the adapter's failure state, whose
        // retry asks for the current page again; other sources are ignored.
        if (from == 2) {
            swipeRefreshLayout.setRefreshing(false);
            initAdapter();
            this.adapter.showLoadingFailure(error);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The details screen returns RESULT_OK after an edit, so the whole list reloads from
            // page 1.
            if (requestCode == OTCOrderDetailsActivity.REQUEST_CODE_EDIT_ORDER) {
                // Update order
                refresh();
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * Restarting at page 1 makes showMyOrders clear the old rows when the first answer arrives.
     */
    public void refresh() {
        this.page = 1;
        this.presenter.getMyOTCOrders(this.page);
    }

    /**
     * Row for one order. It keeps the bound order, so a tap opens the order the row now shows, not
     * the one it was created for.
     */
    public class OTCOrderVH extends CommonViewHolder<OTCOrder> {

        public OTCOrder order;
        public TextView idView;
        public TextView statusView;
        public TextView unitPriceView;
        public TextView amountView;
        public TextView limitView;
        public TextView feeView;
        public TextView successView;

        public OTCOrderVH(View itemView) {
            super(itemView);
            this.idView = itemView.findViewById(R.id.order_id);
            this.statusView = itemView.findViewById(R.id.order_status);
            this.unitPriceView = itemView.findViewById(R.id.order_unit_price);
            this.amountView = itemView.findViewById(R.id.order_amount);
            this.limitView = itemView.findViewById(R.id.order_limit_amount);
            this.feeView = itemView.findViewById(R.id.order_fee);
            this.successView = itemView.findViewById(R.id.order_success_amount);

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(OTCOrderFragment.this.getContext(), OTCOrderDetailsActivity.class);
                intent.putExtra("order", this.order);
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult.
                startActivityForResult(intent, OTCOrderDetailsActivity.REQUEST_CODE_EDIT_ORDER);
            });
        }

        @Override
        public void bindView(OTCOrder order) {
            // Status colours and labels match those in OTCOrderDetailsActivity.
            this.order = order;
            String base = order.getBase_coin().toUpperCase(Locale.ROOT);
            String quote = order.getQuote_coin().toUpperCase(Locale.ROOT);

            this.idView.setText("ID " + order.getBook_id());
            switch (order.getStatus()) {
                case "waiting":
                    this.statusView.setTextColor(Color.parseColor("#02C06E"));
                    this.statusView.setText(R.string.otc_online);
                    break;
                case "close":
                    this.statusView.setTextColor(Color.parseColor("#EE9108"));
                    this.statusView.setText(R.string.trade_order_canceled);
                    break;
                case "done":
                    this.statusView.setTextColor(Color.parseColor("#999999"));
                    this.statusView.setText(R.string.have_done);
                    break;
                case "pause":
                    this.statusView.setTextColor(Color.parseColor("#EA4747"));
                    this.statusView.setText(R.string.otc_offline);
                    break;
            }
            this.unitPriceView.setText(Utils.stripTrailingZeros(order.getPrice()) + " " + quote);
            this.amountView.setText(Utils.stripTrailingZeros(order.getVolume()) + " " + base);
            // The limit is the min-to-max range in the quote coin.
            this.limitView.setText(Utils.stripTrailingZeros(order.getMin_amount())
                    + "-" + Utils.stripTrailingZeros(order.getMax_amount()) + " " + quote);
            // Same fee percent as the details screen: zero volume gives 0%, otherwise fee over
            // volume to 16 significant digits, times 100.
            BigDecimal feePercent = order.getVolume().compareTo(BigDecimal.ZERO) == 0 ?
                    BigDecimal.ZERO :
                    order.getFee().divide(order.getVolume(), MathContext.DECIMAL64)
                            .multiply(new BigDecimal(100));
            this.feeView.setText(Utils.stripTrailingZeros(order.getFee()) + " " + base +
                    " (" + Utils.stripTrailingZeros(feePercent) + "%)");
            this.successView.setText(Utils.stripTrailingZeros(order.getVolume_success()) + " " + base);
        }
    }

    /**
     * Shown by the adapter when there are no rows; its text, colour and the icon above the text
     * are set once here.
     */
    public class EmptyVH extends CommonViewHolder<Object> {

        public TextView textView;

        public EmptyVH(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.empty_view);
            this.textView.setTextColor(Color.parseColor("#CCCCCC"));
            this.textView.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.mipmap.ic_otc_order_empty, 0, 0);
            this.textView.setText(R.string.no_tx);
        }
    }
}
