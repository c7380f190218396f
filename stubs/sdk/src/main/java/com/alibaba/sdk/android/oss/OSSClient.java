// Stand-in for the Aliyun OSS SDK (not served). Objects are kept by the project's local
// replacement server (stubs/server) under <server>/oss/<bucket>/<key>, where <server> is the
// endpoint given to the constructor when it is an http(s) URL (the app passes its server setting,
// HttpClientFactory.BASE_URL), else the system property "timetr.server" (default
// http://127.0.0.1:8080/): GET reads, PUT writes, DELETE removes, HEAD tells whether an object exists.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSClient {
    private final OSSStsTokenCredentialProvider credentialProvider;
    private final String server;

    public OSSClient(Context context, String endpoint, OSSStsTokenCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
        this.server = endpoint != null && endpoint.startsWith("http")
                ? (endpoint.endsWith("/") ? endpoint : endpoint + "/") : serverUrl();
    }

    static String serverUrl() {
        String url = System.getProperty("timetr.server", "http://127.0.0.1:8080/");
        return url.endsWith("/") ? url : url + "/";
    }

    private HttpURLConnection open(String method, String bucket, String key) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "oss/" + bucket + "/" + key).openConnection();
        connection.setRequestMethod(method);
        // Only the security token is sent. The SDK instead signs each request with the access key
        // and secret.
        if (credentialProvider != null && credentialProvider.securityToken != null) {
            connection.setRequestProperty("x-oss-security-token", credentialProvider.securityToken);
        }
        return connection;
    }

    public boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException {
        try {
            HttpURLConnection connection = open("HEAD", bucketName, objectKey);
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code == 404) {
                return false;
            }
            if (code >= 300) {
                // The error body is not read, so the raw message stays empty. The SDK parses the
                // server's error reply into it.
                throw new ServiceException(code, "");
            }
            return true;
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
    }

    public OSSAsyncTask<GetObjectResult> asyncGetObject(final GetObjectRequest request,
                                                         final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        // Each call starts its own thread, while the SDK runs requests on its own executor.
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = open("GET", request.bucketName, request.objectKey);
                int code = connection.getResponseCode();
                if (code >= 300) {
                    connection.disconnect();
                    callback.onFailure(request, null, new ServiceException(code, ""));
                    return;
                }
                try (InputStream in = connection.getInputStream()) {
                    callback.onSuccess(request, new GetObjectResult(connection.getContentLengthLong(), in));
                }
                connection.disconnect();
            } catch (IOException e) {
                callback.onFailure(request, new ClientException(e.getMessage(), e), null);
            }
        });
        thread.start();
        return new OSSAsyncTask<>(thread);
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = open("PUT", request.bucketName, request.objectKey);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(new File(request.uploadFilePath).length());
                try (InputStream in = new FileInputStream(request.uploadFilePath);
                     OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                int code = connection.getResponseCode();
                String eTag = connection.getHeaderField("ETag");
                connection.disconnect();
                if (code >= 300) {
                    callback.onFailure(request, null, new ServiceException(code, ""));
                    return;
                }
                callback.onSuccess(request, new PutObjectResult(eTag == null ? "" : eTag));
            } catch (IOException e) {
                callback.onFailure(request, new ClientException(e.getMessage(), e), null);
            }
        });
        thread.start();
        return new OSSAsyncTask<>(thread);
    }

    public void deleteObject(DeleteObjectRequest request) throws ClientException, ServiceException {
        try {
            HttpURLConnection connection = open("DELETE", request.bucketName, request.objectKey);
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code >= 300 && code != 404) {
                throw new ServiceException(code, "");
            }
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
    }
}
