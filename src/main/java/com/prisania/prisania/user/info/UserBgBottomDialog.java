/*
 * Takes its listener from the context it is attached to. Each option button forwards to that
 * listener and then closes the sheet.
 */
package com.prisania.prisania.user.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisania.prisania.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Picks where a new profile background comes from; the host activity, which implements
 * OnDialogActionListener, does the picking.
 */
public class UserBgBottomDialog extends BottomSheetDialogFragment {

    public OnDialogActionListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, so the option buttons
        // just close the sheet.
        if (context instanceof OnDialogActionListener) {
            listener = (OnDialogActionListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_bg, container, false);
        view.findViewById(R.id.user_bg_gallery).setOnClickListener(v -> {
            // The sheet closes after the call, whether or not a listener was found.
            if (listener != null) listener.onPickFromGallery();
            dismiss();
        });
        view.findViewById(R.id.user_bg_camera).setOnClickListener(v -> {
            if (listener != null) listener.onPickFromCamera();
            dismiss();
        });
        // Cancel only closes the sheet and calls no listener.
        view.findViewById(R.id.user_bg_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public interface OnDialogActionListener {
        void onPickFromGallery();

        void onPickFromCamera();
    }
}
