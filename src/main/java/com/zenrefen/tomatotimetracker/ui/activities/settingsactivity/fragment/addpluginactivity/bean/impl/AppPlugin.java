/*
 * App-usage plugin record with type code 1. It holds the package name of the app to watch.
 * appScope is only ever set to 0, by the constructor.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl;

import androidx.annotation.Keep;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;

//应用使用插件实体类
//记录要检测什么应用/软件的使用情况
@Keep
public class AppPlugin extends BasePlugin {

    private String desPkgName;  //目标应用包名
    private int appScope;  //插件应用范围

    /**
     * Type is fixed to 1 here; pid and the package name are stored exactly as given.
     */
    public AppPlugin(int pid, String desPkgName) {
        this.type = 1;
        this.appScope = 0;
        this.pid = pid;
        this.desPkgName = desPkgName;
    }

    public String getDesPkgName() {
        return desPkgName;
    }

    @Override
    public String toString() {
        // Lists appScope, package name, type and pid for logging.
        return "AppPlugin{" +
                "appScope=" + appScope +
                ", desPkgName='" + desPkgName + '\'' +
                ", type=" + type +
                ", pid=" + pid +
                '}';
    }
}
