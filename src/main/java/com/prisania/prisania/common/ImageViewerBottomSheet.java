/*
 * Bottom-sheet menu shown over an image, with save, QR-code scan and cancel rows. Save and scan
 * report to an optional listener and then dismiss the sheet; cancel only dismisses. The scan row
 * stays as the layout leaves it unless setScanVisiable is called. That call can come before or
 * after the view exists, because canScan is read when the view is created.
 */
package com.prisania.prisania.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ImageViewerBottomSheet extends BottomSheetDialogFragment {
  public OnImageViewerListener listener;

  public TextView save;
  public TextView scan;
  public TextView cancel;

  public Unbinder unbinder;
  public boolean canScan = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_image_viewer, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Applies a setScanVisiable call made before the view was inflated, when scan was still null.
    if (canScan) {
      scan.setVisibility(View.VISIBLE);
    }
    view.findViewById(R.id.save).setOnClickListener(v -> {
      if (listener != null) {
        listener.onSaveImage();
      }
      dismiss();
    });
    view.findViewById(R.id.scan).setOnClickListener(v -> {
      if (listener != null) {
        listener.onScanQRCode();
      }
      dismiss();
    });
    view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  public void setListener(
      OnImageViewerListener listener) {
    this.listener = listener;
  }

  public interface OnImageViewerListener {
    void onSaveImage();

    void onScanQRCode();
  }

  public void setScanVisiable() {
    this.canScan = true;
    // scan is null until onCreateView binds it; in that case the canScan flag alone carries the
    // request.
    if (scan != null) {
      scan.setVisibility(View.VISIBLE);
    }
  }
}
