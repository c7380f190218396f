/*
 * Base class for timing screens. While started it binds to UpdateTimeService and becomes the
 * service's timer listener; it also owns the floating water-logo overlay, finishes on a local
 * broadcast and reacts to NFC tags. The binding order is: onStart binds, onServiceConnected runs
 * the queued work, and onStop unbinds unless the connection has already unbound itself. onResume
 * also starts the service, so it is running and not only bound. Subclasses supply the current plan
 * through getPlan.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.helpers.ServiceStarter;
import app.util.ToastUtils;

import floatwindow.FloatWindowManager2;

import com.zenrefen.tomatotimetracker.NfcActivity;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.TimingWaterLogoLayout;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;

import java.util.ArrayList;

public abstract class TimingBaseActivity extends NfcActivity implements UpdateTimeService.TimerListener {

    public UpdateTimeService timeService;
    /**
     * serviceBound is set true on connection. serviceUnbound is set when the connection unbinds
     * itself, so onStop skips a second unbindService, which would throw IllegalArgumentException.
     */
    public boolean serviceBound = false;
    public boolean serviceUnbound = false;
    public Intent serviceIntent;

    /**
     * When true, the next connection stops timing, unbinds and opens MainActivity instead of
     * keeping this screen.
     */
    public boolean finishOnConnect;
    /**
     * Holds work that needs timeService; onServiceConnected runs each item once, in insertion
     * order, then clears the list.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();

    public final TimeServiceConnection serviceConnection = new TimeServiceConnection(this);

    public static final class TimeServiceConnection implements ServiceConnection {
        public final TimingBaseActivity activity;

        public TimeServiceConnection(TimingBaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onServiceConnected(ComponentName className,
                                       IBinder service) {
            UpdateTimeService.LocalBinder binder = (UpdateTimeService.LocalBinder) service;
            UpdateTimeService timeService = binder.getService();
            activity.timeService = timeService;
            timeService.listener = activity;
            timeService.refreshDisplay();

            // If the service's scheduler is already shut down at connect time, the activity goes
            // to onExitWithMessage right away.
            if (timeService.scheduler.isShutdown()) {
                activity.onExitWithMessage("计划完成");
            }

            activity.serviceBound = true;

            for (final Runnable runnable : activity.pendingTasks) {
                runnable.run();
            }
            activity.pendingTasks.clear();
            if (activity.finishOnConnect) {
                if (activity.timeService != null) {
                    activity.timeService.stopTiming(false);
                }
                activity.unbindService(activity.serviceConnection);
                activity.serviceUnbound = true;
                // Posted to the UI thread; serviceUnbound, set just above, stops onStop from
                // unbinding again.
                activity.runOnUiThread(new StartMainActivityTask(this));
            }
        }

        public static final class StartMainActivityTask implements Runnable {
            public final TimeServiceConnection connection;

            public StartMainActivityTask(TimeServiceConnection connection) {
                this.connection = connection;
            }

            @Override
            public final void run() {
                TimeServiceConnection self = connection;
                Intent intent = new Intent(self.activity, MainActivity.class);
                // shortcutId is static, so this passes whatever value was last assigned on the
                // class, as a string: 0 becomes "0".
                intent.putExtra("shortcutmsg", "" + shortcutId);
                self.activity.startActivity(intent);
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Static, so it is shared across every instance of every subclass.
     */
    public static long shortcutId = 0;

    public TimingWaterLogoLayout waterLogo;

    public final FinishReceiver finishReceiver = new FinishReceiver();

    public TimingBaseActivity() {
        // the float window manager is a lazily created shared instance
        if (FloatWindowManager2.instance == null) {
            synchronized (FloatWindowManager2.class) {
                // The second check inside the lock means two constructions that both pass the
                // first check still create only one instance, which every timing activity then
                // shares.
                if (FloatWindowManager2.instance == null) {
                    FloatWindowManager2.instance = new FloatWindowManager2();
                }
            }
        }
        floatWindow = FloatWindowManager2.instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(this).registerReceiver(
                finishReceiver, new IntentFilter("com.example.tomatotimetracker.window.time.finish.activity"));
        serviceIntent = new Intent(this, UpdateTimeService.class);
        waterLogo = new TimingWaterLogoLayout(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this tag intent rather than the one that
        // launched the activity.
        setIntent(intent);
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                    byte[] payload = msgs[i].toByteArray();
                    int size = payload.length;
                }
            }
            if (msgs != null) {
                try {
                    // Only the first record of the first message is read; an empty record array or
                    // a parse failure lands in the catch and shows a toast.
                    NdefMessage ndefMessage = msgs[0];
                    String planInfo = ToastUtils.parseNdefRecord(ndefMessage.getRecords()[0]);
                    // The parsed text goes to PlanSwitchRunnable on a new thread, off the UI
                    // thread.
                    new Thread(new PlanSwitchRunnable(this, planInfo)).start();
                } catch (Exception e) {
                    Log.e("TAG", "parse nfc tag failed", e);
                    Toast.makeText(this, "无法读取NFC标签", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the service, not only binding to it, keeps it alive after onStop unbinds.
        ServiceStarter.startServiceCompat(this, new Intent(this, UpdateTimeService.class));
    }

    public abstract Plan getPlan();

    public final FloatWindowManager2 floatWindow;

    public final boolean showWaterLogo(boolean show) {
        Log.e("TAG", "showTimingWaterLogo:" + show);
        runOnUiThread(new ShowFloatWindowTask(this, show));
        // runOnUiThread runs the task at once when called on the UI thread, so the result then
        // reflects the new state; from another thread it is read before the task runs.
        return floatWindow.detached;
    }

    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if it is not already running.
        this.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!serviceUnbound) {
            this.unbindService(serviceConnection);
        }
    }

    /**
     * A non-static inner class, so onReceive can call finish on its own activity.
     */
    public final class FinishReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
