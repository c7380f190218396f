/*
 * Holds one row of the CompletePlan table: a record tied to a plan through pid, with start, begin,
 * completion and pause times stored as long values. It also holds an optional text with a show
 * flag and the time-zone id it was recorded in. The constructor fills the creation-time fields,
 * and everything else is set through setters.
 */
package com.zenrefen.tomatotimetracker.database;

import androidx.annotation.Keep;

import java.util.TimeZone;

@Keep
public class CompletePlan {

    /**
     * Stays 0 until assigned; the table declares cpid as its AUTOINCREMENT key.
     */
    public long cpid;

    /**
     * Must name an existing Plan.pid, because the table's foreign key rejects orphans while
     * enforcement is on; deleting that plan deletes this row by cascade.
     */
    public int pid;

    public long startTime;

    public long beginTime;

    public long completeTime;

    public boolean pause;

    public long pauseTime;

    public boolean isShowText;

    public String text;

    /**
     * Captured from the device's default zone at construction, as an id such as "Europe/Paris",
     * and stored in the time_zone column.
     */
    public String timeZoneId;

    public long modifyTime;


    /**
     * Stamps modifyTime in milliseconds and records the default zone id; completeTime, pauseTime,
     * pause, isShowText and text keep their defaults of 0, false or null.
     */
    public CompletePlan(int pid,
                        long startTime, long beginTime) {
        modifyTime = System.currentTimeMillis();
        this.pid = pid;
        this.startTime = startTime;
        this.beginTime = beginTime;
        this.timeZoneId = TimeZone.getDefault().getID();
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public long getCpid() {
        return cpid;
    }

    public void setCpid(long cpid) {
        this.cpid = cpid;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isPause() {
        return pause;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZone) {
        this.timeZoneId = timeZone;
    }

    @Override
    public String toString() {
        return "CompletePlan{" +
                "cpid=" + cpid +
                ", pid=" + pid +
                ", startTime=" + startTime +
                ", beginTime=" + beginTime +
                ", completeTime=" + completeTime +
                ", pause=" + pause +
                ", pauseTime=" + pauseTime +
                ", isShowText=" + isShowText +
                ", text='" + text + '\'' +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", modifyTime=" + modifyTime +
                '}';
    }
}
