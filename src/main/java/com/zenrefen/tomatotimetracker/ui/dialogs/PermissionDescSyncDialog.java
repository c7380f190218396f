package com.zenrefen.tomatotimetracker.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.timetr.android.R;

/**
 * Explains a permission at the top of the screen while the system permission prompt is shown
 * (PermissionRequestActivity fills text_title and text_content, and dismisses it with the result).
 */
public class PermissionDescSyncDialog extends Dialog {

    public PermissionDescSyncDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_desc_sync);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The system prompt below must stay usable.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCancelable(false);
    }
}
