/*
 * Dialog that shows an opened candy's title, amount and coin name. getInstance places the three
 * strings in the fragment arguments. onCreateView binds the views and fills them from those
 * arguments. Tapping either the open or close view only dismisses the dialog. onDestroyView
 * unbinds the views that onCreateView bound.
 */
package com.prisania.prisania.chat.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.util.FontUtils;
import com.prisania.prisania.util.Utils;

import java.util.Locale;

public class CandyOpenDialog extends DialogFragment {

    public TextView candyTitle;
    public TextView candyCount;
    public TextView candyCoinName;
    public Unbinder unbinder;

    /**
     * The values are stored as arguments rather than fields, so a dialog recreated by the fragment
     * manager still has them.
     */
    public static CandyOpenDialog getInstance(String title, String count, String coin) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("coin_count", count);
        bundle.putString("coin_name", coin);
        CandyOpenDialog dialog = new CandyOpenDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_candy_open, container, false);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        String title = args.getString("title");
        String coin_count = args.getString("coin_count");
        String coin_name = args.getString("coin_name");
        // The title is shown inside double quotes.
        candyTitle.setText("\"" + title + "\"");
        candyCount.setText(coin_count);
        // Locale.ROOT keeps the upper-casing independent of the device language.
        candyCoinName.setText(coin_name.toUpperCase(Locale.ROOT));
        FontUtils.setDINCondensedBoldFont(candyCount);
        // The amount text is given a width of 300dp, converted to pixels, as its size limit,
        // together with the text itself.
        FontUtils.limitTextSize(candyCount, Utils.dp2Pixels(getContext(), 300), coin_count);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Run in onResume, when the dialog's window exists. It gives the window a transparent
        // background, so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the unbinder saved in onCreateView to clear the view fields once the view is gone.
        unbinder.unbind();
    }

    /**
     * Both the open and close views simply dismiss the dialog.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.candy_open:
                dismiss();
                break;

            case R.id.close:
                dismiss();
                break;
        }
    }
}
