package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import com.zenrefen.tomatotimetracker.server.Upgrade0;

import app.helpers.AppPrefs;

import upgrade.UpgradeController;

import mb.b_2;
import mb.d_2;
import mb.e0_2;

public final class UpgradeCallback implements d_2<Upgrade0> {

    public final MainActivity activity;

    public UpgradeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(b_2<Upgrade0> call, Throwable throwable) {
    }

    @Override
    public void c(b_2<Upgrade0> call, e0_2<Upgrade0> response) {
        if (response.a.code() == 200) {
            Upgrade0 upgrade0 = response.b;
            //244 为当前版本号
            if (upgrade0.isShow() && upgrade0.getVersioncode() > 244 &&
                    (upgrade0.isCompulsory() || upgrade0.getVersioncode() != AppPrefs.prefs.getInt("ignore_version_code", -1))) {
                new UpgradeController(activity, upgrade0).show();
            }
        }
    }
}
