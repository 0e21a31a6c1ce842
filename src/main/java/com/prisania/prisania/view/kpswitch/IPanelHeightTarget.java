package com.prisania.prisania.view.kpswitch;

/**
 * A presenter who is able to adjust panel height
 *
 */
public interface IPanelHeightTarget {
    /**
     * Sets the panel height to match the keyboard height.
     */
    void refreshHeight(int keyboardHeight);

    int getHeight();

    void onKeyboardShowing(boolean isShowing);
}
