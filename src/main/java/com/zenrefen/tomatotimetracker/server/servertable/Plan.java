/*
 * Maps a plan between the database Plan class and this flat form in both directions. copy builds
 * an instance with the implicit no-argument constructor and fills it from the database object,
 * turning each boolean getter into 1 or 0. toClientPlan passes clientID to the database
 * constructor, sets the remaining fields, and turns those ints back into booleans by testing for
 * nonzero. A few flags that the database side already holds as ints pass through unchanged. The
 * deletion flag is read only through isDeleted() and is copied in neither direction.
 */
package com.zenrefen.tomatotimetracker.server.servertable;

import androidx.annotation.Keep;

@Keep
public class Plan {

    /**
     * Taken from the database record's getId() and handed to its constructor on the way back;
     * clientPID holds the separate pid.
     */
    private long clientID;

    private int clientPID;

    private String name;

    private String remark;

    private String imagePath;

    /**
     * One of the flags stored here as 1 or 0 but held as a boolean on the database side.
     */
    private int isImageUploaded;

    /**
     * An int carried as is; its values are not checked here.
     */
    private int type;

    private int lockMachine;

    /**
     * An int count copied unchanged in both directions, with no range enforced here.
     */
    private int minutes;

    /**
     * Carries the database record's nfc value under a different name.
     */
    private String nfcHave;

    private int isArchive;

    private int isPause;

    /**
     * isTicking through isCalendarStyle are ints on both sides, and both methods copy them
     * unchanged with no 1-or-0 conversion.
     */
    private int isTicking;

    private int isScreenOn;

    private int isVibrate;

    private int isMusic;

    private int isCalendarStyle;

    /**
     * A long copied unchanged in both directions.
     */
    private long deadlineTime;

    private String company;

    private int isDone;

    private int isFlip;

    private String goal;

    private long modifyTime;

    private int isDeleted;

    public static Plan copy(com.zenrefen.tomatotimetracker.database.Plan clientPlan) {
        Plan plan = new Plan();
        plan.setClientID(clientPlan.getId());
        plan.setClientPID(clientPlan.getPid());
        plan.setName(clientPlan.getName());
        plan.setRemark(clientPlan.getRemark());
        plan.setImagePath(clientPlan.getImagePath());
        // Example: isImageUploaded() returning true gives 1, and toClientPlan later sees 1 != 0
        // and sets true again.
        plan.setIsImageUploaded(clientPlan.isImageUploaded() ? 1 : 0);
        plan.setType(clientPlan.getType());
        plan.setLockMachine(clientPlan.isLockMachine() ? 1 : 0);
        plan.setMinutes(clientPlan.getMinutes());
        plan.setNfcHave(clientPlan.getNfc());
        plan.setIsArchive(clientPlan.isArchive() ? 1 : 0);
        plan.setIsPause(clientPlan.isPause() ? 1 : 0);
        // No conversion here, because the database getter already returns an int.
        plan.setIsTicking(clientPlan.getIsTicking());
        plan.setIsScreenOn(clientPlan.getIsScreenOn());
        plan.setIsVibrate(clientPlan.getIsVibrate());
        plan.setIsMusic(clientPlan.getIsMusic());
        plan.setIsCalendarStyle(clientPlan.getIsCalendarStyle());
        plan.setDeadlineTime(clientPlan.getDeadlineTime());
        plan.setCompany(clientPlan.getCompany());
        plan.setIsDone(clientPlan.isDone() ? 1 : 0);
        plan.setIsFlip(clientPlan.isFlip() ? 1 : 0);
        plan.setGoal(clientPlan.getGoal());
        plan.setModifyTime(clientPlan.getModifyTime());
        return plan;
    }

    public static com.zenrefen.tomatotimetracker.database.Plan toClientPlan(Plan plan) {
        // clientID is the only value passed to the constructor; the rest are set through setters.
        com.zenrefen.tomatotimetracker.database.Plan clientPlan = new com.zenrefen.tomatotimetracker.database.Plan(
                plan.getClientID()
        );
        clientPlan.setPid(plan.getClientPID());
        clientPlan.setName(plan.getName());
        clientPlan.setRemark(plan.getRemark());
        clientPlan.setImagePath(plan.getImagePath());
        // Any nonzero value counts as true, so a stored 2 becomes true here and comes back as 1
        // after copy.
        clientPlan.setImageUploaded(plan.getIsImageUploaded() != 0);
        clientPlan.setType(plan.getType());
        clientPlan.setLockMachine(plan.getLockMachine() != 0);
        clientPlan.setMinutes(plan.getMinutes());
        // nfcHave goes back into the database field through setNfc.
        clientPlan.setNfc(plan.getNfcHave());
        clientPlan.setArchive(plan.getIsArchive() != 0);
        clientPlan.setPause(plan.getIsPause() != 0);
        // These are passed straight through as ints, matching copy.
        clientPlan.setIsTicking(plan.getIsTicking());
        clientPlan.setIsScreenOn(plan.getIsScreenOn());
        clientPlan.setIsVibrate(plan.getIsVibrate());
        clientPlan.setIsMusic(plan.getIsMusic());
        clientPlan.setIsCalendarStyle(plan.getIsCalendarStyle());
        clientPlan.setDeadlineTime(plan.getDeadlineTime());
        clientPlan.setCompany(plan.getCompany());
        clientPlan.setDone(plan.getIsDone() != 0);
        clientPlan.setFlip(plan.getIsFlip() != 0);
        clientPlan.setGoal(plan.getGoal());
        // The modify time is carried over, while isDeleted has no counterpart in this mapping.
        clientPlan.setModifyTime(plan.getModifyTime());
        return clientPlan;
    }

    public long getClientID() {
        return clientID;
    }

    public int getClientPID() {
        return clientPID;
    }

    public String getCompany() {
        return company;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public String getGoal() {
        return goal;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getIsArchive() {
        return isArchive;
    }

    public int getIsCalendarStyle() {
        return isCalendarStyle;
    }

    public int getIsDone() {
        return isDone;
    }

    public int getIsFlip() {
        return isFlip;
    }

    public int getIsImageUploaded() {
        return isImageUploaded;
    }

    public int getIsMusic() {
        return isMusic;
    }

    public int getIsPause() {
        return isPause;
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

    public int getLockMachine() {
        return lockMachine;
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

    public String getNfcHave() {
        return nfcHave;
    }

    public String getRemark() {
        return remark;
    }

    public int getType() {
        return type;
    }

    /**
     * Nonzero means deleted; for example 1 gives true and 0 gives false.
     */
    public boolean isDeleted() {
        return isDeleted != 0;
    }

    public void setClientID(long clientID) {
        this.clientID = clientID;
    }

    public void setClientPID(int clientPID) {
        this.clientPID = clientPID;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDeadlineTime(long deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIsArchive(int isArchive) {
        this.isArchive = isArchive;
    }

    public void setIsCalendarStyle(int isCalendarStyle) {
        this.isCalendarStyle = isCalendarStyle;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public void setIsFlip(int isFlip) {
        this.isFlip = isFlip;
    }

    public void setIsImageUploaded(int isImageUploaded) {
        this.isImageUploaded = isImageUploaded;
    }

    public void setIsMusic(int isMusic) {
        this.isMusic = isMusic;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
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

    public void setLockMachine(int lockMachine) {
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

    public void setNfcHave(String nfcHave) {
        this.nfcHave = nfcHave;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }
}
