/*
 * Shows every detail of one payment method in up to four key/value rows, with copy buttons and,
 * for wechat and alipay, a QR image. setMethod must be called before show, since onCreateView
 * switches on method.getType(); a dialog re-created without it closes. ButterKnife.bind fills the
 * view fields and attaches clicks that end in onViewClicked. onResume sizes the window, and
 * onDestroyView undoes the binding.
 */
package com.prisania.prisania.otc;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.common.ImageViewerActivity;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

public class OTCPaymentDetailsDialog extends DialogFragment {
    /**
     * Set through setMethod. A dialog re-created without it closes in onCreateView.
     */
    public OTCPaymentMethod method;

    /**
     * These view fields are filled by ButterKnife.bind and set back to null by unbind. They must
     * not be used outside the span from onCreateView to onDestroyView.
     */
    public TextView typeView;
    public TextView paymentKey0;
    public TextView paymentValue0;
    public TextView paymentKey1;
    public TextView paymentValue1;
    public TextView paymentKey2;
    public TextView paymentValue2;
    public TextView paymentKey3;
    public TextView paymentValue3;
    public SimpleDraweeView qrcode;
    public View layout0;
    public View layout1;
    public View layout2;
    public View layout3;
    public Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_otc_payment, container, false);
        // Binding has to come before the switch, because every view field is null until it runs.
        unbinder = ButterKnife.bind(this, view);
        // A dialog re-created by the system has no method, so it closes.
        if (method == null) {
            dismissAllowingStateLoss();
            return view;
        }
        // Each type sets only the rows it needs and hides the rest. paypal uses rows 0 and 1, bank
        // uses all four, other uses row 0 only, and wechat and alipay use rows 0 to 2 plus the QR
        // image. A null type throws here.
        switch (method.getType()) {
            case "paypal":
                typeView.setText(R.string.paypal_text);
                layout3.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                paymentKey0.setText(R.string.email);
                paymentValue0.setText(method.getPaypal_email());
                paymentKey1.setText(R.string.remark_text);
                paymentValue1.setText(method.getOther_text());
                break;
            case "bank":
                typeView.setText(R.string.bank_text);
                paymentKey0.setText(R.string.bank_name);
                paymentValue0.setText(method.getBank_name());
                paymentKey1.setText(R.string.bank_number);
                paymentValue1.setText(method.getBank_no());
                paymentKey2.setText(R.string.profile_name);
                paymentValue2.setText(method.getBank_realname());
                paymentKey3.setText(R.string.remark_text);
                paymentValue3.setText(method.getOther_text());
                break;
            case "other":
                // The only row shown for this type is other_text under the remark label.
                typeView.setText(R.string.other_text);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                paymentKey0.setText(R.string.remark_text);
                paymentValue0.setText(method.getOther_text());
                break;
            case "wechat":
                typeView.setText(R.string.wechat_text);
                layout3.setVisibility(View.GONE);
                paymentKey0.setText(R.string.wechat_id);
                paymentValue0.setText(method.getWechat_id());
                paymentKey1.setText(R.string.profile_name);
                paymentValue1.setText(method.getWechat_realname());
                paymentKey2.setText(R.string.remark_text);
                paymentValue2.setText(method.getOther_text());
                // qrcode is made visible only in the wechat and alipay cases.
                qrcode.setVisibility(View.VISIBLE);
                // The wechat image value is passed straight to setImageURI as a URI string.
                qrcode.setImageURI(method.getWechat_qrcode_img_id());
                break;
            case "alipay":
                typeView.setText(R.string.alipay_text);
                layout3.setVisibility(View.GONE);
                paymentKey0.setText(R.string.alipay_id);
                paymentValue0.setText(method.getAlipay_id());
                paymentKey1.setText(R.string.profile_name);
                paymentValue1.setText(method.getAlipay_realname());
                paymentKey2.setText(R.string.remark_text);
                paymentValue2.setText(method.getOther_text());
                qrcode.setVisibility(View.VISIBLE);
                qrcode.setImageURI(method.getAlipay_qrcode_img_url());
                break;
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Replaces the window's default background with the transparentColor resource.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
        Point point = new Point();
        Utils.getScreenSize(getActivity(), point);
        // The width is the screen width minus 96 dp. For example, if dp2Pixels turns 96 into 288,
        // a 1080-pixel screen gives 792 pixels. The height wraps the content.
        int width = point.x - (int) Utils.dp2Pixels(getContext(), 96);
        // Done in onResume, so the size is applied again each time the dialog resumes.
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if called twice for the same binding. This runs once per view, matching
        // the bind in onCreateView.
        unbinder.unbind();
    }

    public void setMethod(OTCPaymentMethod method) {
        this.method = method;
    }

    /**
     * Called by the binding's listeners for close, the four copy buttons and qrcode, and
     * dispatches on the clicked view's id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                this.dismiss();
                break;
            // Copies the text the row currently displays, not the field on method, then confirms
            // with a long toast.
            case R.id.value0_copy:
                Utils.copy(getContext(), paymentValue0.getText().toString());
                Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_LONG).show();
                break;
            case R.id.value1_copy:
                Utils.copy(getContext(), paymentValue1.getText().toString());
                Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_LONG).show();
                break;
            case R.id.value2_copy:
                Utils.copy(getContext(), paymentValue2.getText().toString());
                Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_LONG).show();
                break;
            case R.id.value3_copy:
                Utils.copy(getContext(), paymentValue3.getText().toString());
                Toast.makeText(getContext(), R.string.copy_to_clipboard, Toast.LENGTH_LONG).show();
                break;
            // Only alipay uses the url getter. Every other type falls to the wechat value, which
            // is the only other type that makes qrcode visible. The transition name is set to the
            // same string that is passed to ImageViewerActivity.
            case R.id.qrcode:
                String type = method.getType();
                if (TextUtils.equals(type, "alipay")) {
                    view.setTransitionName(method.getAlipay_qrcode_img_url());
                    ImageViewerActivity.startActivity(getContext(), view, method.getAlipay_qrcode_img_url());
                } else {
                    view.setTransitionName(method.getWechat_qrcode_img_id());
                    ImageViewerActivity.startActivity(getContext(), view, method.getWechat_qrcode_img_id());
                }
                break;
        }
    }
}
