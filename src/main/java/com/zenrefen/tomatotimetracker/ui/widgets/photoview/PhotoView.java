/*
 * Fits a drawable into the view, lets the user pinch-zoom it, and animates it in from and out to a
 * source rect. initBase computes baseMatrix and baseRect, the image fitted and centred. The
 * translation, scale and rotation fields, each applied around its own centre, build animaMatrix in
 * applyMatrix. The drawn matrix is baseMatrix followed by animaMatrix, and imageRect is baseRect
 * moved by animaMatrix. Transform steps its scrollers once per frame, calls applyMatrix and
 * updates clipRect, then runs completeCallback once when every scroller is done. A transition info
 * set before the image is ready is kept in pendingInfo and animated on the first successful
 * initBase.
 */
package com.zenrefen.tomatotimetracker.ui.widgets.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatImageView;

import transition.ImageTransitionInfo;

/**
 * An ImageView that fits its image, can be pinch-zoomed, and animates from / back to a rect given
 * by an ImageTransitionInfo (translate, scale, rotate and clip). The shown image is baseRect (the
 * image fitted into the view) moved by animaMatrix; imageRect is where it is drawn now.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * In milliseconds.
     */
    public static final int DEFAULT_ANIMA_DURING = 340;

    /**
     * Read when each translate, scale and rotate animation starts, so a change only affects later
     * animations; startClip takes its own duration.
     */
    public int animaDuring = DEFAULT_ANIMA_DURING;
    /**
     * Pinch zoom is ignored until this is true; it defaults to false.
     */
    public boolean zoomable;
    /**
     * True once both the drawable and the view have a positive size, so baseRect is valid.
     */
    public boolean imageReady;
    public float translateX;
    public float translateY;
    public float scale = 1.0f;
    public float degrees;
    /**
     * Both centres are in untranslated coordinates; applyMatrix adds the current translation
     * before using them.
     */
    public final PointF rotateCenter = new PointF();
    public final PointF scaleCenter = new PointF();
    public final RectF baseRect = new RectF();
    public final RectF imageRect = new RectF();
    public final Matrix baseMatrix = new Matrix();
    public final Matrix animaMatrix = new Matrix();
    public final Matrix drawMatrix = new Matrix();
    /** While clipping, the part of the view left visible; null draws everything. */
    public RectF clipRect;
    public final Transform transform = new Transform();
    /**
     * Run once when Transform stops, then cleared.
     */
    public Runnable completeCallback;
    public ImageTransitionInfo pendingInfo;
    public OnClickListener touchOutsideListener;
    public final ScaleGestureDetector scaleDetector;

    public interface ClipCalculator {
        /** Places a rect of the given size inside imageRect. */
        void place(RectF imageRect, float width, float height, RectF out);
    }

    public class StartClipCalculator implements ClipCalculator {
        @Override
        public void place(RectF imageRect, float width, float height, RectF out) {
            out.set(imageRect.left, imageRect.top, imageRect.left + width, imageRect.top + height);
        }
    }

    /**
     * Anchors the clip rect at imageRect's bottom-right corner.
     */
    public class EndClipCalculator implements ClipCalculator {
        @Override
        public void place(RectF imageRect, float width, float height, RectF out) {
            out.set(imageRect.right - width, imageRect.bottom - height, imageRect.right, imageRect.bottom);
        }
    }

    public class CenterClipCalculator implements ClipCalculator {
        @Override
        public void place(RectF imageRect, float width, float height, RectF out) {
            // For example, imageRect 0,0,100,200 with width 50 and height 100 gives the centre
            // 50,100 and the rect 25,50,75,150.
            float cx = imageRect.centerX();
            float cy = imageRect.centerY();
            out.set(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
        }
    }

    /** Runs the translate, scale, rotate and clip scrollers frame by frame. */
    public class Transform implements Runnable {
        public boolean running;
        /**
         * Scroller works in ints, so the fractional values for scale and clip are stored
         * multiplied by 10000.
         */
        public final Scroller translateScroller = new Scroller(getContext(), new DecelerateInterpolator());
        public final Scroller scaleScroller = new Scroller(getContext(), new DecelerateInterpolator());
        public final Scroller rotateScroller = new Scroller(getContext(), new DecelerateInterpolator());
        public final Scroller clipScroller = new Scroller(getContext(), new DecelerateInterpolator());
        public ClipCalculator clipCalculator;
        /**
         * translateScroller reports the distance moved since the start, so run adds only the
         * change since the last frame. A translation changed elsewhere during the animation is
         * kept.
         */
        public float lastTranslateX;
        public float lastTranslateY;

        public void startTranslate(int dx, int dy) {
            lastTranslateX = 0;
            lastTranslateY = 0;
            translateScroller.startScroll(0, 0, dx, dy, animaDuring);
        }

        public void startScale(float from, float to) {
            // For example, from 0.5 to 1.0 starts at 5000 and moves by 5000; run divides by 10000
            // to get the scale back.
            scaleScroller.startScroll((int) (from * 10000), 0, (int) ((to - from) * 10000), 0, animaDuring);
        }

        public void startClip(float clipX, float clipY, int duration, ClipCalculator calculator) {
            clipCalculator = calculator;
            // Width and height fractions start at 1 (10000) and end at clipX and clipY. For
            // example, clipX 0.5 gives dx -5000, ending at half of imageRect's width.
            clipScroller.startScroll(10000, 10000, (int) ((clipX - 1) * 10000), (int) ((clipY - 1) * 10000), duration);
            // A frame loop already running picks up the new clip, so posting again would step the
            // animation twice per frame.
            if (!running) {
                running = true;
                post(this);
            }
        }

        /**
         * completeCallback is left untouched, so a stopped animation does not fire it.
         */
        public void stop() {
            removeCallbacks(this);
            translateScroller.abortAnimation();
            scaleScroller.abortAnimation();
            rotateScroller.abortAnimation();
            clipScroller.abortAnimation();
            running = false;
        }

        @Override
        public void run() {
            boolean more = false;
            if (translateScroller.computeScrollOffset()) {
                translateX += translateScroller.getCurrX() - lastTranslateX;
                translateY += translateScroller.getCurrY() - lastTranslateY;
                lastTranslateX = translateScroller.getCurrX();
                lastTranslateY = translateScroller.getCurrY();
                more = true;
            }
            if (scaleScroller.computeScrollOffset()) {
                scale = scaleScroller.getCurrX() / 10000f;
                more = true;
            }
            if (rotateScroller.computeScrollOffset()) {
                // The rotation scroller holds whole degrees, so fractions are lost.
                degrees = rotateScroller.getCurrX();
                more = true;
            }
            // Runs before the clip step, so the clip is placed inside this frame's imageRect.
            applyMatrix();
            if (clipScroller.computeScrollOffset() && clipCalculator != null) {
                float w = imageRect.width() * clipScroller.getCurrX() / 10000f;
                float h = imageRect.height() * clipScroller.getCurrY() / 10000f;
                clipRect = new RectF();
                clipCalculator.place(imageRect, w, h, clipRect);
                more = true;
            }
            invalidate();
            // Frames continue while any scroller is active and stop() has not cleared running;
            // otherwise the callback runs.
            if (more && running) {
                postOnAnimation(this);
            } else {
                running = false;
                if (completeCallback != null) {
                    // Cleared before it runs, so a callback that starts a new animation can set
                    // its own completeCallback.
                    Runnable callback = completeCallback;
                    completeCallback = null;
                    callback.run();
                }
            }
        }
    }

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Matrix scale type is needed for setImageMatrix to decide how the image is drawn.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomable || !imageReady) return false;
                float focusX = detector.getFocusX();
                float focusY = detector.getFocusY();
                // Translation is rebased onto the new focus before the scale changes. At scale 1
                // the factor (1 - scale) is 0, so translation is unchanged and scaleCenter simply
                // moves to the focus minus the translation.
                translateX = (translateX + (1 - scale) * (scaleCenter.x - focusX)) / scale;
                translateY = (translateY + (1 - scale) * (scaleCenter.y - focusY)) / scale;
                scaleCenter.set(focusX - translateX, focusY - translateY);
                scale *= detector.getScaleFactor();
                applyMatrix();
                return true;
            }
        });
    }

    public void setTransitionInfo(ImageTransitionInfo info) {
        pendingInfo = info;
        // Before the image is ready, baseRect is not valid, so initBase starts the animation
        // instead.
        if (imageReady) {
            animateFrom(info);
        }
    }

    public void setAnimaDuring(int during) {
        animaDuring = during;
    }

    public int getDefaultAnimaDuring() {
        return DEFAULT_ANIMA_DURING;
    }

    public void setTouchOutsideImageListener(OnClickListener listener) {
        touchOutsideListener = listener;
    }

    public int getDrawableWidth(Drawable drawable) {
        if (drawable == null) return 0;
        int width = drawable.getIntrinsicWidth();
        // Drawables with no intrinsic size (such as ColorDrawable, which reports -1) fall back to
        // their bounds.
        return width > 0 ? width : drawable.getBounds().width();
    }

    public int getDrawableHeight(Drawable drawable) {
        if (drawable == null) return 0;
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : drawable.getBounds().height();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable needs a new fit.
        initBase();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initBase();
    }

    /** Fits the drawable into the view (centred), then runs a waiting enter animation. */
    public void initBase() {
        Drawable drawable = getDrawable();
        int dw = getDrawableWidth(drawable);
        int dh = getDrawableHeight(drawable);
        int vw = getWidth();
        int vh = getHeight();
        // With no drawable or no size yet the image is marked not ready; a later drawable or size
        // change calls initBase again.
        if (dw <= 0 || dh <= 0 || vw <= 0 || vh <= 0) {
            imageReady = false;
            return;
        }
        // For example, a 1080x1920 view and a 2000x1000 drawable give min(0.54, 1.92) = 0.54. That
        // draws it at 1080x540, offset by 690 from the top.
        float fit = Math.min(vw / (float) dw, vh / (float) dh);
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((vw - dw * fit) / 2, (vh - dh * fit) / 2);
        baseRect.set(0, 0, dw, dh);
        baseMatrix.mapRect(baseRect);
        // Only the change from not ready to ready starts the pending animation, so later size
        // changes re-fit without replaying it.
        boolean first = !imageReady;
        imageReady = true;
        applyMatrix();
        if (first && pendingInfo != null) {
            animateFrom(pendingInfo);
        }
    }

    /** Jumps to the source rect of info, then animates to the fitted image. */
    public void animateFrom(ImageTransitionInfo info) {
        // The larger ratio makes the image at least cover the source rect in both directions.
        float fromScale = Math.max(info.imageRect.width() / baseRect.width(), info.imageRect.height() / baseRect.height());
        scale = fromScale;
        scaleCenter.set(baseRect.centerX(), baseRect.centerY());
        rotateCenter.set(baseRect.centerX(), baseRect.centerY());
        int[] location = new int[2];
        // The source rect is in screen coordinates; subtracting the view's screen position turns
        // it into view coordinates, so the view must already be laid out.
        getLocationOnScreen(location);
        translateX = info.visibleRect.centerX() - location[0] - baseRect.centerX();
        translateY = info.visibleRect.centerY() - location[1] - baseRect.centerY();
        degrees = info.degrees;
        applyMatrix();
        // Any earlier animation is cleared before the new scrollers start.
        transform.stop();
        // Each scroller runs from the jumped-to state back to the identity: translation 0, scale
        // 1, rotation 0.
        transform.startTranslate((int) -translateX, (int) -translateY);
        transform.startScale(fromScale, 1.0f);
        transform.rotateScroller.startScroll((int) degrees, 0, (int) -degrees, 0, animaDuring);
        // Set directly here because, unlike startClip, these starts do not post the frame loop.
        transform.running = true;
        post(transform);
    }

    public void applyMatrix() {
        animaMatrix.reset();
        // Translation comes first, so the scale and rotate centres are shifted by the same amount.
        animaMatrix.postTranslate(translateX, translateY);
        animaMatrix.postScale(scale, scale, scaleCenter.x + translateX, scaleCenter.y + translateY);
        animaMatrix.postRotate(degrees, rotateCenter.x + translateX, rotateCenter.y + translateY);
        // imageRect is where the fitted image now sits on screen; touch and clip code read it.
        animaMatrix.mapRect(imageRect, baseRect);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(animaMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is saved and restored around the clip, so the clip stays within this draw
        // call.
        if (clipRect != null) {
            canvas.save();
            canvas.clipRect(clipRect);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector so it can follow multi-finger gestures.
        scaleDetector.onTouchEvent(event);
        // A pinch that is still in progress ends without counting as a tap.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !scaleDetector.isInProgress()) {
            // A tap outside the drawn image goes to the outside listener instead of performClick.
            if (touchOutsideListener != null && !imageRect.contains(event.getX(), event.getY())) {
                touchOutsideListener.onClick(this);
                return true;
            }
            performClick();
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
