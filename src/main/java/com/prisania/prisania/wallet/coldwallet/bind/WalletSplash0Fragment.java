/*
 * First page of the cold wallet bind flow. Its next button calls onNext0 on a host that implements
 * OnWalletSplash0Listener, and its question button opens a fixed help page in WebActivity.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;
import com.prisania.prisania.common.WebActivity;

public class WalletSplash0Fragment extends Fragment {

  public OnWalletSplash0Listener mListener;

  public WalletSplash0Fragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_wallet_splash0, container, false);
    root.findViewById(R.id.next).setOnClickListener(v -> {
      if (mListener != null) {
        mListener.onNext0();
      }
    });
    // The help address is fixed in code, and getContext() is read at click time, while the
    // fragment is attached.
    root.findViewById(R.id.question)
        .setOnClickListener(v -> WebActivity.start(getContext(), "https://www.walletsite.example/#/coldwallet"));
    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is taken from the host only when the host implements the interface; otherwise
    // next is a no-op.
    if (context instanceof OnWalletSplash0Listener) {
      mListener = (OnWalletSplash0Listener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  public interface OnWalletSplash0Listener {

    void onNext0();
  }
}
