// Stand-in for the Aliyun OSS SDK (not served).
package com.alibaba.sdk.android.oss.model;

import java.io.InputStream;

/**
 * Fixed at construction here; the SDK's result fills these through setters.
 */
public class GetObjectResult {
    private final long contentLength;
    private final InputStream objectContent;

    public GetObjectResult(long contentLength, InputStream objectContent) {
        this.contentLength = contentLength;
        this.objectContent = objectContent;
    }

    public long getContentLength() {
        return contentLength;
    }

    public InputStream getObjectContent() {
        return objectContent;
    }
}
