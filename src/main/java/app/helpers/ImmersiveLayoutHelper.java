/*
 * Lets an activity draw behind the system bars. applyImmersiveLayout creates a helper with both
 * bars enabled and the given view, then calls configureWindow. configureWindow hides the bar
 * background views as the decor view adds them, strips top padding from the decor's first child,
 * and moves the view into the decor in place of the content frame. applyImmersiveLayout then pads
 * layout_main by the status bar height and, if asked, registers a NavBarPaddingListener, which the
 * navigation-bar callback uses to pad the bottom. The static hideNavBar flag is shared by all
 * instances; it starts true and turns false once a navigation bar background appears.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.timetr.android.R;

public final class ImmersiveLayoutHelper {
    public boolean statusBarEnabled;
    public boolean navigationBarEnabled;
    public View contentView;
    public Activity activity;
    /**
     * Read at every navigation-bar layout, not when configureWindow runs.
     */
    public LayoutListener listener;

    /**
     * While this stays true, getNavigationBarHeight returns 0 without consulting resources.
     */
    public static boolean hideNavBar = true;

    public static ImmersiveLayoutHelper create(Activity activity) {
        ImmersiveLayoutHelper helper = new ImmersiveLayoutHelper();
        helper.statusBarEnabled = false;
        helper.navigationBarEnabled = false;
        helper.activity = activity;
        return helper;
    }

    public static int getNavigationBarHeight(Activity activity) {
        int height = 0;
        if (!hideNavBar) {
            int resId = activity.getResources()
                    .getIdentifier("navigation_bar_height", "dimen", "android");
            if (resId > 0) {
                height = activity.getResources().getDimensionPixelSize(resId);
            }
        }
        return height;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        
        if (resId > 0) {
            return res.getDimensionPixelSize(resId);
        }
        
        float density = res.getDisplayMetrics().density;
        // Falls back to 24dp, rounded, e.g. density 3.0 gives 72.5, which becomes 72.
        return (int) ((density * 24.0F) + 0.5F);
    }

    public static void applyImmersiveLayout(Activity activity, View view, boolean hasListener) {
        ImmersiveLayoutHelper helper = create(activity);
        helper.statusBarEnabled = true;
        helper.navigationBarEnabled = true;
        helper.contentView = view;
        
        // contentView must be set before this call, because configureWindow attaches it when
        // navigation-bar handling is on.
        WindowConfig config = helper.configureWindow();
        
        View targetView = activity.findViewById(R.id.layout_main);
        // configureWindow always sets statusBarInset, so the top padding here is the status bar
        // height; the bottom starts at 0 for the navigation callback to fill.
        int top = config.statusBarInset ? getStatusBarHeight(activity) : 0;
        targetView.setPadding(targetView.getPaddingLeft(), top,
                targetView.getPaddingRight(), 0);
        
        if (hasListener) {
            // Assigned after configureWindow has registered its callbacks, which still works
            // because they look up the listener only when a layout happens.
            helper.listener = new NavBarPaddingListener(config, targetView);
        }
    }

    public final void setContentLayout(int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflating with a null root drops the XML root's layout params; the FrameLayout branch of
        // configureWindow supplies new ones.
        View inflatedView = inflater.inflate(layoutResId, null);
        this.navigationBarEnabled = true;
        this.contentView = inflatedView;
    }

    public final WindowConfig configureWindow() {
        WindowConfig config = new WindowConfig();
        config.statusBarInset = true;
        
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // setOnHierarchyChangeListener replaces any earlier listener on the decor, and only
        // children added after this point are seen.
        decorView.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            public final void onChildViewAdded(View parent, View child) {
                Log.e("XXXXXXXX", "onChildViewAdded");
                
                if (navigationBarEnabled && child != null &&
                        child.getId() == android.R.id.navigationBarBackground) {
                    Log.e("XXXXXXXX", "捡来呀大爷");
                    // Records that a navigation bar exists, so getNavigationBarHeight starts
                    // reading its dimension.
                    hideNavBar = false;
                    // A scale of 0 hides the background while it keeps its layout bounds, so the
                    // layout callback below still reports the bar's size.
                    child.setScaleX(0.0F);
                    child.addOnLayoutChangeListener(new android.view.View.OnLayoutChangeListener() {
                        public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                         int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // A bottom bar's new height becomes the bottom padding of the listener's
                            // view (a side bar gives 0), but only when the content went straight
                            // into the decor.
                            int height = (right - left) >= (bottom - top) ? bottom - top : 0;
                            // For example, a 1080 by 126 bar logs 126, and a 126 by 2340 bar logs
                            // 0.
                            StringBuilder sb = new StringBuilder();
                            sb.append("导航栏高度:");
                            sb.append(height);
                            Log.e("XXXXXXXX", sb.toString());
                            
                            if (listener != null) {
                                // The field is typed as LayoutListener; this cast expects the
                                // NavBarPaddingListener that applyImmersiveLayout assigns.
                                NavBarPaddingListener listener = (NavBarPaddingListener) ImmersiveLayoutHelper.this.listener;
                                if (listener.config.contentAttached) {
                                    listener.view.setPadding(listener.view.getPaddingLeft(),
                                            listener.view.getPaddingTop(), listener.view.getPaddingRight(),
                                            height);
                                }
                            }
                        }
                    });
                } else if (statusBarEnabled && child != null &&
                        child.getId() == android.R.id.statusBarBackground) {
                    child.setScaleX(0.0F);
                }
            }

            public final void onChildViewRemoved(View parent, View child) {
            }
        });

        if (statusBarEnabled) {
            View rootView = decorView.getChildAt(0);
            rootView.addOnLayoutChangeListener(new android.view.View.OnLayoutChangeListener() {
                public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // setPadding triggers another layout, and the > 0 test ends that cycle once
                    // the top padding is gone; the side padding is cleared as well, and the bottom
                    // is kept.
                    if (rootView.getPaddingTop() > 0) {
                        rootView.setPadding(0, 0, 0, rootView.getPaddingBottom());
                        activity.findViewById(android.R.id.content).requestLayout();
                    }
                }
            });
        }

        if (navigationBarEnabled) {
            ViewGroup contentFrame = (ViewGroup) decorView.findViewById(android.R.id.content);
            // Clears views from an earlier setContentView so they do not remain under the new
            // content.
            contentFrame.removeAllViews();
            
            if (decorView instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // The view is added to the decor directly, beside the bar backgrounds, so it fills
                // the window; contentAttached then lets the navigation callback pad it.
                params.gravity = Gravity.BOTTOM;
                contentView.setLayoutParams(params);
                decorView.addView(contentView);
                config.contentAttached = true;
            } else {
                // In this branch contentAttached stays false, so the navigation callback never
                // sets a bottom padding.
                activity.setContentView(contentView);
            }
        }
        
        return config;
    }

    public interface LayoutListener {
    }

    public static final class WindowConfig {
        public boolean statusBarInset;
        /**
         * True only when the content view was added straight into a FrameLayout decor.
         */
        public boolean contentAttached;
    }
}
