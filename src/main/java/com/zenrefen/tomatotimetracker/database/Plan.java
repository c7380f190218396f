/*
 * Serializable record of one plan: its ids, name, image, duration in minutes, NFC value, archive,
 * pause and done flags, per-plan int settings, deadline, remark and goal, plus a modify time
 * stamped at construction. Most members are plain accessors. A few change a stored form on the way
 * out: isDone goes between an int and a boolean, an empty company becomes an empty string, and a
 * relative image name becomes a full path under the app's files directory.
 */
package com.zenrefen.tomatotimetracker.database;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Plan implements Serializable {

    public int pid;

    public long id;

    public String name;

    public String imagePath;

    public int type = 0;

    public boolean lockMachine = false; //是否锁机，默认否

    public int minutes;

    public String nfc;

    public boolean isArchive; //是否归档，默认否

    public boolean isPause; //是否暂停，默认否

    /**
     * These five int settings start at -1 rather than 0, so a plan whose settings were never set
     * reads -1 through its getters.
     */
    public int isTicking = -1;

    public int isScreenOn = -1;

    public int isVibrate = -1;

    public int isMusic = -1;

    public int isCalendarStyle = -1;

    public long deadlineTime;

    public String company;

    /**
     * Stored as an int. isDone() treats only exactly 1 as true and setDone writes only 1 or 0, so
     * a stored 2 would read as not done.
     */
    public int isDone;

    /**
     * Milliseconds from System.currentTimeMillis, set by the constructor and changed afterwards
     * only through setModifyTime.
     */
    public long modifyTime;

    private String remark;

    private boolean isImageUploaded;

    private boolean isFlip;

    private String goal; //目标

    /**
     * Only id is taken here. Every other field keeps its declared default until set, and
     * modifyTime gets the current time.
     */
    public Plan(long id) {
        this.id = id;
        modifyTime = System.currentTimeMillis();
    }

    /**
     * The images directory under filesDir. imagePath holds only the part after it.
     */
    public static String getImageFilePathPrefix(){
        // Rebuilt from the app context's files directory on every call. For example, a files
        // directory of /data/x/files gives /data/x/files/images/.
        return com.zenrefen.tomatotimetracker.App.appContext.getFilesDir().getAbsolutePath() + "/images/";
    }

    public String getCompany() {
        // Null and empty company both come back as an empty string, so this getter never returns
        // null.
        if (TextUtils.isEmpty(company)){
            return "";
        }
        return company;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public String getGoal() {
        return goal;
    }

    public long getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImagePath2Show(){
        // A null or empty imagePath gives null. Otherwise the stored relative name is appended to
        // the prefix, so a.jpg becomes the images directory followed by a.jpg.
        return TextUtils.isEmpty(imagePath) ? null : getImageFilePathPrefix() + imagePath;
    }

    public int getIsCalendarStyle() {
        return isCalendarStyle;
    }

    public int getIsMusic() {
        return isMusic;
    }

    public int getIsScreenOn() {
        return isScreenOn;
    }

    public int getIsTicking() {
        return isTicking;
    }

    public int getIsVibrate() {
        return isVibrate;
    }

    public int getMinutes() {
        return minutes;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getName() {
        return name;
    }

    public String getNfc() {
        return nfc;
    }

    public int getPid() {
        return pid;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    public boolean isArchive() {
        return isArchive;
    }

    public boolean isDone() {
        return isDone == 1;
    }

    public boolean isFlip() {
        return isFlip;
    }

    public boolean isImageUploaded() {
        return isImageUploaded;
    }

    public boolean isLockMachine() {
        return lockMachine;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setArchive(boolean archive) {
        isArchive = archive;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public void setDone(boolean done) {
        isDone = done ? 1 : 0;
    }

    public void setFlip(boolean flip) {
        isFlip = flip;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUploaded(boolean imageUploaded) {
        isImageUploaded = imageUploaded;
    }

    public void setIsCalendarStyle(int isCalendarStyle) {
        this.isCalendarStyle = isCalendarStyle;
    }

    public void setIsMusic(int isMusic) {
        this.isMusic = isMusic;
    }

    public void setIsScreenOn(int isScreenOn) {
        this.isScreenOn = isScreenOn;
    }

    public void setIsTicking(int isTicking) {
        this.isTicking = isTicking;
    }

    public void setIsVibrate(int isVibrate) {
        this.isVibrate = isVibrate;
    }

    public void setLockMachine(boolean lockMachine) {
        this.lockMachine = lockMachine;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNfc(String nfc) {
        this.nfc = nfc;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints all 23 fields, private ones included. company is printed raw, so a null shows as
        // null here, unlike in getCompany.
        return "Plan{" +
                "pid=" + pid +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", type=" + type +
                ", lockMachine=" + lockMachine +
                ", minutes=" + minutes +
                ", nfc='" + nfc + '\'' +
                ", isArchive=" + isArchive +
                ", isPause=" + isPause +
                ", isTicking=" + isTicking +
                ", isScreenOn=" + isScreenOn +
                ", isVibrate=" + isVibrate +
                ", isMusic=" + isMusic +
                ", isCalendarStyle=" + isCalendarStyle +
                ", deadlineTime=" + deadlineTime +
                ", company='" + company + '\'' +
                ", isDone=" + isDone +
                ", modifyTime=" + modifyTime +
                ", remark='" + remark + '\'' +
                ", isImageUploaded=" + isImageUploaded +
                ", isFlip=" + isFlip +
                ", goal='" + goal + '\'' +
                '}';
    }

}
