package com.zenrefen.tomatotimetracker.ui.activities.vipobtain;

public final class PayErrorCallback implements r8.b_2 {
    @Override
    public final void a(Object error) {
        ((Throwable) error).toString();
    }
}
