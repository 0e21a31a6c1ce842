/*
 * Bottom sheet that inflates the avatar picker layout, binds it through ButterKnife and, when its
 * picker view is tapped, passes the tap to an optional listener and then closes itself. The
 * Unbinder obtained in onCreateView is released in onDestroyView.
 */
package com.prisania.prisania.user.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AvatarPickerDialog extends BottomSheetDialogFragment {

    public Unbinder unbinder;
    public OnPhotoPickListener listener;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_avatar_picker, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Runs after super, so the click listener on the picker view is dropped once the view is
        // gone.
        unbinder.unbind();
    }

    public interface OnPhotoPickListener {
        void onPhotoPick();
    }

    /**
     * Called by the generated binding's click handler; with no listener set, the sheet still
     * closes.
     */
    public void onViewClicked() {
        if(listener != null) listener.onPhotoPick();
        dismiss();
    }

    public void setListener(OnPhotoPickListener listener) {
        this.listener = listener;
    }
}
