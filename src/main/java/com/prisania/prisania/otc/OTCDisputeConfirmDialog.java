/*
 * A confirmation dialog for opening a dispute. setBuyer(true) swaps in the buyer texts, and
 * confirm calls the optional listener before dismissing, while close only dismisses. Callers must
 * call the setters before the view is created, because onCreateView reads `buyer` only once. Both
 * values are plain fields, so a dialog the system recreates starts with buyer false and no
 * listener.
 */
package com.prisania.prisania.otc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.prisania.prisania.R;

public class OTCDisputeConfirmDialog extends DialogFragment {

  @BindView(R.id.dispute_text)
  public TextView disputeText;

  @BindView(R.id.bottom_text)
  public TextView bottomText;

  public OnConfirmListener listener;

  public boolean buyer;

  public Unbinder unbinder;

  public void setListener(OnConfirmListener listener) {
    this.listener = listener;
  }

  public void setBuyer(boolean buyer) {
    this.buyer = buyer;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_otc_dispute_confirm,
        container, false);
    unbinder = ButterKnife.bind(this, view);
    // When buyer is false, the texts defined in the layout stay as they are.
    if (buyer) {
      disputeText.setText(R.string.buyer_dispute_text);
      bottomText.setText(R.string.buyer_dispute_text1);
    }
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding here clears the view fields and click listeners when the view goes away, even if
    // the fragment itself lives on.
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Done in onResume because the dialog and its window exist by then. The transparent background
    // leaves only the layout's own drawing visible.
    getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
  }

  @OnClick({R.id.close, R.id.confirm})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.close:
        dismiss();
        break;
      case R.id.confirm:
        // The listener is optional. The dialog closes on confirm either way.
        if (listener != null) {
          listener.onConfirm();
        }
        dismiss();
        break;
      default:
        break;
    }
  }

  public interface OnConfirmListener {
    void onConfirm();
  }
}
