// Stand-in for the Aliyun OSS SDK (not served): an error answer of the storage server.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final int statusCode;
    private final String rawMessage;

    public ServiceException(int statusCode, String rawMessage) {
        super("HTTP " + statusCode);
        this.statusCode = statusCode;
        this.rawMessage = rawMessage;
    }

    public String getErrorCode() {
        return String.valueOf(statusCode);
    }

    public String getRequestId() {
        return "";
    }

    public String getHostId() {
        return OSSClient.serverUrl();
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
