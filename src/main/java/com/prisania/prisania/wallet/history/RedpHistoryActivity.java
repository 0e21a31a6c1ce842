/*
 * Shows red-packet records page by page: onCreate builds a CommonRVAdapter with a single row type
 * and a loading row, and the first load, a retry and each next page all issue the same
 * presenter.getRedpHistory() call, which takes no page argument. Replies arrive through
 * showHistory, which appends a page, or onError, which turns the loading row into a failure row.
 * The presenter is created with this view at field initialization and detached in onDestroy.
 */
package com.prisania.prisania.wallet.history;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.redpackage.RedpInfoActivity;
import com.prisania.prisania.model.api.bean.RedpHistoryRecord;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.List;
import java.util.Locale;

/**
 * Pages through the red packets the user sent and received; a row opens the packet's details.
 */
public class RedpHistoryActivity extends BaseActivity implements RedpHistoryContract.View {

    public TextView toolbarTitle;
    public RecyclerView recyclerView;

    public CommonRVAdapter adapter;
    /**
     * Built before onCreate runs, with this activity as its view; onDestroy detaches it.
     */
    public RedpHistoryContract.Presenter presenter = new RedpHistoryPresenter(this);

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
        setContentView(R.layout.activity_redp_history);
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.redp_history);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(RedpHistoryRecord.class, R.layout.item_wallet_history, RecordVH::new);
        // The loading row at the list end drives paging; retry and loadNextPage below both repeat
        // the one request.
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                presenter.getRedpHistory();
            }

            @Override
            public void loadNextPage() {
                presenter.getRedpHistory();
            }
        });
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        // Requests the first page; later pages are asked for by the adapter through loadNextPage.
        presenter.getRedpHistory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this screen after it is destroyed.
        presenter.onDetach();
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * An empty page ends the list.
     */
    @Override
    public void showHistory(List<RedpHistoryRecord> recordList) {
        // The second argument says whether more pages may follow: a page of 3 records passes true,
        // so the adapter can call loadNextPage again, while a page of 0 passes false.
        adapter.append(recordList.toArray(), recordList.size() > 0);
    }

    @Override
    public void onError(int status, String msg) {
        // The server message goes to the loading row, where the user can trigger retry().
        adapter.showLoadingFailure(msg);
    }

    /**
     * Holders are reused across rows, so the record from the latest bindView is kept in a field
     * and the click listener, set once in the constructor, always opens the row currently shown.
     */
    public class RecordVH extends CommonViewHolder<RedpHistoryRecord> {
        public TextView titleView, timeView, amountView;
        public RedpHistoryRecord record;

        public RecordVH(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.history_title);
            timeView = itemView.findViewById(R.id.history_time);
            amountView = itemView.findViewById(R.id.history_amount);
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(RedpHistoryActivity.this, RedpInfoActivity.class);
                // RedpInfoActivity receives the record converted by toRedpInfo under the "hongbao"
                // key.
                intent.putExtra("hongbao", record.toRedpInfo());
                startActivity(intent);
            });
        }

        @Override
        public void bindView(RedpHistoryRecord record) {
            this.record = record;
            // Only the direction "in" counts as received; any other value, null included, is
            // treated as sent.
            boolean in = "in".equals(record.getDirection());
            // A received packet is titled with its sender's display name; sent packets, and
            // received ones without a user, fall back to the remark.
            if (in && record.getUser() != null) {
                titleView.setText(getString(R.string.redp_history_from, record.getUser().getDisplayName()));
            } else {
                titleView.setText(record.getRemark());
            }
            // create_time is in seconds; multiplying by 1000L gives milliseconds in long
            // arithmetic, so 90 becomes 90000.
            timeView.setText(Utils.formatDashedDateTime(RedpHistoryActivity.this, record.getCreate_time() * 1000L));
            // The sign comes from the direction and the coin is upper-cased, so an outgoing 5 of
            // "usdt" reads "-5 USDT".
            amountView.setText((in ? "+" : "-") + record.getAmount() + " " + record.getCoin().toUpperCase(Locale.ROOT));
            amountView.setTextColor(in ? Color.parseColor("#02C06E") : Color.parseColor("#F56060"));
        }
    }
}
