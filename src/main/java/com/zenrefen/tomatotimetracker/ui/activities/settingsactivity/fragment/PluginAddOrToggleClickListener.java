/*
 * Click handler for the auto-tracker plugin page: type 0 opens AddPluginActivity with extra type
 * 0, and any other type toggles the circular menu. Opening builds a fresh animator for each menu
 * child after index 0, moving it along a path from the menu centre to its offset, and starts the
 * fragment's menu and rotation animators. Closing reverses those same animators. The open or
 * closed state lives in the static AutoTrackerPluginFragment.isMenuOpen, which every fragment
 * instance shares.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Path;
import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.AddPluginActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.popupcirclemenu.CircleView;

import animation.SmoothInterpolator;
import circlemenu.CircleAnimatorListener;
import circlemenu.CircleUpdateListener;

public final class PluginAddOrToggleClickListener implements View.OnClickListener {
    public final int type;
    public final AutoTrackerPluginFragment fragment;

    public PluginAddOrToggleClickListener(AutoTrackerPluginFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0:
                Intent intent = new Intent(fragment.getContext(), AddPluginActivity.class);
                intent.putExtra("type", 0);
                fragment.startActivity(intent);
                break;
            default:
                // Closing depends on child.animator holding the animator built by the most recent
                // opening, since reverse replays it back to its start.
                if (AutoTrackerPluginFragment.isMenuOpen) {
                    // Index 0 is skipped in both branches, so the first child is never animated
                    // here.
                    for (int i = 1; i < fragment.circleMenu.getChildCount(); i++) {
                        CircleView child = (CircleView) fragment.circleMenu.getChildAt(i);
                        child.animator.reverse();
                    }
                    AutoTrackerPluginFragment.isMenuOpen = false;
                    fragment.menuAnimator.reverse();
                    fragment.fabRotator.reverse();
                } else {
                    AutoTrackerPluginFragment.isMenuOpen = true;
                    fragment.menuAnimator.start();
                    fragment.fabRotator.start();
                    // 安装Animator
                    for (int i = 1; i < fragment.circleMenu.getChildCount(); i++) {
                        CircleView child = (CircleView) fragment.circleMenu.getChildAt(i);

                        child.setVisibility(View.VISIBLE);
                        // Lays the child out at its target offset, at its measured size, before
                        // its animation starts.
                        child.layout(child.offsetX, child.offsetY,
                                child.offsetX + child.getMeasuredWidth(),
                                child.offsetY + child.getMeasuredHeight());
                        Path path = child.getPathExplode();
                        // 设置动画的开始和结束点
                        path.moveTo(fragment.circleMenu.centerX, fragment.circleMenu.centerY);
                        path.lineTo(child.offsetX, child.offsetY);
                        child.pathMeasure.setPath(child.explodePath, false);

                        PropertyValuesHolder length = PropertyValuesHolder.ofFloat(
                                "anim_scale", child.pathMeasure.getLength(), 0);
                        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(
                                "anim_alpha", 0, 0, 0.3f, 0.5f, 1f);
                        child.animator = ValueAnimator.ofPropertyValuesHolder(length, alpha);
                        
                        child.animator.setDuration(250);
                        child.animator.setInterpolator(new SmoothInterpolator());
                        child.animator.addUpdateListener(new CircleUpdateListener(child));
                        child.animator.addListener(new CircleAnimatorListener(child));
                        child.animator.start();
                    }
                }
                break;
        }

    }
}
