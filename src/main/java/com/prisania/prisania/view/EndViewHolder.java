/*
 * Holder that binds nothing and keeps the base class's no-op hooks.
 */
package com.prisania.prisania.view;

import android.view.View;

import androidx.annotation.NonNull;

public class EndViewHolder extends CommonViewHolder {

    public EndViewHolder(@NonNull View itemView) {
        super(itemView);
    }


}
