package com.amap.api.services.core;

/**
 * Stand-in for AMap search SDK's AMapException (the SDK is not served).
 */
public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
