/*
 * Handles server results for sync uploads, chosen by type. Types 0 and 1 record a returned server
 * id on code 2000 and complete the matching job keyed by time. Type 3 turns the result into a
 * storage token and deletes pending image objects. Other types, including the 2 set by the Plan
 * constructor, decode the token and upload the plan's image. Tokens arrive as Base64 text that is
 * decrypted with AesCipher.decryptCipher and parsed with Gson into an OSSToken.
 */
package com.zenrefen.tomatotimetracker;

import android.text.TextUtils;

import app.storage.UploadCallback;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.zenrefen.tomatotimetracker.database.ImageJob;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import callbacks.ResultCallback;
import com.google.gson.Gson;
import app.util.ToastUtils;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.server.servertable.Classification;
import com.zenrefen.tomatotimetracker.server.servertable.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.AesCipher;
import com.zenrefen.tomatotimetracker.utils.oss.OSSToken;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

public final class SyncResultCallback implements ResultCallback {

    /**
     * 0 is a classification, 1 a plan and 3 an image deletion; the Plan constructor sets 2, which,
     * like any other unlisted value, runs the upload branch.
     */
    public final int type;
    /**
     * Cast according to type: Classification, server Plan, List<ImageJob>, or database Plan.
     */
    public final Object data;
    /**
     * Key passed to the job queue's complete(), and also passed on to uploadImage.
     */
    public final long time;

    public SyncResultCallback(int type, long time, Object data) {
        this.type = type;
        this.data = data;
        this.time = time;
    }

    @Override
    public final void onResult(Object object) {
        Result result;
        switch (type) {

            case 0:
                Classification classification = (Classification) data;

                result = (Result) object;
                result.toString();

                // Any successful result completes the classification job. Only code 2000 also
                // stores the returned id, read as a Long, for the client CID. A failed result does
                // neither.
                if (result.isSuccessful()) {
                    if (result.getCode() == 2000) {
                        AppDatabase.getDatabase(App.appContext)
                                .getCompletePlanDao().updateServerId(classification.getClientCID(),
                                (Long) result.getData());
                    }

                    ServerSync.classificationJobs.complete(time);
                }

                return;

            case 1:
                Plan plan = (Plan) data;

                result = (Result) object;
                result.toString();

                // Same rule for plans: code 2000 stores the id for the client PID, and every
                // success completes the plan job.
                if (result.isSuccessful()) {
                    if (result.getCode() == 2000) {
                        AppDatabase.getDatabase(App.appContext)
                                .getImageJobDao().updateServerId(plan.getClientPID(), (Long) result.getData());
                    }

                    ServerSync.planJobs.complete(time);
                }

                return;

            case 3:
                // SyncManager.syncDelayJobs: data is the list of image jobs still waiting; with the
                // token each job's stored object is removed and the job is done.
                OSSToken token = parseToken((Result) object);
                // With no token, no object or job is removed.
                if (token != null) {
                    deleteImages(token, (java.util.List<ImageJob>) data);
                }
                return;

            default:
                com.zenrefen.tomatotimetracker.database.Plan imagePlan =
                        (com.zenrefen.tomatotimetracker.database.Plan) data;

                result = (Result) object;

                // The image is uploaded only for a successful result with a non-empty payload;
                // otherwise nothing happens.
                if (result.isSuccessful()) {
                    // This local String shadows the data field, which still holds imagePlan.
                    String data = (String) result.getData();
                    if (!TextUtils.isEmpty(data)) {
                        String decodedString;
                        try {
                            AesCipher.getInstance();
                            byte[] bytes = ToastUtils.decodeBase64(data);
                            decodedString =
                                    new String(AesCipher.decryptCipher.doFinal(bytes), StandardCharsets.UTF_8);
                        }
                        catch (GeneralSecurityException e) {
                            e.printStackTrace();
                            return;
                        }
                        OSSToken ossToken =
                                (OSSToken) new Gson().fromJson(decodedString, OSSToken.class);
                        ossToken.getAccessKeyId();
                        ossToken.getSecurityToken();

                        uploadImage(time, imagePlan.getImagePath(), ossToken);
                    }
                }
        }
    }

    /**
     * The image storage token of a successful result: Base64 text decrypted with AesCipher into the
     * OSSToken JSON. Null for a failed result, an empty payload or a decryption failure.
     */
    static OSSToken parseToken(Result result) {
        if (!result.isSuccessful() || TextUtils.isEmpty((String) result.getData())) {
            return null;
        }
        try {
            AesCipher.getInstance();
            byte[] bytes = ToastUtils.decodeBase64((String) result.getData());
            String decoded = new String(AesCipher.decryptCipher.doFinal(bytes), StandardCharsets.UTF_8);
            return new Gson().fromJson(decoded, OSSToken.class);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes each job's object (bucket "timetr", key ossName) from the image storage, then the job.
     * A job whose removal fails stays for the next sync.
     */
    static void deleteImages(OSSToken ossToken, java.util.List<ImageJob> jobs) {
        // Credentials are built from the token's key id, secret and security token, and one client
        // serves every job in the list.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(), ossToken.getSecurityToken());
        // HttpClientFactory.BASE_URL serves as the storage endpoint; an empty list only creates
        // the client.
        OSSClient oss = new OSSClient(App.appContext, HttpClientFactory.BASE_URL, credentialProvider);
        for (ImageJob job : jobs) {
            try {
                oss.deleteObject(new DeleteObjectRequest("timetr", job.getOssName()));
                AppDatabase.getDatabase(App.appContext).getImageJobDao().deleteById(job.getId());
            } catch (ClientException | ServiceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads a plan image to the image storage with the parsed STS token: the local file
     * (Plan.getImageFilePathPrefix() + imagePath) goes to bucket "timetr" under the key imagePath,
     * and UploadCallback marks the plan's image uploaded once the put succeeds. Blocks until the
     * upload ends, like the downloads in TaskCallback.
     */
    static void uploadImage(long time, String imagePath, OSSToken ossToken) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                ossToken.getAccessKeyId(), ossToken.getAccessKeySecret(), ossToken.getSecurityToken());
        OSSClient oss = new OSSClient(App.appContext, HttpClientFactory.BASE_URL, credentialProvider);
        PutObjectRequest put = new PutObjectRequest("timetr", imagePath,
                com.zenrefen.tomatotimetracker.database.Plan.getImageFilePathPrefix() + imagePath);
        oss.asyncPutObject(put, new UploadCallback(imagePath)).waitUntilFinished();
    }

    /**
     * Upload constructor: it fixes type 2 so onResult takes the default branch, with data as the
     * local Plan whose image path is uploaded.
     */
    public SyncResultCallback(long time, com.zenrefen.tomatotimetracker.database.Plan data) {
        this.type = 2;
        this.time = time;
        this.data = data;
    }
}
