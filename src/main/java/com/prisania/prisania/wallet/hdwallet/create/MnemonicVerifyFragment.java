/*
 * Asks the user to rebuild the recovery phrase by tapping shuffled word chips. Every word starts
 * in mnemonicSelect; a tap moves it to the end of mnemonicInput, and a tap there moves it back.
 * Once no words remain to select, the next tap joins the input words in order and passes them to
 * the host's onVerify, and a false result resets the board with a new shuffle.
 */
package com.prisania.prisania.wallet.hdwallet.create;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;
import com.google.android.flexbox.FlexboxLayout;

import java.util.Collections;
import java.util.List;

public class MnemonicVerifyFragment extends Fragment {

  public FlexboxLayout mnemonicInput;
  public FlexboxLayout mnemonicSelect;
  public TextView next;
  public Unbinder unbinder;

  public OnMnemonicVerifyListener listener;

  public List<String> mnemonics;

  public MnemonicVerifyFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnMnemonicVerifyListener) {
      listener = (OnMnemonicVerifyListener) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_mnemonic_verify, container, false);
    unbinder = ButterKnife.bind(this, view);

    // The same list object is shuffled in place on every reset, so its order afterwards no longer
    // matches the phrase.
    mnemonics = getArguments().getStringArrayList("mnemonic");
    setupSelectLayout(mnemonics);
    return view;
  }

  /**
   * Joins chip texts in input order with single spaces, then drops the trailing space; e.g. chips
   * "a" and "b" give "a b", and no chips give "".
   */
  public final String getMnemonic() {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < mnemonicInput.getChildCount(); i++) {
      TextView textView = (TextView) mnemonicInput.getChildAt(i);
      sb.append(textView.getText());
      sb.append(" ");
    }
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
    }
    return sb.toString();
  }

  public View.OnClickListener onClickListener = view -> {
    // The parent tells which area the chip is in; each move removes the chip from one flexbox
    // before adding it to the other, since a view can have only one parent.
    if (view.getParent() == mnemonicSelect) {
      view.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#EBEDF7"),
          (int) Utils.dp2Pixels(getContext(), 4)));
      mnemonicSelect.removeView(view);
      mnemonicInput.addView(view);
    } else {
      view.setBackground(ShapeDrawableUtils.createStrokeBorder(Color.WHITE,
          (int) Utils.dp2Pixels(getContext(), 4), Color.parseColor("#EAECF6"),
          (int) Utils.dp2Pixels(getContext(), 1)));
      mnemonicInput.removeView(view);
      mnemonicSelect.addView(view);
    }

    // The next button's look shows whether every word has been placed, matching the check in
    // onViewClicked.
    if (mnemonicSelect.getChildCount() == 0) {
      next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#5970EB"),
          (int) Utils.dp2Pixels(getContext(), 3)));
    } else {
      next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#EBEDF7"),
          (int) Utils.dp2Pixels(getContext(), 3)));
    }
  };

  public final void setupSelectLayout(List<String> mnemonics) {
    next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#EBEDF7"),
        (int) Utils.dp2Pixels(getContext(), 3)));

    mnemonicInput.removeAllViews();
    mnemonicSelect.removeAllViews();
    // Shuffling before building means a retry after a mismatch presents a new order.
    Collections.shuffle(mnemonics);
    int height = 0;
    for (String mnemonic : mnemonics) {
      TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_mnemonic_text, null);
      textView.setBackground(ShapeDrawableUtils.createStrokeBorder(Color.WHITE,
          (int) Utils.dp2Pixels(getContext(), 4), Color.parseColor("#EAECF6"),
          (int) Utils.dp2Pixels(getContext(), 1)));
      textView.setText(mnemonic);
      textView.setOnClickListener(onClickListener);
      mnemonicSelect.addView(textView);
      // Only the first chip is measured, with an unspecified spec, and that one height is used for
      // every row.
      if (height == 0) {
        textView.measure(0, 0);
        height = textView.getMeasuredHeight();
      }
    }

    ViewGroup.LayoutParams layoutParams = mnemonicInput.getLayoutParams();
    // Sizes the input area for four rows of chips plus 30 dp; e.g. 40 px chips and a 30 dp value
    // of 60 px give 220 px.
    layoutParams.height = height * 4 + (int) Utils.dp2Pixels(getContext(), 30);
    mnemonicInput.setLayoutParams(layoutParams);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  public void onViewClicked() {
    // Any word still unselected blocks verification without a message.
    if (mnemonicSelect.getChildCount() > 0) {
      return;
    }

    if (listener != null) {
      String mnemonic = getMnemonic();
      if (!listener.onVerify(mnemonic)) {
        Toast.makeText(getContext(), R.string.mnemonic_not_match, Toast.LENGTH_SHORT).show();
        // After a mismatch the input is emptied and every word returns to the select area in a new
        // order.
        setupSelectLayout(mnemonics);
      }
    }
  }

  public interface OnMnemonicVerifyListener {
    boolean onVerify(String mnemonic);
  }
}
