// Stand-in for the Aliyun OSS SDK (not served): the running request.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask<T> {
    private final Thread thread;

    public OSSAsyncTask(Thread thread) {
        this.thread = thread;
    }

    public void waitUntilFinished() {
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
