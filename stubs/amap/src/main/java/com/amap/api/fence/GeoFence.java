/*
 * Stand-in for GeoFence, AMap's geofence API (not served; it needs a device and AMap's servers). Written from the project's calls only.
 */
package com.amap.api.fence;

import com.amap.api.location.DPoint;

/**
 * Stand-in for AMap location SDK's GeoFence (the SDK is not served): a round fence (type 0) with
 * a center and a radius in metres.
 */
public class GeoFence {
    public static final int TYPE_ROUND = 0;
    public static final int ADDGEOFENCE_SUCCESS = 0;

    private final int type;
    private final DPoint center;
    private final float radius;
    private final String customId;

    public GeoFence(int type, DPoint center, float radius, String customId) {
        this.type = type;
        this.center = center;
        this.radius = radius;
        this.customId = customId;
    }

    public int getType() {
        return type;
    }

    public DPoint getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    public String getCustomId() {
        return customId;
    }
}
