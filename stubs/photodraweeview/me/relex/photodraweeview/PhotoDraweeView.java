// Stand-in for photodraweeview's PhotoDraweeView: a Fresco SimpleDraweeView zoomed by pinch and double tap, panned by drag.
package me.relex.photodraweeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MIN_SCALE = 1f, MID_SCALE = 1.75f, MAX_SCALE = 3f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnViewTapListener viewTapListener;
    private int imageWidth, imageHeight;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale() * d.getScaleFactor()));
                zoomTo(target, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) return false;
                // Unlike photodraweeview, this stub has no fling, so the pan stops when the finger
                // lifts.
                matrix.postTranslate(-dx, -dy);
                fixBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // photodraweeview's default double tap steps from medium to maximum scale before
                // going back to minimum; this stub toggles only between 1.75 and 1, so a double
                // tap never reaches 3.
                animateScale(scale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                else performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** Loads uri through Fresco; the image's size is taken for the zoom bounds once it arrives. */
    public void setPhotoUri(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        if (info != null) update(info.getWidth(), info.getHeight());
                    }
                })
                .build());
    }

    /** Takes the loaded image's pixel size and resets the zoom. */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        matrix.reset();
        invalidate();
    }

    public void setScale(float scale, boolean animate) {
        if (animate) animateScale(scale, getWidth() / 2f, getHeight() / 2f);
        else zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    private float scale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void animateScale(float target, float focusX, float focusY) {
        ValueAnimator animator = ValueAnimator.ofFloat(scale(), target).setDuration(200);
        animator.addUpdateListener(a -> zoomTo((Float) a.getAnimatedValue(), focusX, focusY));
        animator.start();
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float factor = scale / scale();
        matrix.postScale(factor, factor, focusX, focusY);
        fixBounds();
    }

    /** Keeps the shown image covering the view where it is larger than it, centred where it is smaller. */
    private void fixBounds() {
        float w = getWidth(), h = getHeight();
        RectF r = new RectF(0, 0, w, h);
        if (imageWidth > 0 && imageHeight > 0) {
            float k = Math.min(w / imageWidth, h / imageHeight);
            float iw = imageWidth * k, ih = imageHeight * k;
            r.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        }
        matrix.mapRect(r);
        matrix.postTranslate(shift(r.left, r.right, w), shift(r.top, r.bottom, h));
        invalidate();
    }

    private static float shift(float start, float end, float size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The library disallows parent interception on every down and, by default, gives it back
        // when a drag reaches an edge; this stub decides once per down, from the zoom alone.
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
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
