/*
 * Account fields from the server. There are getters but no setters, so the fields can only be
 * filled by reflection, and @Keep preserves their names through code shrinking so the JSON keys
 * still match.
 */
package com.zenrefen.tomatotimetracker.ui;

import androidx.annotation.Keep;

/**
 * The account the server returns on login and on refresh (AppLogger.saveUserData stores it).
 */
@Keep
public class User {

    private long id;

    private String avatar;

    private String salt;

    private long loginTime;

    private String nickname;

    private String phone;

    private String password;

    private long subscribeExpireTime;

    public long getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSalt() {
        return salt;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public long getSubscribeExpireTime() {
        return subscribeExpireTime;
    }
}
