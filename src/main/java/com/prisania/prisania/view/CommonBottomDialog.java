/*
 * Shows a bottom sheet of text rows and reports which row was tapped. newInstance stores the rows
 * in the arguments and sets the click callback. onCreateView copies the rows into a
 * CommonRVAdapter whose only item type is ItemVH. The row color is read when each holder is made,
 * so it must be set before the sheet shows; the callback is read at tap time.
 */
package com.prisania.prisania.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.prisania.prisania.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the "list" argument (strings or other char sequences); a tap reports the
 * row's index and closes the sheet, cancel only closes it.
 */
public class CommonBottomDialog extends BottomSheetDialogFragment {

    public OnItemClick onItemClick;
    /**
     * Text color of the rows; 0 keeps the layout's color.
     */
    public int color;

    public static CommonBottomDialog newInstance(List<? extends CharSequence> items, OnItemClick onItemClick) {
        CommonBottomDialog dialog = new CommonBottomDialog();
        Bundle bundle = new Bundle();
        // Copies into an ArrayList, as putCharSequenceArrayList needs one, so later changes to the
        // caller's list do not reach the sheet.
        bundle.putCharSequenceArrayList("list", new ArrayList<>(items));
        dialog.setArguments(bundle);
        // The callback is a plain field and is not kept in the arguments.
        dialog.setOnItemClick(onItemClick);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.style_bottom_dialog, container, false);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<Object> list = new ArrayList<>();
        // Null when the arguments hold no list; the sheet then shows no rows.
        ArrayList<CharSequence> items = requireArguments().getCharSequenceArrayList("list");
        if (items != null) {
            list.addAll(items);
        }
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // The only registered type is the fallback for any row class (String, SpannableString...).
        builder.addItemType(Object.class, R.layout.item_style_text, ItemVH::new);
        // No loading, empty or finish view is enabled on the builder, so the adapter adds no
        // status row and each adapter position equals the index in the list given to newInstance.
        builder.setData(list);
        recyclerView.setAdapter(builder.build());
        return view;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * An inner class rather than a static one, so it can read the sheet's color and callback and
     * call dismiss.
     */
    public class ItemVH extends CommonViewHolder<CharSequence> implements View.OnClickListener {

        public TextView textView;

        public ItemVH(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            if (color != 0) {
                textView.setTextColor(color);
            }
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindView(CharSequence text) {
            textView.setText(text);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION while the row is being removed or the data is changing; such a tap is
            // dropped.
            if (position == RecyclerView.NO_POSITION) return;
            // The position was read first, so closing the sheet does not change the index that the
            // callback gets.
            dismiss();
            if (onItemClick != null) {
                onItemClick.onItemClick(position);
            }
        }
    }

    public interface OnItemClick {

        void onItemClick(int position);
    }
}
