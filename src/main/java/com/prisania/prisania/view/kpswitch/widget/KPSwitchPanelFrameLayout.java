/*
 * Sizes itself from the keyboard height that KeyboardUtil reports and saves, and keeps the
 * keyboard state for the switching logic. The saved height is applied when the view is attached,
 * later heights arrive through refreshHeight, and onKeyboardShowing hides the panel as soon as the
 * keyboard appears.
 */
package com.prisania.prisania.view.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisania.prisania.view.kpswitch.IPanelConflictLayout;
import com.prisania.prisania.view.kpswitch.IPanelHeightTarget;
import com.prisania.prisania.view.kpswitch.util.KeyboardUtil;

/**
 * The panel that takes the soft keyboard's place: it is as tall as the keyboard last measured
 * (the layout's own height until then), and it hides when the keyboard shows.
 */
public class KPSwitchPanelFrameLayout extends FrameLayout implements IPanelHeightTarget, IPanelConflictLayout {

    /**
     * The last state passed to onKeyboardShowing; false until the first report.
     */
    public boolean keyboardShowing;

    public KPSwitchPanelFrameLayout(Context context) {
        super(context);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchPanelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A saved height of 0 means the keyboard was never measured, so the layout's own height
        // stays.
        int height = KeyboardUtil.getKeyboardHeight();
        if (height > 0) {
            refreshHeight(height);
        }
    }

    @Override
    public void refreshHeight(int keyboardHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, as before the view has a parent, nothing changes; an equal height
        // skips the relayout, so 800 after 800 does nothing.
        if (params != null && params.height != keyboardHeight) {
            params.height = keyboardHeight;
            requestLayout();
        }
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        keyboardShowing = isShowing;
        // Only a visible panel is hidden; a panel already gone is left as it is.
        if (isShowing && isVisible()) {
            handleHide();
        }
    }

    @Override
    public void handleHide() {
        setVisibility(GONE);
    }

    @Override
    public void handleShow() {
        setVisibility(VISIBLE);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }
}
