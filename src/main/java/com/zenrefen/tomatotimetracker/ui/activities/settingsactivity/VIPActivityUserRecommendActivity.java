/*
 * Shows the user recommendation plan screen inside an immersive layout with a toolbar whose up
 * arrow closes it. onCreate pads the root by the status bar height when the window config asks for
 * an inset. It also records a "user_recommend_plan" analytics event, so each time the screen is
 * created counts as one event.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import cn.timetr.android.R;

import com.umeng.analytics.MobclickAgent;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;

import app.helpers.ImmersiveLayoutHelper;

public class VIPActivityUserRecommendActivity extends LightStatusBarActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_vip_activity_user_recommend);
        ImmersiveLayoutHelper.WindowConfig config = helper.configureWindow();
        View mainBox = findViewById(R.id.layout_main);
        // Without a status bar inset, the padding is 0 and the layout starts at the top edge.
        int statusBarHeight = config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0;
        mainBox.setPadding(mainBox.getPaddingLeft(), statusBarHeight, mainBox.getPaddingRight(), 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MobclickAgent.onEvent(this, "user_recommend_plan");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle navigation icon press
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
