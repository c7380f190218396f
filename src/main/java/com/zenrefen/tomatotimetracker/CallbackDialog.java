/*
 * Dialog whose public listener field has an empty marker type that callers cast to a concrete
 * callback.
 */
package com.zenrefen.tomatotimetracker;

import android.app.Dialog;
import android.content.Context;

public final class CallbackDialog extends Dialog {

    public Callback2 listener;

    public interface Callback2 {

    }

    public CallbackDialog(Context context) {
        super(context);
    }
}
