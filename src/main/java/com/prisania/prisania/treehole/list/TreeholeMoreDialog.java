/*
 * Bottom-anchored action sheet with delete, report and add-friend actions plus close and cancel.
 * The caller sets the listener, flags and delete label before showing it, and onCreateView applies
 * them to the views bound by TreeholeMoreDialog_ViewBinding. Every click ends up in onViewClicked,
 * which calls the listener if one is set and then dismisses. onResume pins the window to the
 * bottom edge at full width with a transparent background and the DialogAnim animation.
 */
package com.prisania.prisania.treehole.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;

public class TreeholeMoreDialog extends DialogFragment {

    /**
     * Assigned by TreeholeMoreDialog_ViewBinding and cleared again by its unbind.
     */
    public TextView delete;
    public TextView report;
    public TextView addPrisaniaFriend;
    /**
     * Optional. When it is null, the action buttons only dismiss the dialog.
     */
    public OnTreeholeChatMoreListener listener;
    public Unbinder unbinder;

    /**
     * The hide flags and deleteText are read only in onCreateView, so changes made after the view
     * exists show up only when the view is created again.
     */
    public boolean hideDeleteButton;
    public String deleteText;
    public boolean hideReportButton;
    public boolean hideAddFriendButton;

    public void setListener(OnTreeholeChatMoreListener listener) {
        this.listener = listener;
    }

    public interface OnTreeholeChatMoreListener {
        void onDelete();
        void onReport();
        void onAddFriend();
    }

    public void setHideDeleteButton(boolean hideDeleteButton) {
        this.hideDeleteButton = hideDeleteButton;
    }

    public void setDeleteText(String deleteText) {
        this.deleteText = deleteText;
    }

    public void setHideReportButton(boolean hideReportButton) {
        this.hideReportButton = hideReportButton;
    }

    public void setHideAddFriendButton(boolean hideAddFriendButton) {
        this.hideAddFriendButton = hideAddFriendButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_treehole_chat_more, container, false);
        // The views are bound here and unbound in onDestroyView; the delete, report and
        // addPrisaniaFriend fields are null outside that span.
        unbinder = ButterKnife.bind(this, view);

        // A null or empty deleteText keeps the label from the layout.
        if (!TextUtils.isEmpty(deleteText)) {
            delete.setText(deleteText);
        }
        if (hideDeleteButton) {
            delete.setVisibility(View.GONE);
        }
        if (hideReportButton) {
            report.setVisibility(View.GONE);
        }
        if (hideAddFriendButton) {
            addPrisaniaFriend.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs in onResume, once the dialog and its window exist, so the window settings are
        // applied every time the dialog resumes.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.DialogAnim;
        window.setAttributes(params);
        // Full width with wrap-content height, together with the BOTTOM gravity above, makes the
        // dialog span the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawableResource(R.color.transparentColor);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners. A second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    /**
     * The listener is called before dismiss, so the callback runs while the dialog is still
     * showing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancel and close have no listener callback and only dismiss.
            case R.id.cancel:
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.delete:
                if (listener != null){
                    listener.onDelete();
                }
                dismiss();
                break;
            case R.id.report:
                if (listener != null){
                    listener.onReport();
                }
                dismiss();
                break;
            case R.id.add_prisania_friend:
                if (listener != null) {
                    listener.onAddFriend();
                }
                dismiss();
                break;
        }
    }
}
