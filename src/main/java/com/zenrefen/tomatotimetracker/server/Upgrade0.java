/*
 * Upgrade description like Upgrade, but it uses the lowercase key "versioncode" and adds a
 * compulsory flag. Gson fills the fields by their @SerializedName keys, and toString lists all
 * five values.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Upgrade0 implements Serializable {
    @SerializedName("show")
    private boolean show;

    @SerializedName("text")
    private String text;

    @SerializedName("versioncode")
    private int versioncode;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    /**
     * The JSON key "need" maps to isCompulsory. Renaming the field leaves the JSON unchanged, but
     * changing the annotation makes Gson stop reading the "need" key.
     */
    @SerializedName("need")
    private boolean isCompulsory;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getText() {
        return text;
    }

    public int getVersioncode() {
        return versioncode;
    }

    public boolean isCompulsory() {
        return isCompulsory;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * setCompulsory writes isCompulsory and pairs with the isCompulsory() getter, following the
     * JavaBeans style that drops the "is" prefix on boolean setters.
     */
    public void setCompulsory(boolean compulsory) {
        isCompulsory = compulsory;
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

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    @Override
    public String toString() {
        return "Upgrade0{" +
                "show=" + show +
                ", text='" + text + '\'' +
                ", versioncode=" + versioncode +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", isCompulsory=" + isCompulsory +
                '}';
    }
}
