/*
 * A background service that watches the accelerometer for the phone being turned face down after
 * being face up. On each such flip it checks two things: UpdateTimeService reports paused or idle,
 * and AppPrefs.cachedIndex holds a plan id. If both hold, a worker thread starts
 * WindowTimeActivity for that plan and vibrates. Flips within a second of the previous launch
 * attempt are ignored. The static running flag and the sensor registration both last from onCreate
 * to onDestroy.
 */
package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zenrefen.tomatotimetracker.database.AppDatabase;

import app.classification.PlanDao;
import app.helpers.AppPrefs;

public class FlipService extends Service implements SensorEventListener {
    // 用于标记服务是否正在运行
    public static boolean running;
    /**
     * Two-state latch: a face-down reading is acted on only after a face-up reading, so holding
     * the phone face down triggers once rather than on every sensor event.
     */
    public boolean wasFaceUp = false;
    public Vibrator vibrator;
    // 传感器管理器
    public SensorManager sensorManager;
    // 加速度传感器
    public Sensor accelerometer;

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // values[2] is the z-axis acceleration in m/s²; lying face up it is near +9.8 and face
        // down near −9.8, so the ±8 thresholds leave room for tilt and noise.
        if (!wasFaceUp) {
            // 屏幕朝上
            if (event.values[2] >= 8) {
                wasFaceUp = true;
            }
        } else {
            // 屏幕朝下，触发操作
            if (event.values[2] <= -8) {
                wasFaceUp = false;
                // Equivalent to paused || timerIdle: a flip does nothing while a timer is actively
                // running.
                if (UpdateTimeService.paused || !UpdateTimeService.paused && UpdateTimeService.timerIdle) {
                    // 执行操作
                    pid = AppPrefs.cachedIndex;
                    if (pid != -1) {
                        // 判断触发距离上次触发是否在1s以内
                        // 如果是就不触发
                        // 不是则触发，并更新触发时间
                        if ((System.currentTimeMillis() - lastFlipTime) < 1000) {
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Any RuntimeException from the database or the launch is
                                // swallowed, so a failure just means no timer screen and no
                                // vibration.
                                try {
                                    PlanDao planDao = AppDatabase.getDatabase(FlipService.this).getPlanDao();
                                    // If the cached id has no matching plan, all plans are cleared
                                    // and the timer screen is not opened.
                                    if (planDao.findPlanById(pid) == null) {
                                        planDao.clearPlans();
                                        return;
                                    }

                                    Intent intent = new Intent(FlipService.this, WindowTimeActivity.class);
                                    intent.putExtra("pid", pid);
                                    intent.putExtra("flip", true);
                                    // NEW_TASK is required when starting an activity from a
                                    // service context.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    FlipService.this.startActivity(intent);
                                    vibrator.vibrate(300);
                                } catch (RuntimeException e) {
                                }
                            }
                        }).start();
                        // Set on the sensor thread right after starting the worker, not after the
                        // launch succeeds, so the one-second window counts from the attempt.
                        lastFlipTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // 服务创建时，设置 running 为 true
        running = true;
        // 获取系统服务
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        vibrator = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 加速度
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            Log.e("FlipService", "注册加速器成功");
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }

    }

    @Override
    public final void onDestroy() {
        sensorManager.unregisterListener(this);
        // 服务结束时，设置 running 为 false
        running = false;
        super.onDestroy();
    }

    public int pid = -1;
    public long lastFlipTime = System.currentTimeMillis();
}
