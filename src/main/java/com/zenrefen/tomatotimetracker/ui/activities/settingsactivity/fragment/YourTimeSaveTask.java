/*
 * Uploads the stored anchor time for the current user once the fragment's debounce delay has
 * passed. The millisecond value is fixed when the task is created, while the user id and the
 * enable flag are read when it runs. The request is subscribed and observed on the RxJava io
 * scheduler; the first subscribe argument receives the result and the second receives any error.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.CallbackHandler;
import com.zenrefen.tomatotimetracker.SettingsCallback;
import com.zenrefen.tomatotimetracker.server.servertable.YourTime;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class YourTimeSaveTask implements Runnable {
    public final YourTimeFragment fragment;
    public final long timeBase;

    public YourTimeSaveTask(YourTimeFragment fragment, long timeBase) {
        this.fragment = fragment;
        this.timeBase = timeBase;
    }

    @Override
    public final void run() {
        YourTimeFragment fragment = this.fragment;
        long userId = AppPrefs.getUserId();
        boolean enabled = AppPrefs.prefs.getBoolean("enable_your_time_base",false);
        long timeBase = this.timeBase;
        YourTime yourTime = new YourTime(timeBase, enabled);
        Scheduler scheduler = Schedulers.io();
        fragment.api.updateYourTime(userId, yourTime)
          .subscribeOn(scheduler)
          .observeOn(scheduler)
          .subscribe(new CallbackHandler(7), new SettingsCallback(6));
    }
}
