/*
 * Shows a chat screen for one order and, above the chat, a status header whose views and actions
 * depend on whether the current user is the buyer or the seller. onCreate reads the OTCTx from the
 * intent and chooses a role. It then calls updateBuyerTxStatus or updateSellerTxStatus, which map
 * the status string to an integer and show or hide view groups. Countdown methods re-post
 * themselves every second and, when time runs out, change the local status and render again.
 * Confirm, cancel and dispute dialogs call the presenters, and their callbacks and pushed
 * OTCEvents update the shared tx fields before rendering again.
 */
package com.prisania.prisania.chat.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.model.api.bean.OTCTx;
import com.prisania.prisania.model.event.OTCEvent;
import com.prisania.prisania.otc.OTCDisputeConfirmDialog;
import com.prisania.prisania.otc.OTCOrderDetailsActivity;
import com.prisania.prisania.otc.OTCPaidConfirmDialog;
import com.prisania.prisania.otc.OTCPaymentBottomDialog;
import com.prisania.prisania.otc.OTCancelConfirmDialog;
import com.prisania.prisania.otc.contract.OTCPaymentContract;
import com.prisania.prisania.otc.contract.OTCPaymentPresenter;
import com.prisania.prisania.otc.contract.OTCTxContract;
import com.prisania.prisania.otc.contract.OTCTxPresenter;
import com.prisania.prisania.util.Utils;

import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;

/**
 * Implements both presenter views, so one activity receives order callbacks and payment-list
 * callbacks; showTxList, onPaymentCreated and onPaymentDeleted have empty bodies.
 */
public class OTCChatActivity extends ChatActivity implements OTCTxContract.View, OTCPaymentContract.View {
    /**
     * Header views bound in onCreate. confirmLayout, expiredLayout and bottomLayout are shown or
     * hidden as whole groups by the status and countdown methods.
     */
    public TextView txStatus;
    public TextView txTotalPrice;
    public TextView txCountdown;
    public TextView txAppeal;
    public TextView txConfirm;
    public TextView txConfirm0;
    public View confirmLayout;
    public View expiredLayout;
    public View bottomLayout;
    public TextView txExpired;
    public TextView targetNameText;
    public TextView targetName;
    public TextView paymentDetails;

    /**
     * Order taken from the intent. Callbacks, pushed events and expired countdowns change its
     * status, paid time and dispute flag in place, and the screen is redrawn from this copy
     * without a refetch.
     */
    public OTCTx tx;

    /**
     * Both presenters are created lazily on first use, so either may still be null; onDestroy
     * checks for that.
     */
    public OTCTxContract.Presenter txPresenter;
    public OTCPaymentContract.Presenter paymentPresenter;

    /**
     * Payment methods for the order's book. If the book has none, showPaymentList fills this with
     * the fetched list so later taps open the dialog without another request.
     */
    public List<OTCPaymentMethod> methods;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Either presenter stays null if the user never triggered its action, hence the checks
        // before onDetach.
        if (txPresenter != null) {
            txPresenter.onDetach();
        }
        if (paymentPresenter != null) {
            paymentPresenter.onDetach();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        txStatus = findViewById(R.id.tx_status);
        txTotalPrice = findViewById(R.id.tx_total_price);
        txCountdown = findViewById(R.id.tx_countdown);
        txAppeal = findViewById(R.id.tx_appeal);
        txConfirm = findViewById(R.id.tx_confirm);
        txConfirm0 = findViewById(R.id.tx_confirm_0);
        confirmLayout = findViewById(R.id.tx_layout2);
        expiredLayout = findViewById(R.id.tx_layout3);
        bottomLayout = findViewById(R.id.tx_layout4);
        txExpired = findViewById(R.id.tx_expired);
        targetNameText = findViewById(R.id.target_name_text);
        targetName = findViewById(R.id.target_name);
        paymentDetails = findViewById(R.id.payment_details);

        // There is no null check: the title line below dereferences tx, so this screen needs the
        // "tx" extra.
        tx = getIntent().getParcelableExtra("tx");
        // title and toolbarTitle come from ChatActivity; the order number becomes the toolbar
        // text.
        title = "ID " + tx.getOrder_no();
        toolbarTitle.setText(title);
        // Total is price × volume, rounded up to two decimals, with trailing zeros stripped.
        // Example: 6.5 × 3.333 = 21.6645 becomes 21.67, and 2.5 × 4 = 10.00 becomes 10.
        // Locale.ROOT keeps upper-casing independent of the device language.
        txTotalPrice.setText(Utils.stripTrailingZeros(tx.getPrice().multiply(tx.getVolume()).setScale(2, RoundingMode.UP))
                + " " + tx.getQuote_coin().toUpperCase(Locale.ROOT));

        // buyer
        if (TextUtils.equals(me.getUser_id(), tx.getPrisania_user_id()) && tx.getCcorder() != null) {
            // The buyer branch runs only when the current user matches the order's user and a
            // ccorder exists. The role checks in showOTCDialog and onDisputed repeat this same
            // test.
            updateBuyerTxStatus();

            // isBuyer=true sends confirmPayMoney with the ccorder id, which the role test above
            // guarantees is non-null.
            txConfirm.setOnClickListener(v -> showConfirmDialog(getString(R.string.buyer_confirm_pay_text), true));
            targetNameText.setText(R.string.seller_name);
            targetName.setText(tx.getBook().getUser_real_name());

            // The toolbar link to order details is hidden for the buyer; only the seller branch
            // gives it a click action.
            findViewById(R.id.toolbar_text).setVisibility(View.GONE);
        } else {
        // seller
            updateSellerTxStatus();

            // isBuyer=false sends confirmReceiveMoney with the order id; success closes the
            // screen.
            txConfirm.setOnClickListener(v -> showConfirmDialog(getString(R.string.seller_confirm_tx_text), false));
            txAppeal.setOnClickListener(v -> {
                // The dispute dialog opens only once more than 900 seconds have passed since
                // paid_time. Example: paid 1000 s ago gives 900 − 1000 = −100, so it opens; at
                // exactly 900 s the result is 0 and the tap does nothing.
                if (900 - (int) ((System.currentTimeMillis() / 1000) - tx.getPaid_time()) < 0) {
                    showDisputeDialog(tx.getOrder_id(), false);
                }
            });
            targetNameText.setText(R.string.buyer_name);
            targetName.setText(tx.getReal_name());

            // Opens the order details screen with the order's book as the "order" extra.
            findViewById(R.id.toolbar_text).setOnClickListener(v -> {
                Intent intent = new Intent(this, OTCOrderDetailsActivity.class);
                intent.putExtra("order", tx.getBook());
                startActivity(intent);
            });
        }

        // Can be null or empty; paymentClick handles both cases.
        methods = tx.getBook().getPayment_method();
        paymentDetails.setOnClickListener(paymentClick);
    }

    /**
     * If methods are already known, shows them at once. Otherwise joins payment_method_id into a
     * comma list and fetches it; for example, ids 3 and 7 build "3,7," and the trailing comma is
     * removed to give "3,7". A null id list does nothing.
     */
    public View.OnClickListener paymentClick = v -> {
        if (methods != null && methods.size() > 0) {
            OTCPaymentBottomDialog paymentBottomDialog = new OTCPaymentBottomDialog();
            paymentBottomDialog.setList(methods);
            paymentBottomDialog.show(getSupportFragmentManager(), null);
        } else {
            if (tx.getBook().getPayment_method_id() != null) {
                StringBuilder sb = new StringBuilder();
                for (String s : tx.getBook().getPayment_method_id()) {
                    sb.append(s).append(",");
                }
                // An empty id list leaves the builder empty, so the method returns before showing
                // progress or making a request.
                if (sb.length() == 0) {
                    return;
                }
                showProgress(null);
                if (paymentPresenter == null) {
                    paymentPresenter = new OTCPaymentPresenter(this);
                }
                // The length check above ensures there is a trailing comma to delete.
                sb.deleteCharAt(sb.length() - 1);
                paymentPresenter.getPaymentList(sb.toString());
            }
        }
    };

    @Override
    public void showPaymentList(List<OTCPaymentMethod> list) {
        methods = list;

        dismissProgress();
        OTCPaymentBottomDialog paymentBottomDialog = new OTCPaymentBottomDialog();
        paymentBottomDialog.setList(list);
        paymentBottomDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Maps the status string to 0–4 and then sets the buyer views. An unknown status leaves −1,
     * which matches no case, so the views stay as they were. A null status throws
     * NullPointerException in the String switch.
     */
    public final void updateBuyerTxStatus() {
        int status = -1;

        switch (tx.getStatus()) {
            case "init":
                status = 0;
                break;
            case "paid":
                status = 1;
                break;
            case "preclose":
                status = 2;
                break;
            case "close":
                status = 3;
                break;
            case "done":
                status = 4;
                break;
        }

        switch (status) {
            // For init, txAppeal becomes the cancel button (new style, text and listener) and the
            // pay countdown starts.
            case 0:
                {
                    txStatus.setTextColor(Color.parseColor("#EE9108"));
                    txStatus.setText(R.string.waiting_to_pay);
                    confirmLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    txAppeal.setBackgroundResource(R.drawable.blue_border_stroke0);
                    txAppeal.setTextColor(Color.parseColor("#5970EB"));
                    txAppeal.setText(R.string.cancel_tx_title);
                    txAppeal.setOnClickListener(v -> showCancelConfirmDialog());
                    txConfirm.setText(R.string.buyer_confirm_pay);
                    setPayTimeCountdown();
                    break;
                }
            case 1:
                {
                    // A disputed paid order hides every action. Otherwise the appeal countdown
                    // sets the layouts itself on each tick.
                    if (TextUtils.equals(tx.getIs_dispute(), "1")) {
                        txStatus.setTextColor(Color.parseColor("#EA4747"));
                        txStatus.setText(R.string.status_disputed);
                        confirmLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        txStatus.setTextColor(Color.parseColor("#EE9108"));
                        txStatus.setText(R.string.waiting_confirm_paid);
                        setBuyerAppealTimeCountdown();
                    }
                    break;
                }
            case 2:
                {
                    // preclose is the expired state, which setPayTimeCountdown also sets locally
                    // when time runs out.
                    txStatus.setTextColor(Color.parseColor("#999999"));
                    txStatus.setText(R.string.have_expired);
                    confirmLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    txExpired.setVisibility(View.VISIBLE);
                    txExpired.setText(R.string.tx_closed1);
                    txCountdown.setVisibility(View.GONE);
                    break;
                }
            case 4:
                {
                    txStatus.setTextColor(Color.parseColor("#02C06E"));
                    txStatus.setText(R.string.have_done);
                    confirmLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    break;
                }
            case 3:
                {
                    // close is reached from onCanceled or from the server status; it shows the
                    // closed text and stops showing the countdown.
                    txStatus.setTextColor(Color.parseColor("#999999"));
                    txStatus.setText(R.string.have_canceled);
                    confirmLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    txExpired.setVisibility(View.VISIBLE);
                    txExpired.setText(R.string.tx_closed);
                    txCountdown.setVisibility(View.GONE);
                    break;
                }
        }
    }

    /**
     * As in the buyer mapping, "done" is mapped here and hides the seller's action areas.
     */
    public final void updateSellerTxStatus() {
        // Same string-to-integer mapping as the buyer method, including the −1 no-op for unknown
        // values.
        int status = -1;

        switch (tx.getStatus()) {
            case "init":
                status = 0;
                break;
            case "paid":
                status = 1;
                break;
            case "preclose":
                status = 2;
                break;
            case "close":
                status = 3;
                break;
            case "done":
                status = 4;
                break;
        }

        switch (status) {
            case 0:
                {
                    // txConfirm0 lets the seller confirm receipt while the order still waits for
                    // payment, alongside the unpaid countdown.
                    txStatus.setTextColor(Color.parseColor("#EE9108"));
                    txStatus.setText(R.string.status_waiting_paid);
                    confirmLayout.setVisibility(View.GONE);
                    expiredLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    txCountdown.setVisibility(View.VISIBLE);
                    txConfirm0.setVisibility(View.VISIBLE);
                    txConfirm0.setOnClickListener(v -> showConfirmDialog(getString(R.string.seller_confirm_tx_text), false));
                    setUnpaidTimeCountdown();
                    break;
                }
            case 1:
                {
                    // When disputed, the appeal button is hidden. Otherwise it shows and carries
                    // its own countdown text. txConfirm0 is hidden in both cases.
                    if (TextUtils.equals(tx.getIs_dispute(), "1")) {
                        txStatus.setTextColor(Color.parseColor("#EA4747"));
                        txStatus.setText(R.string.status_disputed);
                        confirmLayout.setVisibility(View.VISIBLE);
                        expiredLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        txAppeal.setVisibility(View.GONE);
                    } else {
                        txStatus.setTextColor(Color.parseColor("#02C06E"));
                        txStatus.setText(R.string.status_paid);
                        confirmLayout.setVisibility(View.VISIBLE);
                        expiredLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        txAppeal.setVisibility(View.VISIBLE);
                        setAppealTimeCountdown();
                    }
                    txConfirm0.setVisibility(View.GONE);
                    break;
                }
            case 2:
                {
                    txStatus.setTextColor(Color.parseColor("#999999"));
                    txStatus.setText(R.string.have_expired);
                    expiredLayout.setVisibility(View.VISIBLE);
                    // After expiry the seller can still confirm receipt through expiredLayout's
                    // button, which uses a different tip. txExpired keeps whatever text it already
                    // has.
                    expiredLayout.findViewById(R.id.seller_still_confirm).setOnClickListener(v -> showConfirmDialog(getString(R.string.sell_confirm_tx_content), false));
                    confirmLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    txCountdown.setVisibility(View.GONE);
                    txExpired.setVisibility(View.VISIBLE);
                    txConfirm0.setVisibility(View.GONE);
                    break;
                }
            case 3:
                {
                    txStatus.setTextColor(Color.parseColor("#999999"));
                    txStatus.setText(R.string.have_canceled);
                    confirmLayout.setVisibility(View.GONE);
                    expiredLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    txExpired.setVisibility(View.VISIBLE);
                    txExpired.setText(R.string.tx_closed);
                    txCountdown.setVisibility(View.GONE);
                    txConfirm0.setVisibility(View.GONE);
                    break;
                }
            case 4:
                {
                    txStatus.setTextColor(Color.parseColor("#02C06E"));
                    txStatus.setText(R.string.have_done);
                    confirmLayout.setVisibility(View.GONE);
                    expiredLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                    txConfirm0.setVisibility(View.GONE);
                    break;
                }
        }
    }

    // pay countdown (buyer)
    public final void setPayTimeCountdown() {
        // Each tick checks the status again, so the chain of posts stops once the status leaves
        // init, for example after onConfirmedPaid or onCanceled.
        if (!TextUtils.equals(tx.getStatus(), "init")) {
            return;
        }
        // paid_expire_time and the clock are both compared in epoch seconds.
        if (tx.getPaid_expire_time() > (System.currentTimeMillis() / 1000)) {
            // Example: 125 s left gives min 2 and sec 5, which fill the format arguments of
            // confirm_pay_countdown0.
            int second = (int) (tx.getPaid_expire_time() - (System.currentTimeMillis() / 1000));
            int min = second / 60;
            int sec = second % 60;

            String str = getString(R.string.confirm_pay_countdown0, min, sec);
            // The spans colour the minute digits at their first match and the second digits at
            // their last match in the formatted string.
            int minEnd = str.indexOf(String.valueOf(min)) + String.valueOf(min).length();
            int secEnd = str.lastIndexOf(String.valueOf(sec)) + String.valueOf(sec).length();

            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85A8C6")),
                    str.indexOf(String.valueOf(min)), minEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85A8C6")),
                    str.lastIndexOf(String.valueOf(sec)), secEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            txCountdown.setText(spannableString);
            // Schedules the next tick one second later on the countdown view's message queue.
            txCountdown.postDelayed(this::setPayTimeCountdown, 1000);
        } else {
            // The expiry is local only: no request is sent; the buyer view redraws in the expired
            // state.
            tx.setStatus("preclose");
            updateBuyerTxStatus();
        }
    }

    // paid - buyer appeal countdown
    public final void setBuyerAppealTimeCountdown() {
        if (!TextUtils.equals(tx.getStatus(), "paid")) {
            return;
        }
        // Seconds left in a 900-second window from paid_time. Example: paid 300 s ago gives 600,
        // shown as 10 min 0 sec.
        int second = 900 - (int) ((System.currentTimeMillis() / 1000) - tx.getPaid_time());
        if (second > 0) {
            // While the window is open, the confirm area is hidden and only the countdown shows.
            confirmLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            txCountdown.setVisibility(View.VISIBLE);
            txExpired.setVisibility(View.GONE);

            int min = second / 60;
            int sec = second % 60;

            String str = getString(R.string.confirm_pay_countdown, min, sec);

            int minEnd = str.indexOf(String.valueOf(min)) + String.valueOf(min).length();
            int secEnd = str.lastIndexOf(String.valueOf(sec)) + String.valueOf(sec).length();

            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85A8C6")),
                    str.indexOf(String.valueOf(min)), minEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85A8C6")),
                    str.lastIndexOf(String.valueOf(sec)), secEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            txCountdown.setText(spannableString);
            txCountdown.postDelayed(this::setBuyerAppealTimeCountdown, 1000);
        } else {
            // After the window, txAppeal becomes the buyer's dispute button and txConfirm is
            // hidden. This branch does not re-post, so the ticks stop here.
            confirmLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            txAppeal.setVisibility(View.VISIBLE);
            txConfirm.setVisibility(View.GONE);
            txAppeal.setBackgroundResource(R.drawable.orange_border);
            txAppeal.setText(R.string.not_receive_coin);
            txAppeal.setTextColor(Color.WHITE);
            txAppeal.setOnClickListener(v -> showDisputeDialog(tx.getOrder_id(), true));
        }
    }

    // confirm paid countdown(seller)
    public final void setUnpaidTimeCountdown() {
        if (!TextUtils.equals(tx.getStatus(), "init")) {
            return;
        }
        // Seller counterpart of the pay countdown, with the same deadline and init guard; on
        // expiry it draws the seller's expired view.
        if (tx.getPaid_expire_time() > (System.currentTimeMillis() / 1000)) {
            int second = (int) (tx.getPaid_expire_time() - (System.currentTimeMillis() / 1000));
            int min = second / 60;
            int sec = second % 60;

            // The minutes span uses the first match and the seconds span the last match, as in
            // the buyer countdown.
            String str = getString(R.string.confirm_countdown, min, sec);
            // minEnd and secEnd hold start offsets here; each span's end adds the digit length in
            // the setSpan call.
            int minEnd = str.indexOf(String.valueOf(min));
            int secEnd = str.lastIndexOf(String.valueOf(sec));

            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85A8C6")),
                    minEnd, minEnd + String.valueOf(min).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85A8C6")),
                    secEnd, secEnd + String.valueOf(sec).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            txCountdown.setText(spannableString);
            txCountdown.postDelayed(this::setUnpaidTimeCountdown, 1000);
        } else {
            tx.setStatus("preclose");
            updateSellerTxStatus();
        }
    }

    // appeal countdown(seller)
    public final void setAppealTimeCountdown() {
        if (!TextUtils.equals(tx.getStatus(), "paid")) {
            return;
        }

        // Same 900-second window as the buyer appeal countdown, but the remaining time is written
        // into the appeal button's own text.
        int second = 900 - (int) ((System.currentTimeMillis() / 1000) - tx.getPaid_time());
        if (second > 0) {
            int min = second / 60;
            int sec = second % 60;
            txAppeal.setText(getString(R.string.tx_appeal_countdown, min, sec));
            txAppeal.postDelayed(this::setAppealTimeCountdown, 1000);
        } else {
            // After the window the button is restyled. Its onCreate listener now passes the
            // over-900-seconds check and opens the seller dispute dialog.
            txAppeal.setBackgroundResource(R.drawable.orange_border);
            txAppeal.setText(R.string.no_receive_money);
        }
    }

    /**
     * On confirm, shows progress and creates a new presenter to send disputeTx; success arrives in
     * onDisputed.
     */
    public final void showDisputeDialog(String orderId, boolean isBuyer) {
        OTCDisputeConfirmDialog dialog = new OTCDisputeConfirmDialog();
        dialog.setBuyer(isBuyer);
        dialog.setListener(() -> {
            showProgress(null);
            txPresenter = new OTCTxPresenter(this);
            txPresenter.disputeTx(orderId);
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public final void showConfirmDialog(String tip, boolean isBuyer) {
        OTCPaidConfirmDialog dialog = new OTCPaidConfirmDialog();
        dialog.setBuyer(isBuyer);
        // Buy amount is the volume with the base coin; pay amount uses the same rounding as the
        // header total.
        dialog.setBuyAmount(Utils.stripTrailingZeros(tx.getVolume()) + " " + tx.getBase_coin().toUpperCase(Locale.ROOT));
        dialog.setPayAmount(Utils.stripTrailingZeros(tx.getPrice().multiply(tx.getVolume()).setScale(2, RoundingMode.UP))
                + " " + tx.getQuote_coin().toUpperCase(Locale.ROOT));
        dialog.setTip(tip);
        dialog.setListener(() -> {
            showProgress(null);
            if (txPresenter == null) {
                txPresenter = new OTCTxPresenter(this);
            }
            // The role flag chooses the request: the buyer confirms payment by ccorder id and
            // lands in onConfirmedPaid; the seller confirms receipt by order id and lands in
            // onConfirmedReceived.
            if (isBuyer) {
                txPresenter.confirmPayMoney(tx.getCcorder().getCcorder_id());
            } else {
                txPresenter.confirmReceiveMoney(tx.getOrder_id());
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    public final void showCancelConfirmDialog() {
        // Reached only from the buyer's init state, where a ccorder exists; the result arrives in
        // onCanceled.
        OTCancelConfirmDialog dialog = new OTCancelConfirmDialog();
        dialog.setListener(() -> {
            showProgress(null);
            if (txPresenter == null) {
                txPresenter = new OTCTxPresenter(this);
            }
            txPresenter.cancelTx(tx.getCcorder().getCcorder_id());
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showOTCDialog(OTCEvent event) {
        // A paid event counts only if its order number matches this chat's targetId. paid_time is
        // set from the local clock, so the 900-second appeal window starts when the event arrives.
        if (TextUtils.equals(event.getEvent(), "ootc_order_paid") &&
                TextUtils.equals(targetId, event.getTx().getOrder_no())) {
            tx.setStatus("paid");
            tx.setPaid_time(System.currentTimeMillis() / 1000);
            if (TextUtils.equals(me.getUser_id(), tx.getPrisania_user_id()) && tx.getCcorder() != null) {
                updateBuyerTxStatus();
            } else {
                updateSellerTxStatus();
            }

            event.setProcessed(true);
        } else if (TextUtils.equals(event.getEvent(), "ootc_ccorder_done") &&
                tx.getCcorder() != null &&
                TextUtils.equals(tx.getCcorder().getCcorder_id(), event.getTx().getCcorder_id())) {
            // A done event is matched by ccorder id, so it applies only when this order has a
            // ccorder.
            Toast.makeText(OTCChatActivity.this, R.string.ccorder_done_toast, Toast.LENGTH_LONG).show();
            tx.setStatus("done");
            if (TextUtils.equals(me.getUser_id(), tx.getPrisania_user_id()) && tx.getCcorder() != null) {
                updateBuyerTxStatus();
            } else {
                updateSellerTxStatus();
            }
            event.setProcessed(true);
        } else {
            // Events not meant for this order go to ChatActivity's handling.
            super.showOTCDialog(event);
        }
    }

    @Override
    public void onConfirmedPaid() {
        dismissProgress();
        Toast.makeText(this, R.string.buyer_confirm_paid, Toast.LENGTH_LONG).show();
        tx.setStatus("paid");
        tx.setPaid_time(System.currentTimeMillis() / 1000);
        updateBuyerTxStatus();
    }

    @Override
    public void onConfirmedReceived() {
        dismissProgress();
        Toast.makeText(OTCChatActivity.this, R.string.received_money, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onDisputed() {
        dismissProgress();
        Toast.makeText(OTCChatActivity.this, R.string.is_dispute, Toast.LENGTH_LONG).show();
        // With the flag at "1", the paid case of either status method draws the disputed state.
        tx.setIs_dispute("1");
        if (TextUtils.equals(me.getUser_id(), tx.getPrisania_user_id()) && tx.getCcorder() != null) {
            updateBuyerTxStatus();
        } else {
            updateSellerTxStatus();
        }
    }

    @Override
    public void onCanceled() {
        dismissProgress();
        Toast.makeText(OTCChatActivity.this, R.string.have_canceled, Toast.LENGTH_LONG).show();
        // Only the buyer can cancel, so only the buyer view is redrawn; the pay countdown's init
        // guard ends its ticks.
        tx.setStatus("close");
        updateBuyerTxStatus();
    }

    @Override
    public void finish() {
        // Every call to finish here, including after a confirmed receipt, gives the caller
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public int getContentViewRes() {
        // Layout resource for this screen's content, supplied to ChatActivity.
        return R.layout.activity_otc_chat;
    }

    @Override
    public void showTxList(List<OTCTx> list, String pullOption) {

    }

    @Override
    public void onPaymentCreated(OTCPaymentMethod method) {
    }

    @Override
    public void onPaymentDeleted() {
    }
}
