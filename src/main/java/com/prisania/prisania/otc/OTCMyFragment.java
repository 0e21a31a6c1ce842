/*
 * Shows the wallet total in BTC and USD, then one tappable row per coin balance, limited to the
 * coins passed to setSupportedCoins. The WalletPresenter built in the constructor drives it.
 * onCreateView asks for CoinGas entries, which onSupportCoin stores by symbol. Each time the page
 * becomes visible it requests wallet accounts, and showWalletAccounts rebuilds the rows from the
 * reply. Tapping a row opens CoinDetailsActivity with that balance and its stored CoinGas, and the
 * view OTCMyFragment_ViewBinding wires to onViewClicked opens OTCPaymentActivity.
 */
package com.prisania.prisania.otc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.OTCLegalTender;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;
import com.prisania.prisania.wallet.coin.CoinDetailsActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class OTCMyFragment extends Fragment implements WalletContract.View {

    public TextView otcBalanceTitle;
    public TextView otcBalance;
    public TextView otcBalanceUsd;
    public LinearLayout container;

    public WalletContract.Presenter presenter;
    public Unbinder unbinder;
    /**
     * Index in container of the first balance row added by the last refresh; together with count
     * it marks the block the next refresh removes.
     */
    public int start;
    /**
     * Number of balance rows from the last refresh; 0 means there is nothing to remove, and
     * onDestroyView resets it because a new view starts with no rows.
     */
    public int count;
    /**
     * CoinGas entries by symbol, filled by onSupportCoin; a row tap for a coin with no entry, or a
     * tap before the reply arrives, puts null in the coin_gas extra.
     */
    public HashMap<String, CoinGas> supportedChargeCoin = new HashMap<>();
    public List<OTCLegalTender> supportedCoins;

    public OTCMyFragment() {
        presenter = new WalletPresenter(this);
        count = 0;
    }

    /**
     * Read on each showWalletAccounts call; while it is null, only the "usdt" balance is listed.
     */
    public void setSupportedCoins(List<OTCLegalTender> supportedCoins) {
        this.supportedCoins = supportedCoins;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests accounts on every switch to visible, so each return to this page refreshes the
        // totals and rows.
        if (isVisibleToUser) {
            presenter.getWalletAccounts("0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_otcmy, container, false);
        unbinder = ButterKnife.bind(this, view);
        FontUtils.setDINCondensedBoldFont(otcBalance);
        presenter.getSupportCoin();
        return view;
    }

    @Override
    public void showWalletAccounts(WalletAccount walletAccount) {
        // Both totals are cut, not rounded, before stripTrailingZeros: BTC 1.23459 becomes 1.2345
        // and USD 12.349 becomes 12.34.
        otcBalance.setText(Utils.stripTrailingZeros(walletAccount.getAmount().getBtc().setScale(4, RoundingMode.DOWN)));
        otcBalanceUsd.setText("≈ $" + Utils.stripTrailingZeros(walletAccount.getAmount().getUsd().setScale(2, RoundingMode.DOWN)));
        // The set keeps symbols unique, and membership is an exact, case-sensitive match against
        // each balance's coin string.
        LinkedHashSet<String> coinSet = new LinkedHashSet<>();
        if (supportedCoins == null) {
            coinSet.add("usdt");
        } else {
            for (OTCLegalTender tender : supportedCoins) {
                coinSet.add(tender.getSymbol());
            }
        }
        // Rows added on the previous refresh are replaced; new rows go before the last child.
        if (count > 0) {
            container.removeViews(start, count);
        }
        // Example: with 3 fixed children, start is 2; two rows go in at index 2 and 3, pushing the
        // last child to 4, and the next refresh removes views 2 and 3.
        start = container.getChildCount() - 1;
        int added = 0;
        for (Balance balance : walletAccount.getAccounts()) {
            if (coinSet.contains(balance.getCoin())) {
                container.addView(newBalanceView(balance), container.getChildCount() - 1);
                added++;
            }
        }
        count = added;
    }

    public final View newBalanceView(final Balance balance) {
        // The container is passed only for layout params; attachToRoot is false, so the caller
        // inserts the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_wallet_balance_1, container, false);
        SimpleDraweeView coinIcon = view.findViewById(R.id.wallet_coin_icon);
        TextView coinName = view.findViewById(R.id.wallet_coin_name);
        TextView coinBalance = view.findViewById(R.id.wallet_coin_balance);
        coinIcon.setImageURI(balance.getIcon_url());
        // Locale.ROOT keeps the upper-casing independent of the device language.
        coinName.setText(balance.getCoin().toUpperCase(Locale.ROOT));
        coinBalance.setText(Utils.stripTrailingZeros(balance.getBalance().setScale(4, RoundingMode.DOWN)));
        FontUtils.setDINCondensedBoldFont(coinBalance);
        // Each listener captures its own balance, while the CoinGas is looked up at tap time, so
        // entries that arrive after the row was built still apply.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CoinDetailsActivity.class);
            intent.putExtra("balance", balance);
            intent.putExtra("coin_gas", supportedChargeCoin.get(balance.getCoin()));
            startActivity(intent);
        });
        return view;
    }

    @Override
    public void onSupportCoin(List<CoinGas> supportedCoin) {
        for (CoinGas coin : supportedCoin) {
            // A later entry with the same symbol replaces an earlier one.
            supportedChargeCoin.put(coin.getSymbol(), coin);
        }
    }

    @Override
    public void onError(int code, String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until the next onCreateView binds them again.
        unbinder.unbind();
        count = 0;
    }

    public void onViewClicked() {
        startActivity(new Intent(getContext(), OTCPaymentActivity.class));
    }
}
