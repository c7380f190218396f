/*
 * Plain data holder for a secret number, an IMEI, an Android ID, a serial ID, a hardware info
 * string and an int named sdkint. It has a full constructor plus a getter and setter for each of
 * the six fields.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import androidx.annotation.Keep;

@Keep
public class Person {

    private long secretNumber;
    private String imei;
    private String androidId;
    private String serialId;
    private String hardInfo;
    private int sdkint;

    /**
     * The empty constructor lets the object be created first and then filled field by field
     * through the setters.
     */
    public Person() {
    }

    public Person(long secretNumber, String imei, String androidId, String serialId, String hardInfo, int sdkint) {
        this.secretNumber = secretNumber;
        this.imei = imei;
        this.androidId = androidId;
        this.serialId = serialId;
        this.hardInfo = hardInfo;
        this.sdkint = sdkint;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getHardInfo() {
        return hardInfo;
    }

    public String getImei() {
        return imei;
    }

    public int getSdkint() {
        return sdkint;
    }

    public long getSecretNumber() {
        return secretNumber;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setHardInfo(String hardInfo) {
        this.hardInfo = hardInfo;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSdkint(int sdkint) {
        this.sdkint = sdkint;
    }

    public void setSecretNumber(long secretNumber) {
        this.secretNumber = secretNumber;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

}
