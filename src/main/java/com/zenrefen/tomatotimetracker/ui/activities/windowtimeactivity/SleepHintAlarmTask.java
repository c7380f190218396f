package com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.Plan;

import app.helpers.AppPrefs;

/**
 * Runs on its own thread when timing starts or resumes and when the ticking switch is turned on:
 * if the plan's ticking hint is on (-1 follows the global "play_ticking_hint"), a repeating alarm
 * makes PlayHintSoundReceiver play the short ticking sound every restTimeCount minutes.
 * cancelSleepHintAlarm removes it again.
 */
public final class SleepHintAlarmTask implements Runnable {
    public final UpdateTimeService service;

    public SleepHintAlarmTask(UpdateTimeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        UpdateTimeService self = service;
        if (self.plan == null || self.alarmManager == null) return;
        // The switch writes the flag to the database; the service's plan copy may be older.
        Plan stored = AppDatabase.getDatabase(self).getPlanDao().findPlanById(self.plan.getPid());
        int isTicking = stored != null ? stored.getIsTicking() : self.plan.getIsTicking();
        boolean ticking = isTicking == -1
                ? AppPrefs.defaultPrefs.getBoolean("play_ticking_hint", true)
                : isTicking != 0;
        if (!ticking || UpdateTimeService.paused) return;

        long interval = self.restTimeCount * 60000L;
        Intent intent = new Intent(self, PlayHintSoundReceiver.class);
        self.sleepHintIntent = PendingIntent.getBroadcast(self, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        self.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval,
                interval, self.sleepHintIntent);
        // One alarm at a time: the same PendingIntent replaces an earlier one.
        if (self.sleepHintAlarmCount == 0) {
            self.sleepHintAlarmCount++;
        }
    }
}
