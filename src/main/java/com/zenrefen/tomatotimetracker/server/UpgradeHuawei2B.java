/*
 * Holds a single activate flag with no setter, so a constructed instance reports false.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

@Keep
public class UpgradeHuawei2B {
    private boolean activate;

    public boolean isActivate() {
        return activate;
    }
}
