/*
 * Retrofit callback for an upgrade check. It shows an UpgradeController dialog when the offered
 * version is marked visible, is above 244, and is either compulsory or different from the stored
 * ignore_version_code. Failures do nothing.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.zenrefen.tomatotimetracker.server.Upgrade0;

import app.helpers.AppPrefs;

import upgrade.UpgradeController;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpgradeCallback implements Callback<Upgrade0> {

    public final MainActivity activity;

    public UpgradeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<Upgrade0> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<Upgrade0> call, Response<Upgrade0> response) {
        if (response.code() == 200) {
            // Example: with ignore_version_code set to 250, a non-compulsory 250 stays hidden and
            // 251 is shown. The default -1 can never equal a code above 244.
            Upgrade0 upgrade0 = response.body();
            //244 为当前版本号
            if (upgrade0.isShow() && upgrade0.getVersioncode() > 244 &&
                    (upgrade0.isCompulsory() || upgrade0.getVersioncode() != AppPrefs.prefs.getInt("ignore_version_code", -1))) {
                new UpgradeController(activity, upgrade0).show();
            }
        }
    }
}
