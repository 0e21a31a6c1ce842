/*
 * Shows the signed-in user's OTC trades as a list that can be refreshed and paged, and lets the
 * user confirm payment or receipt from a row. Requests go through the presenter, and results come
 * back through the view callbacks showTxList, onError and onConfirmed*. There are two modes. With
 * no bookId, the list is paged by a cursor, beforeOrderId, which load resets and showTxList
 * advances. With a bookId, the list for that order is fetched whole. The setters must run before
 * onCreateView, because that method checks bookId to decide whether to load at once.
 */
package com.prisania.prisania.otc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.OTCChatActivity;
import com.prisania.prisania.model.api.bean.OTCTx;
import com.prisania.prisania.model.data.DataCenter;
import com.prisania.prisania.otc.contract.OTCTxContract;
import com.prisania.prisania.otc.contract.OTCTxPresenter;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OTCTXListFragment extends Fragment implements OTCTxContract.View {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Made at construction, attached to this view in onCreateView and detached in onDestroyView.
     */
    public OTCTxContract.Presenter presenter = new OTCTxPresenter(this);

    public String status;
    public String isDispute;
    /**
     * When set, load asks for this order's trades and ignores status, isDispute and the cursor.
     */
    public String bookId;

    //翻页
    public String beforeOrderId = null;

    public Unbinder unbinder;
    /**
     * Built lazily by initAdapter and cleared in onDestroyView, so a recreated view gets a new
     * adapter bound to its new RecyclerView.
     */
    public CommonRVAdapter adapter;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIsDispute(String isDispute) {
        this.isDispute = isDispute;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Reloads only when the page becomes visible after the fragment is resumed; an earlier call
     * does nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            load(true);
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter.onAttach(this);
        // A pull-to-refresh always restarts from the first page.
        swipeRefreshLayout.setOnRefreshListener(() -> load(true));
        // Only the bookId mode loads as soon as the view exists.
        if (!TextUtils.isEmpty(bookId)) {
            load(true);
        }
        return view;
    }

    /**
     * Runs from the result callbacks rather than onCreateView, so the adapter appears with the
     * first response or error.
     */
    public final void initAdapter () {
        if (null == adapter) {
            CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
            builder.addItemType(OTCTx.class, R.layout.item_otc_tx, itemView -> new OTCTXVH(itemView));
            builder.setEmptyViewEnabled(true);
            builder.setEmptyView(R.layout.item_treehole_empty, itemView -> new EmptyVH(itemView));
            // Retry and next page both call load(false), which keeps the current cursor, so a
            // failed page is asked for again with the same beforeOrderId.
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
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Empty-state row with a grey "no records" label and icon, shown by the adapter when it has no
     * data.
     */
    public class EmptyVH extends CommonViewHolder<Object> {
        public final TextView textView;

        public EmptyVH(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.empty_view);
            textView.setTextColor(Color.parseColor("#CCCCCC"));
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_otc_tx_empty, 0, 0);
            textView.setText(R.string.no_tx_record);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the chat screen opened from a row; a successful return refreshes the
        // list.
        if (Activity.RESULT_OK == resultCode && 1 == requestCode) {
            swipeRefreshLayout.setRefreshing(true);
            load(true);
        }
    }

    /**
     * A refresh clears the cursor so the presenter returns the first page. A page load keeps the
     * cursor and asks for rows after beforeOrderId.
     */
    public final void load(boolean isRefresh) {
        if (isRefresh) {
            beforeOrderId = null;
        }
        if (TextUtils.isEmpty(bookId)) {
            presenter.getMyTxList(status, isDispute, beforeOrderId);
        } else {
            presenter.getOrderTxList(bookId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Lets initAdapter build a fresh adapter for the next view.
        adapter = null;
        presenter.onDetach();
    }

    /**
     * beforeId is the cursor the response was requested with. It is compared against the current
     * one to drop stale responses.
     */
    @Override
    public void showTxList(List<OTCTx> data, String beforeId) {
        initAdapter();
        // Example: the cursor is "A" and a next-page request is in flight, then a refresh resets
        // the cursor to null. When the late response for "A" arrives it no longer matches and is
        // discarded.
        if (!TextUtils.equals(beforeOrderId, beforeId)) {
            return;
        }
        // A null cursor means first page, so old rows are replaced rather than extended.
        if (null == beforeId) {
            if (adapter.getDataCount() > 0) {
                adapter.clear();
            }
        }
        if (data.size() > 0) {
            // The last row's order id becomes the cursor for the next page. An empty page leaves
            // the cursor unchanged.
            beforeOrderId = data.get(data.size() - 1).getOrder_id();
        }
        swipeRefreshLayout.setRefreshing(false);
        // The second argument is true only in the paged, no-bookId mode.
        adapter.append(data.toArray(), TextUtils.isEmpty(bookId));
    }

    /**
     * Code 0 is shown as a list load failure inside the adapter. Any other code closes the
     * progress dialog and shows the message as a toast.
     */
    @Override
    public void onError(int errorCode, String message) {
        initAdapter();
        if (0 == errorCode) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.showLoadingFailure(message);
            return;
        }
        ((BaseActivity) getActivity()).dismissProgress();
        Toast.makeText(getContext(),  message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConfirmedPaid() {

    }

    @Override
    public void onCanceled() {

    }

    /**
     * Closes the progress dialog opened by showConfirmDialog and reloads from the first page so
     * the row shows its new status.
     */
    @Override
    public void onConfirmedReceived() {
        ((BaseActivity) getActivity()).dismissProgress();
        load(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onDisputed() {

    }

    /**
     * Row for one trade; it picks labels and actions from the trade status and from whether the
     * current user is the buyer.
     */
    public class OTCTXVH extends CommonViewHolder<OTCTx> {

        public final TextView idView;
        public final TextView confirmView;
        public final TextView statusView;
        public final TextView unitView;
        public final TextView amountView;
        public final TextView totalAmountView;
        public final TextView timeView;

        /**
         * Set on every bindView and read by the click listeners, so they always act on the trade
         * the row currently shows.
         */
        public OTCTx tx;

        public OTCTXVH(@NonNull View itemView) {
            super(itemView);
            idView = itemView.findViewById(R.id.tx_id);
            confirmView = itemView.findViewById(R.id.tx_confirm);
            statusView = itemView.findViewById(R.id.tx_status);
            unitView = itemView.findViewById(R.id.tx_unit_price);
            amountView = itemView.findViewById(R.id.tx_amount);
            totalAmountView = itemView.findViewById(R.id.tx_amount_total);
            timeView = itemView.findViewById(R.id.tx_time);

            // init, paid and preclose open the chat for result, done opens the details screen, and
            // any other status ignores the tap.
            itemView.setOnClickListener(view -> {
                switch (tx.getStatus()) {
                    case "paid":
                    case "preclose":
                    case "init": {
                        Intent intent = new Intent(getContext(), OTCChatActivity.class);
                        intent.putExtra("order_no", tx.getOrder_no());
                        intent.putExtra("tx", tx);
                        startActivityForResult(intent, 1);
                        break;
                    }
                    case "done": {
                        Intent intent = new Intent(getContext(), OTCTXDetailsActivity.class);
                        intent.putExtra("tx", tx);
                        startActivity(intent);
                        break;
                    }
                }
            });

            confirmView.setOnClickListener(view -> {
                // The user counts as buyer only when their id equals the trade's prisania_user_id
                // and the trade has a ccorder; otherwise they are treated as the seller.
                if (TextUtils.equals(DataCenter.getInstance().getUser().getUser_id(), tx.getPrisania_user_id()) && null != tx.getCcorder()) {
                    //买方确认付款
                    showConfirmDialog(tx, getString(R.string.buyer_confirm_pay_text), true);
                } else {
                    //卖方确认收款
                    showConfirmDialog(tx, getString(R.string.seller_confirm_tx_text), false);
                }
            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindView(OTCTx data) {
            this.tx = data;

            idView.setText("ID " + data.getOrder_no());

            // Only a seller of a paid trade sees the confirm button; every other handled status
            // hides it.
            switch (data.getStatus()) {
                case "init":
                    if (TextUtils.equals(data.getPrisania_user_id(), DataCenter.getInstance().getUser().getUser_id()) && null != data.getCcorder()) {
                        //我是买家 等待您付款
                        statusView.setTextColor(Color.parseColor("#EE9108"));
                        statusView.setText(R.string.waiting_to_pay);
                        confirmView.setVisibility(View.GONE);
                    } else {
                        //我是卖家 等待买家付款
                        statusView.setTextColor(Color.parseColor("#EE9108"));
                        statusView.setText(R.string.status_waiting_paid);
                        confirmView.setVisibility(View.GONE);
                    }
                    break;
                case "paid": {
                    if (TextUtils.equals(data.getPrisania_user_id(), DataCenter.getInstance().getUser().getUser_id()) && null != data.getCcorder()) {
                        //我是买家
                        if (TextUtils.equals(data.getIs_dispute(), "1")) {
                            statusView.setTextColor(Color.parseColor("#EA4747"));
                            statusView.setText(R.string.status_disputed);
                        } else {
                            statusView.setTextColor(Color.parseColor("#EE9108"));
                            statusView.setText(R.string.waiting_confirm_paid);
                        }
                        confirmView.setVisibility(View.GONE);
                    } else {
                        //我是卖家
                        if (TextUtils.equals(data.getIs_dispute(), "1")) {
                            statusView.setTextColor(Color.parseColor("#EA4747"));
                            statusView.setText(R.string.status_disputed);
                        } else {
                            statusView.setTextColor(Color.parseColor("#02C06E"));
                            statusView.setText(R.string.status_paid);
                        }
                        confirmView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case "preclose":
                    statusView.setTextColor(Color.parseColor("#999999"));
                    statusView.setText(R.string.have_expired);
                    confirmView.setVisibility(View.GONE);
                    break;
                case "done":
                    statusView.setTextColor(Color.parseColor("#02C06E"));
                    statusView.setText(R.string.have_done);
                    confirmView.setVisibility(View.GONE);
                    break;
                case "close":
                    statusView.setTextColor(Color.parseColor("#999999"));
                    statusView.setText(R.string.have_canceled);
                    confirmView.setVisibility(View.GONE);
                    break;
            }

            // stripTrailingZeros plus toPlainString shows 6.50 as "6.5" and avoids exponent
            // notation.
            unitView.setText(data.getPrice().stripTrailingZeros().toPlainString() + " " + data.getQuote_coin().toUpperCase(Locale.ROOT));
            amountView.setText(data.getVolume().stripTrailingZeros().toPlainString() + " " + data.getBase_coin().toUpperCase(Locale.ROOT));
            // The total is price times volume rounded up to two decimals, e.g. 6.5 × 1.234 =
            // 8.021, which shows as 8.03.
            totalAmountView.setText(Utils.stripTrailingZeros(data.getPrice().multiply(data.getVolume()).setScale(2, RoundingMode.UP))  + " " + data.getQuote_coin().toUpperCase(Locale.ROOT));

            // create_time is read as seconds. The long literal keeps the conversion to
            // milliseconds in long arithmetic.
            timeView.setText(formatTime(data.getCreate_time() * 1000L));
        }

        /**
         * Formats in the device's default time zone.
         */
        public String formatTime(long time) {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return format.format(calendar.getTime());
        }
    }

    /**
     * Builds the confirm dialog with the same amount and rounding as the row. The dialog's
     * listener sends the confirm request.
     */
    public final void showConfirmDialog(OTCTx tx, String message, boolean isBuyer) {
        OTCPaidConfirmDialog dialog = new OTCPaidConfirmDialog();
        dialog.setBuyAmount(Utils.stripTrailingZeros(tx.getVolume()) + " " + tx.getBase_coin().toUpperCase(Locale.ROOT));
        // Same rounded-up total as the row, so the dialog and the list agree.
        dialog.setPayAmount(Utils.stripTrailingZeros(tx.getPrice().multiply(tx.getVolume()).setScale(2, RoundingMode.UP)) + " " + tx.getQuote_coin().toUpperCase(Locale.ROOT));
        dialog.setTip(message);
        dialog.setBuyer(isBuyer);
        dialog.setListener(() -> {
            ((BaseActivity) getActivity()).showProgress(null);
            if (null == presenter) {
                presenter = new OTCTxPresenter(this);
            }
            // The buyer confirms by ccorder id and the seller by order id, matching the buyer rule
            // used when the dialog was opened.
            if (isBuyer) {//确认付款
                presenter.confirmPayMoney(tx.getCcorder().getCcorder_id());
            } else {//确认收款
                presenter.confirmReceiveMoney(tx.getOrder_id());
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }

}
