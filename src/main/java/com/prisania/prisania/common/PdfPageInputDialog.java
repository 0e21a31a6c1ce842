/*
 * Bottom sheet that asks for a page number and passes it to an optional listener when confirm is
 * pressed. The sheet is dismissed after confirm whether or not the input parsed.
 */
package com.prisania.prisania.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisania.prisania.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PdfPageInputDialog extends BottomSheetDialogFragment {

  public OnPageInputListener listener;

  public void setListener(OnPageInputListener listener) {
    this.listener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_page_input, container, false);
    EditText editText = view.findViewById(R.id.input);
    // Focus goes to the input as soon as the view is built, so typing can start without a tap.
    editText.requestFocus();
    editText.requestFocusFromTouch();
    view.findViewById(R.id.confirm).setOnClickListener(v -> {
      try {
        // Empty text or a value beyond int range also throws NumberFormatException. A leading
        // minus sign parses, so negative numbers reach the listener.
        int page = Integer.valueOf(editText.getText().toString());
        if (listener != null) {
          listener.onPageInput(page);
        }
      } catch (NumberFormatException e) {
        // not a number: just close the dialog
      }
      dismiss();
    });
    return view;
  }

  public interface OnPageInputListener {

    void onPageInput(int page);
  }
}
