// Stand-in for the Aliyun OSS SDK (not served).
package com.alibaba.sdk.android.oss.model;

/**
 * Bare public fields here; the SDK's request exposes getters and setters.
 */
public class PutObjectRequest {
    public final String bucketName;
    public final String objectKey;
    public final String uploadFilePath;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }
}
