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
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.activity.n_2;
import androidx.fragment.app.y_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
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
import com.zenrefen.tomatotimetracker.ui.activities.purchaseactivity.PurchaseActivity;
import com.zenrefen.tomatotimetracker.ui.activities.timelinefragment.FrameLayoutOfReceiveBackKeyEvent;

import java.io.File;

public class SettingsActivity extends PermissionRequestActivity {

    public static final int ZERO = 0;
    public BackupReceiver backupReceiver;

    /**
     * 标记因为使用而出现的购买提示框是否已经关闭了
     *
     * @return true:已经关闭了
     * false:没有关闭
     */
    public static boolean isPurchaseHintDismissed(Context context) {
        String keyPurchaseHintDismissed = MainActivity.PREFS_KEY_PREFIX + "VDUANIxuePBIN";
        return context.getSharedPreferences("tomato", MODE_PRIVATE)
                .getBoolean(keyPurchaseHintDismissed, false);
    }

    /**
     * 关闭因为使用而出现的购买提示框
     */
    public static void markPurchaseHintDismissed(Context context) {
        String keyPurchaseHintDismissed = MainActivity.PREFS_KEY_PREFIX + "VDUANIxuePBIN";
        context.getSharedPreferences("tomato", MODE_PRIVATE).
                edit().putBoolean(keyPurchaseHintDismissed, true).apply();

        new Thread(new PurchaseSyncTask()).start();

        //关闭广播
        Intent intent = new Intent("com.zenrefen.tomatotimetracker.dismiss_purchase_hint_dialog");
        c1.a_2.a(context).c(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveLayoutHelper h = ImmersiveLayoutHelper.create(this);
        h.immersive = true;
        h.setContentLayout(R.layout.settings_activity);
        ImmersiveLayoutHelper.WindowConfig config = h.configureWindow();
        findViewById(R.id.layout_main).setPadding(
                findViewById(R.id.layout_main).getPaddingLeft(),
                config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                findViewById(R.id.layout_main).getPaddingRight(),
                0);
        v(findViewById(R.id.toolbar));
        t().m(true);
        y_2 fm = q();
        androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2((fm));
        fragmentTransaction.e(new SettingsFragment(), R.id.settings);
        fragmentTransaction.g(false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        backupReceiver = new BackupReceiver();
        IntentFilter intentFilter = new IntentFilter();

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

        unregisterReceiver(backupReceiver);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends androidx.preference.b_2 {

        public Preference uninstallPreference;
        public DevicePolicyManager devicePolicyManager;
        public ComponentName adminComponent;
        public AlertDialog importDialog;

        public long startDate, endDate;
        public int rangeIndex = 0;
        public WindowManager windowManager;
        public FrameLayoutOfReceiveBackKeyEvent exportOverlay;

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
            if (AppPrefs.defaultPrefs.getBoolean("auto_backup", false)) {
                Preference autoBackup = d.a("auto_backup");
                autoBackup.w("上次备份时间：" + CommonUtils.formatDateTime(AppPrefs.
                        prefs.getLong("backup_time", -1)));
            }

            //-----------------------------------------------------
            //更新会员购买模块的UI逻辑
            PreferenceCategory cate = (PreferenceCategory) d.a("purchase_cate");
            cate.y(false);

            PreferenceCategory statusCate = (PreferenceCategory) d.a("status_cate");
            Preference purchaseStatus = d.a("purchase_status");


            statusCate.y(false);
            if (SettingsActivity.isPurchaseHintDismissed(getContext())) {
                statusCate.y(true);
                cate.y(false);
                purchaseStatus.w(AppPrefs.prefs.getBoolean("donajslkdfjalk", false) ?
                        "Sponsor × VIP （已购买成功）" :
                        TextUtils.isEmpty(AppPrefs.prefs.getString("alipay_result", null)) ?
                                "VIP" : "VIP （已购买成功）");
            }
            //-----------------------------------------------------

            //------------------------------------------------------
            //更新同步备份的UI逻辑
            Preference serverBackStatus = d.a("server_backup_status");
            if (!AppLogger.isLoggedIn()) {
                serverBackStatus.x("未登录，无法同步");
            } else if (!AppLogger.isSubscribed()) {
                serverBackStatus.x("未开启会员，同步已终止");
            } else {
                serverBackStatus.x("同步中");
            }
            //------------------------------------------------------

            //-----------------------------------------------------
            //更新应用防卸载器模块的UI逻辑
            uninstallPreference = d.a("uninstall");//防卸载设置模块
            devicePolicyManager = (DevicePolicyManager)
                    getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
            adminComponent = new ComponentName(getActivity(), LockAdminReceiver.class);
            uninstallPreference.w(devicePolicyManager.isAdminActive(adminComponent) ?
                    "已开启" : "未开启");
            //-----------------------------------------------------

            //-----------------------------------------------------
            //更新休息提示设置模块的UI逻辑
            Preference playRestReminder = d.a("play_ticking_hint");
            SeekBarPreference restTimeCount = (SeekBarPreference) d.a("rest_time_count");
            playRestReminder.x(String.format("每%s分钟休息提示", restTimeCount.N));
            restTimeCount.e = new TitleFormatChangeListener(
                    playRestReminder, "每%s分钟休息提示");
            //-----------------------------------------------------

            new Thread(new ImmediateBackupChecker(this)).start();

            //-----------------------------------------------------
            //更新会员账号设置模块的UI逻辑
            PreferenceCategory accountCate = (PreferenceCategory) d.a("account_cate");
            Preference account = d.a("account");
            if (AppLogger.isLoggedIn()) {
                String name = AppPrefs.prefs.getString("nick_name", "");
                account.x(TextUtils.isEmpty(name) ? "匿名" : name);
                account.w("ID:" + AppPrefs.getTimetrId());
                account.f_4 = new ActionDispatcher(5, this);
            } else {
                account.x("登录/注册");
                account.w(null);
                account.f_4 = new TaskCallback(4, this);
            }
            accountCate.y(true);
            //-----------------------------------------------------
        }

        @Override
        public final void onResume() {
            super.onResume();
            updatePreferenceStates();
        }

        @Override
        public final void f(String rootKey) {
            //加载root_preferences并设置为当前的PreferenceScreen，然后刷新各设置项的状态
            PreferenceManager manager = d;
            if (manager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = getContext();
            manager.e = true;
            e1.e_2 inflater = new e1.e_2(context, manager);
            XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
            PreferenceGroup group;
            try {
                group = inflater.c(xml);
            } finally {
                xml.close();
            }
            PreferenceScreen screen = (PreferenceScreen) group;
            Preference preference = screen;
            preference.k(manager);
            SharedPreferences.Editor editor = manager.d;
            if (editor != null) {
                editor.apply();
            }
            manager.e = false;
            if (rootKey != null) {
                preference = screen.C(rootKey);
                if (!(preference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException(n_2.c("Preference object with key ", rootKey,
                            " is not a PreferenceScreen"));
                }
            }
            PreferenceScreen rootScreen = (PreferenceScreen) preference;
            PreferenceManager currentManager = d;
            PreferenceGroup oldScreen = currentManager.g;
            if (rootScreen != oldScreen) {
                if (oldScreen != null) {
                    oldScreen.n();
                }
                currentManager.g = rootScreen;
                if (rootScreen != null) {
                    f = true;
                    if (this.g) {
                        Handler handler = this.i;
                        if (!handler.hasMessages(1)) {
                            handler.obtainMessage(1).sendToTarget();
                        }
                    }
                }
            }
            updatePreferenceStates();
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK && requestCode == 1) {
                Uri uri = data.getData();
                AppPaths.importData(getActivity(), uri);
            }
        }

        @Override
        public final boolean d(Preference preference) {
            switch (preference.l) {
                case "obtain_new_msg":
                    final AlertDialog.Builder informationBuilder = new AlertDialog.Builder(getContext());
                    informationBuilder.setTitle("资讯")
                            .setMessage("您可以关注我们：\n\nB站：时间记录软件\n抖音：时间记录软件\n\n来获取软件最新资讯。")
                            .setPositiveButton(android.R.string.ok, null);
                    AlertDialog informationDialog = informationBuilder.create();
                    informationDialog.show();
                    break;

                case "use_skill":
                    final Uri uri1 = Uri.parse("https://docs.example/android-guide/first-question");
                    final Intent intent1 = new Intent("android.intent.action.VIEW", uri1);
                    getContext().startActivity(intent1);
                    break;

                case "feedback_group_ui":
                    ClipboardManager cmb_ui = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip_ui = ClipData.newPlainText("ui", preference.f());
                    cmb_ui.setPrimaryClip(clip_ui);
                    ToastUtils.showShort("已复制");
                    break;

                case "feedback_group_bug":
                    ClipboardManager cmb_bug = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip_bug = ClipData.newPlainText("bug", preference.f());
                    cmb_bug.setPrimaryClip(clip_bug);
                    ToastUtils.showShort("已复制");
                    break;
                case "communication":
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("EMAIL", preference.f());
                    cmb.setPrimaryClip(clip);
                    ToastUtils.showShort("已复制");
                    break;
                case "good_repu":
                    ToastUtils.openAppMarket(getContext());
                    androidx.activity.k_2.j(AppPrefs.prefs, "good_reputation", true);
                    break;
                case "uninstall":
                    if (devicePolicyManager.isAdminActive(adminComponent)) {
                        AlertDialog.Builder unuinstallBuilder = new AlertDialog.Builder(getContext());
                        unuinstallBuilder.setTitle("提示").
                                setMessage("您真的要取消掉应用防卸载功能吗")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        devicePolicyManager.removeActiveAdmin(adminComponent);
                                        uninstallPreference.w("未开启");
                                        ToastUtils.show("已关闭防卸载功能");
                                    }
                                }).setNegativeButton(android.R.string.cancel, null);
                        unuinstallBuilder.show();
                    } else {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                new ComponentName("com.zenrefen.tomatotimetracker",
                                        "com.zenrefen.tomatotimetracker.UninstallDeviceReceiver"));
                        startActivity(intent);
                    }

                    break;
                case "timing_notification":
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("此功能说明")
                            .setMessage("这个功能本身具有很大的便捷性，但在实际使用过程中，会受android系统IDLE的影响，具体表现在且仅在屏幕熄灭久了，" +
                                    "再次打开会看到通知显示的时间停滞了，这是因为系统中断掉了应用的服务，但是请相信我，虽然显示中断了，但" +
                                    "底层的计时是不受任何影响的，您的任何操作比如暂停继续停止计时都是建立在真实的底层的" +
                                    "计时数据之上，是安全有效的，所以请放心使用，如果实在不放心，您也可以不开启此功能");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                    break;
                case "alipay_juanzheng": {
                    AppPrefs.prefs.edit().putBoolean("donajslkdfjalk", true).apply();
                    ToastUtils.show("谢谢您");
                    AlipayQrHelper.openAlipayQr(getActivity());
                }
                break;
                case "use": {
                    final String[] say = new String[]{"Hi", "你好", "嗨"};
                    final int index = (int) (Math.random() * 100) % 2;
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
                    PurchaseActivity.start((SettingsActivity) getContext());
                    break;
                case "export_excel":
                    VipAuthDialog vipAuthDialog = new VipAuthDialog(getContext(), new DialogShowConsumer(
                            7, SettingsFragment.this));
                    vipAuthDialog.show();
                    break;
                case "import_data": {
                    SettingsActivity activity = (SettingsActivity) getActivity();
                    activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new ImportDataCallback(this, activity));
                    break;
                }
                case "immediately_backup": {
                    SettingsActivity activity = (SettingsActivity) getActivity();
                    activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionRequestActivity.PermissionCallback() {
                        @Override
                        public void onGranted() {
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
                            if (AppPrefs.
                                    defaultPrefs.getBoolean("auto_backup", false)) {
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
                                                    SwitchPreferenceCompat autoBackupSp = (SwitchPreferenceCompat) d.a("auto_backup");
                                                    autoBackupSp.C(false);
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
                            AppPrefs.
                                    setAutoBackup(false);
                        }
                    });
                    break;
                }
            }
            return super.d(preference);
        }
    }

    public final class BackupReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            ToastUtils.show("备份成功");
        }
    }
}
