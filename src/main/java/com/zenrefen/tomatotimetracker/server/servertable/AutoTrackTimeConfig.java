/*
 * Pairs a config text with the time it was last modified, as a plain mutable holder with getters
 * and setters.
 */
package com.zenrefen.tomatotimetracker.server.servertable;

import androidx.annotation.Keep;

@Keep
public class AutoTrackTimeConfig {

    private String config;
    private long modifyTime;

    public AutoTrackTimeConfig(String config, long modifyTime) {
        this.config = config;
        this.modifyTime = modifyTime;
    }

    public String getConfig() {
        return config;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
