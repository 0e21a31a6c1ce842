/*
 * Detects a horizontal swipe that starts near the left screen edge and reports it to a listener.
 * The host forwards onInterceptTouchEvent and onTouchEvent, which share the down position and the
 * edge and drag flags. A drag starts once horizontal travel passes the touch slop and exceeds
 * vertical travel; from then on each move reports the signed x offset. On up or cancel, reset
 * clears the state and calls onFinish if the offset passed a quarter of the screen width, else
 * onCancel. dispatchDraw paints the edge shadow.
 */
package com.prisania.prisania.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.prisania.prisania.R;
import com.prisania.prisania.util.Utils;

public class SwipeBackHelper {
    /**
     * Raw screen coordinates of the latest down event; every offset is measured from these.
     */
    public float initialX, initialY;
    public boolean isBeingDrag, isTouchLeftEdge;
    public int touchSlop, edgeSlop;
    public int finishSlop, shadowWidth;
    public Drawable shadow;
    public OnSwipeListener listener;

    public SwipeBackHelper(Context context, OnSwipeListener listener) {
        init(context);
        this.listener = listener;
    }

    public final void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop() * 2;//放大两倍判断边缘的阈值
        //获取屏幕宽度(px)
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        // Uses the whole display width rather than the view's; on a 1080px-wide screen a swipe
        // must pass 270px to finish.
        finishSlop = display.widthPixels / 4;
        //滑动时显示出来的阴影宽度
        shadowWidth = (int) Utils.dp2Pixels(context, 24);
        //阴影drawable
        shadow = context.getResources().getDrawable(R.drawable.swipe_back_shadow);
    }

    /**
     * The shadow fills the strip from -shadowWidth to 0, so it shows only left of the canvas
     * origin; save and restore undo the translation for later drawing.
     */
    public void dispatchDraw(Canvas canvas) {
        canvas.save();
        shadow.setBounds(0, 0, shadowWidth, canvas.getHeight());
        canvas.translate(-shadowWidth, 0);
        shadow.draw(canvas);
        canvas.restore();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getRawX();
        final float y = event.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = x;
            initialY = y;
            // The edge flag is recomputed here on every ACTION_DOWN, also set on ACTION_DOWN in
            // onTouchEvent, and cleared by reset.
            isTouchLeftEdge = x < edgeSlop;
        }
        // A gesture that did not start within edgeSlop is never intercepted.
        if (!isTouchLeftEdge) return false;

        // Up and cancel are never intercepted here; reset runs from onTouchEvent instead.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            return false;
        }

        if (action != MotionEvent.ACTION_DOWN && isBeingDrag) {
            return true;
        }

        if (action == MotionEvent.ACTION_MOVE) {
            final float moveX = Math.abs(x - initialX);
            final float moveY = Math.abs(y - initialY);
            // With touchSlop 16, moving 30px right and 10px down starts a drag, while 30px right
            // and 40px down does not.
            if (moveX > touchSlop && moveX > moveY) {
                isBeingDrag = true;
            }
        }

        return isBeingDrag;
    }

    public boolean onTouchEvent(MotionEvent event) {
        final float x = event.getRawX();
        final float y = event.getRawY();

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isBeingDrag) {
                    // The offset is signed and turns negative when the finger moves left of the
                    // start point.
                    listener.onSwipeLeftRight(x - initialX);
                } else {
                    final float moveX = Math.abs(x - initialX);
                    final float moveY = Math.abs(y - initialY);
                    if (moveX > touchSlop && moveX > moveY) {
                        isBeingDrag = true;
                        listener.onSwipeLeftRight(x - initialX);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                initialX = x;
                initialY = y;
                if (x < edgeSlop) {
                    isTouchLeftEdge = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Every up or cancel that reaches here triggers reset, so the listener always gets
                // onFinish or onCancel.
                reset(x - initialX);
                break;
            }
        }

        // Returning the edge flag keeps the event stream only for gestures that started at the
        // edge.
        return isTouchLeftEdge;
    }

    /**
     * State is cleared before the listener is notified. Only a rightward offset above finishSlop
     * finishes; a leftward or short swipe cancels.
     */
    public final void reset(float xOffset) {
        isTouchLeftEdge = false;
        isBeingDrag = false;
        initialX = 0;
        initialY = 0;
        if (xOffset > finishSlop) {
            listener.onFinish();
        } else {
            listener.onCancel();
        }
    }

    /**
     * All three callbacks are invoked without a null check, so a listener must be supplied.
     */
    public interface OnSwipeListener {
        void onSwipeLeftRight(float offsetX);

        void onCancel();

        void onFinish();
    }
}
