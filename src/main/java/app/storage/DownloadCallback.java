/*
 * Handles the end of an object download from OSS. On success it streams the body into a temporary
 * file and then renames that file to the target path. On failure it deletes any partial file and
 * asks the service whether the object still exists, recording a missing object in the local
 * image-job table before it logs the error.
 */
package app.storage;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    public final File tempFile;
    public final String targetPath;
    public final OSSClient client;
    public final String objectKey;

    public DownloadCallback(File tempFile, String targetPath, OSSClient client, String objectKey) {
        this.tempFile = tempFile;
        this.targetPath = targetPath;
        this.client = client;
        this.objectKey = objectKey;
    }

    @Override
    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
        File tempFile = this.tempFile;
        result.getContentLength();
        // Both streams are closed by try-with-resources before the rename below, whether or not
        // the copy fails.
        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
            try (InputStream inputStream = result.getObjectContent()) {
                byte[] buffer = new byte[2048];
                int len;
                // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            Log.e("DownloadCallback", "Copy failed for " + objectKey, e);
            // A failed copy leaves a partial temp file, so it is removed and the method returns
            // before anything reaches the target path.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            return;
        }
        // 将文件从临时目录移到目标目录
        tempFile.renameTo(new File(targetPath));
    }

    @Override
    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
        if(tempFile.exists()){
            tempFile.delete();
        }
        boolean flag;
        try {
            OSSClient client=this.client;
            // This existence check is another request to the service, made from inside the
            // callback; if it throws, the method returns before anything is marked or logged.
            flag=client.doesObjectExist("timetr",this.objectKey);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Only an object the service reports as absent is marked missing; any other failure leaves
        // the job record as it is.
        if(!flag){
            AppDatabase db=AppDatabase.getDatabase(App.appContext);
            db.getImageJobDao().markMissing(this.objectKey);
        }
        // 请求异常。
        if (clientException != null) {
            // 本地异常，如网络异常等。
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            // 服务异常。
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());
        }
    }
}
