/*
 * Builds the form for creating or editing an OTC order: the user picks a receive currency and a
 * coin, sets either a fixed price or a percentage ratio applied to a market rate, enters amount,
 * minimum and maximum limits and payment methods, and after a confirmation dialog the order
 * presenter creates or updates the order. Three presenters fetch data asynchronously. The wallet
 * presenter returns balances through showWalletAccounts, and the OTC presenter returns fee ratio
 * and currency lists through showIndexInfo. These callbacks fill the shared fields (info,
 * tenderMap, coinMap, selectedBalance) that setMarketPrice, setFeeDes and the text watcher read.
 * Each of those readers returns early or skips its work until its data has arrived.
 */
package com.prisania.prisania.otc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.Balance;
import com.prisania.prisania.model.api.bean.CoinGas;
import com.prisania.prisania.model.api.bean.OTCInfo;
import com.prisania.prisania.model.api.bean.OTCLegalTender;
import com.prisania.prisania.model.api.bean.OTCOrder;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.model.api.bean.WalletAccount;
import com.prisania.prisania.otc.contract.OTCContract;
import com.prisania.prisania.otc.contract.OTCOrderContract;
import com.prisania.prisania.otc.contract.OTCOrderPresenter;
import com.prisania.prisania.otc.contract.OTCPresenter;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.wallet.WalletContract;
import com.prisania.prisania.wallet.WalletPresenter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements three view contracts so that each presenter, created with this activity, delivers its
 * results and errors back to it.
 */
public class OTCOrderCreateActivity extends BaseActivity implements WalletContract.View, OTCOrderContract.View,
        OTCContract.View {

    @BindView(R.id.toolbar_back)
    public TextView toolbarBack;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;

    @BindView(R.id.receive_currency)
    public TextView receiveCurrency;
    public TextView amountText;
    @BindView(R.id.market_price)
    public TextView marketPrice;
    @BindView(R.id.lock_price)
    public TextView lockPrice;
    @BindView(R.id.ratio_input)
    public EditText ratioInput;
    @BindView(R.id.ratio_seekbar)
    public AppCompatSeekBar ratioSeekbar;
    @BindView(R.id.ratio_input_layout)
    public FrameLayout ratioInputLayout;
    @BindView(R.id.limit_price_unit)
    public TextView limitPriceUnit;
    @BindView(R.id.price_unit)
    public TextView priceUnit;
    @BindView(R.id.selling_coin)
    public TextView sellingCoin;
    @BindView(R.id.payment_picker)
    public TextView paymentPicker;
    @BindView(R.id.container)
    public LinearLayout container;
    @BindView(R.id.total_price)
    public TextView totalPrice;
    @BindView(R.id.otc_order_post)
    public TextView otcOrderPost;
    @BindView(R.id.payment_title)
    public TextView paymentTitle;
    @BindView(R.id.ratio_layout)
    public FrameLayout ratioLayout;
    @BindView(R.id.limit_price_input)
    public EditText limitPriceInput;
    @BindView(R.id.limit_price_layout)
    public RelativeLayout limitPriceLayout;

    @BindView(R.id.amount_input)
    public EditText amountInput;
    @BindView(R.id.amount_unit)
    public TextView amountUnit;
    @BindView(R.id.ratio_tip)
    public TextView ratioTip;
    @BindView(R.id.price_input)
    public EditText priceInput;
    @BindView(R.id.price_low_limit)
    public TextView priceLowLimit;
    @BindView(R.id.price_low_input)
    public EditText priceLowInput;
    @BindView(R.id.price_low_unit)
    public TextView priceLowUnit;
    @BindView(R.id.price_high_limit)
    public TextView priceHighLimit;
    @BindView(R.id.price_high_input)
    public EditText priceHighInput;
    @BindView(R.id.price_high_unit)
    public TextView priceHighUnit;
    @BindView(R.id.account_balance_text)
    public TextView accountBalanceText;
    @BindView(R.id.account_balance)
    public TextView accountBalance;
    @BindView(R.id.fee_des)
    public TextView feeDes;
    @BindView(R.id.total_price_text)
    public TextView totalPriceText;

    /**
     * Pricing mode: 1 is a fixed price sent as "static", 2 is a ratio to the market rate sent as
     * "dynamic". It is switched only by the lock_price and market_price clicks.
     */
    public int type = 1;
    /**
     * Non-null only when an existing order came in through the "order" extra. It turns posting
     * into an update and locks the currency, coin and amount.
     */
    public OTCOrder order;
    /**
     * Presenters are created during field initialization with this activity as their view, and all
     * three are detached in onDestroy.
     */
    public OTCOrderContract.Presenter orderPresenter = new OTCOrderPresenter(this);
    public WalletContract.Presenter presenter = new WalletPresenter(this);
    public OTCContract.Presenter otcPresenter = new OTCPresenter(this);
    /**
     * Chosen payment methods. It stays null until picked or copied from an edited order, and
     * posting with it null opens the picker instead of the confirm dialog.
     */
    public ArrayList<OTCPaymentMethod> methods;

    /**
     * Index data from showIndexInfo, holding the book fee ratio and the currency and coin lists.
     * While it is null, fee text, totals and the pickers wait for a fetch.
     */
    public OTCInfo info;
    /**
     * Symbols used as keys into tenderMap and coinMap and for unit labels. The currency is
     * upper-cased when sent to createOrder, while the coin is sent as stored.
     */
    public String currency = "usd";
    public String coin = "usdt";
    /**
     * Lookup tables keyed by symbol, filled in showIndexInfo and read by setMarketPrice to obtain
     * each side's usd ratio.
     */
    public HashMap<String, OTCLegalTender> tenderMap = new HashMap<>();
    public HashMap<String, OTCLegalTender> coinMap = new HashMap<>();
    /**
     * Set when the currency picker was tapped before info arrived, so that showIndexInfo opens the
     * legal-tender list with request code 2 once data lands.
     */
    public boolean pickingCurrency = false;
    private boolean pickingCoin = false;
    public WalletAccount account;
    /**
     * Wallet balance whose coin equals coin. It drives the insufficient-balance check on post and
     * the fee description.
     */
    public Balance selectedBalance;

    /**
     * Detaches every presenter created in the field initializers when the screen is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        orderPresenter.onDetach();
        otcPresenter.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otcorder_create);
        // Binding must run before any view field is touched; every listener and setText below
        // depends on it.
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.create_order_title);
        // One shared watcher on the four required inputs recolors the post button and refreshes
        // the fee-inclusive total.
        amountInput.addTextChangedListener(textWatcher);
        priceInput.addTextChangedListener(textWatcher);
        priceHighInput.addTextChangedListener(textWatcher);
        priceLowInput.addTextChangedListener(textWatcher);
        FontUtils.setDINCondensedBoldFont(totalPrice);
        // seekbar progress 0..40 maps to a ratio of -20%..+20%
        ratioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write the text. setProgress called from the ratio watcher also
                // fires this callback with fromUser false, and without the check the text and
                // progress would keep rewriting each other. For example, progress 25 writes "5%".
                if (fromUser) {
                    ratioInput.setText((progress - 20) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        ratioInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The derived price is recomputed on every ratio edit, whether the edit was typed
                // or came from the seekbar.
                setMarketPrice();
                // Text ending in "%" was written by the seekbar, so it is not fed back. Typed
                // numbers are shifted by 20 and clamped. For example, "7.5" gives 27.5, intValue
                // 27, while "-30" gives -10, clamped to 0. Non-numeric text such as "" or "-"
                // throws and is ignored.
                if (!s.toString().endsWith("%")) {
                    try {
                        BigDecimal ratio = new BigDecimal(s.toString());
                        ratio = ratio.add(new BigDecimal(20));
                        int progress = ratio.intValue();
                        if (progress < 0) {
                            progress = 0;
                        } else if (progress > 40) {
                            progress = 40;
                        }
                        ratioSeekbar.setProgress(progress);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // Both requests are asynchronous; balances and index info arrive later through
        // showWalletAccounts and showIndexInfo.
        presenter.getWalletAccounts("0");
        otcPresenter.getIndexInfo();
        Intent intent = getIntent();
        order = intent.getParcelableExtra("order");
        // An optional preselected receive currency. setCurrency relabels the units and clears the
        // inputs for it.
        String quote = intent.getStringExtra("quote_coin");
        if (!TextUtils.isEmpty(quote)) {
            this.currency = quote;
            receiveCurrency.setText(currency.toUpperCase(Locale.ROOT));
            setCurrency();
        }
        if (order != null) {
            toolbarTitle.setText(getString(R.string.edit_order, order.getBook_id()));
            // Currency and coin come from the order before setCurrency runs, because setCurrency
            // clears every input. Running it after the fields below were filled would wipe them.
            this.currency = order.getQuote_coin();
            this.coin = order.getBase_coin();
            setCurrency();
            if (TextUtils.equals(order.getPrice_type(), "dynamic")) {
                // Reuses the click handler to switch to ratio mode and show the ratio views before
                // they are filled.
                onViewClicked(marketPrice);
                limitPriceInput.setText(Utils.stripTrailingZeros(order.getMin_price()));
                // The stored multiplier becomes a percentage. For example, 1.05 gives (1.05 - 1) *
                // 100 = 5.00, shown as "5%", with progress 25.
                BigDecimal ratio = order.getDynamic_price_ratio().subtract(new BigDecimal(1)).multiply(new
                        BigDecimal(100));
                ratioInput.setText(Utils.stripTrailingZeros(ratio) + "%");
                int progress = ratio.add(new BigDecimal(20)).intValue();
                if (progress < 0) {
                    progress = 0;
                } else if (progress > 40) {
                    progress = 40;
                }
                // The seekbar must be set explicitly here, since the ratio watcher skips text
                // ending in "%".
                ratioSeekbar.setProgress(progress);
            } else {
                priceInput.setText(Utils.stripTrailingZeros(order.getPrice()));
            }
            amountInput.setText(Utils.stripTrailingZeros(order.getVolume()));
            priceLowInput.setText(Utils.stripTrailingZeros(order.getMin_amount()));
            priceHighInput.setText(Utils.stripTrailingZeros(order.getMax_amount()));
            otcOrderPost.setText(R.string.post_change);
            // fix currency and coin
            receiveCurrency.setText(order.getQuote_coin().toUpperCase(Locale.ROOT));
            // Removing the arrow drawables signals that these fields are fixed; their click cases
            // return early while order is non-null.
            receiveCurrency.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sellingCoin.setText(order.getBase_coin().toUpperCase(Locale.ROOT));
            sellingCoin.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // fix amount input
            amountInput.setInputType(InputType.TYPE_NULL);
            // fill payment methods
            if (order.getPayment_method() != null) {
                // Copies the order's methods into a new list, then removes every row after
                // paymentTitle and adds one row per method. Only the first row gets the picker
                // arrow and click.
                methods = new ArrayList<>(order.getPayment_method());
                int index = container.indexOfChild(paymentTitle);
                container.removeViews(index + 1, container.getChildCount() - index - 1);
                boolean first = true;
                for (OTCPaymentMethod method : methods) {
                    container.addView(newPayment(method, first));
                    first = false;
                }
            }
        }
    }

    /**
     * Relabels all unit views for the current currency and coin and clears every input. Old
     * numbers are never kept under a new unit, and clearing them lets the text watcher regrey the
     * post button.
     */
    public final void setCurrency() {
        limitPriceUnit.setText(currency.toUpperCase(Locale.ROOT));
        priceHighUnit.setText(currency.toUpperCase(Locale.ROOT));
        priceLowUnit.setText(currency.toUpperCase(Locale.ROOT));
        priceUnit.setText(currency.toUpperCase(Locale.ROOT));
        amountUnit.setText(coin.toUpperCase(Locale.ROOT));
        priceInput.setText(null);
        amountInput.setText(null);
        priceHighInput.setText(null);
        priceLowInput.setText(null);
        limitPriceInput.setText(null);
        totalPrice.setText("0 " + coin.toUpperCase(Locale.ROOT));
    }

    /**
     * Only ratio mode shows a derived price. The rate is the coin's usd ratio divided by the
     * currency's at 8 decimals. For example, coin 1 and currency 0.5 give a rate of 2. With a
     * ratio of "5" the price is 1.05 * 2, shown as "≈2.1".
     */
    public final void setMarketPrice() {
        if (type == 2) {
            OTCLegalTender legalTender = tenderMap.get(currency);
            OTCLegalTender coinTender = coinMap.get(coin);
            // Before index info loads, or for a symbol absent from the lists, the price field is
            // left as it is.
            if (legalTender == null || coinTender == null) {
                return;
            }
            // Guards the division below against a zero divisor, which would otherwise throw
            // ArithmeticException.
            if (legalTender.getUsd_ratio().compareTo(BigDecimal.ZERO) == 0) {
                return;
            }
            BigDecimal rate = coinTender.getUsd_ratio().divide(legalTender.getUsd_ratio(), 8, RoundingMode.HALF_UP);
            // Strips "%" so both seekbar text ("5%") and typed text ("5") parse. Unparseable text
            // leaves the price unchanged.
            String r = ratioInput.getText().toString().replace("%", "");
            try {
                BigDecimal ratio = new BigDecimal(r);
                BigDecimal price = ratio.multiply(new BigDecimal(0.01)).add(new BigDecimal(1)).multiply(rate);
                // The "≈" prefix marks the value as derived; the post handler strips it before
                // parsing.
                priceInput.setText("≈" + price.setScale(8, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Needs both the balance and the index info. It is called from both callbacks, so whichever
     * result arrives second fills the text.
     */
    public final void setFeeDes() {
        if (selectedBalance != null && info != null) {
            // The first figure is the most that can be sold once the fee is added: balance / (1 +
            // fee) rounded down to 4 places. For example, balance 101 with fee 0.01 gives 100, and
            // the fee is shown as "1%".
            String text = getString(R.string.otc_fee_des,
                    selectedBalance.getBalance().divide(new BigDecimal(1).add(info.getBook_fee_ratio()), 4,
                            RoundingMode.DOWN).stripTrailingZeros().toPlainString(), coin.toUpperCase(Locale.ROOT),
                    info.getBook_fee_ratio().multiply(new BigDecimal(100)).stripTrailingZeros()
                            .toPlainString() + "%",
                    selectedBalance.getBalance().setScale(4, RoundingMode.DOWN), coin.toUpperCase(Locale.ROOT));
            feeDes.setText(text);
            totalPriceText.setText(getString(R.string.total_price_and_fee, info.getBook_fee_ratio().multiply(new
                    BigDecimal
                    (100)).stripTrailingZeros().toPlainString() + "%"));
            // Adds the commission tip icon once the fee is known.
            totalPriceText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_otc_commission_tip, 0);
        }
    }

    /**
     * Also called directly, with marketPrice from onCreate and with paymentPicker from the first
     * payment row, so the switch relies only on view ids.
     */
    @OnClick({R.id.toolbar_back, R.id.payment_picker, R.id.market_price, R.id.lock_price, R.id.otc_order_post,
            R.id.receive_currency, R.id.selling_coin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.payment_picker:
                // Request code 1. The current methods are passed along so that the picker can show
                // the existing selection.
                Intent intent = new Intent(this, OTCPaymentActivity.class);
                intent.putExtra("pick", true);
                if (methods != null) {
                    intent.putExtra("methods", methods);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.market_price:
                type = 2;
                lockPrice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected_small_1, 0, 0, 0);
                marketPrice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_selected_small, 0, 0, 0);
                ratioTip.setVisibility(View.VISIBLE);
                ratioInputLayout.setVisibility(View.VISIBLE);
                ratioLayout.setVisibility(View.VISIBLE);
                limitPriceLayout.setVisibility(View.VISIBLE);
                // Keyboard entry is blocked, because in ratio mode the price is computed by
                // setMarketPrice.
                priceInput.setInputType(InputType.TYPE_NULL);
                setMarketPrice();
                break;
            case R.id.lock_price:
                type = 1;
                lockPrice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_selected_small, 0, 0, 0);
                marketPrice.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected_small_1, 0, 0, 0);
                ratioTip.setVisibility(View.GONE);
                ratioInputLayout.setVisibility(View.GONE);
                ratioLayout.setVisibility(View.GONE);
                limitPriceLayout.setVisibility(View.GONE);
                // Restores numeric decimal entry and clears the computed "≈" price so the user
                // types a fixed price.
                priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType
                        .TYPE_NUMBER_FLAG_DECIMAL);
                priceInput.setText(null);
                break;
            case R.id.otc_order_post:
                // Checks the four required fields in order and marks the first empty one with its
                // hint as the error.
                if (priceInput.length() == 0) {
                    priceInput.setError(priceInput.getHint());
                } else if (amountInput.length() == 0) {
                    amountInput.setError(amountInput.getHint());
                } else if (priceLowInput.length() == 0) {
                    priceLowInput.setError(priceLowInput.getHint());
                } else if (priceHighInput.length() == 0) {
                    priceHighInput.setError(priceHighInput.getHint());
                } else {
                    String priceText = priceInput.getText().toString();
                    // A ratio-mode price carries the "≈" prefix, which BigDecimal cannot parse.
                    if (priceText.startsWith("≈")) {
                        priceText = priceText.substring(1);
                    }
                    BigDecimal price;
                    BigDecimal amount;
                    BigDecimal priceLow;
                    BigDecimal priceHigh;
                    try {
                        price = new BigDecimal(priceText);
                        amount = new BigDecimal(amountInput.getText().toString());
                        priceLow = new BigDecimal(priceLowInput.getText().toString());
                        priceHigh = new BigDecimal(priceHighInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(this, "invalid input", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The balance check applies only once balances have loaded, and it compares
                    // the bare amount without the fee.
                    if (selectedBalance != null && amount.compareTo(selectedBalance.getBalance()) > 0) {
                        Toast.makeText(this, R.string.insufficient_balance_0, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Rejects a minimum limit above the maximum limit.
                    if (priceLow.compareTo(priceHigh) > 0) {
                        Toast.makeText(this, R.string.limit_error_1, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The minimum limit may not exceed the order's total value. For example,
                    // amount 10 at price 6.5 allows a minimum of at most 65, and the error shows
                    // "65".
                    if (priceLow.compareTo(amount.multiply(price)) > 0) {
                        // priceLow must not exceed amount * price
                        priceLowInput.setError(getString(R.string.limit_error_3, amount.multiply(price).setScale(2,
                                RoundingMode.DOWN).stripTrailingZeros().toPlainString()));
                        priceLowInput.requestFocus();
                    } else {
                        // Without payment methods the picker opens in place of the dialog, and the
                        // user has to tap post again after picking.
                        if (methods == null) {
                            Intent si = new Intent(this, OTCPaymentActivity.class);
                            si.putExtra("pick", true);
                            startActivityForResult(si, 1);
                        } else {
                            // Without index info the fee is unknown, so it is fetched and the
                            // handler stops; the user posts again once it arrives.
                            if (info == null) {
                                showProgress(null);
                                otcPresenter.getIndexInfo();
                                return;
                            }
                            OTCOrderConfirmDialog dialog = new OTCOrderConfirmDialog();
                            // The dialog total includes the fee. For example, amount 100 with fee
                            // 0.01 shows "101 USDT".
                            dialog.setTotalPrice(Utils.stripTrailingZeros(amount.multiply(new BigDecimal(1).add
                                            (info.getBook_fee_ratio()))) +
                                    " " + coin.toUpperCase(Locale.ROOT));
                            dialog.setTotalAmount(amountInput.getText().toString() + " " + coin.toUpperCase(Locale.ROOT));
                            dialog.setLimitPrice(priceLowInput.getText().toString() + "/" +
                                    priceHighInput.getText().toString() + " " + currency.toUpperCase(Locale.ROOT));
                            dialog.setUnitPrice(price.toPlainString() + " " + currency.toUpperCase(Locale.ROOT));
                            // Runs only when the user confirms in the dialog.
                            dialog.setListener(() -> {
                                showProgress(null);
                                // Joins method ids with commas and drops the trailing one. For
                                // example, ids 3 and 7 give "3,7".
                                StringBuilder sb = new StringBuilder();
                                for (OTCPaymentMethod m : methods) {
                                    sb.append(m.getMethod_id()).append(",");
                                }
                                sb.deleteCharAt(sb.length() - 1);
                                String methodIds = sb.toString();
                                if (type == 2) {
                                    // 动态
                                    String r = ratioInput.getText().toString().replace("%", "");
                                    BigDecimal ratio;
                                    try {
                                        ratio = new BigDecimal(r);
                                        ratio = ratio.multiply(new BigDecimal(0.01)).add(new BigDecimal(1));
                                    } catch (Exception e) {
                                        ratioInput.setError("invalid input");
                                        return;
                                    }
                                    // Updates send no amount, currency or coin, since edit mode
                                    // locks all three.
                                    if (order != null) {
                                        orderPresenter.updateOTCOrder(order.getBook_id(),
                                                "dynamic", ratio.setScale(4,
                                                        RoundingMode.HALF_UP).toPlainString(),
                                                null, limitPriceInput.getText().toString(),
                                                priceLowInput.getText().toString(), priceHighInput.getText().toString
                                                        (), methodIds);
                                    } else {
                                        orderPresenter.createOrder(currency.toUpperCase(Locale.ROOT), coin,
                                                "dynamic", ratio.setScale(4, RoundingMode
                                                        .HALF_UP).toPlainString(),
                                                null, limitPriceInput.getText().toString(),
                                                amountInput.getText().toString(), priceLowInput.getText().toString(),
                                                priceHighInput.getText().toString(), methodIds);
                                    }
                                } else {
                                    // Fixed mode sends the price text as typed, which has no "≈"
                                    // because switching to fixed mode clears it.
                                    if (order != null) {
                                        orderPresenter.updateOTCOrder(order.getBook_id(),
                                                "static",
                                                null, priceInput.getText().toString(), null,
                                                priceLowInput.getText().toString(), priceHighInput.getText().toString
                                                        (), methodIds);
                                    } else {
                                        orderPresenter.createOrder(currency.toUpperCase(Locale.ROOT), coin,
                                                "static", null, priceInput.getText().toString(),
                                                null, amountInput.getText().toString(), priceLowInput.getText()
                                                        .toString(),
                                                priceHighInput.getText().toString(), methodIds);
                                    }
                                }
                            });
                            dialog.show(getSupportFragmentManager(), null);
                        }
                    }
                }
                break;
            // While editing, the receive currency cannot change.
            case R.id.receive_currency:
                if (order != null) {
                    // modify order
                    return;
                }
                // Opens the legal-tender list under request code 2 with the current symbol
                // preselected. Without info it fetches first and sets pickingCurrency.
                if (info != null) {
                    Intent pi = new Intent(this, OTCCurrencyListActivity.class);
                    pi.putExtra("selected", currency);
                    pi.putExtra("legal_tenders", new ArrayList<>(info.getLegal_tenders()));
                    startActivityForResult(pi, 2);
                } else {
                    pickingCurrency = true;
                    showProgress(null);
                    otcPresenter.getIndexInfo();
                }
                break;
            case R.id.selling_coin:
                if (order != null) {
                    // modify order
                    return;
                }
                // Opens the cryptocurrency list under request code 3.
                if (info != null) {
                    Intent pi = new Intent(this, OTCCurrencyListActivity.class);
                    pi.putExtra("selected", coin);
                    pi.putExtra("legal_tenders", new ArrayList<>(info.getCryptocurrencies()));
                    startActivityForResult(pi, 3);
                } else {
                    // showIndexInfo reacts to this flag by opening the cryptocurrency list with
                    // request code 3.
                    pickingCoin = true;
                    showProgress(null);
                    otcPresenter.getIndexInfo();
                }
                break;
        }
    }

    /**
     * Request codes: 1 returns payment methods, 2 returns a receive currency, 3 returns a selling
     * coin. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    // Replaces methods with the returned list and rebuilds the rows after
                    // paymentTitle. If the extra is absent, methods becomes null and the old rows
                    // stay, so the next post opens the picker again.
                    this.methods = data.getParcelableArrayListExtra("methods");
                    if (methods != null) {
                        int index = container.indexOfChild(paymentTitle);
                        container.removeViews(index + 1, container.getChildCount() - index - 1);
                        boolean first = true;
                        for (OTCPaymentMethod method : methods) {
                            container.addView(newPayment(method, first));
                            first = false;
                        }
                    }
                }
            } else if (requestCode == 2) {
                // on selected received currency
                if (data != null) {
                    // After the new currency is set, setCurrency clears the inputs. setMarketPrice
                    // then refills the price in ratio mode, because the ratio text is not cleared.
                    OTCLegalTender legalTender = data.getParcelableExtra("legal_tender");
                    currency = legalTender.getSymbol();
                    receiveCurrency.setText(legalTender.getName() + " (" + legalTender.getSymbol().toUpperCase(Locale.ROOT) +
                            ")");
                    setCurrency();
                    setMarketPrice();
                }
            } else if (requestCode == 3) {
                // on selected selling coin
                if (data != null) {
                    OTCLegalTender legalTender = data.getParcelableExtra("legal_tender");
                    coin = legalTender.getSymbol();
                    sellingCoin.setText(legalTender.getName() + " (" + legalTender.getSymbol().toUpperCase(Locale.ROOT) + ")");
                    // Looks up the balance for the newly chosen coin in the already loaded
                    // accounts. Before accounts arrive, showWalletAccounts does this instead.
                    if (account != null) {
                        selectedBalance = null;
                        for (Balance balance : account.getAccounts()) {
                            if (TextUtils.equals(balance.getCoin(), coin)) {
                                selectedBalance = balance;
                                accountBalance.setText(balance.getBalance().setScale(4, RoundingMode.DOWN)
                                        .stripTrailingZeros().toPlainString() + " " + coin.toUpperCase(Locale.ROOT));
                                setFeeDes();
                                break;
                            }
                        }
                    }
                    // setCurrency runs after the balance lookup so that the amount unit and total
                    // show the new coin.
                    setCurrency();
                    setMarketPrice();
                    setFeeDes();
                }
            }
        }
    }

    /**
     * Inflates one display row per payment method. The description joins type-specific fields with
     * "/". For example, a bank row shows name/number/real name, and an unrecognized type leaves
     * the layout's default text.
     */
    public final View newPayment(OTCPaymentMethod method, boolean showDrawable) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_otc_payment, null);
        TextView paymentType = inflate.findViewById(R.id.payment_type);
        TextView paymentDes = inflate.findViewById(R.id.payment_des);
        switch (method.getType()) {
            case "bank":
                paymentType.setText(R.string.bank_text);
                paymentDes.setText(method.getBank_name() + "/" + method.getBank_no() + "/" + method.getBank_realname
                        ());
                break;
            case "paypal":
                paymentType.setText(R.string.paypal_text);
                if (TextUtils.isEmpty(method.getOther_text())) {
                    paymentDes.setText(method.getPaypal_email());
                } else {
                    paymentDes.setText(method.getPaypal_email() + "/" + method.getOther_text());
                }
                break;
            case "wechat":
                paymentType.setText(R.string.wechat_text);
                paymentDes.setText(method.getWechat_id() + "/" + method.getWechat_realname());
                break;
            case "alipay":
                paymentType.setText(R.string.alipay_text);
                paymentDes.setText(method.getAlipay_id() + "/" + method.getAlipay_realname());
                break;
            case "other":
                paymentType.setText(R.string.customize_text);
                paymentDes.setText(method.getOther_text());
                break;
        }
        // Only the first row gets the arrow and a click that opens the picker, matching the rows
        // built in onCreate and onActivityResult.
        if (showDrawable) {
            paymentDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_coin_picker, 0);
            inflate.setOnClickListener(v -> onViewClicked(paymentPicker));
        } else {
            paymentDes.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Inflating with a null parent leaves the layout params null. In that case the row gets
        // full width and a 50dp height, plus a 1dp top margin that separates it from the row
        // above.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) inflate.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.dp2Pixels(this,
                    50));
        }
        lp.topMargin = (int) Utils.dp2Pixels(this, 1);
        inflate.setLayoutParams(lp);
        return inflate;
    }

    @Override
    public int getNavigationColor() {
        return Color.WHITE;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void onOnlineState(boolean online) {

    }

    /**
     * Dismisses any progress shown by post or a picker fetch and shows the message text. The error
     * type is not used.
     */
    @Override
    public void onError(int type, String message) {
        dismissProgress();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showWalletAccounts(WalletAccount account) {
        this.account = account;
        for (Balance balance : account.getAccounts()) {
            if (TextUtils.equals(balance.getCoin(), coin)) {
                selectedBalance = balance;
                accountBalance.setText(balance.getBalance().setScale(4, RoundingMode.DOWN).stripTrailingZeros()
                        .toPlainString() + " " + coin.toUpperCase(Locale.ROOT));
                setFeeDes();
                break;
            }
        }
    }

    /**
     * Required by the view contracts; this screen does nothing with order lists, details,
     * supported coins or close results.
     */
    @Override
    public void showMyOrders(List<OTCOrder> orders, int total) {

    }

    @Override
    public void onOrderCreated(OTCOrder order) {
        dismissProgress();
        Toast.makeText(this, R.string.trade_order_created, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOrderUpdated(OTCOrder order) {
        dismissProgress();
        Toast.makeText(this, R.string.name_updated, Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showIndexInfo(OTCInfo info) {
        dismissProgress();
        this.info = info;
        for (OTCLegalTender t : info.getLegal_tenders()) {
            tenderMap.put(t.getSymbol(), t);
        }
        for (OTCLegalTender t : info.getCryptocurrencies()) {
            coinMap.put(t.getSymbol(), t);
        }
        OTCLegalTender legalTender = tenderMap.get(currency);
        if (legalTender != null) {
            receiveCurrency.setText(legalTender.getName() + " (" + legalTender.getSymbol().toUpperCase(Locale.ROOT) + ")");
        }
        setMarketPrice();
        setFeeDes();
        // Completes a picker tap that came before the data: the flag is cleared first, then the
        // matching list is opened.
        if (pickingCurrency) {
            pickingCurrency = false;
            Intent pi = new Intent(this, OTCCurrencyListActivity.class);
            pi.putExtra("selected", currency);
            pi.putExtra("legal_tenders", new ArrayList<>(info.getLegal_tenders()));
            startActivityForResult(pi, 2);
        } else if (pickingCoin) {
            pickingCoin = false;
            Intent pi = new Intent(this, OTCCurrencyListActivity.class);
            pi.putExtra("selected", coin);
            pi.putExtra("legal_tenders", new ArrayList<>(info.getCryptocurrencies()));
            startActivityForResult(pi, 3);
        }
    }

    @Override
    public void showMarketOrders(List<OTCOrder> orders) {

    }

    @Override
    public void showOrderDetails(OTCOrder order) {

    }

    @Override
    public void onSupportCoin(List<CoinGas> coinGasList) {
    }

    @Override
    public void onOrderClosed(OTCOrder closeOrder) {
    }

    /**
     * Shared watcher on the amount, price and both limit inputs.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The blue or grey background is only a visual cue; the post click still validates
            // each field on its own.
            if (amountInput.length() > 0 && priceInput.length() > 0 && priceLowInput.length() > 0 && priceHighInput
                    .length() > 0) {
                otcOrderPost.setBackgroundResource(R.drawable.blue_border4);
            } else {
                otcOrderPost.setBackgroundResource(R.drawable.grey_border);
            }
            // The total includes the fee. For example, amount 2.5 with fee 0.002 shows "2.505".
            // Until info loads, the total is left unchanged.
            if (amountInput.length() > 0 && info != null) {
                try {
                    BigDecimal a = new BigDecimal(amountInput.getText().toString());
                    a = a.multiply(new BigDecimal(1).add(info.getBook_fee_ratio()));
                    totalPrice.setText(Utils.stripTrailingZeros(a) + " " + coin.toUpperCase(Locale.ROOT));
                } catch (NumberFormatException ignored) {
                }
            }
        }
    };
}
