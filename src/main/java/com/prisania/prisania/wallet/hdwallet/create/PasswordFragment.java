/*
 * Collects a wallet password entered twice and passes it to the host through OnPasswordListener. A
 * shared TextWatcher on both fields restyles the next button as the user types, while the actual
 * checks run only when next is tapped: at least 8 characters and both entries equal. A separate
 * toggle switches the first field between masked and plain text.
 */
package com.prisania.prisania.wallet.hdwallet.create;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.util.ShapeDrawableUtils;
import com.prisania.prisania.util.Utils;

public class PasswordFragment extends Fragment {

  public EditText pwdInput;
  public ImageView pwdVisibleImage;
  public EditText pwdInputRepeat;
  public TextView next;
  public TextView aboutHdwallet;
  public Unbinder unbinder;

  /**
   * Tracks the masked or plain state of pwdInput; each tap on pwd_visible flips it.
   */
  public boolean pwdVisible = false;

  public OnPasswordListener listener;

  /**
   * One watcher serves both fields, so a change in either re-evaluates the same pair of lengths.
   */
  public TextWatcher textWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // Only lengths are compared here; e.g. "abc" and "xyz" style the button as ready, and the
      // content check waits for the tap.
      if (pwdInput.length() > 0 && pwdInput.length() == pwdInputRepeat.length()) {
        next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#5970EB"),
            (int) Utils.dp2Pixels(getContext(), 3)));
      } else {
        next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#BABDD2"),
            (int) Utils.dp2Pixels(getContext(), 3)));
      }
    }
  };

  public PasswordFragment() {
    // Required empty public constructor
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnPasswordListener) {
      listener = (OnPasswordListener) context;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_password, container, false);
    unbinder = ButterKnife.bind(this, view);

    next.setBackground(ShapeDrawableUtils.createBorder(Color.parseColor("#BABDD2"),
        (int) Utils.dp2Pixels(getContext(), 3)));
    aboutHdwallet.setBackground(ShapeDrawableUtils.createStrokeBorder(Color.parseColor("#E9E9E9"),
        (int) Utils.dp2Pixels(getContext(), 24),
        Color.parseColor("#E0E0E0"), (int) Utils.dp2Pixels(getContext(), 1)));

    // Listeners go on the freshly inflated fields each time the view is created, so they are not
    // stacked on one field.
    pwdInput.addTextChangedListener(textWatcher);
    pwdInputRepeat.addTextChangedListener(textWatcher);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.pwd_visible:
        // Only the first field changes masking; the repeat field keeps its own.
        pwdVisible = !pwdVisible;
        if (pwdVisible) {
          pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          // Switching the transformation method resets the cursor, so it is placed at the end of
          // the text again.
          pwdInput.setSelection(pwdInput.length());
          pwdVisibleImage.setImageResource(R.mipmap.ic_eye_on);
        } else {
          pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
          pwdInput.setSelection(pwdInput.length());
          pwdVisibleImage.setImageResource(R.mipmap.ic_eye_off);
        }
        break;

      case R.id.next:
        // The length check runs before the match check, so a short pair gets the length message
        // even when both entries agree; e.g. "abc" twice fails here.
        if (pwdInput.length() < 8) {
          Toast.makeText(getContext(), R.string.hint_input_password, Toast.LENGTH_SHORT).show();
          return;
        }
        if (!TextUtils.equals(pwdInput.getText().toString(), pwdInputRepeat.getText().toString())) {
          Toast.makeText(getContext(), R.string.password_not_match, Toast.LENGTH_SHORT).show();
          return;
        }
        // With no listener attached the password is checked but goes nowhere.
        if (listener != null) {
          listener.onPasswordSet(pwdInput.getText().toString());
        }
        break;
    }
  }

  public interface OnPasswordListener {
    void onPasswordSet(String password);
  }
}
