/*
 * Lists the ERC20 contract coins passed in the "contract_coins" extra and lets the user switch
 * zero-balance ones on or off through the presenter. A switch click sends an enable or disable
 * request for the coin's symbol and shows progress. On success the callbacks set that coin's
 * enabled flag, redraw its row and set RESULT_OK. On error every row is redrawn, so each switch
 * returns to its stored flag. The Coin objects in coins are the same ones the adapter shows, so
 * changing a flag and notifying its position is enough to refresh the row.
 */
package com.prisania.prisania.wallet.coldwallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Coin;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Locale;

public class WalletCoinToggleActivity extends BaseActivity implements ToggleContract.View {

    public TextView toolbarTitle;
    public RecyclerView recyclerView;

    public CommonRVAdapter adapter;

    /**
     * Built with this activity as its view when the field is initialised, and detached in
     * onDestroy.
     */
    public ToggleContract.Presenter presenter = new TogglePresenter(this);

    public List<Coin> coins;

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_coin_toggle);
        ButterKnife.bind(this);

        toolbarTitle.setText(getString(R.string.asset_list, "ETH"));
        // Precondition: the extra must be present, because coins.toArray() below and the walk in
        // updateToggle both dereference this list.
        coins = getIntent().getParcelableArrayListExtra("contract_coins");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Coin.class, R.layout.item_coin_contract, view -> new CoinVH(view));
        adapter = builder.build();
        recyclerView.setAdapter(adapter);
        // Rows are appended in the same order as coins, so updateToggle can use a coin's index in
        // coins as its adapter position.
        adapter.append(coins.toArray(), false);
    }


    public class CoinVH extends CommonViewHolder<Coin> {
        public SimpleDraweeView iconView;
        public TextView nameView, fullNameView, addressView;
        public Switch switchView;
        public Coin coin;

        public CoinVH(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.coin_icon);
            nameView = itemView.findViewById(R.id.coin_name);
            fullNameView = itemView.findViewById(R.id.coin_full_name);
            addressView = itemView.findViewById(R.id.coin_contract_address);
            switchView = itemView.findViewById(R.id.coin_switch);
            // The request direction comes from the model flag, not the switch, which has already
            // changed state on the click. The model flag changes only when the presenter reports
            // success.
            switchView.setOnClickListener(v -> {
                if (coin.isEnabled()) {
                    presenter.disableCoin(coin.getSymbol());
                } else {
                    presenter.enableCoin(coin.getSymbol());
                }
                showProgress(null);
            });
        }

        @Override
        public void bindView(Coin data) {
            // Kept so the click listener above knows which coin this recycled row currently shows.
            coin = data;
            iconView.setImageURI(data.getIcon_url());
            nameView.setText(data.getSymbol().toUpperCase(Locale.ROOT));
            fullNameView.setText(data.getName());
            addressView.setText(data.getErc20_contract_hash());
            // Only coins flagged zero get a visible switch. The wallet screen sets that flag for a
            // non-positive balance or a missing balance entry. Coins that hold a balance cannot be
            // switched here.
            if (data.isZero()) {
                switchView.setVisibility(View.VISIBLE);
                switchView.setChecked(data.isEnabled());
            } else {
                switchView.setVisibility(View.GONE);
            }
        }

        /**
         * Payload rebind: it only puts the switch back in line with the model flag and leaves the
         * icon and texts untouched.
         */
        @Override
        public void bindView(Coin data, List<Object> list) {
            switchView.setChecked(data.isEnabled());
        }
    }

    public void onViewClicked() {
        finish();
    }

    @Override
    public void onEnableSuccess(String coinName) {
        dismissProgress();
        updateToggle(coinName, true);
    }

    @Override
    public void onDisableSuccess(String coinName) {
        dismissProgress();
        updateToggle(coinName, false);
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Rebinds every row with a payload, so any switch the user changed goes back to the
        // unchanged enabled flag.
        adapter.notifyItemRangeChanged(0, coins.size(), new Object());
    }

    /**
     * Stops at the first coin whose symbol matches, and uses its list index as the row position.
     * RESULT_OK is set even when no coin matches, which tells the calling screen to reload its
     * balances.
     */
    public final void updateToggle(String coinName, boolean enable) {
        int position = 0;
        for (Coin coin : coins) {
            if (TextUtils.equals(coin.getSymbol(), coinName)) {
                coin.setEnabled(enable);
                adapter.notifyItemChanged(position, new Object());
                break;
            }
            position++;
        }
        setResult(RESULT_OK);
    }
}
