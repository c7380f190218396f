package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.zenrefen.tomatotimetracker.OnlineConfig;
import com.zenrefen.tomatotimetracker.server.Upgrade0;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The two requests MainActivity makes at start: the online config and the upgrade info.
 */
public interface MainApi {

    @GET("onlineConfig")
    Call<OnlineConfig> getOnlineConfig();

    @GET("upgrade")
    Call<Upgrade0> getUpgrade();
}
