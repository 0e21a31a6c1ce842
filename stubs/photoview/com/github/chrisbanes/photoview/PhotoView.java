// Stand-in for PhotoView's PhotoView: an ImageView zoomed by pinch and double tap, panned by drag.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f, MID_SCALE = 1.75f, MAX_SCALE = 3f;
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoomTo(Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale() * d.getScaleFactor())), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) return false;
                // PhotoView also flings after a fast drag; this stub has no fling, so the pan
                // stops when the finger lifts.
                zoom.postTranslate(-dx, -dy);
                fixBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float x = e.getX(), y = e.getY();
                // PhotoView's double tap steps from medium to maximum scale before going back to
                // minimum; this stub toggles between 1.75 and 1 only.
                ValueAnimator animator = ValueAnimator.ofFloat(scale(), scale() < MID_SCALE ? MID_SCALE : MIN_SCALE).setDuration(200);
                animator.addUpdateListener(a -> zoomTo((Float) a.getAnimatedValue(), x, y));
                animator.start();
                return true;
            }
        });
    }

    private float scale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float factor = scale / scale();
        zoom.postScale(factor, factor, focusX, focusY);
        fixBounds();
    }

    /** Keeps the fitted image covering the view where it is larger than it, centred where it is smaller. */
    private void fixBounds() {
        float w = getWidth(), h = getHeight();
        RectF r = new RectF(0, 0, w, h);
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float k = Math.min(w / d.getIntrinsicWidth(), h / d.getIntrinsicHeight());
            float iw = d.getIntrinsicWidth() * k, ih = d.getIntrinsicHeight() * k;
            r.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        }
        zoom.mapRect(r);
        zoom.postTranslate(shift(r.left, r.right, w), shift(r.top, r.bottom, h));
        invalidate();
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // PhotoView disallows parent interception on every down and by default releases it when a
        // drag hits an edge; this stub decides once per down, from the zoom.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // While zoomed in, a drag pans the image instead of paging the parent.
            getParent().requestDisallowInterceptTouchEvent(scale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(zoom);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
