/*
 * The int type and the untyped target select the behaviour. The class implements seven listener
 * interfaces, and each method casts target to the one class that method expects. An instance
 * therefore needs a target matching the method it is registered for, or a ClassCastException
 * follows. onResult branches on type to decrypt a storage token and download plan images, end an
 * open database transaction after an error, refresh user info, or report a password change. The
 * other methods show a login dialog, request a permission, open notification settings, store a
 * setting, submit a sort task or dismiss a loading dialog.
 */
package com.zenrefen.tomatotimetracker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Classification;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.LoginDialog;
import com.zenrefen.tomatotimetracker.ui.User;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.AesCipher;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.ClassificationSortTask;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.ReorderCallback;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.SlideContentView3;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.TaskExecutor;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.ExportDialogCallback;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingItemInnerLayout;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity2;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.ImproveLearningTimeFragment;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.PermissionFragment;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoActivity;
import com.zenrefen.tomatotimetracker.ui.activities.userinfoactivity.UserInfoCallback;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowAccessibilityService;
import com.zenrefen.tomatotimetracker.ui.dialogs.PermissionDescDialog;
import com.zenrefen.tomatotimetracker.utils.oss.OSSToken;

import app.log.AppLogger;
import com.google.gson.Gson;
import login.LoginController;
import app.helpers.AppPrefs;
import app.storage.DownloadCallback;
import io.reactivex.functions.Action;
import callbacks.ResultCallback;
import app.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Objects;

public final class TaskCallback implements ResultCallback, ReorderCallback.OnDragEndListener, Action, Preference.OnPreferenceClickListener, VipAuthDialog.VipAuthListener, SettingItemInnerLayout.OnCheckChangeListener, PermissionDescDialog.GrantCallback {
    public final int type;
    public final Object target;

    /**
     * i selects the onResult branch only. The other methods ignore it and depend solely on obj's
     * class.
     */
    public TaskCallback(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onResult(Object o) {
        // Only 0, 1 and 8 are matched explicitly. Every other type, for example 5 or 9, falls to
        // the password branch.
        switch (type) {
            case 0: {
                Result r = (Result) o;
                List<Plan> plans = (List) target;
                // An unsuccessful result or empty data returns early, so no download and no
                // refresh broadcast happen.
                if (!r.isSuccessful()) {
                    return;
                }
                String ciphertext = (String) r.getData();
                if (TextUtils.isEmpty(ciphertext)) {
                    return;
                }
                try {
                    // 解密
                    AesCipher.getInstance();
                    // decodeBytes turns the response text into ciphertext bytes. Those bytes are
                    // decrypted and read as UTF-8 JSON.
                    byte[] ciphertextBytes = ToastUtils.decodeBytes(ciphertext);
                    String decrypted = new String(AesCipher.decryptCipher.doFinal(ciphertextBytes), StandardCharsets.UTF_8);

                    // 解析json
                    Gson gsonHelper = new Gson();
                    // Gson throws JsonSyntaxException on malformed text. It propagates out of
                    // onResult because only GeneralSecurityException is caught.
                    OSSToken ossToken = (OSSToken) gsonHelper.fromJson(decrypted, OSSToken.class);
                    String ak = ossToken.getAccessKeyId();
                    String sk = ossToken.getAccessKeySecret();
                    String securityToken = ossToken.getSecurityToken();

                    for (Plan plan : plans) {
                        // Plans without an image path are skipped. An empty plans list goes
                        // straight to the refresh broadcast.
                        if (TextUtils.isEmpty(plan.getImagePath())) {
                            continue;
                        }

                        String fileName = plan.getImagePath2Show();
                        String savePathOnOss = plan.getImagePath();

                        // 创建文件.
                        String localFile = Plan.getImageFilePathPrefix() + "TmpImage" + System.currentTimeMillis();
                        File file = new File(localFile);
                        if (!file.exists()) {
                            if(!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            // If the file cannot be created, the IOException is printed and only
                            // this plan is skipped.
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                        }

                        // 从OSS下载图片文件
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ak, sk, securityToken);
                        OSSClient oss = new OSSClient(App.appContext, HttpClientFactory.BASE_URL, credentialProvider);

                        // The object is read from the bucket timetr, keyed by the plan's stored
                        // image path. DownloadCallback receives the temp file, the display file
                        // name, the client and that key.
                        GetObjectRequest get = new GetObjectRequest("timetr", savePathOnOss);

                        // waitUntilFinished blocks this thread until each download ends. Images
                        // are therefore fetched one after another, and the broadcast below goes
                        // out only after the last one.
                        OSSAsyncTask task = oss.asyncGetObject(get, new DownloadCallback(file, fileName, oss, savePathOnOss));
                        // 阻塞任务关键代码
                        task.waitUntilFinished();
                    }
                    // Sends the local refresh broadcast. A GeneralSecurityException during
                    // decryption jumps past it to the stack trace.
                    LocalBroadcastManager.getInstance(App.appContext)
                            .sendBroadcast(new Intent("com.zenrefen.tomatotimetracker.classification.refresh.home.plans"));
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                AppDatabase database = (AppDatabase) target;
                Throwable e = (Throwable) o;
                Objects.toString(e);
                // The error handler ends a transaction still open on the writable database before
                // printing the error, so it is not left open.
                if (database.getOpenHelper().getWritableDatabase().inTransaction()) {
                    database.endTransaction();
                }
                e.printStackTrace();
                return;
            }
            case 8: {
                UserInfoActivity activity = (UserInfoActivity) target;
                Result r = (Result) o;
                String message;
                if (r.isSuccessful()) {
                    // On success the returned User is saved through AppLogger before
                    // updateUserInfo is called.
                    AppLogger.saveUserData((User) r.getData());
                    activity.updateUserInfo();
                    message = "刷新成功";
                } else {
                    message = "刷新失败";
                }
                // Either branch ends in a single toast reporting the outcome.
                ToastUtils.showToast(message);
                return;
            }
            default: {
                UserInfoCallback callback = (UserInfoCallback) target;
                Result r = (Result) o;
                if (r.isSuccessful()) {
                    ToastUtils.showToast("密码设置成功");
                    // Stores a fixed string, not a password taken from the result, under the
                    // password key. The label then reads as set.
                    AppPrefs.prefs.edit().putString("password", "xxxsijkdajfla").apply();
                    callback.activity.passwordText.setText("已设置");
                } else {
                    ToastUtils.showToast("密码设置失败");
                }
                return;
            }
        }
    }

    @Override
    public final void onDragEnd() {
        // Runs when a drag ends. The view's current classifications list is passed to a
        // ClassificationSortTask and submitted to TaskExecutor.executor.
        final SlideContentView3 slideContentView3 = (SlideContentView3) target;
        Context context = slideContentView3.getContext();

        final List<Classification> dragOrgan = slideContentView3.classifications;

        final ClassificationSortTask sortTask = new ClassificationSortTask(dragOrgan);

        TaskExecutor.executor.submit(sortTask);
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        // Shows a login dialog on the fragment's context. Returning true tells the Preference
        // framework the click was handled.
        SettingsActivity.SettingsFragment target = (SettingsActivity.SettingsFragment) this.target;
        LoginDialog loginDialog = new LoginDialog(target.getContext());
        loginDialog.show();
        return true;
    }

    @Override
    public final void onAuthRequired() {
        // Asks the activity to request WRITE_EXTERNAL_STORAGE, with an ExportDialogCallback bound
        // to the same activity to handle the outcome.
        SettingsActivity2 target = (SettingsActivity2) this.target;
        target.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new ExportDialogCallback(target));
    }

    @Override
    public final void onGrant() {
        // Opens the notification settings using the fragment's context.
        PermissionFragment target = (PermissionFragment) this.target;
        PermissionFragment.openNotificationSettings(target.getContext());
    }

    @Override
    public final void onCheckChanged(boolean isChecked) {
        ImproveLearningTimeFragment target = (ImproveLearningTimeFragment) this.target;
        // Both the stored preference and the service's static flag take the new value. The
        // accessibility dialog is considered only when the switch turns on.
        AppPrefs.prefs.edit().putBoolean("enable_app_visible_time", isChecked).apply();
        WindowAccessibilityService.appVisibleTimeEnabled = isChecked;
        if (isChecked) {
            target.showAccessibilityDialogIfNeeded();
        }
    }

    @Override
    public final void run() {
        // As an Action, this dismisses the LoginController's loading dialog.
        LoginController target = (LoginController) this.target;
        target.loadingDialog.dismiss();
    }
}
