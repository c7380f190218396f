package com.amap.api.fence;

import java.util.List;

/**
 * Stand-in for AMap location SDK's GeoFenceListener (the SDK is not served).
 */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
