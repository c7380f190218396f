/*
 * Shows one settings page as a fragment under a toolbar with an Up arrow. The page and its title
 * are chosen from an integer extra. The chosen fragment is kept in a field so back presses,
 * including the Up arrow, can be passed to a page that handles them itself. On recreation the
 * field is pointed at the fragment the fragment manager restored.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AboutUsFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.AutoTrackerPluginFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.ImproveLearningTimeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.JoinFeedbackGroupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.LocalBackupFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PermissionFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PlanExecutingConfigFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PlanTopFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.VipSettingFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.YourTimeFragment;

import app.settings.handlers.BackPressHandler;

/**
 * Hosts one settings page, chosen by the "type" extra (see SettingsActivity2.startSettingInner).
 * Being a PermissionRequestActivity, it answers the permission requests of its pages.
 */
public class SettingInnerActivity extends PermissionRequestActivity {

    /**
     * The page currently in the container; onBackPressed reads it, so it must point at the
     * attached instance, not just the last one built.
     */
    public Fragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_inner);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra reads as 0, so the local backup page is the default.
        int type = getIntent().getIntExtra("type", 0);
        String title;
        switch (type) {
            case 0:
                fragment = new LocalBackupFragment();
                title = "本地备份";
                break;
            case 1:
                fragment = new PermissionFragment();
                title = "权限设置";
                break;
            case 2:
                fragment = new PlanTopFragment();
                title = "计划排序";
                break;
            case 3:
                fragment = new PlanExecutingConfigFragment();
                title = "计时设置";
                break;
            case 4:
                fragment = new JoinFeedbackGroupFragment();
                title = "反馈交流";
                break;
            case 5:
                fragment = new AboutUsFragment();
                title = "关于我们";
                break;
            case 6:
                fragment = new AutoTrackerPluginFragment();
                title = "自动记录插件";
                break;
            case 7:
                fragment = new TimeLockFragment();
                title = "定时锁机";
                break;
            case 8:
                fragment = new VipSettingFragment();
                title = "会员活动";
                break;
            case 9:
                fragment = new YourTimeFragment();
                title = "你的时间";
                break;
            // Any type below 0 or above 9 lands here; for example a type of 12 opens the
            // learning-time page.
            default:
                fragment = new ImproveLearningTimeFragment();
                title = "提高学习时间";
                break;
        }
        // The title is set again on every creation, because it comes only from the extra and is
        // not saved with the fragment.
        getSupportActionBar().setTitle(title);
        // The fragment manager restores the previous fragment itself after recreation, so
        // committing again would stack a second copy; instead the instance built above is dropped
        // and the field takes the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_container, fragment).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        }
    }

    @Override
    public void onBackPressed() {
        // A page implementing BackPressHandler takes over back entirely; the activity neither pops
        // nor finishes here, so that page decides whether to close.
        if (fragment instanceof BackPressHandler) {
            ((BackPressHandler) fragment).onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow goes through onBackPressed so a page's own back handling also applies
            // to it.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
