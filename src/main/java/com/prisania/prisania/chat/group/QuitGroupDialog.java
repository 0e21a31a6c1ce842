/*
 * Bottom sheet with cancel and delete actions for a group. Cancel dismisses the sheet, while
 * delete only forwards to the registered listener and leaves dismissing to it.
 */
package com.prisania.prisania.chat.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisania.prisania.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class QuitGroupDialog extends BottomSheetDialogFragment {

  /**
   * Optional; while it is null, tapping delete does nothing.
   */
  public OnGroupDeleteListener deleteListener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_group_settting, container, false);
    v.findViewById(R.id.cancel).setOnClickListener(v1 -> dismiss());
    v.findViewById(R.id.group_delete).setOnClickListener(v2 -> {
      if (deleteListener != null) {
        deleteListener.onGroupDelete();
      }
    });
    return v;
  }

  public void setDeleteListener(OnGroupDeleteListener deleteListener) {
    this.deleteListener = deleteListener;
  }

  public interface OnGroupDeleteListener {
    void onGroupDelete();
  }
}
