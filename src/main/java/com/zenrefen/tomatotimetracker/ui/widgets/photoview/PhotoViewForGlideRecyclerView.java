package com.zenrefen.tomatotimetracker.ui.widgets.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The PhotoView used inside list rows; only its screen-location helper is shared. */
public class PhotoViewForGlideRecyclerView extends PhotoView {

    public PhotoViewForGlideRecyclerView(Context context) {
        super(context);
    }

    public PhotoViewForGlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view's top-left corner on screen. */
    public static void getLocation(View view, int[] location) {
        view.getLocationOnScreen(location);
    }
}
