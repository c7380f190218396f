/*
 * Gson-mapped switch made of a start flag and a base URL. The @SerializedName keys equal the field
 * names, so renaming a field keeps the JSON the same.
 */
package com.zenrefen.tomatotimetracker.server;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AutoActive {

    @SerializedName("start")
    private boolean start;


    @SerializedName("activeBaseUrl")
    private String activeBaseUrl;

    public String getActiveBaseUrl() {
        return activeBaseUrl;
    }

    public boolean isStart() {
        return start;
    }

    public void setActiveBaseUrl(String activeBaseUrl) {
        this.activeBaseUrl = activeBaseUrl;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
