/*
 * Lets the user buy coin from an OTC order. The screen receives an order in the intent, fetches
 * its full details through the order presenter, and on showOrderDetails fills the order card and
 * enables two linked input fields. Typing a coin volume computes the quote amount, and typing an
 * amount computes the volume; each watcher detaches the other while it writes. The post button
 * opens OTCBuyConfirmDialog, and confirming sends the volume to the buy presenter. A successful
 * buy closes this screen and opens the OTC chat for the new transaction, while errors show the
 * message as a toast.
 */
package com.prisania.prisania.otc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.chat.user.OTCChatActivity;
import com.prisania.prisania.model.api.bean.OTCOrder;
import com.prisania.prisania.model.api.bean.OTCTx;
import com.prisania.prisania.otc.contract.OTCBuySellContract;
import com.prisania.prisania.otc.contract.OTCBuySellPresenter;
import com.prisania.prisania.otc.contract.OTCOrderContract;
import com.prisania.prisania.otc.contract.OTCOrderPresenter;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

public class OTCBuySellActivity extends BaseActivity implements OTCBuySellContract.View, OTCOrderContract.View {
    public TextView toolbarTitle;
    public TextView userName;
    public SimpleDraweeView userAvatar;
    public TextView currencyName;
    public TextView unitPrice;
    public TextView volume;
    public TextView rate;
    public TextView limit;
    public TextView canBuy;
    public EditText volumeInput;
    public TextView coinUsdt;
    public EditText amountInput;
    public TextView usdText;
    public TextView buyAmount;
    public TextView payAmount;
    public TextView otcPost;

    public OTCOrder order;
    /**
     * Both presenters take this activity as their view and are detached in onDestroy.
     */
    public OTCBuySellContract.Presenter presenter = new OTCBuySellPresenter(this);
    public OTCOrderContract.Presenter orderPresenter = new OTCOrderPresenter(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDetach();
        orderPresenter.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otcbuy_sell);
        ButterKnife.bind(this);

        // Only the book id and base coin of the passed order are used here; the order field stays
        // null until the details arrive, and the post button checks for that.
        OTCOrder order = getIntent().getParcelableExtra("order");
        toolbarTitle.setText(getString(R.string.buy_coin_title, order.getBase_coin().toUpperCase(Locale.ROOT)));

        showProgress(null);
        // The progress shown here is dismissed by showOrderDetails or onError.
        orderPresenter.getOTCOrderDetails(order.getBook_id());
    }

    /**
     * Runs once the details load. The watchers are attached only here, after reset, so neither of
     * them runs before order is set.
     */
    public final void init(OTCOrder order) {
        this.order = order;
        userName.setText(order.getUser().getName());
        userAvatar.setImageURI(order.getUser().getAvatar_url());
        currencyName.setText(order.getQuote_coin().toUpperCase(Locale.ROOT));

        FontUtils.setDINCondensedBoldFont(unitPrice);

        unitPrice.setText(Utils.stripTrailingZeros(order.getPrice()));
        if (order.getUser_stat() != null) {
            volume.setText(Utils.stripTrailingZeros(order.getUser_stat().get("success_count")));
            // success_ratio is treated as a fraction: 0.875 times 100 is 87.5, and intValue
            // truncates it to 87%.
            rate.setText(order.getUser_stat().get("success_ratio").multiply(new BigDecimal(100)).intValue() + "%");
        }
        limit.setText(Utils.stripTrailingZeros(order.getMin_amount()) + "-" + Utils.stripTrailingZeros(order.getMax_amount()) + " " + order.getQuote_coin().toUpperCase(Locale.ROOT));
        canBuy.setText(Utils.stripTrailingZeros(order.getVolume_waiting()) + " " + order.getBase_coin().toUpperCase(Locale.ROOT));

        volumeInput.setHint(R.string.input_volume_hint);
        amountInput.setHint(Utils.stripTrailingZeros(order.getMin_amount()) + "-" + Utils.stripTrailingZeros(order.getMax_amount())
                + " " + order.getQuote_coin().toUpperCase(Locale.ROOT));
        coinUsdt.setText(order.getBase_coin().toUpperCase(Locale.ROOT));
        usdText.setText(order.getQuote_coin().toUpperCase(Locale.ROOT));

        reset();
        volumeInput.addTextChangedListener(volumeWatcher);
        amountInput.addTextChangedListener(amountWatcher);
    }

    /**
     * Shows zero for both summary amounts, with the order's coins as units.
     */
    public final void reset() {
        buyAmount.setText("0 " + order.getBase_coin().toUpperCase(Locale.ROOT));
        payAmount.setText("0 " + order.getQuote_coin().toUpperCase(Locale.ROOT));
    }

    public TextWatcher volumeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field counts as zero volume.
            BigDecimal volume = TextUtils.isEmpty(s.toString()) || ".".equals(s.toString()) ? BigDecimal.ZERO : new BigDecimal(s.toString());
            // The amount is rounded up to two decimals; for example, a volume of 1.5 at price 6.83
            // gives 10.245, which becomes 10.25.
            BigDecimal amount = volume.multiply(order.getPrice()).setScale(2, RoundingMode.UP);
            // Detaching amountWatcher before writing the amount field stops it from recalculating
            // the volume and writing back into this field in a loop.
            amountInput.removeTextChangedListener(amountWatcher);
            // A zero result clears the amount field, resets the summary and greys out the post
            // button; any other result turns the post button blue.
            if (amount.compareTo(BigDecimal.ZERO) == 0) {
                amountInput.setText(null);
                reset();
                otcPost.setBackgroundResource(R.drawable.grey_border);
            } else {
                amountInput.setText(Utils.stripTrailingZeros(amount));
                buyAmount.setText(s.toString() + " " + order.getBase_coin().toUpperCase(Locale.ROOT));
                payAmount.setText(amountInput.getText().toString() + " " + order.getQuote_coin().toUpperCase(Locale.ROOT));
                otcPost.setBackgroundResource(R.drawable.blue_border4);
            }
            amountInput.addTextChangedListener(amountWatcher);
        }
    };

    public TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            BigDecimal amount = TextUtils.isEmpty(s.toString()) || ".".equals(s.toString()) ? BigDecimal.ZERO : new BigDecimal(s.toString());
            // A zero price would make the division below throw, so the watcher does nothing in
            // that case.
            if (order.getPrice().compareTo(BigDecimal.ZERO) == 0) return;
            // The volume is rounded down to four decimals; for example, an amount of 10 at price
            // 6.83 gives 1.46412…, which becomes 1.4641, so the volume times the price never
            // exceeds the typed amount.
            BigDecimal volume = amount.divide(order.getPrice(), 4, RoundingMode.DOWN);
            // The same guard as in volumeWatcher, in the other direction.
            volumeInput.removeTextChangedListener(volumeWatcher);
            if (volume.compareTo(BigDecimal.ZERO) == 0) {
                volumeInput.setText(null);
                reset();
                otcPost.setBackgroundResource(R.drawable.grey_border);
            } else {
                volumeInput.setText(Utils.stripTrailingZeros(volume));
                buyAmount.setText(volumeInput.getText().toString() + " " + order.getBase_coin().toUpperCase(Locale.ROOT));
                payAmount.setText(s.toString() + " " + order.getQuote_coin().toUpperCase(Locale.ROOT));
                otcPost.setBackgroundResource(R.drawable.blue_border4);
            }
            volumeInput.addTextChangedListener(volumeWatcher);
        }
    };

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.otc_post:
                // a zero volume leaves the amount field empty
                if (order == null || TextUtils.isEmpty(volumeInput.getText().toString())
                        || TextUtils.isEmpty(amountInput.getText().toString()))
                    break;
                OTCBuyConfirmDialog dialog = new OTCBuyConfirmDialog();
                dialog.setUnitPrice(Utils.stripTrailingZeros(order.getPrice()) + " " + order.getQuote_coin().toUpperCase(Locale.ROOT));
                dialog.setBuyAmount(volumeInput.getText().toString() + " " + order.getBase_coin().toUpperCase(Locale.ROOT));
                // The pay text is rounded up to two decimals again, which matches volumeWatcher's
                // rounding when the amount was typed by hand.
                dialog.setPayAmount(Utils.stripTrailingZeros(new BigDecimal(amountInput.getText().toString()).setScale(2, RoundingMode.UP)) + " " + order.getQuote_coin().toUpperCase(Locale.ROOT));
                dialog.setListener(() -> {
                    showProgress(null);
                    // The volume text is read when confirm is tapped, not when the dialog opened,
                    // and only the volume is sent with the order.
                    presenter.postBuyOrder(order.getBook_id(), volumeInput.getText().toString());
                });
                dialog.show(getSupportFragmentManager(), null);
                break;
        }
    }

    @Override
    public void onBuySuccess(OTCTx tx) {
        dismissProgress();
        finish();
        Intent intent = new Intent(this, OTCChatActivity.class);
        intent.putExtra("order_no", tx.getOrder_no());
        intent.putExtra("tx", tx);

        startActivity(intent);
    }

    @Override
    public void onError(int code, String msg) {
        dismissProgress();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showOrderDetails(OTCOrder order) {
        dismissProgress();
        init(order);
    }

    @Override
    public int getNavigationColor() {
        return -1;
    }

    @Override
    public boolean lightNavigationBar() {
        return true;
    }

    @Override
    public void showMyOrders(List<OTCOrder> data, int total) {

    }

    @Override
    public void showMarketOrders(List<OTCOrder> data) {

    }

    @Override
    public void onOrderCreated(OTCOrder order) {

    }

    @Override
    public void onOrderUpdated(OTCOrder order) {

    }

    @Override
    public void onOrderClosed(OTCOrder order) {

    }
}
