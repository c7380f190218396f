/*
 * Rounded image view that loads a blurred drawable into itself through Glide when it is
 * constructed, picking the drawable from the current night-mode configuration.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;

import cn.timetr.android.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zenrefen.tomatotimetracker.App;

public class MyPlanImageBgView extends RoundedImageView {

    public boolean isDarkMode = true;

    public final void loadBackground() {
        // On API 23 and later in night mode the flag becomes false, which loads
        // plan_img_bg_dark_pure_color; in every other case, including older APIs, it becomes true,
        // which loads plan_img_bg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) { // 夜间
           isDarkMode = false;
        } else {
            isDarkMode = true;
        }

        if (isDarkMode) {
            // Glide requests made with the application context are not tied to any activity's
            // lifecycle.
            Context context = App.appContext;
            com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.plan_img_bg)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .transform(new jp.wasabeef.glide.transformations.BlurTransformation(60,3)))
                    .into(this);
        } else {
            Context context = App.appContext;
            com.bumptech.glide.Glide.with(context)
                    .load(R.drawable.plan_img_bg_dark_pure_color)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .transform(new jp.wasabeef.glide.transformations.BlurTransformation(60,3)))
                    .into(this);
        }
    }

    public MyPlanImageBgView(Context context) {
        super(context);
        loadBackground();
    }

    public MyPlanImageBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBackground();
    }
}
