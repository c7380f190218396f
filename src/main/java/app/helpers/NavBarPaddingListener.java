/*
 * Pairs a WindowConfig with the view that configureWindow's navigation-bar callback pads at the
 * bottom, which happens only when config.contentAttached is true.
 */
package app.helpers;

import android.view.View;

public final class NavBarPaddingListener implements ImmersiveLayoutHelper.LayoutListener {
    public final View view;
    public final ImmersiveLayoutHelper.WindowConfig config;

    public NavBarPaddingListener(ImmersiveLayoutHelper.WindowConfig config, View view) {
        this.config = config;
        this.view = view;
    }
}
