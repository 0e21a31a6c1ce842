/*
 * Dialog for cancelling an OTC trade. It reports a confirm to its listener only after the user has
 * ticked the checkbox. Each tap on the checkbox flips checked and swaps both the checkbox icon and
 * the confirm button's border, so the button looks enabled only while it works.
 */
package com.prisania.prisania.otc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prisania.prisania.R;

public class OTCancelConfirmDialog extends DialogFragment {

    @BindView(R.id.checkbox)
    public TextView checkbox;
    @BindView(R.id.close)
    public ImageView close;
    @BindView(R.id.confirm)
    public TextView confirm;

    /**
     * Starts false, so confirm does nothing until the box is ticked once.
     */
    public boolean checked;

    public Unbinder unbinder;

    /**
     * May be null; confirm then only dismisses the dialog.
     */
    public OnConfirmListener listener;

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_otc_cancel, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the window background transparent so only the layout's own shape shows; it runs on
        // every resume.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    }

    @OnClick({R.id.close, R.id.checkbox, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkbox:
                checked = !checked;
                if (checked) {
                    checkbox.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_selected_small, 0, 0, 0);
                    confirm.setBackgroundResource(R.drawable.black_border);
                } else {
                    checkbox.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_unselected_small_1, 0, 0, 0);
                    confirm.setBackgroundResource(R.drawable.gray_border_1);
                }
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.confirm:
                // While unchecked, confirm is ignored and the dialog stays open.
                if(checked) {
                    if (null != listener) {
                        listener.onConfirm();
                    }
                    // The listener runs before the dialog closes.
                    dismiss();
                }
                break;
        }
    }

}
