/*
 * Settings screen. The activity hosts SettingsFragment and shows a toast when a backup-success
 * broadcast arrives while the activity is started. The fragment fills its preferences from shared
 * preferences when created and on every resume. It dispatches preference clicks by key to info
 * dialogs, clipboard copies, the device-admin toggle, permission-gated backup and import, and the
 * export flow. Its public fields are shared state: the export listeners in this package read and
 * write the date range, range index and overlay; the import listeners use importDialog; and the
 * uninstall click uses the admin objects that updatePreferenceStates sets.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import cn.timetr.android.R;

import app.log.AppLogger;
import callbacks.DialogShowConsumer;
import callbacks.TitleFormatChangeListener;
import app.helpers.AlipayQrHelper;
import app.helpers.AppPaths;
import app.helpers.AppPrefs;
import helpers.AutoStartHelper;
import app.helpers.ImmersiveLayoutHelper;
import helpers.PurchaseSyncTask;
import app.util.CommonUtils;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.ActionDispatcher;
import com.zenrefen.tomatotimetracker.BackupService;
import com.zenrefen.tomatotimetracker.LockAdminReceiver;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.TaskCallback;
import com.zenrefen.tomatotimetracker.ui.VipAuthDialog;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.privacy.PrivacyActivity;
import com.zenrefen.tomatotimetracker.ui.activities.vipobtain.VIPObtainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.FrameLayoutOfReceiveBackKeyEvent;

import java.io.File;

public class SettingsActivity extends PermissionRequestActivity {

    public static final int ZERO = 0;
    /**
     * Created in onStart and unregistered in onStop, so each start registers one new receiver and
     * the matching stop removes it.
     */
    public BackupReceiver backupReceiver;

    /**
     * 标记因为使用而出现的购买提示框是否已经关闭了
     *
     * @return true:已经关闭了
     * false:没有关闭
     */
    public static boolean isPurchaseHintDismissed(Context context) {
        // The same key is built in markPurchaseHintDismissed. The two must stay identical, or the
        // flag written there is never read here.
        String keyPurchaseHintDismissed = MainActivity.PREFS_KEY_PREFIX + "VDUANIxuePBIN";
        // Reads the private "tomato" preferences file with a default of false, so a flag that was
        // never written means the hint has not been closed.
        return context.getSharedPreferences("tomato", MODE_PRIVATE)
                .getBoolean(keyPurchaseHintDismissed, false);
    }

    /**
     * 关闭因为使用而出现的购买提示框
     */
    public static void markPurchaseHintDismissed(Context context) {
        String keyPurchaseHintDismissed = MainActivity.PREFS_KEY_PREFIX + "VDUANIxuePBIN";
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate isPurchaseHintDismissed call already sees true.
        context.getSharedPreferences("tomato", MODE_PRIVATE).
                edit().putBoolean(keyPurchaseHintDismissed, true).apply();

        // Runs on its own thread, so this static method returns without waiting for it.
        new Thread(new PurchaseSyncTask()).start();

        //关闭广播
        Intent intent = new Intent("com.zenrefen.tomatotimetracker.dismiss_purchase_hint_dialog");
        // A local broadcast reaches only receivers registered for this action with
        // LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveLayoutHelper h = ImmersiveLayoutHelper.create(this);
        h.statusBarEnabled = true;
        h.setContentLayout(R.layout.settings_activity);
        ImmersiveLayoutHelper.WindowConfig config = h.configureWindow();
        // Top padding equals the status bar height only when the window config reports a status
        // bar inset; otherwise it is 0. Left and right padding are kept, and bottom padding is
        // forced to 0.
        findViewById(R.id.layout_main).setPadding(
                findViewById(R.id.layout_main).getPaddingLeft(),
                config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                findViewById(R.id.layout_main).getPaddingRight(),
                0);
        setSupportActionBar(findViewById(R.id.toolbar));
        // Depends on setSupportActionBar just above, otherwise getSupportActionBar returns null.
        // The Up arrow shown here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // replace installs a new SettingsFragment on every onCreate, including after recreation,
        // and removes any fragment the manager had restored into that container.
        fragmentTransaction.replace(R.id.settings, new SettingsFragment());
        fragmentTransaction.commit();
    }

    @Override
    public final void onStart() {
        super.onStart();

        backupReceiver = new BackupReceiver();
        IntentFilter intentFilter = new IntentFilter();

        // BackupReceiver is registered for this action only.
        intentFilter.addAction("com.zenrefen.backup.successful");

        registerReceiver(backupReceiver, intentFilter);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Must pair with the registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(backupReceiver);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        // Raised when rest_time_count changes; UpdateTimeService's ticker rereads it and clears it.
        public static volatile boolean unusedFlag;

        /**
         * These three fields are set in updatePreferenceStates and used by the uninstall click.
         * onCreatePreferences calls that method, so they are in place before any click.
         */
        public Preference uninstallPreference;
        public DevicePolicyManager devicePolicyManager;
        public ComponentName adminComponent;
        /**
         * Set by ImportDataCallback and dismissed by ImportFileChooserListener once a file is
         * chosen.
         */
        public AlertDialog importDialog;

        /**
         * Export range in epoch milliseconds. ExportExcelCallback resets it to today, and the date
         * pickers change it only while keeping startDate below endDate.
         */
        public long startDate, endDate;
        /**
         * The checked item of the preset range dialog; 0 marks the first preset.
         */
        public int rangeIndex = 0;
        /**
         * Both are assigned by ExportExcelCallback.onGranted and used to remove the export panel.
         */
        public WindowManager windowManager;
        public FrameLayoutOfReceiveBackKeyEvent exportOverlay;

        /**
         * Starts BackupService right away so a backup runs now, then tells the user where the
         * backup file is kept.
         */
        public final void showAutoBackupNotice() {
            getContext().startService(new Intent(getContext(), BackupService.class));
            new AlertDialog.Builder(getContext())
                    .setTitle("自动备份")
                    .setMessage("已为当前数据执行备份。自动备份的文件会保存在：内部存储/Documents/时间记录软件的备份数据.zip。")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }

        /**
         * 根据SharedPreferences的状态来更新设置界面的状态
         */
        public final void updatePreferenceStates() {
            // The last-backup summary is refreshed only while auto backup is on; backup_time falls
            // back to -1 when it was never stored.
            if (AppPrefs.defaultPrefs.getBoolean("auto_backup", false)) {
                Preference autoBackup = findPreference("auto_backup");
                autoBackup.setSummary("上次备份时间：" + CommonUtils.formatDateTime(AppPrefs.
                        prefs.getLong("backup_time", -1)));
            }

            //-----------------------------------------------------
            //更新会员购买模块的UI逻辑
            PreferenceCategory cate = (PreferenceCategory) findPreference("purchase_cate");
            // The purchase category is hidden on every refresh. The status category is hidden
            // first and shown again only once the purchase hint is marked dismissed.
            cate.setVisible(false);

            PreferenceCategory statusCate = (PreferenceCategory) findPreference("status_cate");
            Preference purchaseStatus = findPreference("purchase_status");


            statusCate.setVisible(false);
            if (SettingsActivity.isPurchaseHintDismissed(getContext())) {
                statusCate.setVisible(true);
                cate.setVisible(false);
                // There are three outcomes. The first flag wins and gives the sponsor label;
                // otherwise a non-empty alipay_result gives the purchased label; otherwise the
                // label is plain VIP.
                purchaseStatus.setSummary(AppPrefs.prefs.getBoolean("donajslkdfjalk", false) ?
                        "Sponsor × VIP （已购买成功）" :
                        TextUtils.isEmpty(AppPrefs.prefs.getString("alipay_result", null)) ?
                                "VIP" : "VIP （已购买成功）");
            }
            //-----------------------------------------------------

            //------------------------------------------------------
            //更新同步备份的UI逻辑
            Preference serverBackStatus = findPreference("server_backup_status");
            // Login is checked before subscription, so a logged-out user always sees the
            // not-logged-in title.
            if (!AppLogger.isLoggedIn()) {
                serverBackStatus.setTitle("未登录，无法同步");
            } else if (!AppLogger.isSubscribed()) {
                serverBackStatus.setTitle("未开启会员，同步已终止");
            } else {
                serverBackStatus.setTitle("同步中");
            }
            //------------------------------------------------------

            //-----------------------------------------------------
            //更新应用防卸载器模块的UI逻辑
            uninstallPreference = findPreference("uninstall");//防卸载设置模块
            // Looked up again on every refresh. The summary reports whether LockAdminReceiver is
            // currently an active device admin.
            devicePolicyManager = (DevicePolicyManager)
                    getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
            adminComponent = new ComponentName(getActivity(), LockAdminReceiver.class);
            uninstallPreference.setSummary(devicePolicyManager.isAdminActive(adminComponent) ?
                    "已开启" : "未开启");
            //-----------------------------------------------------

            //-----------------------------------------------------
            //更新休息提示设置模块的UI逻辑
            Preference playRestReminder = findPreference("play_ticking_hint");
            SeekBarPreference restTimeCount = (SeekBarPreference) findPreference("rest_time_count");
            // Shows the seek bar's current value; for example, a value of 30 gives 每30分钟休息提示.
            playRestReminder.setTitle(String.format("每%s分钟休息提示", restTimeCount.getValue()));
            // Uses the same format string as the title set just above, so the two must change
            // together.
            restTimeCount.setOnPreferenceChangeListener(new TitleFormatChangeListener(
                    playRestReminder, "每%s分钟休息提示"));
            //-----------------------------------------------------

            new Thread(new ImmediateBackupChecker(this)).start();

            //-----------------------------------------------------
            //更新会员账号设置模块的UI逻辑
            PreferenceCategory accountCate = (PreferenceCategory) findPreference("account_cate");
            Preference account = findPreference("account");
            // When logged in, the title is the nickname, or 匿名 when it is empty, with the account
            // ID as summary and an ActionDispatcher click handler. When logged out, the title is
            // the login text, there is no summary, and a TaskCallback handler is used.
            if (AppLogger.isLoggedIn()) {
                String name = AppPrefs.prefs.getString("nick_name", "");
                account.setTitle(TextUtils.isEmpty(name) ? "匿名" : name);
                account.setSummary("ID:" + AppPrefs.getTimetrId());
                account.setOnPreferenceClickListener(new ActionDispatcher(5, this));
            } else {
                account.setTitle("登录/注册");
                account.setSummary(null);
                account.setOnPreferenceClickListener(new TaskCallback(4, this));
            }
            accountCate.setVisible(true);
            //-----------------------------------------------------
        }

        @Override
        public final void onResume() {
            super.onResume();
            // Refreshing on every resume picks up changes made on other screens, such as login,
            // purchase or the device-admin screen opened from the uninstall item.
            updatePreferenceStates();
        }

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            //加载root_preferences并设置为当前的PreferenceScreen，然后刷新各设置项的状态
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
            // On first display this runs here and again in onResume.
            updatePreferenceStates();
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 1 comes from the file-manager branch of ImportFileChooserListener. A
            // canceled pick does not return RESULT_OK, so nothing is imported.
            if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                Uri uri = data.getData();
                AppPaths.importData(getActivity(), uri);
            }
        }

        @Override
        public final boolean onPreferenceTreeClick(Preference preference) {
            // Cases only trigger side effects and then break. Control always reaches the super
            // call at the end, so the return value does not show whether a case handled the click.
            switch (preference.getKey()) {
                case "obtain_new_msg":
                    final AlertDialog.Builder informationBuilder = new AlertDialog.Builder(getContext());
                    informationBuilder.setTitle("资讯")
                            .setMessage("您可以关注我们：\n\nB站：时间记录软件\n抖音：时间记录软件\n\n来获取软件最新资讯。")
                            .setPositiveButton(android.R.string.ok, null);
                    AlertDialog informationDialog = informationBuilder.create();
                    informationDialog.show();
                    break;

                case "use_skill":
                    // Opens a fixed guide page through an ACTION_VIEW intent started from the
                    // fragment's context.
                    final Uri uri1 = Uri.parse("https://docs.example/android-guide/first-question");
                    final Intent intent1 = new Intent("android.intent.action.VIEW", uri1);
                    getContext().startActivity(intent1);
                    break;

                case "feedback_group_ui":
                    ClipboardManager cmb_ui = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is the preference's own summary, so changing that summary
                    // changes what reaches the clipboard. The three copy cases differ only in the
                    // clip label.
                    ClipData clip_ui = ClipData.newPlainText("ui", preference.getSummary());
                    cmb_ui.setPrimaryClip(clip_ui);
                    ToastUtils.showShort("已复制");
                    break;

                case "feedback_group_bug":
                    ClipboardManager cmb_bug = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip_bug = ClipData.newPlainText("bug", preference.getSummary());
                    cmb_bug.setPrimaryClip(clip_bug);
                    ToastUtils.showShort("已复制");
                    break;
                case "communication":
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("EMAIL", preference.getSummary());
                    cmb.setPrimaryClip(clip);
                    ToastUtils.showShort("已复制");
                    break;
                case "good_repu":
                    ToastUtils.openAppMarket(getContext());
                    // The flag is stored as soon as the market is opened, whether or not a rating
                    // is left.
                    AppPrefs.prefs.edit().putBoolean("good_reputation", true).apply();
                    break;
                case "uninstall":
                    // If the admin is active, the user confirms and it is removed. If not, the
                    // system screen asking the user to activate LockAdminReceiver opens, and its
                    // outcome appears through the onResume refresh.
                    if (devicePolicyManager.isAdminActive(adminComponent)) {
                        AlertDialog.Builder unuinstallBuilder = new AlertDialog.Builder(getContext());
                        unuinstallBuilder.setTitle("提示").
                                setMessage("您真的要取消掉应用防卸载功能吗")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        devicePolicyManager.removeActiveAdmin(adminComponent);
                                        // The summary is set directly because closing this dialog
                                        // does not trigger onResume.
                                        uninstallPreference.setSummary("未开启");
                                        ToastUtils.show("已关闭防卸载功能");
                                    }
                                }).setNegativeButton(android.R.string.cancel, null);
                        unuinstallBuilder.show();
                    } else {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                adminComponent);
                        startActivity(intent);
                    }

                    break;
                case "timing_notification":
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    // Shows an explanatory dialog only; nothing is stored in this case.
                    builder.setTitle("此功能说明")
                            .setMessage("这个功能本身具有很大的便捷性，但在实际使用过程中，会受android系统IDLE的影响，具体表现在且仅在屏幕熄灭久了，" +
                                    "再次打开会看到通知显示的时间停滞了，这是因为系统中断掉了应用的服务，但是请相信我，虽然显示中断了，但" +
                                    "底层的计时是不受任何影响的，您的任何操作比如暂停继续停止计时都是建立在真实的底层的" +
                                    "计时数据之上，是安全有效的，所以请放心使用，如果实在不放心，您也可以不开启此功能");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                    break;
                case "alipay_juanzheng": {
                    // Stored before the QR code opens and regardless of payment.
                    // updatePreferenceStates reads it to choose the sponsor label.
                    AppPrefs.prefs.edit().putBoolean("donajslkdfjalk", true).apply();
                    ToastUtils.show("谢谢您");
                    AlipayQrHelper.openAlipayQr(getActivity());
                }
                break;
                case "use": {
                    final String[] say = new String[]{"Hi", "你好", "嗨"};
                    // Math.random()*100 lies in [0,100), the cast gives 0 to 99, and % 3 maps that
                    // to 0 to 2, always a valid index. For example, 47.8 becomes 47, then 2, which
                    // shows 嗨.
                    final int index = (int) (Math.random() * 100) % say.length;
                    ToastUtils.showShort(say[index]);
                }
                break;
                case "boot":
                    AutoStartHelper.open(getContext());
                    break;
                case "read_privacy":
                    startActivity(new Intent(getContext(), PrivacyActivity.class));
                    break;
                case "purchase":
                    // The cast relies on the host being SettingsActivity, as set up in onCreate.
                    VIPObtainActivity.start((SettingsActivity) getContext());
                    break;
                case "export_excel":
                    // No export starts in this case; the dialog only receives a consumer tied to
                    // this fragment.
                    VipAuthDialog vipAuthDialog = new VipAuthDialog(getContext(), new DialogShowConsumer(
                            7, SettingsFragment.this));
                    vipAuthDialog.show();
                    break;
                case "import_data": {
                    SettingsActivity activity = (SettingsActivity) getActivity();
                    // Storage permission is requested first. ImportDataCallback shows the backup
                    // list only when permission is granted.
                    activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new ImportDataCallback(this, activity));
                    break;
                }
                case "immediately_backup": {
                    SettingsActivity activity = (SettingsActivity) getActivity();
                    activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionRequestActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Once granted, the backup service starts right away; on denial only a
                            // toast appears.
                            getContext().startService(new Intent(
                                    getContext(), BackupService.class));
                            ToastUtils.showShort("正在执行备份");
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.showShort("没有权限，不能够执行备份");
                        }
                    });
                }
                break;
                case "auto_backup": {
                    SettingsActivity activity = (SettingsActivity) getActivity();
                    activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionRequestActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Acts only when the stored auto_backup value is true, meaning the
                            // switch has just been turned on. Turning it off needs no work here.
                            if (AppPrefs.
                                    defaultPrefs.getBoolean("auto_backup", false)) {
                                // An existing backup file would be overwritten, so the setting
                                // stays off until the user answers. Overwrite turns it on and
                                // starts a backup; Cancel keeps it off and unchecks the switch.
                                if (new File(AppPaths.BACKUP_FILE_FULL_NAME).exists()) {
                                    AppPrefs.
                                            setAutoBackup(false);
                                    new AlertDialog.Builder(getContext())
                                            .setTitle("检测到之前的备份文件")
                                            .setMessage("文件地址：内部存储/Documents/时间记录软件的备份数据.zip，是否覆盖？")
                                            .setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    AppPrefs.
                                                            setAutoBackup(true);
                                                    showAutoBackupNotice();
                                                }
                                            })
                                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    AppPrefs.
                                                            setAutoBackup(false);
                                                    SwitchPreferenceCompat autoBackupSp = (SwitchPreferenceCompat) findPreference("auto_backup");
                                                    // Unchecks the switch so the screen matches the
                                                    // stored false value.
                                                    autoBackupSp.setChecked(false);
                                                }
                                            })
                                            .show();
                                } else {
                                    showAutoBackupNotice();
                                }
                            }
                        }

                        @Override
                        public void onDenied() {
                            // Without permission, the stored setting is turned off.
                            AppPrefs.
                                    setAutoBackup(false);
                        }
                    });
                    break;
                }
            }
            return super.onPreferenceTreeClick(preference);
        }
    }

    /**
     * Inner, non-static receiver; it is registered in onStart for the backup-success action only.
     */
    public final class BackupReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            ToastUtils.show("备份成功");
        }
    }
}
