/*
 * Wraps a LinearLayout around a SwipeBackHelper that is built with this layout as its listener.
 * While swipe back is on, touches go to the helper first, and the helper reports back through
 * onSwipeLeftRight, onCancel and onFinish. These move the content by scrolling this layout to a
 * negative scrollX. A single ValueAnimator field holds the running slide, and each new move
 * cancels it first.
 */
package com.prisania.prisania.view.kpswitch.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.prisania.prisania.view.SwipeBackHelper;

/**
 * Root of a screen with a keyboard panel. It also lets the user close the screen by swiping from
 * the left edge: the content follows the finger with a shadow at its left, and a long enough swipe
 * slides it out and calls OnSwipeBack. Swipe back is on until enableSwipeBack(false).
 */
public class KPSwitchRootLinearLayout extends LinearLayout implements SwipeBackHelper.OnSwipeListener {

    public SwipeBackHelper swipeBackHelper;
    /**
     * When false, touches skip the helper entirely and reach the children as usual.
     */
    public boolean swipeBackEnabled = true;
    public OnSwipeBack onSwipeBack;
    public ValueAnimator animator;

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        swipeBackHelper = new SwipeBackHelper(context, this);
    }

    public void enableSwipeBack(boolean enabled) {
        this.swipeBackEnabled = enabled;
    }

    public void setOnSwipeBack(OnSwipeBack onSwipeBack) {
        this.onSwipeBack = onSwipeBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true once the helper claims the gesture takes the rest of the touch stream
        // away from the children.
        if (swipeBackEnabled && swipeBackHelper.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeBackEnabled && swipeBackHelper.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the shadow is drawn after them.
        super.dispatchDraw(canvas);
        // The shadow lies just left of the content, seen only while the content is moved right.
        if (getScrollX() < 0) {
            swipeBackHelper.dispatchDraw(canvas);
        }
    }

    @Override
    public void onSwipeLeftRight(float offsetX) {
        if (animator != null) animator.cancel();
        // Dragging left of the start is clamped: offsetX 120 scrolls to -120, showing the content
        // 120 px to the right, while offsetX -30 gives 0.
        scrollTo(-(int) Math.max(0, offsetX), 0);
    }

    @Override
    public void onCancel() {
        slideTo(0, false);
    }

    @Override
    public void onFinish() {
        // Scrolling to minus the width moves the content fully off to the right.
        slideTo(-getWidth(), true);
    }

    public final void slideTo(int scrollX, boolean finish) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), scrollX);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((int) a.getAnimatedValue(), 0));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a cancelled
            // slide, such as one interrupted by a new drag, from closing the screen.
            public boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!finish || cancelled) return;
                if (onSwipeBack != null) {
                    onSwipeBack.onSwipeBack();
                } else {
                    // With no OnSwipeBack set, the slid-out content is brought back so the screen
                    // isn't left blank.
                    scrollTo(0, 0);
                }
            }
        });
        animator.start();
    }

    public interface OnSwipeBack {
        void onSwipeBack();
    }
}
