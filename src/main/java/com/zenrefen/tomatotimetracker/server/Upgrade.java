/*
 * Describes an available upgrade: whether to show it, its version code, its text and its download
 * URL. Fields map to JSON keys through @SerializedName, here identical to the field names.
 * toString wraps the two strings in quotes.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Upgrade implements Serializable {
    @SerializedName("show")
    private boolean show;

    /**
     * The key is "versionCode" in camel case, while Upgrade0 reads "versioncode". JSON written for
     * one class does not fill this field in the other.
     */
    @SerializedName("versionCode")
    private int versionCode;

    @SerializedName("text")
    private String text;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    @Override
    public String toString() {
        return "Upgrade{" +
                "show=" + show +
                ", versionCode=" + versionCode +
                ", text='" + text + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getText() {
        return text;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isShow() {
        return show;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
