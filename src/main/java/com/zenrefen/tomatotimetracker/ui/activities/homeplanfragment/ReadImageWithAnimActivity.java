/*
 * Full-screen image viewer that opens and closes with an animated transition tied to a source
 * widget. onCreate fades in a translucent black window background, loads the file named by the
 * image_path extra into the PhotoView through Glide with centerInside, and hands the view the
 * ImageTransitionInfo from the info extra. onBackPressed fades the background out, drives the
 * PhotoView's transform back to the source widget's position, scale and rotation, and schedules
 * finishRunnable once the animation time has passed.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import app.actions.Action;
import app.helpers.ImmersiveLayoutHelper;
import app.listeners.ActionWrapper;
import transition.ImageTransitionInfo;
import cn.timetr.android.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.zenrefen.tomatotimetracker.StatusBarActivity;
import com.zenrefen.tomatotimetracker.ui.widgets.photoview.ClipRunnable;
import com.zenrefen.tomatotimetracker.ui.widgets.photoview.PhotoView;

import java.io.File;


public class ReadImageWithAnimActivity extends StatusBarActivity {

    public static final int DEFAULT_VALUE = 0;
    public PhotoView photoView;
    public ImageTransitionInfo imageInfo;
    /**
     * Used both as the view's completion callback and as the delayed task posted at the end of
     * onBackPressed.
     */
    public final Action finishRunnable = new Action(7, this);

    @Override
    public void onBackPressed() {
        animateBackground(1.0f, 0.0f);
        PhotoView view = this.photoView;
        ImageTransitionInfo info = this.imageInfo;
        Runnable completeCallback = finishRunnable;
        // The reverse animation runs only when the image has loaded; otherwise only the fade and
        // the delayed finish take place.
        if (view.imageReady) {
            PhotoView.Transform transform = view.transform;
            transform.stop();
            // Clears drag offsets so the translation is computed from the image center alone.
            view.translateX = 0;
            view.translateY = 0;
            RectF widgetRect = info.widgetRect;
            float targetCenterX = widgetRect.width() / 2.0f + widgetRect.left;
            float targetCenterY = widgetRect.height() / 2.0f + widgetRect.top;
            PointF center = view.rotateCenter;
            RectF imageRect = view.imageRect;
            center.set(imageRect.width() / 2.0f + imageRect.left, imageRect.height() / 2.0f + imageRect.top);
            view.scaleCenter.set(center);
            Matrix matrix = view.animaMatrix;
            // Rotating by -degrees and then by +degrees about the same center leaves animaMatrix
            // unchanged overall; each mapRect rewrites imageRect from baseRect.
            matrix.postRotate(-view.degrees, center.x, center.y);
            RectF baseRect = view.baseRect;
            matrix.mapRect(imageRect, baseRect);
            RectF targetImageRect = info.imageRect;
            float scaleX = targetImageRect.width() / baseRect.width();
            float scaleY = targetImageRect.height() / baseRect.height();
            // Takes the larger ratio, so the image covers the target rect on both axes. Example: a
            // 100×50 target over a 200×200 base gives 0.5 and 0.25, so the scale is 0.5.
            float targetScale = !(scaleX > scaleY) ? scaleY : scaleX;
            matrix.postRotate(view.degrees, center.x, center.y);
            matrix.mapRect(imageRect, baseRect);
            // Normalized so the rotation scroll does not replay extra full turns, e.g. 450 becomes
            // 90 before scrolling to info.degrees.
            view.degrees %= 360.0f;
            transform.startTranslate((int) (targetCenterX - center.x), (int) (targetCenterY - center.y));
            transform.startScale(view.scale, targetScale);
            int startDegrees = (int) view.degrees;
            int endDegrees = (int) info.degrees;
            // Rotation runs over two thirds of animaDuring.
            transform.rotateScroller.startScroll(startDegrees, 0, endDegrees - startDegrees, 0, view.animaDuring * 2 / 3);
            RectF visibleRect = info.visibleRect;
            // 目标区域被裁剪时，延迟执行裁剪动画
            if (visibleRect.width() < widgetRect.width() || visibleRect.height() < widgetRect.height()) {
                // Visible fraction of the widget on each axis, capped at 1. Example: 80×100
                // visible out of 100×100 gives 0.8 and 1.0. The scale type picks the calculator:
                // FIT_START, FIT_END, or center for anything else.
                float clipX = visibleRect.width() / widgetRect.width();
                float clipY = visibleRect.height() / widgetRect.height();
                clipX = clipX > 1.0f ? 1.0f : clipX;
                clipY = clipY > 1.0f ? 1.0f : clipY;
                ImageView.ScaleType scaleType = info.scaleType;
                PhotoView.ClipCalculator calculator = scaleType == ImageView.ScaleType.FIT_START ? view.new StartClipCalculator()
                        : scaleType == ImageView.ScaleType.FIT_END ? view.new EndClipCalculator() : view.new CenterClipCalculator();
                view.postDelayed(new ClipRunnable(view, clipX, clipY, calculator), view.animaDuring / 2);
            }
            view.completeCallback = completeCallback;
            transform.running = true;
            view.post(transform);
        }
        // Finishes 20 ms after the view's default animation time whether or not the transform ran,
        // so the activity also closes when the image never loaded.
        int duration = photoView.getDefaultAnimaDuring() + 20;
        new Handler().postDelayed(finishRunnable, duration);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersiveLayoutHelper immersiveLayoutHelper = ImmersiveLayoutHelper.create(this);
        immersiveLayoutHelper.statusBarEnabled = true;
        immersiveLayoutHelper.setContentLayout(R.layout.activity_read_image_with_anim);
        immersiveLayoutHelper.configureWindow();

        // Fade-in of the dimmed backdrop, taking the same 200 ms as the image animation set below.
        animateBackground(0.0f, 1.0f);

        photoView = findViewById(R.id.image);
        photoView.zoomable = true;

        String imagePath = getIntent().getStringExtra("image_path");
        RequestManager requestManager = Glide.with(this);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(new File(imagePath));
        RequestBuilder<Drawable> options = (RequestBuilder<Drawable>) requestBuilder.centerInside();
        options.into(photoView); // 执行
        imageInfo = getIntent().getParcelableExtra("info");
        photoView.setTransitionInfo(imageInfo);
        photoView.setAnimaDuring(200);

        photoView.setTouchOutsideImageListener(new ActionWrapper(9, this));
    }

    public void animateBackground(float startAlpha, float endAlpha) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startAlpha, endAlpha);
        valueAnimator.setDuration(200); // 可根据需要设置动画持续时间
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alpha = (float) animator.getAnimatedValue();
                // The alpha byte is alpha × 153 over black, so the backdrop goes from transparent
                // up to 153/255 (60%) opacity; e.g. 0.5 gives 76 (0x4C).
                long color = Long.parseLong("000000", 16) | (((long) (alpha * 153)) << 24);
                getWindow().setBackgroundDrawable(new ColorDrawable((int) color));
            }
        });
        valueAnimator.start();
    }
}
