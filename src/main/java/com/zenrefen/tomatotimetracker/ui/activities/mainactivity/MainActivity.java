package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.AppDataCache;
import com.zenrefen.tomatotimetracker.NfcActivity;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.OnlineConfig;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.BackgroundTask;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.PrivacyDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.TimeLockSaveRestoreUtil;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.WindowTimeActivity;

import app.background.UsageCheckTask;
import app.helpers.AppPrefs;
import app.util.ToastUtils;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher: a drawer with the classifications, the toolbar, and a bottom navigation between
 * the plan list, the timeline, the statistics and the archive. Until the privacy dialog is agreed
 * to, the start-up work waits.
 */
public class MainActivity extends PermissionRequestActivity {

    /**
     * Prefix of the keys SettingsActivity keeps in the "tomato" prefs.
     */
    public static final String PREFS_KEY_PREFIX = "main_";

    /**
     * Null until loadOnlineConfig has a 200 answer.
     */
    public static OnlineConfig onlineConfig;

    public MyDrawerLayout drawerLayout;
    public NavController navController;
    /**
     * The frame around the toolbar; the statistics screen puts its tab bar in it.
     */
    public ViewGroup toolbarContainer;
    public AnchorProvider anchorProvider;

    /**
     * The message bar at the bottom: showActionMessage puts one message with one action in it and
     * hideMessageRunnable clears it after a few seconds.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper());
    public ViewGroup messageContainer;
    public final Runnable hideMessageRunnable = new Runnable() {
        @Override
        public void run() {
            messageContainer.removeAllViews();
        }
    };

    /**
     * The loading dialog of the first sync after a login: SyncManager asks for it with show=true,
     * LoadingDismissTask takes it away with show=false.
     */
    public LoadingDialog firstLoadingDialog;
    public final BroadcastReceiver firstLoadingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (firstLoadingDialog != null) {
                firstLoadingDialog.dismiss();
                firstLoadingDialog = null;
            }
            if (intent.getBooleanExtra("show", false)) {
                firstLoadingDialog = LoadingDialog.create(MainActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbarContainer = findViewById(R.id.toolbar_container);
        messageContainer = findViewById(R.id.message_container);
        anchorProvider = new AnchorProvider(findViewById(R.id.popup_anchor));

        ViewGroup drawerContent = findViewById(R.id.drawer_content);
        drawerContent.addView(new SlideContentView3(this));

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();
        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavigationUI.setupWithNavController(navView, navController);
        LocalBroadcastManager.getInstance(this).registerReceiver(firstLoadingReceiver,
                new IntentFilter("com.zenrefen.tomatotimetracker.process.first.loading.dialog"));

        // The rest of the start waits for the privacy agreement; agreeing calls
        // initAfterPrivacyAgreed (ui.MultiActionClickListener case 0).
        if (AppPrefs.prefs.getBoolean("show_privacy_agree2", false)) {
            initAfterPrivacyAgreed();
        } else {
            PrivacyDialog privacyDialog = new PrivacyDialog(this);
            privacyDialog.listener = new PrivacyCallback(privacyDialog, this);
            privacyDialog.show();
        }

        // Read here: BaseActivity.onResume replaces the intent with an empty one.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The start-up work: time locks into the cache, the running timer's window back, the plugin
     * insertion pass, the upgrade check and the online config.
     */
    public void initAfterPrivacyAgreed() {
        List<TimeLockSaveRestoreUtil.TimeLock> timeLocks = TimeLockSaveRestoreUtil.loadTimeLocks();
        if (timeLocks != null) {
            AppDataCache.setTimeLocks(timeLocks);
        }

        new Thread(new BackgroundTask(2)).start();
        new Thread(new UsageCheckTask(1)).start();

        createMainApi().getUpgrade().enqueue(new UpgradeCallback(this));
        loadOnlineConfig(null);
    }

    /**
     * shortcutmsg (a plan id from a shortcut, the deadline widget or the timer screen), justStart
     * with pid (the NFC switch from the timer screen) and NFC tags each open that plan's timer.
     */
    public void handleIntent(Intent intent) {
        if (intent == null) return;
        String shortcutMsg = intent.getStringExtra("shortcutmsg");
        if (!TextUtils.isEmpty(shortcutMsg)) {
            final long shortcutId;
            try {
                shortcutId = Long.parseLong(shortcutMsg);
            } catch (NumberFormatException e) {
                return;
            }
            if (shortcutId > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Plan plan = AppDatabase.getDatabase(MainActivity.this).getImageJobDao().findById(shortcutId);
                        if (plan == null) return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent timeIntent = new Intent(MainActivity.this, WindowTimeActivity.class);
                                timeIntent.putExtra("pid", plan.getPid());
                                timeIntent.putExtra("shortcutmsg", shortcutId);
                                startActivity(timeIntent);
                            }
                        });
                    }
                }).start();
            }
        } else if (intent.getBooleanExtra("justStart", false)) {
            final int pid = intent.getIntExtra("pid", 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Plan plan = AppDatabase.getDatabase(MainActivity.this).getImageJobDao().getPlan(pid);
                    runOnUiThread(() -> openPlan(MainActivity.this, plan));
                }
            }).start();
        } else if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawMsgs != null && rawMsgs.length > 0) {
                try {
                    String nfcUid = ToastUtils.parseNdefRecord(((NdefMessage) rawMsgs[0]).getRecords()[0]);
                    new Thread(new PlanLookupTask(this, nfcUid)).start();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Starts the timer screen for the plan; a running timer service is stopped first.
     */
    public static void openPlan(Activity activity, Plan plan) {
        if (plan == null) return;
        activity.stopService(new Intent(activity, UpdateTimeService.class));
        Intent intent = new Intent(activity, WindowTimeActivity.class);
        intent.putExtra("pid", plan.getPid());
        activity.startActivity(intent);
    }

    public static MainApi createMainApi() {
        return new Retrofit.Builder()
                .baseUrl(com.zenrefen.tomatotimetracker.HttpClientFactory.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(MainApi.class);
    }

    /**
     * Fetches the online config into onlineConfig; onSuccess (may be null) runs after a 200
     * answer.
     */
    public static void loadOnlineConfig(Runnable onSuccess) {
        createMainApi().getOnlineConfig().enqueue(new OnlineConfigCallback(onSuccess));
    }

    /**
     * Shows the message with one action in the message bar for three seconds.
     */
    public void showActionMessage(String message, String action, View.OnClickListener listener) {
        messageHandler.removeCallbacks(hideMessageRunnable);
        messageContainer.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.layout_action_message, messageContainer, false);
        ((TextView) view.findViewById(R.id.text_message)).setText(message);
        TextView actionText = view.findViewById(R.id.text_action);
        actionText.setText(action);
        actionText.setOnClickListener(listener);
        messageContainer.addView(view);
        messageHandler.postDelayed(hideMessageRunnable, 3000);
    }

    public void showMessageDialog(String message, String action, View.OnClickListener listener) {
        showActionMessage(message, action, listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Popup menus open where the finger last went down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && anchorProvider != null) {
            anchorProvider.rawX = ev.getRawX();
            anchorProvider.rawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        messageHandler.removeCallbacks(hideMessageRunnable);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firstLoadingReceiver);
        super.onDestroy();
    }

    /**
     * A 1px view that is moved to the last touch point and serves as the anchor of popup menus.
     */
    public static final class AnchorProvider {
        public final View anchor;
        public float rawX;
        public float rawY;

        public AnchorProvider(View anchor) {
            this.anchor = anchor;
        }

        public View getAnchor() {
            View parent = (View) anchor.getParent();
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            anchor.setX(rawX - location[0]);
            anchor.setY(rawY - location[1]);
            return anchor;
        }
    }

    /**
     * The privacy dialog's listener: agreeing (ui.MultiActionClickListener case 0) dismisses the
     * dialog and starts the work; disagreeing (app.anim.ClickHandler case 3) finishes the activity.
     */
    public static final class PrivacyCallback implements PrivacyDialog.PrivacyListener {
        public final Dialog dialog;
        public final MainActivity activity;

        public PrivacyCallback(Dialog dialog, MainActivity activity) {
            this.dialog = dialog;
            this.activity = activity;
        }
    }
}
