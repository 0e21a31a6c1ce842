package com.prisania.prisania.common.imageviewer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Image viewer page that can be dragged up or down to close the viewer: the page follows the finger
 * and shrinks, and a drag past a quarter of its height dismisses, a shorter one springs back.
 * Dragging is off until setDismissEnabled(true).
 */
public class DismissFrameLayout extends FrameLayout {

    public OnDismissListener dismissListener;
    public boolean dismissEnabled;
    public int touchSlop;
    public float downX, downY;
    public boolean dragging;
    /**
     * Progress last reported, 0 at rest and 1 at a full page height of drag.
     */
    public float progress;

    public DismissFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public DismissFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setDismissEnabled(boolean dismissEnabled) {
        this.dismissEnabled = dismissEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dismissEnabled || ev.getPointerCount() > 1) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                // Only a mainly vertical move starts a drag; horizontal ones stay with the pager.
                if (dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        int height = Math.max(1, getHeight());
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float newProgress = Math.min(1f, Math.abs(dy) / height);
                float scale = 1f - newProgress / 2;
                setTranslationY(dy);
                setScaleX(scale);
                setScaleY(scale);
                // The listener gets the change since the last report, e.g. to fade a background.
                if (dismissListener != null) {
                    dismissListener.onScaleProgress(newProgress - progress);
                }
                progress = newProgress;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                progress = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > height / 4f) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } else {
                    animate().translationY(0).scaleX(1f).scaleY(1f).setDuration(200).start();
                    if (dismissListener != null) {
                        dismissListener.onCancel();
                    }
                }
                break;
        }
        return true;
    }

    public interface OnDismissListener {
        /**
         * @param percent change of the drag progress since the last call (negative when the page
         *                moves back)
         */
        void onScaleProgress(float percent);

        void onDismiss();

        void onCancel();
    }
}
