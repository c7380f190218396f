/*
 * Stand-in for GeoFenceClient, AMap's geofence API (not served; it needs a device and AMap's servers). Written from the project's calls only.
 */
package com.amap.api.fence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap location SDK's GeoFenceClient (the SDK is not served): adding a round fence
 * keeps it and reports the creation to the listener on the main thread (error code 0 = success),
 * as the SDK does once its fence is set up.
 */
public class GeoFenceClient {
    public static final int ADDGEOFENCE_SUCCESS = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;

    public GeoFenceClient(Context context) {
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void addGeoFence(DPoint center, float radius, String customId) {
        GeoFence fence = new GeoFence(GeoFence.TYPE_ROUND, center, radius, customId);
        fences.add(fence);
        List<GeoFence> created = new ArrayList<>();
        created.add(fence);
        handler.post(() -> {
            if (listener != null) listener.onGeoFenceCreateFinished(created, ADDGEOFENCE_SUCCESS, customId);
        });
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }
}
