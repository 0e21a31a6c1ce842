package com.prisania.prisania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Chat content frame that reports every touch-down on it or its children (e.g. to close the
 * keyboard and panels) without taking the touch from them.
 */
public class ChatFrameLayout extends FrameLayout {

    public OnTouchDown onTouchDown;

    public ChatFrameLayout(Context context) {
        super(context);
    }

    public ChatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && onTouchDown != null) {
            onTouchDown.onTouchDown();
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setOnTouchDown(OnTouchDown onTouchDown) {
        this.onTouchDown = onTouchDown;
    }

    public interface OnTouchDown {
        void onTouchDown();
    }
}
