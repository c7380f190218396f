/*
 * Sleep plugin record with type code 2 that carries nothing but its plugin id.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl;

import androidx.annotation.Keep;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;

@Keep
public class SleepPlugin extends BasePlugin {

    /**
     * Only pid varies; the type code is fixed.
     */
    public SleepPlugin(int pid) {
        this.type = 2;
        this.pid = pid;
    }

}
