/*
 * Data holder for a WeChat login: the unionid, avatar URL and nickname passed in, plus a channel
 * and device name filled in at construction; @Keep stops code shrinking from removing or renaming
 * the class.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import app.helpers.AppPrefs;
import com.zenrefen.tomatotimetracker.App;

@Keep
public class WeixinLogin extends TimedBase {

    private String unionid;
    private String headimgurl;
    private String nickname;

    private String channel;
    private String deviceName;

    public WeixinLogin(String unionid, String headimgurl, String nickname) {
        this.unionid = unionid;
        this.headimgurl = headimgurl;
        this.nickname = nickname;
        try {
            ApplicationInfo appInfo = App.appContext.getPackageManager().getApplicationInfo(App.appContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The channel is read from the CHANNEL_ID meta-data of this app's own package; if the
            // package lookup throws NameNotFoundException, the exception is ignored and channel
            // stays null.
            channel = appInfo.metaData.getString("CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException ignored) {

        }
        // The device name is read once here; like channel, it has no setter.
        deviceName = AppPrefs.getDeviceName();
    }

    public String getUnionid() {
        return unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

}
