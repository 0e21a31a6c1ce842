/*
 * Shows the entry condition for joining a group as a simple message dialog. showCondition picks
 * one of three message formats from the coin amount and USDT price, stores the formatted text in
 * the fragment arguments under content, and shows the dialog. onCreateView reads that text back,
 * and onResume sizes the window.
 */
package com.prisania.prisania.chat.group;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

import java.math.BigDecimal;

import java.util.Locale;

public class JoinConditionDialog extends DialogFragment {

  public static void showCondition(Context context, FragmentManager fm, String coin, BigDecimal coinQuantity, BigDecimal usdtPrice) {
    String content;
    // A positive coin quantity wins over any price. For example, quantity 1.500 with coin btc
    // formats as 1.5 and BTC, and the price is ignored.
    if (coinQuantity.compareTo(BigDecimal.ZERO) > 0) {
      content = context.getString(R.string.condition_dialog_1,
              coinQuantity.stripTrailingZeros().toPlainString(),
              coin.toUpperCase(Locale.ROOT));
    } else if (usdtPrice.compareTo(BigDecimal.ZERO) > 0) {
      // With no coin name only the price is shown; otherwise the price and the upper-cased coin go
      // into the third format.
      if (TextUtils.isEmpty(coin)) {
        content = context.getString(R.string.condition_dialog_2,
                        usdtPrice.stripTrailingZeros().toPlainString());
      } else {
        content = context.getString(R.string.condition_dialog_3,
                usdtPrice.stripTrailingZeros().toPlainString(),
                coin.toUpperCase(Locale.ROOT));
      }
    } else {
      // Neither amount is positive, so no dialog is shown at all.
      return;
    }

    JoinConditionDialog dialog = new JoinConditionDialog();
    Bundle args = new Bundle();
    // Passing the text through arguments rather than a field lets it survive the fragment being
    // recreated.
    args.putString("content", content);
    dialog.setArguments(args);
    dialog.show(fm, null);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.dialog_join_condition, container, false);
    ((TextView)v.findViewById(R.id.content)).setText(getArguments().getString("content"));
    // Both close and ok only dismiss; the dialog reports nothing back to the caller.
    v.findViewById(R.id.close).setOnClickListener(view -> dismiss());
    v.findViewById(R.id.ok).setOnClickListener(view -> dismiss());
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    getDialog().getWindow().setBackgroundDrawableResource(R.color.transparentColor);
    Point size = new Point();
    Utils.getScreenSize(getActivity(), size);
    // Width is the screen width less 80dp; a 1080px screen at 3x density gives 1080 - 240 = 840px,
    // and height follows the content.
    getDialog().getWindow().setLayout(size.x - (int) Utils.dp2Pixels(getContext(), 80), ViewGroup.LayoutParams.WRAP_CONTENT);
  }
}
