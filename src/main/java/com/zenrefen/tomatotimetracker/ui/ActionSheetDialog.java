/*
 * A bottom sheet dialog that adds nothing to MyBottomSheetDialog except a public context-and-theme
 * constructor and a style constant.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.Context;

import com.google.android.material.bottomsheet.MyBottomSheetDialog;

public final class ActionSheetDialog extends MyBottomSheetDialog {

    /** 默认样式 */
    public static final int DEFAULT_STYLE = 0;

    public ActionSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
