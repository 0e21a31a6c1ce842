/*
 * Base RecyclerView holder whose bind and attach/detach hooks do nothing by default, so subclasses
 * override only the callbacks their item type needs.
 */
package com.prisania.prisania.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CommonViewHolder<T> extends RecyclerView.ViewHolder {

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void bindView(T item) {
    }

    public void bindView(T item, List<Object> payloads) {
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
