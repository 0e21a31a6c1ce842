/*
 * Shows a String item as the text of a row whose root view is a TextView. Items of any other type,
 * or a root that is not a TextView, leave the row unchanged.
 */
package com.prisania.prisania.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisania.prisania.R;

public class ErrorViewHolder extends CommonViewHolder<Object> {
    public ErrorViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(Object item) {
        // A null message shows the load-failed fallback text.
        if (itemView instanceof TextView && (item == null || item instanceof String)) {
            ((TextView)itemView).setText((item == null ? itemView.getContext().getString(R.string.load_failed) : (String)item));
        }
    }

}
