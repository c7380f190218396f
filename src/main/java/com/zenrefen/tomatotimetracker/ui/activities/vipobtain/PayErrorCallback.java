/*
 * Error consumer that casts the failure to Throwable and only builds its string.
 */
package com.zenrefen.tomatotimetracker.ui.activities.vipobtain;
import io.reactivex.functions.Consumer;

public final class PayErrorCallback implements Consumer {
    @Override
    public final void accept(Object error) {
        ((Throwable) error).toString();
    }
}
