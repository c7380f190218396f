// Stand-in for the Aliyun OSS SDK (not served).
package com.alibaba.sdk.android.oss.model;

public class GetObjectRequest {
    public final String bucketName;
    public final String objectKey;

    public GetObjectRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }
}
