/*
 * FrameLayout subclass that is built from a Context alone and declares no other members.
 */
package com.zenrefen.tomatotimetracker.ui.activities.idloginactivity;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class PasswordInputLayout extends FrameLayout {

    public PasswordInputLayout(Context context) {
        super(context);
        new View(getContext());
    }
}
