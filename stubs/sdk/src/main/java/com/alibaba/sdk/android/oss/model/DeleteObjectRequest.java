// Stand-in for the Aliyun OSS SDK (not served).
package com.alibaba.sdk.android.oss.model;

public class DeleteObjectRequest {
    public final String bucketName;
    public final String objectKey;

    public DeleteObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }
}
