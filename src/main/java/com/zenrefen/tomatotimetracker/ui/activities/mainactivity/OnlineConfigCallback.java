package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import androidx.appcompat.widget.z0_2;

import com.zenrefen.tomatotimetracker.OnlineConfig;

import mb.b_2;
import mb.d_2;
import mb.e0_2;

public final class OnlineConfigCallback implements d_2<OnlineConfig> {

    public final Runnable onSuccess;

    public OnlineConfigCallback(z0_2 onSuccess) {
        this.onSuccess = onSuccess;
    }

    @Override
    public void b(b_2<OnlineConfig> call, Throwable throwable) {}

    @Override
    public void c(b_2<OnlineConfig> call, e0_2<OnlineConfig> response) {
        if (response.a.code() == 200) {
            OnlineConfig onlineConfig = response.b;
            MainActivity.onlineConfig = onlineConfig;
            if (onSuccess != null) onSuccess.run();
        }
    }
}
