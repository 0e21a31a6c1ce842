/*
 * Shows the user's payment methods as a list in a bottom sheet, and opens a details dialog for
 * whichever row is tapped. setList must be called before the sheet's view is created, because
 * onCreateView copies list into the adapter at that point. ItemVH writes a type label and a
 * one-line summary for each OTCPaymentMethod. Its onClick passes the bound method to a new
 * OTCPaymentDetailsDialog, shown through this sheet's child fragment manager.
 */
package com.prisania.prisania.otc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.OTCPaymentMethod;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class OTCPaymentBottomDialog extends BottomSheetDialogFragment {
    /**
     * Read only in onCreateView; a sheet re-created without it closes there.
     */
    public List<OTCPaymentMethod> list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bottom_sheet, container, false);
        // A sheet re-created by the system has no list, so it closes.
        if (list == null) {
            dismissAllowingStateLoss();
            return view;
        }
        // The cancel button only dismisses the sheet.
        view.findViewById(R.id.cancel).setOnClickListener(v-> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Every OTCPaymentMethod item is drawn with item_otc_payment_1 and held by an ItemVH.
        builder.addItemType(OTCPaymentMethod.class, R.layout.item_otc_payment_1, ItemVH::new);
        builder.setFinishViewEnabled(false);
        CommonRVAdapter commonRVAdapter = builder.build();
        recyclerView.setAdapter(commonRVAdapter);
        // toArray copies the list once, so changes made to list after this point do not reach the
        // adapter.
        commonRVAdapter.append(list.toArray(), false);
        return view;
    }

    /**
     * Declared as an inner class so onClick can reach the enclosing sheet's
     * getChildFragmentManager.
     */
    public class ItemVH extends CommonViewHolder<OTCPaymentMethod> implements View.OnClickListener {
        public TextView typeView;
        public TextView desView;
        public OTCPaymentMethod method;

        public ItemVH(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.payment_type);
            desView = itemView.findViewById(R.id.payment_des);
            TextView detailsView = itemView.findViewById(R.id.payment_details);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindView(OTCPaymentMethod item) {
            // Stored so onClick opens the item most recently bound to this holder. When the holder
            // is recycled, bindView replaces it.
            method = item;
            // A null type throws in this string switch. A type that matches no case leaves both
            // texts as they were.
            switch (item.getType()) {
                case "paypal":
                    typeView.setText(R.string.paypal_text);
                    if (TextUtils.isEmpty(item.getOther_text())) {
                        desView.setText(item.getPaypal_email());
                    } else {
                        desView.setText(item.getPaypal_email() + "/" + item.getOther_text());
                    }
                    break;
                case "bank":
                    typeView.setText(R.string.bank_text);
                    // Fields are joined with "/". A null getter shows up as the text "null",
                    // because string concatenation turns it into that word.
                    desView.setText(item.getBank_name() + "/" + item.getBank_no() + "/" + item.getBank_realname());
                    break;
                case "other":
                    typeView.setText(R.string.customize_text);
                    desView.setText(item.getOther_text());
                    break;
                case "wechat":
                    typeView.setText(R.string.wechat_text);
                    desView.setText(item.getWechat_id() + "/" + item.getWechat_realname());
                    break;
                case "alipay":
                    typeView.setText(R.string.alipay_text);
                    desView.setText(item.getAlipay_id() + "/" + item.getAlipay_realname());
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // A new dialog is created on every tap and given the row's method before show.
            OTCPaymentDetailsDialog dialog = new OTCPaymentDetailsDialog();
            dialog.setMethod(method);
            dialog.show(getChildFragmentManager(), null);
        }
    }

    /**
     * Must be called before the sheet's view is created.
     */
    public void setList(List<OTCPaymentMethod> list) {
        this.list = list;
    }
}
