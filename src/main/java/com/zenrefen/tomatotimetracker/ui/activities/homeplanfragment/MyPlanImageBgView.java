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

    /**
     * Chooses the drawable from the night flag: plan_img_bg_dark_pure_color in night mode (API 23
     * and up), plan_img_bg otherwise.
     */
    public final void loadBackground() {
        // Runs only from the constructors, so the mode is read once; a later uiMode change is not
        // picked up by this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) { // 夜间
           isDarkMode = false;
        } else {
            isDarkMode = true;
        }

        if (isDarkMode) {
            // The request is given App.appContext rather than this view's context.
            Context context = App.appContext;
            com.bumptech.glide.b_2.b(context).b(context)
                    .l(R.drawable.plan_img_bg)
                    .d(o3.l_2.a)
                    .o(false)
                    .v(new d4.g_2()
                            .r(new n7.a_2(60,3),true))
                    .z(this);
        } else {
            Context context = App.appContext;
            com.bumptech.glide.b_2.b(context).b(context)
                    .l(R.drawable.plan_img_bg_dark_pure_color)
                    .d(o3.l_2.a)
                    .o(false)
                    .v(new d4.g_2()
                            .r(new n7.a_2(60,3),true))
                    .z(this);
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
