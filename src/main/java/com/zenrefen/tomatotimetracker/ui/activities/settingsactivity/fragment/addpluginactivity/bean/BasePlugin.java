/*
 * Shared base for plugin records. It holds the integer type code set by each subclass constructor
 * and the plugin id pid.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean;

import androidx.annotation.Keep;

@Keep
public class BasePlugin {

    protected int type;

    protected int pid;

    public int getType() {
        return type;
    }

    public int getPid() {
        return pid;
    }

}
