package com.amap.api.location;

/**
 * Stand-in for AMap location SDK's AMapLocation (the SDK is not served): one position fix.
 * Error code 0 means a valid fix; 12 means no position is known (no device to locate under
 * Robolectric until one is told to AMapLocationClient.setLocation).
 */
public class AMapLocation extends android.location.Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode = LOCATION_SUCCESS;
    private int locationType = LOCATION_TYPE_GPS;
    private String city = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
