/*
 * Lists one HD wallet coin's transactions, filtered to one direction, in a paging RecyclerView.
 * load picks the source: for TRX or a TRON token it asks TronscanPresenter for the page at the
 * running start offset and receives it in showTxList, and for any other coin it fetches the
 * backend list once and appends it with no next page. Both paths pass every record through matches
 * before appending, and each row's view holder formats it via bindRow and opens
 * TransferDetailsActivity on tap. setBalance and setDirection must be called before the view is
 * created, since isTron and load read balance at once.
 */
package com.prisania.prisania.wallet.hdwallet;

import android.graphics.Color;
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

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.HDWalletBalance;
import com.prisania.prisania.model.api.bean.TxRecord;
import com.prisania.prisania.model.api.service.ColdWalletService;
import com.prisania.prisania.model.hdwallet.TRXAccount;
import com.prisania.prisania.model.hdwallet.TRXToken;
import com.prisania.prisania.model.hdwallet.TRXTransfer;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.wallet.coldwallet.transfer.TransferDetailsActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One tab of an HD wallet coin's transactions: "all", "in" (to this address) or "out" (from it).
 * TRX and TRON tokens are paged from tronscan; the other coins come from the backend's
 * transaction list by address, in one piece. A row opens the transaction's details.
 */
public class HDWalletTxFragment extends Fragment implements TronscanContract.View {

    /**
     * Set through setBalance; read by nearly every method, so it must not be null once the view
     * exists.
     */
    public HDWalletBalance balance;
    /**
     * "in" and "out" filter by address; any other value, including the default, keeps every
     * record.
     */
    public String direction = "all";

    public CommonRVAdapter adapter;
    public TronscanContract.Presenter tronscanPresenter;
    /**
     * Holds only the latest backend request; TRON requests are tracked inside the presenter
     * instead.
     */
    public Disposable disposable;

    /**
     * Next tronscan start offset; moves on by every page received, filtered or not.
     */
    public int start = 0;

    public void setBalance(HDWalletBalance balance) {
        this.balance = balance;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public final boolean isTron() {
        // TRX itself or any balance carrying a TRON token counts as TRON, which selects tronscan
        // paging and coin type 2.
        return TextUtils.equals(balance.getCoin(), "trx") || balance.getTrxToken() != null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hdwallet_tx, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(TRXTransfer.class, R.layout.item_hdwallet_tx, TRXTransferVH::new);
        builder.addItemType(TxRecord.class, R.layout.item_hdwallet_tx, TxRecordVH::new);
        builder.setLoadingViewEnabled(true);
        // Both a retry after failure and a request for the next page simply call load again; for
        // TRON this reuses the current start, so a failed page is fetched again at the same
        // offset.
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

        if (isTron()) {
            // The presenter exists only for TRON balances; load relies on the same isTron check,
            // so it is never used while null.
            tronscanPresenter = new TronscanPresenter(this);
        }
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching clears the presenter's pending requests and its view, so no late page reaches
        // a destroyed adapter.
        if (tronscanPresenter != null) {
            tronscanPresenter.onDetach();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void load() {
        if (isTron()) {
            TRXToken token = balance.getTrxToken();
            tronscanPresenter.getTxList(balance.getAddress(), token == null ? null : token.getUUID(), start);
        } else {
            disposable = APIClient.getInstance().createService(ColdWalletService.class)
                    .getTxList(balance.getCoin(), balance.getAddress())
                    .map(new WrapFunction<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(base -> {
                        List<TxRecord> records = new ArrayList<>();
                        for (TxRecord record : base.getData().getTransactions()) {
                            if (matches(record.getFrom(), record.getTo())) {
                                records.add(record);
                            }
                        }
                        // Passing false marks the list complete, so the adapter asks for no
                        // further page; the backend list is filtered only on the client.
                        adapter.append(records.toArray(), false);
                    }, throwable -> adapter.showLoadingFailure(throwable.getMessage()));
        }
    }

    /**
     * Whether a transfer between the two addresses belongs to this tab.
     */
    public final boolean matches(String from, String to) {
        // Example: with direction "out" and wallet address A, a record from A to B matches and one
        // from B to A does not. Addresses compare exactly, case included.
        switch (direction) {
            case "in":
                return TextUtils.equals(to, balance.getAddress());
            case "out":
                return TextUtils.equals(from, balance.getAddress());
            default:
                return true;
        }
    }

    /**
     * 1 = ETH and ERC20 tokens, 2 = TRX and TRON tokens, 0 = the rest; TransferDetailsActivity shows
     * the fee in ETH or TRX for those.
     */
    public final int coinType() {
        // TRON is checked first, so a TRON balance gets 2 even if it also carries an ERC20 coin.
        if (isTron()) {
            return 2;
        }
        if (TextUtils.equals(balance.getCoin(), "eth") || balance.getErc20() != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public void showTxList(String address, List<TRXTransfer> list) {
        // The offset counts the raw page before the direction filter, so the next request
        // continues where tronscan left off: a page of 20 with 3 matches moves start from 0 to 20,
        // not to 3.
        start += list.size();
        List<TRXTransfer> transfers = new ArrayList<>();
        for (TRXTransfer transfer : list) {
            if (matches(transfer.getOwner_address(), transfer.getTo_address())) {
                transfers.add(transfer);
            }
        }
        // Appended even when filtered to nothing; an empty page from tronscan ends the list.
        adapter.append(transfers.toArray(), list.size() > 0);
    }

    @Override
    public void onTxListError(String address, String message) {
        adapter.showLoadingFailure(message);
    }

    /**
     * This fragment never asks for balances or tokens, so these two callbacks do nothing.
     */
    @Override
    public void showTRXBalance(TRXAccount account) {
    }

    @Override
    public void showTRCTokenList(List<TRXToken> list) {
    }

    @Override
    public void onError(int status, String msg) {
        // Any other presenter error, with its status ignored, also shows the failure row so the
        // user can retry.
        adapter.showLoadingFailure(msg);
    }

    public final void bindRow(TextView addressView, TextView timeView, TextView amountView,
                              TextView statusView, boolean in, String other, long timeMillis,
                              BigDecimal amount, boolean confirmed) {
        // other is the counterparty address: the sender for incoming rows, the recipient for
        // outgoing ones.
        addressView.setText(other);
        timeView.setText(Utils.formatDashedDateTime(getContext(), timeMillis));
        // The sign comes from the direction, not from the amount, which is shown unsigned; the
        // symbol is upper-cased with Locale.ROOT.
        amountView.setText((in ? "+" : "-") + Utils.stripTrailingZeros(amount) + " " + balance.getCoin().toUpperCase(Locale.ROOT));
        amountView.setTextColor(in ? Color.parseColor("#02C06E") : Color.parseColor("#F56060"));
        statusView.setText(confirmed ? R.string.tx_confirmed : R.string.tx_confirming);
    }

    /**
     * Tronscan amounts are in base units: 10^6 per TRX, 10^decimal per token.
     */
    public class TRXTransferVH extends CommonViewHolder<TRXTransfer> {
        public TextView addressView, timeView, amountView, statusView;
        /**
         * transfer, amount and in are refreshed by bindView and read by the click listener, so a
         * tap always opens the row's current item.
         */
        public TRXTransfer transfer;
        public BigDecimal amount;
        public boolean in;

        public TRXTransferVH(View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tx_address);
            timeView = itemView.findViewById(R.id.tx_time);
            amountView = itemView.findViewById(R.id.tx_amount);
            statusView = itemView.findViewById(R.id.tx_status);
            // Tronscan gives only a confirmed flag; 12 is the count TransferDetailsActivity takes
            // as confirmed for a coin other than BTC.
            itemView.setOnClickListener(v -> TransferDetailsActivity.start(getContext(), balance.getCoin(), coinType(),
                    in ? transfer.getOwner_address() : transfer.getTo_address(), transfer.getHash(),
                    amount, BigDecimal.ZERO, transfer.getDate_created(), transfer.isConfirmed() ? 12 : 0,
                    in ? 1 : 2, true));
        }

        @Override
        public void bindView(TRXTransfer transfer) {
            this.transfer = transfer;
            // Plain TRX uses 6 decimals and a token uses its own. Example: raw 1500000 with 6
            // decimals gives 1.5; a missing amount counts as zero.
            int decimal = balance.getTrxToken() == null ? 6 : balance.getTrxToken().getDecimal();
            BigDecimal raw = transfer.getAmount() == null ? BigDecimal.ZERO : transfer.getAmount();
            // Dividing by a power of ten always terminates, so BigDecimal.divide without a scale
            // cannot throw here.
            amount = raw.divide(BigDecimal.TEN.pow(decimal));
            in = TextUtils.equals(transfer.getTo_address(), balance.getAddress());
            bindRow(addressView, timeView, amountView, statusView, in,
                    in ? transfer.getOwner_address() : transfer.getTo_address(),
                    transfer.getDate_created(), amount, transfer.isConfirmed());
        }
    }

    /**
     * Backend records carry seconds and a confirmation count.
     */
    public class TxRecordVH extends CommonViewHolder<TxRecord> {
        public TextView addressView, timeView, amountView, statusView;
        public TxRecord record;
        public boolean in;

        public TxRecordVH(View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tx_address);
            timeView = itemView.findViewById(R.id.tx_time);
            amountView = itemView.findViewById(R.id.tx_amount);
            statusView = itemView.findViewById(R.id.tx_status);
            itemView.setOnClickListener(v -> TransferDetailsActivity.start(getContext(), balance.getCoin(), coinType(),
                    in ? record.getFrom() : record.getTo(), record.getTx_hash(),
                    record.getAmount() == null ? BigDecimal.ZERO : record.getAmount(),
                    record.getFee() == null ? BigDecimal.ZERO : record.getFee(),
                    record.getCreate_time() * 1000L, record.getConfirm_count(), in ? 1 : 2, true));
        }

        @Override
        public void bindView(TxRecord record) {
            this.record = record;
            in = TextUtils.equals(record.getTo(), balance.getAddress());
            // BTC counts as confirmed from 6 confirmations and every other coin from 12; with 5 on
            // BTC the row still reads confirming.
            int needed = TextUtils.equals(balance.getCoin(), "btc") ? 6 : 12;
            bindRow(addressView, timeView, amountView, statusView, in,
                    in ? record.getFrom() : record.getTo(), record.getCreate_time() * 1000L,
                    record.getAmount() == null ? BigDecimal.ZERO : record.getAmount(),
                    record.getConfirm_count() >= needed);
        }
    }
}
