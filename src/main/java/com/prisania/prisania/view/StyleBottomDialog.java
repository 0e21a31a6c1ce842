/*
 * A bottom sheet that lists strings, lets the user pick one, reports its position and closes.
 * `onAttach` copies the `"list"` string array from the fragment arguments into `list`, and
 * `onCreateView` later hands it to a `CommonRVAdapter` that binds each `String` to `ItemVH`. A row
 * click calls the `OnItemClick` listener with the row's adapter position and dismisses the sheet.
 */
package com.prisania.prisania.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisania.prisania.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class StyleBottomDialog extends BottomSheetDialogFragment {

    public List<Object> list;
    public OnItemClick onItemClick;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments holding a string list under `"list"` must be set before attaching; otherwise
        // this line or `addAll` throws. The copy is rebuilt on every attach.
        ArrayList<String> arrayList = getArguments().getStringArrayList("list");
        list = new ArrayList<>();
        list.addAll(arrayList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.style_bottom_dialog, container, false);
        // Cancel closes the sheet without notifying the listener.
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        // Each `String` item is shown with `item_style_text` and bound by a new `ItemVH`.
        builder.addItemType(String.class, R.layout.item_style_text, itemView -> new ItemVH(itemView));
        builder.setFinishViewEnabled(false);
        builder.setData(list);
        recyclerView.setAdapter(builder.build());
        return view;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public class ItemVH extends CommonViewHolder<String> implements View.OnClickListener {

        public TextView textView;

        public ItemVH(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindView(String o) {
            textView.setText(o);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a click does nothing and the sheet stays open. The position
            // reported indexes into `list` in the order it was received.
            if (StyleBottomDialog.this.onItemClick != null) {
                StyleBottomDialog.this.onItemClick.onItemClick(getAdapterPosition());
                StyleBottomDialog.this.dismiss();
            }
        }
    }

    /**
     * Implemented by callers to learn which row was chosen.
     */
    public interface OnItemClick {

        void onItemClick(int position);
    }

}
