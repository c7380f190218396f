package com.google.android.material.bottomsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.widget.FrameLayout;

/**
 * The app's own bottom-sheet dialog (not a BottomSheetDialog): its content sits in a sheet with a
 * BottomSheetBehavior at the foot of a full-window CoordinatorLayout. A tap outside the sheet or
 * swiping it down closes the dialog. With immersive set, the window draws under a transparent
 * status bar.
 */
public class MyBottomSheetDialog extends AppCompatDialog {

    public boolean immersive;

    public MyBottomSheetDialog(Context context, int theme) {
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (immersive) {
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(wrapContent(null, layoutResId, null));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(wrapContent(view, 0, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(wrapContent(view, 0, params));
    }

    /**
     * Puts view (or, when view is null, layoutResId inflated) into the sheet and returns the
     * full-window container holding it.
     */
    public View wrapContent(View view, int layoutResId, ViewGroup.LayoutParams params) {
        CoordinatorLayout container = new CoordinatorLayout(getContext());
        FrameLayout sheet = new FrameLayout(getContext());
        CoordinatorLayout.LayoutParams sheetParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheetParams.gravity = Gravity.BOTTOM;
        BottomSheetBehavior<FrameLayout> behavior = new BottomSheetBehavior<>();
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        sheetParams.setBehavior(behavior);
        container.addView(sheet, sheetParams);

        if (view == null && layoutResId != 0) {
            view = LayoutInflater.from(getContext()).inflate(layoutResId, sheet, false);
        }
        if (view != null) {
            if (params == null) {
                sheet.addView(view);
            } else {
                sheet.addView(view, params);
            }
        }
        // Taps on the sheet stay in it; a tap on the dimmed area around it closes the dialog.
        sheet.setClickable(true);
        container.setOnClickListener(v -> cancel());
        return container;
    }
}
