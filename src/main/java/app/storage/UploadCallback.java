/*
 * Completion handler for a single object upload. Success marks the image job with that key as
 * uploaded in the local database, and failure only logs the client or service error.
 */
package app.storage;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

public final class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    /**
     * Object key of the upload, passed unchanged to the database update.
     */
    public final String key;

    public UploadCallback(String key) {
        this.key = key;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        result.getETag();
        result.getRequestId();
        AppDatabase db=AppDatabase.getDatabase(App.appContext);
        db.getImageJobDao().markUploaded(key);
    }

    /**
     * No database change happens here, so a failed upload leaves its job record as it was.
     */
    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        // 请求异常。
        if (clientException != null) {
            // 本地异常，如网络异常等。
            clientException.printStackTrace();
        }
        // Either exception may be null, and each one is reported only when present.
        if (serviceException != null) {
            // 服务异常。
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());
        }
    }
}
