/*
 * Holds mutable flags and targets read by NavBarHierarchyListener and PaddingFixListener; dialog
 * must be set before PaddingFixListener handles a layout.
 */
package app.helpers;

import android.app.Dialog;
import android.view.View;

public final class SystemBarState {
    public boolean statusBarEnabled;
    public boolean navigationBarEnabled;
    public View view;
    public Dialog dialog;
}
