/*
 * Bottom sheet offering three actions on one group member: mention them, delete their messages, or
 * remove them, plus cancel. The caller sets the user name and the OnItemClick callback before
 * showing it; each action calls its callback and then dismisses the sheet.
 */
package com.prisania.prisania.chat.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prisania.prisania.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ManagerBottomDialog extends BottomSheetDialogFragment {
    public OnItemClick itemClick;
    public String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_group_manager, container, false);
        TextView atMember = view.findViewById(R.id.at_group_member);
        // The name is read when the view is created, so setUserName must be called before the
        // sheet is shown.
        atMember.setText("@ " + userName);
        // itemClick is called without a null check, so it must be set before any option is tapped.
        atMember.setOnClickListener(v -> {
            itemClick.atGroupMember();
            dismiss();
        });
        TextView deleteMessage = view.findViewById(R.id.admin_delete_message);
        deleteMessage.setOnClickListener(v -> {
            itemClick.deleteMemberMessage();
            dismiss();
        });
        view.findViewById(R.id.group_delete_member).setOnClickListener(v -> {
            itemClick.deleteMember();
            dismiss();
        });
        // Cancel only dismisses, without calling back.
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public interface OnItemClick {
        void atGroupMember();
        void deleteMemberMessage();
        void deleteMember();
    }
}
