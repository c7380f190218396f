package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The main screen's drawer. The classification list in it (SlideContentView3) can be reordered by
 * dragging; sortChanged records that a drag happened.
 */
public class MyDrawerLayout extends DrawerLayout {

    public static boolean sortChanged = false;

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
