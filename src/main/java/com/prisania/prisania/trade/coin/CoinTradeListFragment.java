/*
 * Shows the user's coin trade orders for one currency pair in a RecyclerView. It shows either the
 * pending orders or the paged order history, depending on the pending flag. The fragment asks
 * CoinTradePresenter for data, and the presenter calls back through the CoinTradeContract.View
 * methods, which append rows to a CommonRVAdapter or show a load failure. Each row is an OrderVH
 * that renders one TradeOrder and turns its status button into either a cancel action or a link to
 * the details screen. Cancelling goes through a confirm dialog, the host activity's progress
 * indicator and a full reload of this list.
 */
package com.prisania.prisania.trade.coin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.TradeOrder;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.view.CommonAlertDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CoinTradeListFragment extends Fragment implements CoinTradeContract.View {

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    public Unbinder unbinder;

    /**
     * Chooses between the pending list and the history list. Together with currencyId it is read
     * in onCreateView for the first request, so both must be set before the view is created.
     */
    public boolean pending;
    public String currencyId;

    public CommonRVAdapter adapter;
    /**
     * Set only when the host is a CoinTradeListActivity. The cancel flow calls its progress and
     * refresh methods, so that flow needs this host.
     */
    public CoinTradeListActivity activity;
    /**
     * A presenter is created for each view and holds the fragment as its view until onDestroyView
     * detaches it; its callbacks check for null so late responses are dropped.
     */
    public CoinTradeContract.Presenter presenter = new CoinTradePresenter(this);

    /**
     * Red marks the cancel button and the canceled status, yellow a waiting status, green a done
     * status and the partially-filled suffix, and blue the details button.
     */
    public final int red_color = Color.parseColor("#F56060");
    public final int green_color = Color.parseColor("#02C06E");
    public final int yellow_color = Color.parseColor("#EE9108");
    public final int blue_color = Color.parseColor("#7595B9");

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Empties the adapter and reloads from the start. Passing reset true makes the history request
     * drop its paging cursor, so fresh rows are not appended after stale ones.
     */
    public void refresh() {
        adapter.clear();
        if (pending) {
            presenter.getPendingTradeOrder(currencyId, true);
        } else {
            presenter.getDoneTradeOrder(currencyId, true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CoinTradeListActivity)
            activity = (CoinTradeListActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coin_trade_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Replaces the presenter on every view creation, so a recreated view starts with a fresh
        // history cursor; the previous presenter was detached in onDestroyView.
        presenter = new CoinTradePresenter(this);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(TradeOrder.class, R.layout.item_trade_order, OrderVH::new);
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            // A history retry passes reset false, so it asks again for the page after the current
            // lastBookId, which only a successful response advances.
            @Override
            public void retry() {
                // Pending orders come in one unpaged request, so a retry asks for the whole list
                // again.
                if (pending)
                    presenter.getPendingTradeOrder(currencyId, true);
                else
                    presenter.getDoneTradeOrder(currencyId, false);
            }

            @Override
            public void loadNextPage() {
                // only the history list is paged
                if (!pending)
                    presenter.getDoneTradeOrder(currencyId, false);
            }
        });
        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // First load of the view; reset true starts the history list at its first page.
        if (pending) {
            presenter.getPendingTradeOrder(currencyId, true);
        } else {
            presenter.getDoneTradeOrder(currencyId, true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the presenter is detached, later network responses find a null view and are dropped
        // instead of reaching unbound views.
        unbinder.unbind();
        presenter.onDetach();
    }

    @Override
    public void onCancelOrderSuccess() {
        // Hides the progress shown by the confirm dialog's onYes, reloads this list so the
        // canceled order leaves the pending rows, and asks the activity to refresh its history
        // list.
        activity.dismissProgress();
        refresh();
        activity.refreshHistoryList();
    }

    @Override
    public void onPostOrderSuccess(TradeOrder order) {

    }

    @Override
    public void onError(int errorId, @NonNull String message) {
        // errorId is ignored here; the presenter passes 0 for every load error.
        adapter.showLoadingFailure(message);
    }

    @Override
    public void onPostOrderError(@NonNull String message) {

    }

    @Override
    public void onCancelOrderError(@NonNull String message) {
        // Only the progress is hidden; the list is left as it was.
        activity.dismissProgress();
    }

    @Override
    public void showPendingList(List<TradeOrder> list) {
        // The pending list passes false and the history list passes true as the second argument;
        // only the history list asks for further pages in loadNextPage.
        adapter.append(list.toArray(), false);
    }

    @Override
    public void showDoneList(List<TradeOrder> list) {
        adapter.append(list.toArray(), true);
    }

    public class OrderVH extends CommonViewHolder<TradeOrder> {
        public TextView pairView;
        public TextView tradeTypeView;
        public TextView tradeStatus;
        public TextView orderIdView;
        public TextView orderStatusView;
        public TextView orderTimeView;
        public TextView orderTypeView;
        public TextView orderAmountView;
        public TextView orderDoneAmount;
        public TextView orderUnitView;
        public TextView orderInOutText;
        public TextView orderInOutView;
        public TextView orderFeeView;

        /**
         * The order last bound to this holder. The click listener reads it at click time, so it
         * always acts on the row currently shown.
         */
        public TradeOrder order;
        public OrderVH(@NonNull View itemView) {
            super(itemView);
            pairView = itemView.findViewById(R.id.currency_pair);
            tradeTypeView = itemView.findViewById(R.id.trade_type);
            tradeStatus = itemView.findViewById(R.id.trade_status);
            orderIdView = itemView.findViewById(R.id.order_id);
            orderStatusView = itemView.findViewById(R.id.order_status);
            orderTimeView = itemView.findViewById(R.id.order_time);
            orderTypeView = itemView.findViewById(R.id.order_type_text);
            orderAmountView = itemView.findViewById(R.id.order_amount);
            orderDoneAmount = itemView.findViewById(R.id.order_done_amount);
            orderUnitView = itemView.findViewById(R.id.order_unit_price);
            orderInOutText = itemView.findViewById(R.id.order_inOut_amount_text);
            orderInOutView = itemView.findViewById(R.id.order_inOut_amount);
            orderFeeView = itemView.findViewById(R.id.order_fee);

            // A waiting order opens the cancel confirmation. A canceled order opens details only
            // if part of its volume was filled, and a done order only when it has transactions.
            // The order is handed over by storing it in the DataCenter singleton before starting
            // CoinTradeDetailsActivity.
            tradeStatus.setOnClickListener(view -> {
                switch (order.getStatus()) {
                    case "waiting":
                        showCancelConfirm(order.getBook_id());
                        break;
                    case "cancel":
                        if (order.getVolume_success().compareTo(BigDecimal.ZERO) > 0) {
                            DataCenter.getInstance().setTradeOrder(order);
                            startActivity(new Intent(view.getContext(), CoinTradeDetailsActivity.class));
                        }
                        break;
                    case "done":
                        if (order.getTransactions() == null || order.getTransactions().isEmpty()) {
                            return;
                        }
                        DataCenter.getInstance().setTradeOrder(order);
                        startActivity(new Intent(view.getContext(), CoinTradeDetailsActivity.class));
                }

            });
        }

        @Override
        public void bindView(TradeOrder data) {
            order = data;
            // The pair label is base/quote in upper case, e.g. base abc and quote xyz give
            // ABC/XYZ.
            pairView.setText(order.getBase_currency().toUpperCase(Locale.ROOT) + "/" + order.getQuote_currency().toUpperCase(Locale.ROOT));
            // Buy types get the green badge and an outgoing label, sell types the red badge and an
            // incoming label. Limit orders show the price as quote per base, while market orders
            // show the market price text.
            switch (order.getType()) {
                case "buy_limit":
                    tradeTypeView.setText(R.string.trade_buy_limit);
                    tradeTypeView.setBackgroundResource(R.drawable.green_border1);
                    orderTypeView.setText(getResources().getString(R.string.buy_text)+":");
                    orderInOutText.setText(R.string.trade_order_out);
                    // stripTrailingZeros then toPlainString drops padding zeros without scientific
                    // notation, e.g. 0.50000 shows as 0.5 and 100.00 as 100 rather than 1E+2.
                    orderUnitView.setText(order.getPrice().stripTrailingZeros().toPlainString() + " " + order.getQuote_currency().toUpperCase(Locale.ROOT) + "/" + order.getBase_currency().toUpperCase(Locale.ROOT));
                    // Buy fees are shown in the base currency and sell fees in the quote currency.
                    orderFeeView.setText(order.getFee().stripTrailingZeros().toPlainString() + " " + order.getBase_currency().toUpperCase(Locale.ROOT));
                    break;
                case "buy_market":
                    tradeTypeView.setText(R.string.trade_buy_market);
                    tradeTypeView.setBackgroundResource(R.drawable.green_border1);
                    orderTypeView.setText(getResources().getString(R.string.buy_text)+":");
                    orderInOutText.setText(R.string.trade_order_out);
                    orderUnitView.setText(R.string.market_price_text);
                    orderFeeView.setText(order.getFee().stripTrailingZeros().toPlainString() + " " + order.getBase_currency().toUpperCase(Locale.ROOT));
                    break;
                case "sell_limit":
                    tradeTypeView.setText(R.string.trade_sell_limit);
                    tradeTypeView.setBackgroundResource(R.drawable.red_border2);
                    orderTypeView.setText(getResources().getString(R.string.sell_text)+":");
                    orderInOutText.setText(R.string.trade_order_in);
                    orderUnitView.setText(order.getPrice().stripTrailingZeros().toPlainString() + " " + order.getQuote_currency().toUpperCase(Locale.ROOT) + "/" + order.getBase_currency().toUpperCase(Locale.ROOT));
                    orderFeeView.setText(order.getFee().stripTrailingZeros().toPlainString() + " " + order.getQuote_currency().toUpperCase(Locale.ROOT));
                    break;
                case "sell_market":
                    tradeTypeView.setText(R.string.trade_sell_market);
                    tradeTypeView.setBackgroundResource(R.drawable.red_border2);
                    orderTypeView.setText(getResources().getString(R.string.sell_text)+":");
                    orderInOutText.setText(R.string.trade_order_in);
                    orderUnitView.setText(R.string.market_price_text);
                    orderFeeView.setText(order.getFee().stripTrailingZeros().toPlainString() + " " + order.getQuote_currency().toUpperCase(Locale.ROOT));
                    break;
            }
            orderIdView.setText(order.getBook_id());
            // recycled holders may have hidden the button for a previous order
            tradeStatus.setVisibility(View.VISIBLE);
            switch (order.getStatus()) {
                case "waiting":
                    // A waiting order offers a red cancel button and a yellow status text.
                    tradeStatus.setText(R.string.trade_cancel_order);
                    tradeStatus.setTextColor(red_color);
                    // A waiting order with some filled volume uses the partially-filled text
                    // instead of the plain waiting text.
                    if (order.getVolume_success().compareTo(BigDecimal.ZERO) > 0) {
                        orderStatusView.setText(R.string.trade_order_waiting_1);
                    } else {
                        orderStatusView.setText(R.string.trade_order_waiting);
                    }
                    orderStatusView.setTextColor(yellow_color);
                    break;
                case "cancel":
                    String status = getResources().getString(R.string.trade_order_canceled);
                    // start marks where the optional suffix begins. For example, an 8-character
                    // canceled text gives start 8, so the span covers characters 8 to the end.
                    // With no fill, start equals the length, so the span is empty and the whole
                    // text stays red.
                    int start = status.length();
                    if (order.getVolume_success().compareTo(BigDecimal.ZERO) > 0) {
                        status += "  (" + getResources().getString(R.string.trade_order_waiting_1) +")";
                        tradeStatus.setText(R.string.trade_order_details1);
                        tradeStatus.setTextColor(blue_color);
                    } else {
                        // With nothing filled the click listener opens no details, so the button
                        // is hidden.
                        tradeStatus.setVisibility(View.GONE);
                    }
                    orderStatusView.setTextColor(red_color);
                    // the partially-filled suffix is shown in green
                    Spannable spanText = new SpannableString(status);
                    ForegroundColorSpan spanColor = new ForegroundColorSpan(green_color);
                    spanText.setSpan(spanColor, start, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    orderStatusView.setText(spanText);
                    break;
                case "done":
                    tradeStatus.setText(R.string.trade_order_details1);
                    tradeStatus.setTextColor(blue_color);
                    orderStatusView.setText(R.string.trade_order_done);
                    // Done orders always get the blue details button, but the click listener opens
                    // details only when transactions exist.
                    orderStatusView.setTextColor(green_color);
                    break;
            }
            // create_time is in seconds, and the long literal keeps the product in long
            // arithmetic, e.g. 1,700,000,000 becomes 1,700,000,000,000 ms.
            orderTimeView.setText(formatTime(order.getCreate_time() * 1000L));
            // The amount and filled amount are in the base currency, and the filled in/out amount
            // is in the quote currency.
            orderAmountView.setText(order.getVolume().stripTrailingZeros().toPlainString() + " " + order.getBase_currency().toUpperCase(Locale.ROOT));
            orderDoneAmount.setText(order.getVolume_success().stripTrailingZeros().toPlainString() + " " + order.getBase_currency().toUpperCase(Locale.ROOT));
            orderInOutView.setText(order.getAmount_success().stripTrailingZeros().toPlainString() + " " + order.getQuote_currency().toUpperCase(Locale.ROOT));
        }

        public final String formatTime(long ms) {
            // A new formatter is made per call, using the default locale and time zone for the
            // yyyy/MM/dd HH:mm pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ms);
            return dateFormat.format(calendar.getTime());
        }
    }

    public final void showCancelConfirm(final String bookId) {
        // On yes, the dialog shows the host activity's progress and sends the cancel; the success
        // or error callback hides that progress again. Cancel and dismiss do nothing.
        CommonAlertDialog dialog = CommonAlertDialog.getInstance(null, getResources().getString(R.string.trade_confirm_cancel),
                getString(R.string.ok0), getString(R.string.cancel));
        dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
            @Override
            public void onYes() {
                activity.showProgress(null);
                presenter.cancelTradeOrder(bookId);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }
}
