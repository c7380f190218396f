/*
 * Stand-in for GeoFenceListener, AMap's geofence API (not served; it needs a device and AMap's servers). Written from the project's calls only.
 */
package com.amap.api.fence;

import java.util.List;

/**
 * Stand-in for AMap location SDK's GeoFenceListener (the SDK is not served).
 */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
