/*
 * Shows one of the user's OTC orders. The order passed in the intent is drawn at once, then
 * replaced by a fresh copy when the presenter answers through showOrderDetails. setOrderDetails is
 * the single render path, used on create, after a reload and after closing, so it must redraw
 * every field and swap out the payment rows it added before. Editing goes through
 * OTCOrderCreateActivity and, on success, sets this activity's own result to OK and reloads.
 * Closing asks for confirmation, hands the book id to the presenter and gets the answer in
 * onOrderClosed or onError.
 */
package com.prisania.prisania.otc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.prisania.prisania.R;
import com.prisania.prisania.application.BaseActivity;
import com.prisania.prisania.model.api.bean.OTCOrder;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.otc.contract.OTCOrderContract;
import com.prisania.prisania.otc.contract.OTCOrderPresenter;
import com.prisania.prisania.view.CommonAlertDialog;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OTCOrderDetailsActivity extends BaseActivity implements OTCOrderContract.View {

    /**
     * Shared with OTCOrderFragment, which starts this screen with the same code and reloads its
     * list when the result is RESULT_OK; here it also tags the edit screen's result.
     */
    public static final int REQUEST_CODE_EDIT_ORDER = 1;

    /**
     * Built with this activity as its view, so answers come back through the OTCOrderContract.View
     * methods below; onDestroy detaches it.
     */
    public OTCOrderContract.Presenter presenter = new OTCOrderPresenter(this);
    /**
     * Current order, replaced by each presenter answer so that edit and close always act on the
     * latest copy.
     */
    public OTCOrder order;

    /**
     * These views are filled by ButterKnife.bind in onCreate through
     * OTCOrderDetailsActivity_ViewBinding and stay null until then.
     */
    public TextView toolbarTitle;
    public TextView toolbarText;
    public TextView orderStatus;
    public TextView orderTotalPrice;
    public TextView orderAmount;
    public TextView orderUnitPrice;
    public TextView orderSuccessAmount;
    public TextView orderTime;
    public TextView orderFee;
    public FrameLayout closeOrderLayout;
    public LinearLayout container;

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.onDetach();
    }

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
        setContentView(R.layout.activity_otcorder_details);
        ButterKnife.bind(this);

        // The caller must put an OTCOrder parcel under "order"; without it the next lines throw a
        // NullPointerException.
        this.order = getIntent().getParcelableExtra("order");
        // toolbarText is the edit action; its label is set once here, while setOrderDetails
        // decides whether it shows.
        this.toolbarText.setText(R.string.edit_text1);
        this.toolbarTitle.setText("ID " + this.order.getBook_id());
        // The passed copy is drawn first so the screen is filled while the fresh details load.
        setOrderDetails(this.order);
        this.presenter.getOTCOrderDetails(this.order.getBook_id());
    }

    /**
     * Can be called again with a newer order: the text fields are overwritten, and the payment
     * rows from the last call are removed before new ones are added.
     */
    public final void setOrderDetails(OTCOrder order) {
        // Status
        switch (order.getStatus()) {
            // Only waiting and pause orders show the edit action and the close bar. Any other
            // status leaves the status text, its colour and both controls as the previous call set
            // them.
            case "waiting":
                this.toolbarText.setVisibility(View.VISIBLE);
                this.orderStatus.setTextColor(Color.parseColor("#02C06E"));
                this.orderStatus.setText(R.string.otc_online);
                this.closeOrderLayout.setVisibility(View.VISIBLE);
                break;
            case "close":
                this.toolbarText.setVisibility(View.GONE);
                this.orderStatus.setTextColor(Color.parseColor("#EE9108"));
                this.orderStatus.setText(R.string.trade_order_canceled);
                this.closeOrderLayout.setVisibility(View.GONE);
                break;
            case "done":
                this.toolbarText.setVisibility(View.GONE);
                this.orderStatus.setTextColor(Color.parseColor("#999999"));
                this.orderStatus.setText(R.string.have_done);
                this.closeOrderLayout.setVisibility(View.GONE);
                break;
            case "pause":
                this.toolbarText.setVisibility(View.VISIBLE);
                this.orderStatus.setTextColor(Color.parseColor("#EA4747"));
                this.orderStatus.setText(R.string.otc_offline);
                this.closeOrderLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Order info
        String base = order.getBase_coin().toUpperCase(Locale.ROOT);
        String quote = order.getQuote_coin().toUpperCase(Locale.ROOT);
        // Total is price times volume in the quote coin. For example, price 6.50 and volume 200
        // give 1300.00; stripTrailingZeros makes that 1.3E+3, and toPlainString shows it as 1300.
        this.orderTotalPrice.setText(
                order.getPrice()
                        .multiply(order.getVolume())
                        .stripTrailingZeros()
                        .toPlainString() + " " + quote
        );
        // Volume and filled volume are shown in the base coin, prices in the quote coin.
        this.orderAmount.setText(order.getVolume().stripTrailingZeros().toPlainString() + " " + base);
        this.orderUnitPrice.setText(order.getPrice().stripTrailingZeros().toPlainString() + " " + quote);
        this.orderSuccessAmount.setText(com.prisania.prisania.util.Utils
                .stripTrailingZeros(order.getVolume_success()) + " " + base);
        // create_time is in seconds, and getFormatTime wants milliseconds.
        this.orderTime.setText(getFormatTime(order.getCreate_time() * 1000L));
        // Fee as a percent of volume; a zero volume gives 0% instead of dividing by zero. The
        // divide keeps 16 significant digits, rounding half even, so fee 1.00 over volume 50
        // gives 0.02, then 2.00 before Utils.stripTrailingZeros formats it.
        BigDecimal feePercent = order.getVolume().compareTo(BigDecimal.ZERO) == 0 ?
                BigDecimal.ZERO :
                order.getFee().divide(order.getVolume(), MathContext.DECIMAL64)
                        .multiply(new BigDecimal(100));
        this.orderFee.setText(com.prisania.prisania.util.Utils
                .stripTrailingZeros(order.getFee()) + " " + base +
                " (" + com.prisania.prisania.util.Utils.stripTrailingZeros(feePercent) + "%)");

        // Payment
        if (order.getPayment_method() != null) {
            // Payment rows sit just before the container's last child and are tracked by start
            // index and count, so a redraw removes exactly the rows added last time. With 5
            // children before the first call, start is 4, two methods go in at 4 and 5, and the
            // old last child moves to 6; the next call removes 4 and 5 and starts over. A null
            // list leaves the earlier rows in place.
            if (this.paymentCount > 0)
                this.container.removeViews(this.paymentStartIndex, this.paymentCount);

            // Taken after the removal, so it is the index of the last child, which each insert
            // below keeps pushing to the end.
            this.paymentStartIndex = this.container.getChildCount() - 1;
            this.paymentCount = order.getPayment_method().size();
            // Only the first row keeps its section title; getPaymentView clears it on the rest.
            boolean first = true;
            for (OTCPaymentMethod method : order.getPayment_method()) {
                View view = getPaymentView(method, first);
                this.container.addView(view, this.container.getChildCount() - 1);
                first = false;
            }
        }
    }

    /**
     * Bookkeeping for the rows added by the last setOrderDetails call; both start at zero so the
     * first call removes nothing.
     */
    public int paymentStartIndex = 0;
    public int paymentCount = 0;

    /**
     * Formats epoch milliseconds as year-month-day hour:minute:second in the device's default time
     * zone, building a new formatter on each call so no instance is shared.
     */
    public final String getFormatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return format.format(calendar.getTime());
    }

    /**
     * Inflates one payment row against the container without attaching it, and the caller inserts
     * it. The text is the bracketed method label, then that type's account lines, then other_text
     * on its own line only when it is non-empty. An unknown type leaves the row's text as
     * inflated.
     */
    public final View getPaymentView(OTCPaymentMethod method, boolean first) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_otc_payment_2, this.container, false);
        TextView title = view.findViewById(R.id.payment_title);
        TextView paymentReceive = view.findViewById(R.id.tx_payment_receive);
        if (!first) title.setText(null);
        switch (method.getType()) {
            case "bank":
                String bankLabel = "[" + getString(R.string.bank_text) + "]\n";
                if (TextUtils.isEmpty(method.getOther_text()))
                    paymentReceive.setText(
                            bankLabel + method.getBank_name() + "\n" + method.getBank_no() + "\n" + method.getBank_realname()
                    );
                else
                    paymentReceive.setText(
                            bankLabel + method.getBank_name() + "\n" + method.getBank_no() + "\n" + method.getBank_realname() + "\n" + method.getOther_text()
                    );
                break;
            case "paypal":
                String paypalLabel = "[" + getString(R.string.paypal_text) + "]\n";
                if (TextUtils.isEmpty(method.getOther_text()))
                    paymentReceive.setText(paypalLabel + method.getPaypal_email());
                else
                    paymentReceive.setText(paypalLabel + method.getPaypal_email() + "\n" + method.getOther_text());
                break;
            case "wechat":
                String wechatLabel = "[" + getString(R.string.wechat_text) + "]\n";
                if (TextUtils.isEmpty(method.getOther_text()))
                    paymentReceive.setText(wechatLabel + method.getWechat_id() + "\n" + method.getWechat_realname());
                else
                    paymentReceive.setText(wechatLabel + method.getWechat_id() + "\n" + method.getWechat_realname() + "\n" + method.getOther_text());
                break;
            case "alipay":
                String alipayLabel = "[" + getString(R.string.alipay_text) + "]\n";
                if (TextUtils.isEmpty(method.getOther_text()))
                    paymentReceive.setText(alipayLabel + method.getAlipay_id() + "\n" + method.getAlipay_realname());
                else
                    paymentReceive.setText(alipayLabel + method.getAlipay_id() + "\n" + method.getAlipay_realname() + "\n" + method.getOther_text());
                break;
            // For "other", other_text is the whole body, even when it is empty.
            case "other":
                String otherLabel = "[" + getString(R.string.other_text) + "]\n";
                paymentReceive.setText(otherLabel + method.getOther_text());
                break;
        }
        // Copies exactly the text shown, the bracketed label included.
        view.findViewById(R.id.copy).setOnClickListener(v -> {
            com.prisania.prisania.util.Utils.copy(this, paymentReceive.getText().toString());
            Toast.makeText(this, R.string.copy_to_clipboard, Toast.LENGTH_LONG).show();
        });
        return view;
    }

    /**
     * Only a successful edit reloads. The result is passed on as RESULT_OK so the list that opened
     * this screen refreshes too, and the progress shown here is hidden by showOrderDetails or
     * onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_ORDER) {
                // Update order
                setResult(RESULT_OK);
                showProgress(null);
                this.presenter.getOTCOrderDetails(this.order.getBook_id());
            }
        }
    }

    /**
     * Click target for the four views wired in OTCOrderDetailsActivity_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_tx_list: {
                // Show related tx
                Intent intent = new Intent(this, OTCTXListActivity.class);
                // The transaction list gets only the book id, not the order.
                intent.putExtra("book_id", this.order.getBook_id());
                startActivity(intent);
                break;
            }
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_text: {
                // Edit order
                Intent intent = new Intent(this, OTCOrderCreateActivity.class);
                // The edit screen receives the current order, and its RESULT_OK comes back to
                // onActivityResult.
                intent.putExtra("order", this.order);
                startActivityForResult(intent, REQUEST_CODE_EDIT_ORDER);
                break;
            }
            case R.id.close_order: {
                // Close order
                CommonAlertDialog dialog = CommonAlertDialog.getInstance(
                        null, getString(R.string.confirm_cancel_order),
                        getString(R.string.confirm_text), getString(R.string.cancel));
                // Nothing is sent until the user confirms. onYes starts the request, and the
                // answer arrives in onOrderClosed or onError, both of which hide the progress.
                dialog.setRedOkButton(true);
                dialog.setListener(new CommonAlertDialog.OnCommonAlertDialogListener() {
                    @Override
                    public void onYes() {
                        showProgress(null);
                        presenter.closeOTCOrder(order.getBook_id());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                });
                dialog.show(getSupportFragmentManager(), null);
                break;
            }
        }
    }

    /**
     * The list callbacks of the shared contract have no use on this screen.
     */
    @Override
    public void showMarketOrders(List<OTCOrder> orders) {
    }

    @Override
    public void showMyOrders(List<OTCOrder> orders, int page) {
    }

    @Override
    public void onOrderCreated(OTCOrder order) {
    }

    @Override
    public void onOrderUpdated(OTCOrder order) {
    }

    /**
     * Answer to getOTCOrderDetails from onCreate or after an edit; the stored order is swapped
     * before redrawing.
     */
    @Override
    public void showOrderDetails(OTCOrder order) {
        dismissProgress();
        this.order = order;
        setOrderDetails(order);
    }

    /**
     * The closed order from the presenter is redrawn, which hides the edit action and the close
     * bar when its status is no longer waiting or pause.
     */
    @Override
    public void onOrderClosed(OTCOrder order) {
        dismissProgress();
        Toast.makeText(this, R.string.order_canceled, Toast.LENGTH_LONG).show();
        this.order = order;
        setOrderDetails(order);
    }

    /**
     * Every failure, whatever its source, hides the progress and shows the message, and the screen
     * keeps its last drawn order.
     */
    @Override
    public void onError(int from, String error) {
        dismissProgress();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
}
