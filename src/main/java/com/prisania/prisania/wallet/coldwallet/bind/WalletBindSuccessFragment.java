/*
 * Shows the bind-success screen and reports the done button to the hosting context through
 * OnWalletBindListener, which it picks up in onAttach and drops in onDetach.
 */
package com.prisania.prisania.wallet.coldwallet.bind;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;

public class WalletBindSuccessFragment extends Fragment {

  public OnWalletBindListener mListener;

  public WalletBindSuccessFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_wallet_bind_success, container, false);
    root.findViewById(R.id.done).setOnClickListener(v -> {
      if (mListener != null) {
        mListener.onBindDone();
      }
    });
    return root;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // If the host does not implement the interface, mListener stays null and the done button does
    // nothing.
    if (context instanceof OnWalletBindListener) {
      mListener = (OnWalletBindListener) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Dropping the reference keeps a detached fragment from calling into its former host.
    mListener = null;
  }

  public interface OnWalletBindListener {

    void onBindDone();
  }
}
