/*
 * Third page of the bind flow, with one next button that calls onNext2 on the host. In
 * WalletSplashActivity, that step opens the QR scanner.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;

public class WalletSplash2Fragment extends Fragment {

  public OnWalletSplash2Listener mListener;

  public WalletSplash2Fragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_wallet_splash2, container, false);
    root.findViewById(R.id.next).setOnClickListener(v -> {
      if (mListener != null) {
        mListener.onNext2();
      }
    });
    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is set only if the host context implements OnWalletSplash2Listener.
    if (context instanceof OnWalletSplash2Listener) {
      mListener = (OnWalletSplash2Listener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  public interface OnWalletSplash2Listener {

    void onNext2();
  }
}
