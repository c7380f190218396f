/*
 * A FrameLayout that passes the Back key to a listener instead of normal dispatch.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class FrameLayoutOfReceiveBackKeyEvent extends FrameLayout {
    public FrameLayoutOfReceiveBackKeyEvent(Context context) {
        super(context);
    }

    public FrameLayoutOfReceiveBackKeyEvent.OnBackKeyListener backKeyListener;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the press (ACTION_DOWN) is consumed, and only while a listener is set; the release
        // and every other key go through normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && backKeyListener != null) {
            backKeyListener.onBackKey();

            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    public interface OnBackKeyListener {
        void onBackKey();
    }

    /**
     * Passing null restores default Back handling.
     */
    public void setOnBackKeyListener(FrameLayoutOfReceiveBackKeyEvent.OnBackKeyListener listener) {
        backKeyListener = listener;
    }
}
