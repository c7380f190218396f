/*
 * Stand-in for AMapLocationClient, AMap's location client (not served; it can't locate a device here: setLocation(...) hands a position to every running client). Written from the project's calls only.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap location SDK's AMapLocationClient (the SDK is not served, and it could not
 * locate a device under Robolectric). There is no positioning: the position is whatever was last
 * told with setLocation. A started client gets that position at once on the main thread (an
 * error-12 fix while none is known); a periodic client also gets every position told later, until
 * stopLocation/onDestroy.
 */
public class AMapLocationClient {
    private static final List<AMapLocationClient> started = new ArrayList<>();
    private static AMapLocation current;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) throws Exception {
    }

    /** Tells every client where the device is now (the stand-in's only source of positions). */
    public static void setLocation(double latitude, double longitude, String city, String address) {
        AMapLocation location = new AMapLocation("stub");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setCity(city);
        location.setAddress(address);
        List<AMapLocationClient> clients;
        synchronized (started) {
            current = location;
            clients = new ArrayList<>(started);
        }
        for (AMapLocationClient client : clients) {
            client.deliver(location);
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        AMapLocation location;
        synchronized (started) {
            if (!option.isOnceLocation() && !started.contains(this)) started.add(this);
            location = current;
        }
        if (location == null) {
            location = new AMapLocation("stub");
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
        deliver(location);
    }

    public void stopLocation() {
        synchronized (started) {
            started.remove(this);
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        handler.post(() -> {
            if (listener != null) listener.onLocationChanged(location);
        });
    }
}
