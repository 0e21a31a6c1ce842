/*
 * Pages through history in one of two modes fixed at start by the "in_out" extra: transfer and
 * withdrawal records, or every balance change, each with its own row holder. load() is the single
 * entry for the first page, retries and next pages, and it passes the current coin filter to
 * TransferHistoryPresenter. A second presenter, WalletPresenter, fetches the wallet's accounts
 * only to fill the coin list the filter dialog offers. Choosing a filter resets the history
 * presenter's paging, clears the adapter and loads again; a row opens TransferInfoActivity with
 * whichever ids its record has.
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
import com.prisania.prisania.chat.transfer.TransferInfoActivity;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.InOutRecord;
import com.prisania.prisania.model.api.bean.TransferRecord;
import com.prisania.prisania.model.api.bean.User;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonBottomDialog;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pages through the user's transfers and withdrawals, or, with the "in_out" extra, through every
 * balance change. The toolbar text picks one coin of the wallet (or all coins) as a filter, shown
 * in typeView. A row opens the record's details.
 */
public class TransferHistoryActivity extends BaseActivity implements TransferHistoryContract.View, WalletContract.View {

    public TextView toolbarTitle;
    public TextView toolbarText;
    public RecyclerView recyclerView;
    public TextView typeView;

    /**
     * Read once in onCreate; it picks the title and which presenter call load() makes.
     */
    public boolean inOut;
    /**
     * Coin filter; null lists all coins.
     */
    public String coin;
    /**
     * Coin names in account order, filled by showWalletAccounts; until that reply arrives the
     * filter dialog offers only the all-coins entry.
     */
    public List<String> coins = new ArrayList<>();

    public CommonRVAdapter adapter;
    public TransferHistoryContract.Presenter presenter = new TransferHistoryPresenter(this);
    /**
     * Used here only for the account list; its onSupportCoin callback does nothing.
     */
    public WalletContract.Presenter walletPresenter = new WalletPresenter(this);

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
        setContentView(R.layout.activity_transfer_history);
        ButterKnife.bind(this);

        inOut = getIntent().getBooleanExtra("in_out", false);
        toolbarTitle.setText(inOut ? R.string.in_out_history : R.string.tran_history);
        toolbarText.setText(R.string.history_filter);
        typeView.setText(R.string.history_all_coins);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(TransferRecord.class, R.layout.item_wallet_history, TransferVH::new);
        builder.addItemType(InOutRecord.class, R.layout.item_wallet_history, InOutVH::new);
        builder.setLoadingViewEnabled(true);
        builder.setLoadListener(new CommonRVAdapter.OnLoadListener() {
            @Override
            public void retry() {
                load();
            }

            @Override
            public void loadNextPage() {
                load();
            }
        });
        adapter = builder.build();
        recyclerView.setAdapter(adapter);

        load();
        // The coin list arrives later through showWalletAccounts, so the history can load
        // meanwhile.
        walletPresenter.getWalletAccounts("0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        // Both presenters were created with this view, so both are detached.
        walletPresenter.onDetach();
    }

    public final void load() {
        if (inOut) {
            // A null coin asks for every coin; in the other mode the coin goes as the first
            // argument of getTransferHistory and the second argument is null.
            presenter.getInOutHistory(coin);
        } else {
            presenter.getTransferHistory(coin, null);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // Entry 0 is always the all-coins choice, so dialog position p maps to coins.get(p
                // - 1): with coins [btc, eth], position 2 selects eth and position 0 sets the
                // filter to null.
                List<String> items = new ArrayList<>();
                items.add(getString(R.string.history_all_coins));
                for (String c : coins) {
                    items.add(c.toUpperCase(Locale.ROOT));
                }
                CommonBottomDialog.newInstance(items, position -> {
                    coin = position == 0 ? null : coins.get(position - 1);
                    typeView.setText(items.get(position));
                    // A new filter starts again from the newest record.
                    presenter.resetUsec();
                    // The adapter is cleared before loading so the new filter's first page does
                    // not land under rows of the old filter.
                    adapter.clear();
                    load();
                }).show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void showTransferHistory(List<TransferRecord> recordList) {
        // Passes false for an empty page so the adapter stops asking for more; showInOutHistory
        // below does the same for the other mode.
        adapter.append(recordList.toArray(), recordList.size() > 0);
    }

    @Override
    public void showInOutHistory(List<InOutRecord> recordList) {
        adapter.append(recordList.toArray(), recordList.size() > 0);
    }

    @Override
    public void showWalletAccounts(WalletAccount walletAccount) {
        // The list is replaced, not extended, so a repeated reply leaves no duplicate coins.
        coins.clear();
        for (Balance balance : walletAccount.getAccounts()) {
            coins.add(balance.getCoin());
        }
    }

    @Override
    public void onSupportCoin(List<CoinGas> list) {
    }

    @Override
    public void onError(int status, String msg) {
        // The message appears on the adapter's loading row, from which retry() runs load() again.
        adapter.showLoadingFailure(msg);
    }

    /**
     * Each id may be null; TransferInfoActivity receives all three extras exactly as given.
     */
    public final void openInfo(String transferId, String withdrawId, String logId) {
        Intent intent = new Intent(this, TransferInfoActivity.class);
        intent.putExtra("transfer_id", transferId);
        intent.putExtra("withdraw_id", withdrawId);
        intent.putExtra("log_id", logId);
        startActivity(intent);
    }

    public final void showAmount(TextView amountView, BigDecimal amount, boolean in, String coin) {
        // The sign is drawn from the in flag, so the amount is shown without its own sign: -3
        // becomes 3 through abs() and then "-3" after prefixing; a null amount shows as 0.
        String value = amount == null ? "0" : Utils.stripTrailingZeros(amount.abs());
        // A null coin leaves the unit blank instead of failing on toUpperCase.
        amountView.setText((in ? "+" : "-") + value + " " + (coin == null ? "" : coin.toUpperCase(Locale.ROOT)));
        amountView.setTextColor(in ? Color.parseColor("#02C06E") : Color.parseColor("#F56060"));
    }

    /**
     * A transfer names the other user; a withdrawal names the target address.
     */
    public class TransferVH extends CommonViewHolder<TransferRecord> {
        public TextView titleView, timeView, amountView;
        public TransferRecord record;

        public TransferVH(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.history_title);
            timeView = itemView.findViewById(R.id.history_time);
            amountView = itemView.findViewById(R.id.history_amount);
            // Reads the record field, so the click follows whichever record was bound last to this
            // reused holder.
            itemView.setOnClickListener(v -> openInfo(record.getTransfer_id(), record.getWithdraw_id(), record.getLog_id()));
        }

        @Override
        public void bindView(TransferRecord record) {
            this.record = record;
            // Any direction other than "in", null included, is shown as outgoing.
            boolean in = "in".equals(record.getDirection());
            // The other party is the sender for incoming records and the receiver for outgoing
            // ones; with no user, the title falls back to from_address for incoming and address
            // for outgoing.
            User other = in ? record.getFrom_user() : record.getTo_user();
            if (other != null) {
                titleView.setText(other.getDisplayName());
            } else {
                titleView.setText(in ? record.getFrom_address() : record.getAddress());
            }
            // create_time is in seconds; multiplying by 1000L gives milliseconds.
            timeView.setText(Utils.formatDashedDateTime(TransferHistoryActivity.this, record.getCreate_time() * 1000L));
            showAmount(amountView, record.getAmount(), in, record.getCoin());
        }
    }

    /**
     * A balance change is titled by its remark; its sign gives the direction.
     */
    public class InOutVH extends CommonViewHolder<InOutRecord> {
        public TextView titleView, timeView, amountView;
        public InOutRecord record;

        public InOutVH(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.history_title);
            timeView = itemView.findViewById(R.id.history_time);
            amountView = itemView.findViewById(R.id.history_amount);
            // A record may carry a transfer, a withdrawal, both or neither; an absent one
            // contributes a null id instead of throwing.
            itemView.setOnClickListener(v -> openInfo(
                    record.getTransfer() == null ? null : record.getTransfer().getTransfer_id(),
                    record.getWithdraw() == null ? null : record.getWithdraw().getWithdraw_id(),
                    record.getLog_id()));
        }

        @Override
        public void bindView(InOutRecord record) {
            this.record = record;
            // Zero and positive amounts count as incoming and negative ones as outgoing; a null
            // amount is outgoing and, through showAmount, reads "-0".
            boolean in = record.getAmount() != null && record.getAmount().signum() >= 0;
            // The tag is shown when the record has no remark.
            titleView.setText(record.getRemark() != null ? record.getRemark() : record.getTag());
            // This record's time is in microseconds; dividing by 1000L gives milliseconds, so
            // 5000000 becomes 5000.
            timeView.setText(Utils.formatDashedDateTime(TransferHistoryActivity.this, record.getCreate_time_usec() / 1000L));
            showAmount(amountView, record.getAmount(), in, record.getCoin());
        }
    }
}
