/*
 * Describes a plugin that puts a plan into a fixed time span every day. The type, the pid and the
 * span's start and end are set once in the constructor and only read after that.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.impl;

import androidx.annotation.Keep;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;

//时间插件实体类
//每天固定时间段自动插入给计划
@Keep
public class TimePlugin extends BasePlugin {

    private long startTime;  //开始时间，距当天0点的毫秒数
    private long endTime;  //结束时间，距当天0点的毫秒数

    /**
     * Type is always 0. Start and end are millisecond offsets from midnight.
     */
    public TimePlugin(int pid, long startTime, long endTime) {
        this.type = 0;
        this.pid = pid;
        // For 08:30 the value is 8 × 3,600,000 + 30 × 60,000 = 30,600,000. The constructor checks
        // neither the range nor the order of the two values.
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
