package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

/**
 * Has no getters, so its fields reach JSON only through reflection, such as Gson.
 */
@Keep
public class UserToken {

    public UserToken(long id, long expireTime, String salt, long deviceLoginTime) {
        this.id = id;
        this.expireTime = expireTime;
        this.salt = salt;
        this.deviceLoginTime = deviceLoginTime;
    }

    private long id;

    private long expireTime;

    private String salt;

    // the server checks that this device's login is still listed (code 4012 otherwise)
    private long deviceLoginTime;
}
