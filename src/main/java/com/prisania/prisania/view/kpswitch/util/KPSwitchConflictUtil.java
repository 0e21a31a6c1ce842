package com.prisania.prisania.view.kpswitch.util;

import android.view.View;

import com.prisania.prisania.view.kpswitch.IPanelConflictLayout;

/**
 * Switches between the soft keyboard and a panel (e.g. emoji) that takes the keyboard's place.
 * A trigger shows its sub panel inside the panel and hides the keyboard; tapping the trigger of
 * the sub panel already shown brings the keyboard back, and the panel hides once the keyboard
 * shows.
 */
public class KPSwitchConflictUtil {

    /**
     * panelLayout must implement IPanelConflictLayout; focusView is the input that gets the
     * keyboard back.
     */
    public static void attach(View panelLayout, View focusView, SwitchClickListener switchClickListener,
                              SubPanelAndTrigger... subPanelAndTriggers) {
        for (SubPanelAndTrigger item : subPanelAndTriggers) {
            item.triggerView.setOnClickListener(v -> {
                boolean switchToPanel;
                if (((IPanelConflictLayout) panelLayout).isVisible() && item.subPanelView.getVisibility() == View.VISIBLE) {
                    switchToPanel = false;
                    // The keyboard opens later and the panel hides once it shows; without a
                    // keyboard to take its place, the panel closes at once.
                    if (!KeyboardUtil.showKeyboard(focusView)) {
                        ((IPanelConflictLayout) panelLayout).handleHide();
                    }
                } else {
                    switchToPanel = true;
                    for (SubPanelAndTrigger other : subPanelAndTriggers) {
                        if (other.subPanelView != item.subPanelView) {
                            other.subPanelView.setVisibility(View.GONE);
                        }
                    }
                    item.subPanelView.setVisibility(View.VISIBLE);
                    ((IPanelConflictLayout) panelLayout).handleShow();
                    KeyboardUtil.hideKeyboard(focusView);
                }
                if (switchClickListener != null) {
                    switchClickListener.onClickSwitch(v, switchToPanel);
                }
            });
        }
    }

    public static void hidePanelAndKeyboard(View panelLayout) {
        KeyboardUtil.hideKeyboard(panelLayout);
        if (panelLayout instanceof IPanelConflictLayout) {
            ((IPanelConflictLayout) panelLayout).handleHide();
        } else {
            panelLayout.setVisibility(View.GONE);
        }
    }

    public static class SubPanelAndTrigger {
        public View subPanelView;
        public View triggerView;

        public SubPanelAndTrigger(View subPanelView, View triggerView) {
            this.subPanelView = subPanelView;
            this.triggerView = triggerView;
        }
    }

    public interface SwitchClickListener {
        /**
         * @param switchToPanel true when the panel was opened, false when the keyboard was asked
         *                      for instead
         */
        void onClickSwitch(View v, boolean switchToPanel);
    }
}
