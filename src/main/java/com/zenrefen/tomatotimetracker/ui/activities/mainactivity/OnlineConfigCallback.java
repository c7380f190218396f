/*
 * Retrofit callback that runs on an HTTP 200 reply. It stores the body in the static
 * MainActivity.onlineConfig and then runs the optional onSuccess task.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.zenrefen.tomatotimetracker.OnlineConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class OnlineConfigCallback implements Callback<OnlineConfig> {

    public final Runnable onSuccess;

    public OnlineConfigCallback(Runnable onSuccess) {
        this.onSuccess = onSuccess;
    }

    /**
     * Network failures do nothing, and neither do non-200 replies in onResponse. In both cases any
     * earlier onlineConfig stays in place and onSuccess never runs.
     */
    @Override
    public void onFailure(Call<OnlineConfig> call, Throwable throwable) {}

    @Override
    public void onResponse(Call<OnlineConfig> call, Response<OnlineConfig> response) {
        if (response.code() == 200) {
            OnlineConfig onlineConfig = response.body();
            MainActivity.onlineConfig = onlineConfig;
            if (onSuccess != null) onSuccess.run();
        }
    }
}
