/*
 * Converts a completed-plan record between the database class of the same simple name and this
 * flat form, where each boolean becomes the int 1 or 0. copy reads the fields from the database
 * object into a new instance made with the implicit no-argument constructor. toClientCompletePlan
 * goes the other way: it passes the plan id, start time and begin time to the database constructor
 * and then sets the rest. The deletion flag takes part in neither direction.
 */
package com.zenrefen.tomatotimetracker.server.servertable;

import androidx.annotation.Keep;

@Keep
public class CompletePlan {

    /**
     * Takes the database record's cpid, while clientPID below takes its pid.
     */
    private long clientCPID;
    private int clientPID;

    private long startTime;

    private long beginTime;

    private long completeTime;

    private int pause;

    private long pauseTime;

    private int isShowText;

    private String text;

    private String timeZone;

    private long modifyTime;

    private int isDeleted;

    public static CompletePlan copy(com.zenrefen.tomatotimetracker.database.CompletePlan completePlan) {
        CompletePlan plan = new CompletePlan();
        plan.setClientCPID(completePlan.getCpid());
        plan.setClientPID(completePlan.getPid());
        plan.setStartTime(completePlan.getStartTime());
        plan.setBeginTime(completePlan.getBeginTime());
        plan.setCompleteTime(completePlan.getCompleteTime());
        // true becomes 1 and false becomes 0. toClientCompletePlan turns any nonzero value back
        // into true, so a round trip keeps the flag.
        plan.setPause(completePlan.isPause() ? 1 : 0);
        plan.setPauseTime(completePlan.getPauseTime());
        plan.setIsShowText(completePlan.isShowText() ? 1 : 0);
        plan.setText(completePlan.getText());
        // The database side calls this a time zone id; it is copied as text in both directions.
        plan.setTimeZone(completePlan.getTimeZoneId());
        plan.setModifyTime(completePlan.getModifyTime());
        return plan;
    }

    public static com.zenrefen.tomatotimetracker.database.CompletePlan toClientCompletePlan(CompletePlan completePlan) {
        // The plan id, start time and begin time go through the constructor, and every other field
        // is set afterwards.
        com.zenrefen.tomatotimetracker.database.CompletePlan plan = new com.zenrefen.tomatotimetracker.database.CompletePlan(
                completePlan.getClientPID(), completePlan.getStartTime(), completePlan.getBeginTime()
        );
        plan.setCpid(completePlan.getClientCPID());
        plan.setCompleteTime(completePlan.getCompleteTime());
        // Any nonzero int reads as true, so a stored 2 would also give true.
        plan.setPause(completePlan.getPause() != 0);
        plan.setPauseTime(completePlan.getPauseTime());
        plan.setShowText(completePlan.getIsShowText() != 0);
        plan.setText(completePlan.getText());
        plan.setTimeZoneId(completePlan.getTimeZone());
        plan.setModifyTime(completePlan.getModifyTime());
        return plan;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getClientCPID() {
        return clientCPID;
    }

    public int getClientPID() {
        return clientPID;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public int getIsShowText() {
        return isShowText;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getPause() {
        return pause;
    }

    public long getPauseTime() {
        return pauseTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getText() {
        return text;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Any nonzero stored value reads as deleted.
     */
    public boolean isDeleted() {
        return isDeleted != 0;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setClientCPID(long clientCPID) {
        this.clientCPID = clientCPID;
    }

    public void setClientPID(int clientPID) {
        this.clientPID = clientPID;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public void setIsShowText(int isShowText) {
        this.isShowText = isShowText;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
