/*
 * Second page of the bind flow. It draws a QR code of a fixed web address into
 * offline_cold_wallet_qrcode and forwards the next button to the host's onNext1.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.util.ZxingUtils;

public class WalletSplash1Fragment extends Fragment {

  public OnWalletSplash1Listener mListener;

  public WalletSplash1Fragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_wallet_splash1, container, false);
    ImageView qrCode = root.findViewById(R.id.offline_cold_wallet_qrcode);
    // The value dp2Pixels returns for 160 is used as both the width and the height of the
    // generated bitmap, so the code is square.
    int paddingPixel = (int) Utils.dp2Pixels(getContext(), 160);
    qrCode.setImageBitmap(ZxingUtils.createQRCodeBitmap("https://www.walletsite.example/#/coldwallet/ ",
        paddingPixel, paddingPixel));
    root.findViewById(R.id.next).setOnClickListener(v -> {
      if (mListener != null) {
        mListener.onNext1();
      }
    });
    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // This page follows the same attach rule as the other splash pages: a host without
    // OnWalletSplash1Listener leaves next inert.
    if (context instanceof OnWalletSplash1Listener) {
      mListener = (OnWalletSplash1Listener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  public interface OnWalletSplash1Listener {

    void onNext1();
  }
}
