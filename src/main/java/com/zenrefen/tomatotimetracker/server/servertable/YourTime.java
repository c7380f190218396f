/*
 * Holds an enable flag and a start base time, both fixed at construction, together with a modify
 * time read from app preferences.
 */
package com.zenrefen.tomatotimetracker.server.servertable;

import androidx.annotation.Keep;

import app.helpers.AppPrefs;

@Keep
public class YourTime {

    private boolean enable;
    private long startBaseTime;
    private long modifyTime;


    public YourTime(long startBaseTime, boolean enable) {
        this.startBaseTime = startBaseTime;
        this.enable = enable;
        // Read from the your_time_modify_time preference, with -1 given as the fallback value.
        this.modifyTime = AppPrefs.prefs.getLong("your_time_modify_time", -1L);
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getStartBaseTime() {
        return startBaseTime;
    }

    public boolean isEnable() {
        return enable;
    }
}
