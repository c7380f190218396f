package com.amap.api.location;

/**
 * Stand-in for AMap location SDK's CoordinateConverter (the SDK is not served): only the
 * great-circle distance the app uses, in metres.
 */
public class CoordinateConverter {
    private static final double EARTH_RADIUS = 6371008.8;

    public static float calculateLineDistance(DPoint start, DPoint end) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lat2 = Math.toRadians(end.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.getLongitude() - start.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
