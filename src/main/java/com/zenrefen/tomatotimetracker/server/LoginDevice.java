/*
 * Read-only record of one device login: owning user id, login time and device name. It has getters
 * but no setters or constructor arguments.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

@Keep
public class LoginDevice {

    private long userId;

    private long deviceLoginTime;

    private String deviceName;

    public long getDeviceLoginTime() {
        return deviceLoginTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public long getUserId() {
        return userId;
    }
}
