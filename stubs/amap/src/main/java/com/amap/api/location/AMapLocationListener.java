package com.amap.api.location;

/**
 * Stand-in for AMap location SDK's AMapLocationListener (the SDK is not served).
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
