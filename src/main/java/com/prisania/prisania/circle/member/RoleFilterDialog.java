/*
 * Bottom sheet that lists circle roles and lets the user pick one. The caller hands in the roles,
 * the currently chosen role and a listener before the sheet is shown, because onCreateView fills
 * the list from roles and each row compares itself with selectedRole; a sheet the system
 * re-creates without them closes. Tapping a row makes that role the selection and moves the tick
 * to it. Tapping done passes selectedRole to the listener and closes the sheet, while close just
 * dismisses without calling the listener.
 */
package com.prisania.prisania.circle.member;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.api.bean.CircleRole;
import com.prisania.prisania.view.CommonRVAdapter;
import com.prisania.prisania.view.CommonViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

/**
 * 角色过滤选项弹窗
 */

public class RoleFilterDialog extends BottomSheetDialogFragment {

    public RecyclerView recyclerView;

    public OnSelectListener listener;
    public Unbinder unbinder;
    public List<CircleRole> roles;
    /**
     * Role the sheet treats as chosen. Row taps change it, and done reports it.
     */
    public CircleRole selectedRole;
    /**
     * Icon of the row currently drawn as selected. The next tap uses it to reset that icon without
     * rebinding the list.
     */
    public ImageView selectedIcon;

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setRoles(List<CircleRole> roles) {
        this.roles = roles;
    }

    public void setSelectedRole(CircleRole selectedRole) {
        this.selectedRole = selectedRole;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_role_filter, container, false);
        // The Unbinder is kept so that onDestroyView can release the view references when the
        // sheet's view goes away.
        unbinder = ButterKnife.bind(this, rootView);
        // A sheet re-created by the system has no roles, selection or listener, so it closes.
        if (roles == null) {
            dismissAllowingStateLoss();
            return rootView;
        }
        CommonRVAdapter.Builder builder = CommonRVAdapter.newBuilder();
        builder.addItemType(CircleRole.class, R.layout.item_role_filter, RoleVH::new);
        CommonRVAdapter adapter = builder.build();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // roles were set before the sheet created its view; a re-created sheet closed above.
        adapter.append(roles.toArray(),false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.done:
                listener.onRoleSelected(selectedRole);
                dismiss();
                break;
        }
    }

    public class RoleVH extends CommonViewHolder<CircleRole>{

        public TextView nameView;
        public CircleRole role;
        public ImageView iconView;

        public RoleVH(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.role_name);
            iconView = itemView.findViewById(R.id.role_icon);

            // Updates the selection and swaps icons directly: the previously selected icon gets
            // the unselected image and this row's icon gets the selected one.
            itemView.setOnClickListener(view -> {
                selectedRole = role;
                if (selectedIcon!=null){
                    selectedIcon.setImageResource(R.mipmap.ic_unselected);
                }
                iconView.setImageResource(R.mipmap.ic_selected);
                selectedIcon = iconView;
            });
        }

        @Override
        public void bindView(CircleRole role) {
            this.role = role;
            int color = Color.parseColor("#"+role.getColor());
            // A pure black role colour is shown in the color_999 resource instead, and any other
            // colour is used as given.
            color = color==Color.BLACK?getResources().getColor(R.color.color_999):color;

            nameView.setTextColor(color);
            nameView.setText(role.getName());

            // Rows are compared by role id, so selectedRole must be set. A matching row also
            // becomes the tracked selected icon.
            if (TextUtils.equals(role.getRole_id(), selectedRole.getRole_id())){
                iconView.setImageResource(R.mipmap.ic_selected);
                selectedIcon = iconView;
            }else {
                iconView.setImageResource(R.mipmap.ic_unselected);
            }
        }
    }

    /**
     * Receives the role held in selectedRole when done is tapped.
     */
    public interface OnSelectListener{

        void onRoleSelected(CircleRole role);
    }
}
