package com.prisania.prisania.view.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.prisania.prisania.util.SharedPreferencesUtils;
import com.prisania.prisania.util.Utils;
import com.prisania.prisania.view.kpswitch.IPanelHeightTarget;

/**
 * Soft keyboard helpers: show/hide, and watching an activity's layout to learn the keyboard height
 * and whether the keyboard is showing.
 */
public class KeyboardUtil {

    public static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";

    /**
     * Returns whether the input method took the request; the keyboard itself shows later.
     */
    public static boolean showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /**
     * The last keyboard height seen on this device, 0 before the keyboard was ever measured.
     */
    public static int getKeyboardHeight() {
        return (int) SharedPreferencesUtils.getLong(KEY_KEYBOARD_HEIGHT, 0);
    }

    /**
     * Watches the activity's window (which must resize for the keyboard). Each change of keyboard
     * height is passed to target.refreshHeight and saved; each change of the showing state goes to
     * target.onKeyboardShowing and then to the listener. Returns the layout listener, which stays
     * registered for the window's life.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, IPanelHeightTarget target,
                                                                 OnKeyboardShowingListener listener) {
        View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardStatusListener(decorView, target, listener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public View decorView;
        public IPanelHeightTarget target;
        public OnKeyboardShowingListener listener;
        public Rect frame = new Rect();
        /**
         * Smallest gap seen between the window bottom and the visible frame: the part taken by
         * system bars, not by the keyboard.
         */
        public int baseGap = -1;
        public int minKeyboardHeight;
        public int lastKeyboardHeight;
        public boolean showing;

        public KeyboardStatusListener(View decorView, IPanelHeightTarget target, OnKeyboardShowingListener listener) {
            this.decorView = decorView;
            this.target = target;
            this.listener = listener;
            this.minKeyboardHeight = (int) Utils.dp2Pixels(decorView.getContext(), 100);
        }

        @Override
        public void onGlobalLayout() {
            if (decorView.getHeight() == 0) return;
            decorView.getWindowVisibleDisplayFrame(frame);
            int gap = decorView.getHeight() - frame.bottom;
            if (baseGap < 0 || gap < baseGap) {
                baseGap = gap;
            }
            int keyboardHeight = gap - baseGap;
            boolean nowShowing = keyboardHeight > minKeyboardHeight;
            if (nowShowing && keyboardHeight != lastKeyboardHeight) {
                lastKeyboardHeight = keyboardHeight;
                SharedPreferencesUtils.putLong(KEY_KEYBOARD_HEIGHT, keyboardHeight);
                target.refreshHeight(keyboardHeight);
            }
            if (nowShowing != showing) {
                showing = nowShowing;
                target.onKeyboardShowing(nowShowing);
                if (listener != null) {
                    listener.onKeyboardShowing(nowShowing);
                }
            }
        }
    }

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }
}
