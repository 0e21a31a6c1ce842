/*
 * Shows a bottom sheet of moderation actions for one chat message and reports the chosen action
 * through an OnItemClick callback. The caller sets the message, the callback and the visibility
 * flags before the sheet is shown; onCreateView reads them once to hide or show rows and pick the
 * featured row's label. ButterKnife.bind attaches the matching view binding, which fills the
 * TextView fields and sends every row's tap to onViewClicked, and onDestroyView releases it. Every
 * tap, cancel included, ends with the sheet dismissing itself.
 */
package com.prisania.prisania.chat.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prisania.prisania.R;
import com.prisania.prisania.model.im.bean.Message;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CircleManagerDialog extends BottomSheetDialogFragment {

    /**
     * Filled by the binding in onCreateView and nulled again in onDestroyView, so they are usable
     * only while the view exists.
     */
    public TextView delete6hMessage;
    public TextView delete24hMessage;
    public TextView delete7daysMessage;
    public TextView addFeatured;
    public TextView report;
    public TextView cancel;

    public Unbinder unbinder;
    /**
     * Defaults to false, so the three delete rows stay hidden unless setCanDelete(true) is called
     * before the view is created.
     */
    public boolean canDelete = false;
    public boolean showFeatured;
    public boolean showReport;
    /**
     * Must be set before any row other than cancel is tapped, because onViewClicked calls it
     * directly.
     */
    public OnItemClick itemClick;
    public Message message;

    public CircleManagerDialog() {
    }


    public void setItemClick(OnItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * These flags are read once in onCreateView; changing them after the view exists does not
     * update the rows.
     */
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_circle_manager, container, false);
        // Binding comes before the early return so onDestroyView always has an unbinder to
        // release.
        unbinder = ButterKnife.bind(this, view);
        if (message == null) {
            // dismissAllowingStateLoss does not throw when the fragment manager's state has
            // already been saved.
            dismissAllowingStateLoss();
            return view;
        }
        // With canDelete true the delete rows keep whatever visibility the layout gives them.
        if (!canDelete) {
            delete6hMessage.setVisibility(View.GONE);
            delete24hMessage.setVisibility(View.GONE);
            delete7daysMessage.setVisibility(View.GONE);
        }
        if (showFeatured) {
            addFeatured.setVisibility(View.VISIBLE);
        } else {
            addFeatured.setVisibility(View.GONE);
        }
        if (showReport) {
            report.setVisibility(View.VISIBLE);
        } else {
            report.setVisibility(View.GONE);
        }
        // message must be set before the sheet is shown; a sheet re-created without it dismisses
        // itself above. The label switches between adding and removing the featured mark,
        // depending on the message's current state.
        if (message.isIs_featured()) {
            addFeatured.setText(R.string.cancel_featured);
        } else {
            addFeatured.setText(R.string.add_featured);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Maps the tapped row's id to a callback; the three delete rows pass the strings "6_hours",
     * "24_hours" and "7_days", while cancel and any other id fall to default and only dismiss.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_6h_message:
                itemClick.deleteMemberMessage("6_hours");
                break;
            case R.id.delete_24h_message:
                itemClick.deleteMemberMessage("24_hours");
                break;
            case R.id.delete_7days_message:
                itemClick.deleteMemberMessage("7_days");
                break;
            case R.id.add_featured:
                itemClick.addFeatured();
                break;
            case R.id.report:
                itemClick.report();
                break;
            default:
        }
        // Runs for every id, so the sheet closes after the callback returns.
        dismiss();
    }

    /**
     * Implemented by the host to act on the chosen row; deleteMemberMessage receives one of the
     * three duration strings above.
     */
    public interface OnItemClick {
        void addFeatured();
        void deleteMemberMessage(String duration);
        void report();
    }
}
