/*
 * Shows a static backup-guide screen whose only action is a next button; a tap is forwarded to the
 * hosting activity through OnNextListener, which CreateWalletActivity implements to generate the
 * recovery phrase.
 */
package com.prisania.prisania.wallet.hdwallet.create;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisania.prisania.R;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;

public class BackupGuideFragment extends Fragment {

  public OnNextListener listener;

  public BackupGuideFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host is captured only if it implements the interface; otherwise listener stays null and
    // the next tap does nothing.
    if (context instanceof OnNextListener) {
      listener = (OnNextListener) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_backup_guide, container, false);
    TextView next = view.findViewById(R.id.next);
    next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#5970EB"),
        (int) Utils.dp2Pixels(getContext(), 3)));
    // The null check keeps a tap harmless when the fragment is hosted by an activity that is not a
    // listener.
    next.setOnClickListener(v -> {
      if (listener != null) {
        listener.onBackupGuideNext();
      }
    });
    return view;
  }

  public interface OnNextListener {
    void onBackupGuideNext();
  }
}
