/*
 * Shows a selectable list of currencies and saves the chosen one as the wallet's display currency.
 * On create it reads the stored code (default "usd"), builds a recycler adapter with a loading
 * view and asks the presenter for rates, whose result or error fills or fails that adapter. A row
 * whose coin equals the current choice shows a tick and records its position, and tapping another
 * row moves the tick. The done button stores the choice and returns the selected rate, but only
 * when it differs from what was stored.
 */
package com.prisania.prisania.wallet.hdwallet.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.CurrencyRate;
import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;

import java.util.List;
import java.util.Locale;

public class HDWalletCurrencyActivity extends BaseActivity implements CurrencyContract.View {


    public TextView            toolbarTitle;
    public TextView            toolbarText;
    public RecyclerView        recyclerView;

    public CommonRVAdapter            adapter;
    /**
     * Adapter position of the ticked row; it stays 0 until a matching row is bound or a row is
     * tapped.
     */
    public int                        position;
    /**
     * Coin code of the current choice, compared exactly (case-sensitive) with each rate's coin.
     */
    public String                     currency;
    /**
     * Rate object of the current choice, returned as the result; it is null until a matching row
     * is bound or a row is tapped.
     */
    public CurrencyRate               selected;
    /**
     * The presenter gets this activity as its view and is detached in onDestroy.
     */
    public CurrencyContract.Presenter presenter = new CurrencyPresenter(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view reference and cancels a pending request, so no
        // rows are appended after destruction.
        presenter.onDetach();
    }

    @Override
    public int getNavigationColor() {
        return getResources().getColor(R.color.colorWindowBackground);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdwallet_currency);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.currency_title);
        toolbarText.setText(R.string.avatar_edit_done);

        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(CurrencyRate.class, R.layout.item_category, CurrencyVH::new);
        builder.setLoadingViewEnabled(true);
        adapter = builder.build();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        currency = SharedPreferencesUtils.getString("hdwallet_currency", "usd");
        presenter.getCurrencyRates();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text:
                // only save and return when the selection differs from the stored currency
                if (!TextUtils.equals(SharedPreferencesUtils.getString("hdwallet_currency", "usd"), currency)) {
                    SharedPreferencesUtils.putString("hdwallet_currency", currency);
                    Intent intent = new Intent();
                    intent.putExtra("currency_rate", selected);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void showCurrencyRates(List<CurrencyRate> currencyRates) {
        // Each successful fetch appends its rates as rows.
        adapter.append(currencyRates.toArray(), false);
    }

    @Override
    public void onError(int code, String error) {
        // The error message is shown through the adapter's loading-failure state.
        adapter.showLoadingFailure(error);
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    /**
     * Row holder; as an inner class it reads and writes the activity's currency, position and
     * selected fields directly.
     */
    public class CurrencyVH extends CommonViewHolder<CurrencyRate> {

        public TextView      nameView;
        public ImageView     tickView;
        public CurrencyRate  currencyRate;

        public CurrencyVH(View view) {
            super(view);
            nameView = view.findViewById(R.id.category_name);
            tickView = view.findViewById(R.id.choose_tick);
            view.setOnClickListener(it -> {
                // Tapping the row that is already ticked changes nothing.
                if (TextUtils.equals(currency, currencyRate.getCoin())) {
                    return;
                }
                // Example: with "usd" ticked at row 0, tapping row 2 sets currency to row 2's
                // coin, rebinds row 0 so its tick hides, shows this tick, and moves position to 2.
                currency = currencyRate.getCoin();
                // rebind the previously selected row so its tick is hidden
                adapter.notifyItemChanged(position);
                tickView.setVisibility(View.VISIBLE);
                position = getAdapterPosition();
                selected = currencyRate;
            });
        }

        @Override
        public void bindView(CurrencyRate currencyRate) {
            this.currencyRate = currencyRate;
            // Coins are displayed upper-cased but compared as stored.
            nameView.setText(currencyRate.getCoin().toUpperCase(Locale.ROOT));
            if (TextUtils.equals(currency, currencyRate.getCoin())) {
                tickView.setVisibility(View.VISIBLE);
                // Binding also syncs position and selected, so the stored currency's row is
                // remembered once it has been bound.
                position = getAdapterPosition();
                selected = currencyRate;
            } else {
                tickView.setVisibility(View.GONE);
            }
        }
    }
}
