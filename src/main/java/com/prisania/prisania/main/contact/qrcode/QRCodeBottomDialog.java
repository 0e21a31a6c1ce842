/*
 * Bottom sheet with save and cancel actions for the QR code screen; save forwards to the host's
 * OnSaveActionListener and then closes the sheet, cancel only closes it. The listener is taken
 * from the host in onAttach and cleared in onDetach.
 */
package com.prisania.prisania.main.contact.qrcode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisania.prisania.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class QRCodeBottomDialog extends BottomSheetDialogFragment {

    public OnSaveActionListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_qrcode_more, container, false);
        // onSave runs before dismiss, so the host handles the action while the sheet is still
        // attached.
        view.findViewById(R.id.save).setOnClickListener((View v)->{
            if (mListener != null) {
                mListener.onSave();
            }
            dismiss();
        });
        view.findViewById(R.id.cancel).setOnClickListener((View v)->{
            dismiss();
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that does not implement OnSaveActionListener makes attaching throw a
        // RuntimeException.
        if (context instanceof OnSaveActionListener) {
            mListener = (OnSaveActionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSaveActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnSaveActionListener {
        void onSave();
    }
}
