/*
 * Plain holder for one location sample: a latitude/longitude pair plus its creation time, kept by
 * @Keep from shrinking, with getters for the three constructor values.
 */
package com.zenrefen.tomatotimetracker.tmpdatabase;

import androidx.annotation.Keep;

@Keep
public class MapPluginLocation {

    /**
     * Not set by the constructor, so it stays 0 until something assigns it.
     */
    public long id;

    public double latitude;

    public double longitude;

    public long createTime;

    public MapPluginLocation(double latitude,
                             double longitude,
                             long createTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
