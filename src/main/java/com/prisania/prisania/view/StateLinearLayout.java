/*
 * A `LinearLayout` that caps its measured width and mirrors its pressed and selected states into
 * an optional `PressState` callback. The cap is screen width minus 144dp, computed once and cached
 * in a static field shared by every instance. Touch interception only toggles the pressed state
 * and then returns the default decision.
 */
package com.prisania.prisania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.prisania.prisania.util.Utils;

public class StateLinearLayout extends LinearLayout {

    /**
     * Zero means not yet computed. The value comes from whichever instance measures first and is
     * never refreshed.
     */
    public static int maxWidth;
    public PressState state;

    public StateLinearLayout(Context context) {
        super(context);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Example: a 1080px-wide screen at density 3 gives 1080-432=648.
     */
    private int getMaxWidth() {
        if (maxWidth == 0) {
            maxWidth = getContext().getResources().getDisplayMetrics().widthPixels - (int) Utils.dp2Pixels(getContext(), 144);
        }
        return maxWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pressed is set on down and cleared on up or cancel, even when a child ends up handling
        // the gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setPressed(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = this.getMaxWidth();
        // The cap only ever narrows the spec and keeps its original mode. A non-positive cap, as
        // on a screen narrower than 144dp, leaves the spec unchanged.
        if (maxWidth > 0 && maxWidth < width) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The framework state updates first and is then forwarded; with no callback set, only the
        // view's own state changes.
        super.setPressed(pressed);
        if (state != null) {
            state.setPressed(pressed);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (state != null) {
            state.setSelected(selected);
        }
    }

    public void setState(PressState state) {
        this.state = state;
    }

    /**
     * Receives every pressed and selected change applied through this layout.
     */
    public interface PressState {

        void setPressed(boolean pressed);

        void setSelected(boolean selected);
    }
}
