/*
 * Declares how a layout is shown, hidden and queried for visibility and keyboard state.
 */
package com.prisania.prisania.view.kpswitch;

/**
 * Conflict with panel layout
 *
 */
public interface IPanelConflictLayout {
    void handleHide();

    void handleShow();

    boolean isVisible();

    boolean isKeyboardShowing();
}
