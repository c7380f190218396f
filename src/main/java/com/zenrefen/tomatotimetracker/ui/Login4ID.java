/*
 * Login payload, kept from shrinking, of an id and password that also captures on construction the
 * app's CHANNEL_ID manifest meta-data value and the device name from AppPrefs.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.App;

@Keep
public class Login4ID extends TimedBase {
    
    private long id;
    private String password;
    
    //所属渠道
    private String channel;
    //设备名称
    private String deviceName;

    public Login4ID(long id, String password) {
        this.id = id;
        this.password = password;

        // Reads the app's own manifest meta-data; if the package lookup fails, the exception is
        // swallowed and channel stays null.
        try {
            PackageManager pm = App.appContext.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(App.appContext.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Captured once at construction; later changes to the stored device name do not reach this
        // object.
        deviceName = AppPrefs.getDeviceName();
    }

    public long getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
