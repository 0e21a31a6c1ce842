/*
 * Displays the recovery phrase as one word chip per entry inside a FlexboxLayout and hands the
 * next tap to the host through OnMnemonicShowListener. The word list arrives in the arguments
 * under "mnemonic", set by CreateWalletActivity.onBackupGuideNext, and is rendered each time the
 * view is created.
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

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class MnemonicShowFragment extends Fragment {

  public FlexboxLayout mnemonicInput;
  public TextView next;
  public Unbinder unbinder;

  public OnMnemonicShowListener listener;

  public List<String> mnemonics;

  public MnemonicShowFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnMnemonicShowListener) {
      listener = (OnMnemonicShowListener) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_mnemonic_show, container, false);
    // Binding fills mnemonicInput and next and routes the next tap to onViewClicked; it must run
    // before those fields are used below.
    unbinder = ButterKnife.bind(this, view);

    next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#5970EB"),
        (int) Utils.dp2Pixels(getContext(), 3)));

    // Arguments holding the "mnemonic" list are required; without them a null reaches this line or
    // the loop below and throws.
    mnemonics = getArguments().getStringArrayList("mnemonic");
    setMnemonicInput(mnemonics);
    return view;
  }

  public final void setMnemonicInput(List<String> mnemonics) {
    mnemonicInput.removeAllViews();
    for (String mnemonic : mnemonics) {
      // Inflating with a null parent drops the item layout's own layout_ attributes; the flexbox
      // supplies default params when the view is added.
      TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_mnemonic_text, null);
      textView.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#EBEDF7"),
          (int) Utils.dp2Pixels(getContext(), 4)));
      textView.setText(mnemonic);
      mnemonicInput.addView(textView);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views so the fragment holds none of them after its view is gone.
    unbinder.unbind();
  }

  public void onViewClicked() {
    if (listener != null) {
      listener.onMnemonicShowNext();
    }
  }

  public interface OnMnemonicShowListener {
    void onMnemonicShowNext();
  }
}
