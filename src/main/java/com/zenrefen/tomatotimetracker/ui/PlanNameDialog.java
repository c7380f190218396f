package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;

public final class PlanNameDialog extends Dialog {

    public static final int DEFAULT_STYLE = 0;

    public PlanNameDialog(Context context) {
        super(context);
    }
}
