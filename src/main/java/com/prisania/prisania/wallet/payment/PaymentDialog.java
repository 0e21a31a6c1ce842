/*
 * Shows a payment dialog for either an order or a deposit, lets the user pick a wallet balance,
 * and returns the choice through Callback. getInstance puts the order and deposit into the
 * arguments, and onAttach reads them back. onCreateView fills the header from whichever is
 * present, preferring the order. onViewCreated creates a WalletPresenter whose account list
 * arrives in showWalletAccounts and is bound row by row in BalanceVH. A row selection updates the
 * shared selectedBalance and insufficient flag, and for orders also the shown amount and rate.
 * doNext then dismisses and reports the selection unless the balance is insufficient.
 */
package com.prisania.prisania.wallet.payment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.DepositInfo;
import com.prisania.prisania.model.api.bean.OrderInfo;
import com.prisania.prisania.model.api.bean.PayOrderResponse;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PaymentDialog extends AppCompatDialogFragment implements WalletContract.View {


    public OrderInfo orderInfo;
    public DepositInfo depositInfo;
    public CommonRVAdapter adapter;

    /**
     * Amount due in the selected coin, taken from the order's allow_coins by setPayAmount. doNext
     * writes it back into orderInfo.
     */
    public BigDecimal coinValue;
    public TextView des;
    public TextView amount;
    public TextView balanceOther;
    public TextView balanceCoin;
    public TextView paymentRate;
    /**
     * Set before any rows are appended, so setPayAmount can read its rates when a row gets
     * selected.
     */
    public WalletAccount account;
    public RecyclerView recyclerView;

    /**
     * Both order and deposit are stored even when one of them is null; onCreateView later prefers
     * the order. The callback is kept in a field, not in the Bundle.
     */
    public static PaymentDialog getInstance(PayOrderResponse payload, Callback callback) {

        final Bundle args = new Bundle();

        args.putParcelable(ARG_ORDER, payload.getOrder());
        args.putParcelable(ARG_DEPOSIT, payload.getDeposit());

        final PaymentDialog fragment = new PaymentDialog();
        fragment.setArguments(args);
        fragment.setCallback(callback);
        return fragment;
    }

    private static final String ARG_ORDER = "order_info";
    private static final String ARG_DEPOSIT = "deposit_info";

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback callback;

    public interface Callback {
        void onPayConfirm(Balance balance);

        void onCancel();
    }


    /**
     * Created in onViewCreated and detached in onDestroyView.
     */
    public WalletContract.Presenter presenter;

    @Override
    public void showWalletAccounts(WalletAccount data) {


        this.account = data;

        // Order mode keeps only the accounts whose coin is a key of allow_coins. For example, with
        // allow_coins {btc, eth} and accounts btc, usdt and eth, only btc and eth are appended.
        if (orderInfo != null) {
            // Only list the coins the order accepts
            HashMap<String, BigDecimal> allowCoins = orderInfo.getAllow_coins();
            List<Balance> filterCoins = data.getAccounts();
            Iterator<Balance> balanceIterator = filterCoins.iterator();
            while (balanceIterator.hasNext()) {
                Balance balance = balanceIterator.next();
                if (!allowCoins.containsKey(balance.getCoin())) {
                    balanceIterator.remove();
                }
            }

            adapter.append(filterCoins.toArray(), false);
        } else {
            // Deposit mode appends and selects the first account whose coin matches the deposit's
            // coin, then returns at once.
            if (depositInfo != null) {
                List<Balance> filterCoins = data.getAccounts();
                Iterator<Balance> balanceIterator = filterCoins.iterator();
                while (balanceIterator.hasNext()) {
                    Balance balance = balanceIterator.next();

                    if (TextUtils.equals(balance.getCoin(), depositInfo.getCoin())) {
                        adapter.append(new Balance[]{balance}, false);
                        this.selectedBalance = balance;
                        return;
                    }
                }

                // Reached only when no account matches the deposit coin, so the pay button
                // switches to the insufficient state.
                insufficientBalance(true);
            }
        }
    }


    @Override
    public void onSupportCoin(List<CoinGas> data) {

    }

    /**
     * A wallet load failure replaces the list's loading view with the message.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        adapter.showLoadingFailure(errorMessage);
    }

    /**
     * Arguments are read here, before onCreateView runs, because initOrder, initDeposit and row
     * binding all depend on orderInfo and depositInfo.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();
        if (args != null) {
            orderInfo = args.getParcelable(ARG_ORDER);

            depositInfo = args.getParcelable(ARG_DEPOSIT);
        }
    }

    public ImageView mSelectedView;

    public TextView payAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment, container, false);
        des = view.findViewById(R.id.payment_des);
        amount = view.findViewById(R.id.payment_amount);
        balanceCoin = view.findViewById(R.id.payment_coin_name);

        balanceOther = view.findViewById(R.id.payment_balance_other);
        paymentRate = view.findViewById(R.id.payment_rate);
        recyclerView = view.findViewById(R.id.recyclerView);
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(Balance.class, R.layout.item_payment_balance, BalanceVH::new);
        builder.setLoadingViewEnabled(true);

        adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Closing dismisses before calling onCancel; with no callback it only dismisses.
        view.findViewById(R.id.close).setOnClickListener(view1 -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });

        payAction = view.findViewById(R.id.payment_do);
        payAction.setOnClickListener(view1 -> {
            doNext();
        });
        // When both are present the order wins. When neither is present the dialog dismisses
        // itself right away.
        if (orderInfo != null) {
            initOrder(orderInfo);
        } else {
            if (depositInfo != null) {
                initDeposit(depositInfo);
            } else {
                dismiss();
            }
        }
        return view;
    }

    /**
     * Releases the presenter created in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDetach();
    }

    /**
     * Sets the description and the amount's font and size, and shows the order's amount and coin
     * as the approximate line. The large amount text and coin name are filled in by setPayAmount
     * once a coin is selected.
     */
    public final void initOrder(OrderInfo orderInfo) {
        des.setText(orderInfo.getDescription());

        // stripTrailingZeros with toPlainString turns 12.500 into "12.5" and 100.00 into "100"
        // rather than "1E+2".
        String t = orderInfo.getAmount().stripTrailingZeros().toPlainString();
        FontUtils.setDINCondensedBoldFont(this.amount);
        FontUtils.limitTextSize(this.amount, Utils.dp2Pixels(getContext(), 240), t);

        balanceOther.setText("\u2248 " + t + " " + orderInfo.getCoin().toUpperCase(Locale.ROOT));
    }

    public final void initDeposit(DepositInfo depositInfo) {
        des.setText(depositInfo.getPartner().getName());
        // The shown total is the coin amount plus the fee; for example, 1.5 + 0.0010 gives 1.5010,
        // shown as "1.501".
        String t = depositInfo.getCoin_amount().add(depositInfo.getFee_amount()).stripTrailingZeros().toPlainString();
        FontUtils.setDINCondensedBoldFont(this.amount);
        FontUtils.limitTextSize(this.amount, Utils.dp2Pixels(getContext(), 240), t);
        this.amount.setText(t);
        balanceCoin.setText(depositInfo.getCoin().toUpperCase(Locale.ROOT));

        // The fee is rounded half-up to 8 places, so 0.000000125 becomes 0.00000013. It is then
        // placed between the localized prefix and a closing parenthesis.
        balanceOther.setText(getString(R.string.payment_entrustpay_text) + depositInfo.getFee_amount().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + " " + depositInfo.getFee_coin().toUpperCase(Locale.ROOT) + ")");

        View recyclerView = this.recyclerView;

        // Deposit mode appends at most one balance, so the list height is set to 60dp.
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = (int) Utils.dp2Pixels(getContext(), 60);
    }

    /**
     * Does nothing while the balance is insufficient or before any balance is selected. For
     * orders, the chosen coin and its allow_coins amount overwrite orderInfo before the callback
     * runs. The dialog dismisses before onPayConfirm is called.
     */
    public final void doNext() {

        if (insufficient) {
            return;
        }

        if (selectedBalance != null) {
            dismiss();

            if (orderInfo != null) {
                orderInfo.setCoin(selectedBalance.getCoin());
                orderInfo.setAmount(coinValue);
            }

            if (callback != null) {
                callback.onPayConfirm(selectedBalance);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onAttach because its results write to the adapter, which only
        // exists after onCreateView.
        presenter = new WalletPresenter(this);


        presenter.getWalletAccounts("1");
    }

    /**
     * Makes the window background transparent. The width is the screen width less dp2Pixels(80),
     * and the height wraps the content.
     */
    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Point size = new Point();
        Utils.getScreenSize(getActivity(), size);
        getDialog().getWindow().setLayout(size.x - (int) Utils.dp2Pixels(getContext(), 80), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A row for one balance. It keeps its bound Balance so a tap can set the dialog's selection.
     */
    public class BalanceVH extends CommonViewHolder<Balance> {

        public TextView coinName;
        public TextView coinBalance;

        public TextView tip;
        public ImageView selectedView;

        public SimpleDraweeView icon;

        public Balance balance;

        public BalanceVH(View itemView) {
            super(itemView);
            coinName = itemView.findViewById(R.id.wallet_coin_name);
            coinBalance = itemView.findViewById(R.id.wallet_coin_balance);
            tip = itemView.findViewById(R.id.coin_balance_insufficient);
            FontUtils.setDINCondensedBoldFont(this.coinBalance);
            icon = itemView.findViewById(R.id.wallet_coin_icon);
            selectedView = itemView.findViewById(R.id.wallet_select);
            itemView.setOnClickListener(v -> {
                onSelected();
            });
        }

        /**
         * Only one check mark is visible at a time, since the previous row's mark, held in
         * mSelectedView, is hidden first. The insufficient flag follows this row's tip visibility,
         * so bindView must have run before the row is selected.
         */
        public final void onSelected() {
            if (mSelectedView != null) {
                mSelectedView.setVisibility(View.GONE);
            }
            mSelectedView = selectedView;
            mSelectedView.setVisibility(View.VISIBLE);
            selectedBalance = balance;
            insufficientBalance(tip.getVisibility() == View.VISIBLE);
            if (orderInfo != null) {
                setPayAmount(this.balance);
            }
        }

        @Override
        public void bindView(Balance data) {
            this.balance = data;
            coinName.setText(data.getCoin().toUpperCase(Locale.ROOT));

            // Positive balances are rounded half-up to 8 places; zero or negative balances show
            // "0".
            if (data.getBalance().compareTo(BigDecimal.ZERO) > 0)
                coinBalance.setText(data.getBalance().setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
            else {
                coinBalance.setText(BigDecimal.ZERO.toPlainString());
            }

            BigDecimal coinValue = null;

            // The required amount depends on the mode. For orders it is this coin's price in
            // allow_coins, or null if the coin is absent. For deposits it is the coin amount
            // without the fee, and the row's check mark is always shown.
            if (orderInfo != null) {
                coinValue = orderInfo.getAllow_coins().get(data.getCoin());
            } else if (depositInfo != null) {
                coinValue = depositInfo.getCoin_amount();
                selectedView.setVisibility(View.VISIBLE);
            }

            // The tip shows when the required amount exceeds the balance, for example 0.5 needed
            // with 0.3 held. An equal balance is enough.
            if (coinValue != null) {
                if (coinValue.compareTo(data.getBalance()) > 0) {
                    tip.setVisibility(View.VISIBLE);
                } else {
                    tip.setVisibility(View.GONE);
                }
            } else {
                tip.setVisibility(View.GONE);
            }

            icon.setImageURI(data.getIcon_url());

            // Select the first item by default
            if (mSelectedView == null && getAdapterPosition() == 0) {
                onSelected();
            }
        }


    }

    /**
     * Set by a row selection or by the deposit match; doNext does nothing while it is null.
     */
    public Balance selectedBalance;
    /**
     * Blocks doNext while true.
     */
    public boolean insufficient = false;

    /**
     * When enabled, greys the pay button and swaps its label; otherwise it paints the button black
     * with the confirm label. PorterDuff SRC replaces the background's colors with the filter
     * color.
     */
    public final void insufficientBalance(boolean enable) {
        insufficient = enable;
        if (enable) {
            payAction.getBackground().setColorFilter(Color.parseColor("#BBBBBB"), PorterDuff.Mode.SRC);
            payAction.setText(R.string.insufficient_balance_0);
        } else {
            payAction.getBackground().setColorFilter(0xff000000, PorterDuff.Mode.SRC);
            payAction.setText(R.string.confirm_to_pay);
        }
    }

    /**
     * Called only in order mode. The coin is always a key of allow_coins, because
     * showWalletAccounts filtered the rows by that map.
     */
    public final void setPayAmount(Balance balance) {
        coinValue = orderInfo.getAllow_coins().get(balance.getCoin());
        this.amount.setText(coinValue.stripTrailingZeros().toPlainString());
        balanceCoin.setText(balance.getCoin().toUpperCase(Locale.ROOT));

        // The rate key is the coin plus "_usd", for example "btc_usd". A missing rate clears the
        // line; otherwise the rate is shown rounded half-up to 8 places, as in "1 BTC ≈ 43000.5
        // USDT".
        String key = balance.getCoin() + "_usd";
        BigDecimal setScale = account.getRates().get(key);
        if (setScale == null) {
            this.paymentRate.setText(null);
        } else {
            this.paymentRate.setText(String.format("1 %s ≈ %s USDT", balance.getCoin().toUpperCase(Locale.ROOT), setScale.setScale(8, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()));
        }
    }
}
