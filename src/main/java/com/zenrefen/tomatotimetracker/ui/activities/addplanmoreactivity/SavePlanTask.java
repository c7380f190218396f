/*
 * Saves a new or edited plan. First it copies a picked image into the app's files/images folder
 * under a unique name. It then deletes the replaced local image and records an ImageJob if that
 * image had been uploaded. Finally it writes the plan and reconciles the NFC entries against the
 * list loaded earlier. Afterwards, on the UI thread, it dismisses the loading dialog, shows a
 * success toast and opens MainActivity.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.util.CommonUtils;
import app.util.ToastUtils;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.ImageJob;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public final class SavePlanTask implements Runnable {
    public final AddPlanMoreActivity activity;
    public final AlertDialog dialog;
    public final String planName;

    public SavePlanTask(AddPlanMoreActivity activity, LoadingDialog dialog, String planName) {
        this.activity = activity;
        this.dialog = dialog;
        this.planName = planName;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(activity.pickedImagePath)) {
            try {
                String str = activity.pickedImagePath;
                // Keeps the extension with its dot, so "/x/photo.jpg" gives ".jpg".
                String fileFormat = str.substring(str.lastIndexOf("."));
                try (FileInputStream fis = new FileInputStream(new File(activity.pickedImagePath))) {
                {
                    File dir = new File(activity.getFilesDir().getAbsolutePath() + "/images/");
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                }
                // The name is a UUID without dashes, then the current millis, then the extension.
                // Only this bare name is stored on the plan, not the full path.
                String newImageName = UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis() + fileFormat;
                String newImagePath = activity.getFilesDir().getAbsolutePath() + "/images/" + newImageName;
                File newImageFile = new File(newImagePath);
                newImageFile.createNewFile();
                try (FileOutputStream fos = new FileOutputStream(newImageFile)) {
                int len;
                byte[] buf = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = fis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }

                }

                // This is set only after the copy finishes, so an IOException leaves the plan's
                // previous image name in place.
                activity.plan.setImagePath(newImageName);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // An old image is deleted only if it lies inside the app's own files directory and the
        // plan no longer shows that path.
        if (activity.oldImagePath != null
                && activity.oldImagePath.startsWith(activity.getFilesDir().getAbsolutePath())
                && !activity.oldImagePath.equals(activity.plan.getImagePath2Show())) {
            File file = new File(activity.oldImagePath);
            if (file.exists()) {
                file.delete();
            }

            AppDatabase db = AppDatabase.getDatabase(activity);
            // If the stored plan had its image uploaded, an ImageJob row with the old bare file
            // name is inserted and the plan's uploaded flag is reset.
            if (db.getPlanDao().findByPid(activity.plan.getPid()).isImageUploaded()) {
                String oldFileName = activity.oldImagePath.substring(activity.oldImagePath.lastIndexOf("/") + 1);
                db.getImageJobDao().insert(new ImageJob(oldFileName));
                activity.plan.setImageUploaded(false);
            }
        }

        // The last entry of nfcList is removed below before syncing. So a size of 1 means no tags
        // and clears nfc, and a larger size links the plan to the first entry's id.
        if (activity.nfcList.size() == 1) {
            activity.plan.setNfc(null);
        }

        if (activity.nfcList.size() > 1) {
            activity.plan.setNfc(activity.nfcList.get(0).getId());
        }

        if (activity.isEdit) {
            AppDatabase.getDatabase(activity).getPlanDao().update(activity.plan);
        } else {
            AppDatabase.getDatabase(activity).getPlanDao().insert(activity.plan);
        }

        activity.nfcList.remove(activity.nfcList.size() - 1);

        if (activity.nfcList.size() > 0 || activity.oldNfcList.size() > 0) {
            // Entries with the same id in both lists are removed from both, and written back only
            // when they differ. For example, old {A,B} and new {B',C} updates B, deletes A and
            // inserts C. Both loops run backwards, so a removal shifts only positions that were
            // already visited.
            for (int j = activity.nfcList.size() - 1; j >= 0; j--) {
                NFC2 nfc1 = activity.nfcList.get(j);
                for (int k = activity.oldNfcList.size() - 1; k >= 0; k--) {
                    NFC2 nfc2 = (NFC2) activity.oldNfcList.get(k);
                    if (nfc1.getId().equals(nfc2.getId())) {
                        if (!nfc1.equals(nfc2)) {
                            Log.e("NNF", "NFC 更新");
                            AppDatabase.getDatabase(activity).getNfcDao().update(nfc1);
                        }
                        activity.oldNfcList.remove(k);
                        activity.nfcList.remove(j);
                    }
                }
            }

            // 待删除列表中剩余的是需要删除的
            if (activity.oldNfcList.size() > 0) {
                Log.e("NNF", "NFC 删除");
                for (NFC2 nfc2 : (ArrayList<NFC2>) activity.oldNfcList) {
                    AppDatabase.getDatabase(activity).getNfcDao().delete(nfc2.getId());
                }
            }

            // 待新增列表中剩余的是需要新增的
            if (activity.nfcList.size() > 0) {
                Log.e("NNF", "NFC 新增");
                for (NFC2 nfc1 : activity.nfcList) {
                    AppDatabase.getDatabase(activity).getNfcDao().insert(nfc1);
                }
            }
        }

        if (!activity.isEdit) {
            // For a new plan, the stored row is looked up by the plan's id to get the pid that is
            // passed to insertClassificationPlan.
            CommonUtils.insertClassificationPlan(activity, AppDatabase.getDatabase(activity).getPlanDao().findById(activity.plan.getId()).getPid());
        }

        activity.plan.toString();

        // 显示保存成功提示后跳转到主页
        activity.runOnUiThread(() -> {
            // These steps are posted with runOnUiThread, so they run on the main thread whichever
            // thread ran the save.
            dialog.dismiss();
            ToastUtils.showSuccess(activity.getString(R.string.save_plan) + " " + planName + " " + activity.getString(R.string.success));
            activity.startActivity(new Intent(activity, MainActivity.class));
        });
    }
}
