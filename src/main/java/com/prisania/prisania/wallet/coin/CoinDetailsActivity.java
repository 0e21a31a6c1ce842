/*
 * Reads a Balance and an optional CoinGas from the intent in onCreate, fills the header and wires
 * every action button to onViewClicked. Each onResume requests the coin's ongoing transfers from
 * WalletService and replaces any request still running. showOngoing merges deposits and
 * withdrawals into one list for the adapter, and OngoingVH renders each row, taking the coin
 * symbol from the activity's balance. The same Disposable field serves every request and is
 * disposed in onDestroy.
 */
package com.prisania.prisania.wallet.coin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.redpackage.SendRedPackageActivity;
import com.prisania.prisania.model.api.APIClient;
import com.prisania.prisania.model.api.WrapFunction;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.OngoingResponse;
import com.prisania.prisania.model.api.bean.TransferRecord;
import com.prisania.prisania.model.api.service.WalletService;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.wallet.charge.ChargeAddressActivity;
import com.prisania.prisania.wallet.history.TransferHistoryActivity;
import com.prisania.prisania.wallet.transfer.TransferInternActivity;
import com.prisania.prisania.wallet.transfer.WithdrawAddressActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One coin of the online wallet: its balance, the deposits and withdrawals still in progress, and
 * the actions on it. Needs the "balance" extra; "coin_gas" is the coin's entry in the list of
 * coins that can be charged and withdrawn, and without it the deposit and withdraw actions are
 * hidden.
 */
public class CoinDetailsActivity extends BaseActivity {

    /**
     * Required: onCreate, onResume, several click cases and OngoingVH read it without a null
     * check.
     */
    public Balance balance;
    /**
     * Null hides deposit and withdraw; nothing else here reads it.
     */
    public CoinGas coinGas;
    public CommonRVAdapter adapter;
    public Disposable disposable;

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
        setContentView(R.layout.activity_coin_details);

        Intent intent = getIntent();
        // getParcelableExtra returns null for a missing extra; for coin_gas that is the expected
        // case, handled below.
        balance = intent.getParcelableExtra("balance");
        coinGas = intent.getParcelableExtra("coin_gas");

        // Upper-cased with Locale.ROOT so the symbol doesn't change with the device language, e.g.
        // btc becomes BTC.
        String coin = balance.getCoin().toUpperCase(Locale.ROOT);
        ((TextView) findViewById(R.id.toolbar_title)).setText(coin);
        ((SimpleDraweeView) findViewById(R.id.coin_icon)).setImageURI(balance.getIcon_url());
        ((TextView) findViewById(R.id.coin_balance)).setText(Utils.stripTrailingZeros(balance.getBalance()) + " " + coin);
        // The USD line is filled only when the balance carries a USD value; otherwise the layout's
        // text stays.
        if (balance.getBalance_usd() != null) {
            ((TextView) findViewById(R.id.coin_usd_value)).setText(String.format("≈ %s USD", Utils.stripTrailingZeros(balance.getBalance_usd())));
        }

        if (coinGas == null) {
            findViewById(R.id.deposit).setVisibility(View.GONE);
            findViewById(R.id.withdraw).setVisibility(View.GONE);
        }
        // The listeners are set even on the hidden deposit and withdraw views, which can't be
        // tapped while GONE.
        findViewById(R.id.toolbar_back).setOnClickListener(this::onViewClicked);
        findViewById(R.id.deposit).setOnClickListener(this::onViewClicked);
        findViewById(R.id.withdraw).setOnClickListener(this::onViewClicked);
        findViewById(R.id.transfer).setOnClickListener(this::onViewClicked);
        findViewById(R.id.history).setOnClickListener(this::onViewClicked);
        findViewById(R.id.outside_redp).setOnClickListener(this::onViewClicked);
        findViewById(R.id.outside_transfer).setOnClickListener(this::onViewClicked);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(TransferRecord.class, R.layout.item_ongoing_tx, OngoingVH::new);
        builder.setLoadingViewEnabled(true);
        adapter = builder.build();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, since a deposit or withdrawal may have been started or
        // finished meanwhile.
        if (disposable != null) {
            disposable.dispose();
        }
        // The request names the coin as stored in balance, not upper-cased.
        disposable = APIClient.getInstance().createService(WalletService.class)
                .getOngoingTxs(balance.getCoin())
                .map(new WrapFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> showOngoing(base.getData()),
                        throwable -> adapter.showLoadingFailure(throwable.getMessage()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops a reply from reaching the adapter after the screen is gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public final void showOngoing(OngoingResponse response) {
        // Deposits come first, then withdrawals, each group in the order the response gives.
        List<TransferRecord> records = new ArrayList<>();
        if (response.getDeposits() != null) {
            for (TransferRecord record : response.getDeposits()) {
                // bindView treats a record as a deposit only when getDirection() returns "in";
                // every other value shows as a withdrawal.
                record.direction = "in";
                records.add(record);
            }
        }
        if (response.getWithdraws() != null) {
            for (TransferRecord record : response.getWithdraws()) {
                record.direction = "out";
                records.add(record);
            }
        }
        // The list is cleared first so a reload on resume replaces the rows rather than adding to
        // them.
        adapter.clear();
        adapter.append(records.toArray(), false);
    }

    public void onViewClicked(View view) {
        // Every click listener set in onCreate points here; ids without a case are ignored.
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.deposit:
                Intent chargeIntent = new Intent(this, ChargeAddressActivity.class);
                // Only the coin name is passed, under the coin_name key that ChargeAddressActivity
                // reads.
                chargeIntent.putExtra("coin_name", balance.getCoin());
                startActivity(chargeIntent);
                break;
            case R.id.withdraw:
                Intent withdrawIntent = new Intent(this, WithdrawAddressActivity.class);
                withdrawIntent.putExtra("balance", balance);
                startActivity(withdrawIntent);
                break;
            case R.id.transfer:
                Intent transferIntent = new Intent(this, TransferInternActivity.class);
                transferIntent.putExtra("balance", balance);
                startActivity(transferIntent);
                break;
            case R.id.history:
                // History opens with no extras, so this intent doesn't limit it to this coin.
                startActivity(new Intent(this, TransferHistoryActivity.class));
                break;
            case R.id.outside_redp:
            case R.id.outside_transfer:
                // an outside (shareable) red packet of this coin; a single one is an outside transfer
                Intent outsideIntent = new Intent(this, SendRedPackageActivity.class);
                // Type 2 and the single flag go to SendRedPackageActivity; single is true only for
                // outside_transfer.
                outsideIntent.putExtra("type", 2);
                outsideIntent.putExtra("balance", balance);
                outsideIntent.putExtra("single", view.getId() == R.id.outside_transfer);
                startActivity(outsideIntent);
                break;
        }
    }

    /**
     * A deposit shows the sending address, a withdrawal the target address, each with the
     * confirmations reached so far.
     */
    public class OngoingVH extends CommonViewHolder<TransferRecord> {
        public TextView titleView, amountView, statusView;

        public OngoingVH(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ongoing_title);
            amountView = itemView.findViewById(R.id.ongoing_amount);
            statusView = itemView.findViewById(R.id.ongoing_status);
        }

        @Override
        public void bindView(TransferRecord record) {
            boolean in = "in".equals(record.getDirection());
            titleView.setText(in ? record.getFrom_address() : record.getAddress());
            // A null amount shows as 0, so a deposit with no amount for coin eth reads +0 ETH.
            String amount = record.getAmount() == null ? "0" : Utils.stripTrailingZeros(record.getAmount());
            amountView.setText((in ? "+" : "-") + amount + " " + balance.getCoin().toUpperCase(Locale.ROOT));
            // A null confirmation count also shows as 0.
            statusView.setText(itemView.getContext().getString(R.string.ongoing_confirm_count,
                    record.getConfirm_count() == null ? "0" : record.getConfirm_count()));
        }
    }
}
