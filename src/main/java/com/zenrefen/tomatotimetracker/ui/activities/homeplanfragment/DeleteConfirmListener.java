/*
 * Handles the confirm button of a delete dialog by handing a DeletePlanAndImageTask to the given
 * executor. That task writes the plan through replacePlan. If the plan has an uploaded image and
 * AppLogger reports a subscription, it also records an ImageJob and asks the server to delete the
 * image, without waiting for the reply. It then posts RemoveRowUiTask to the activity's UI thread,
 * which drops the plan's row from the adapter. All of them read the context, plan and adapter from
 * the shared DeletePlanConfirmListener.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import api.ApiService;
import app.classification.PlanDao;
import app.helpers.AppPrefs;
import app.log.AppLogger;

import com.zenrefen.tomatotimetracker.SettingsActionCallback;
import com.zenrefen.tomatotimetracker.SyncResultCallback;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.ImageJob;
import com.zenrefen.tomatotimetracker.server.Result;
import com.zenrefen.tomatotimetracker.ui.activities.mainactivity.MainActivity;

import java.util.concurrent.ExecutorService;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener{

    public final DeletePlanConfirmListener holder;
    public final ExecutorService executor;

    public DeleteConfirmListener(DeletePlanConfirmListener holder, ExecutorService executor) {
        this.holder = holder;
        this.executor = executor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The database work runs on the executor, so it does not run inside the click callback.
        DeletePlanAndImageTask task = new DeletePlanAndImageTask(this);
        executor.submit(task);
    }

    public final class DeletePlanAndImageTask implements Runnable {

        public final DeleteConfirmListener owner;

        public DeletePlanAndImageTask(DeleteConfirmListener owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            PlanDao planDao = AppDatabase.getDatabase(owner.holder.context)
                    .getImageJobDao();

            planDao.replacePlan(owner.holder.plan);

            // Server cleanup is needed only when there is an image path and the image was already
            // uploaded; otherwise only the database write and the row removal happen.
            if (!TextUtils.isEmpty(owner.holder.plan.getImagePath())
                    && owner.holder.plan.isImageUploaded()) {
                if (AppLogger.isSubscribed()) {
                    // The new ImageJob's row id is passed to SyncResultCallback together with the
                    // plan.
                    long imageJobId = AppDatabase.getDatabase(owner.holder.context)
                            .getImageJobDao()
                            .insert(new ImageJob(owner.holder.plan.getImagePath()));

                    // The request is subscribed, not awaited. Its reply goes to
                    // SyncResultCallback, and any error goes to SettingsActionCallback(4), so the
                    // row removal below does not depend on the server.
                    retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder();
                    builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                    builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
                    builder.baseUrl(com.zenrefen.tomatotimetracker.HttpClientFactory.BASE_URL);

                    // 在 IO 线程上请求服务器删除已上传的图片
                    builder.build()
                            .create(ApiService.class)
                            .deleteImage(AppPrefs.getAccountId())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(
                                    new SyncResultCallback(imageJobId, owner.holder.plan),
                                    new SettingsActionCallback(4)
                            );
                }
            }

            ((MainActivity) owner.holder.context).runOnUiThread(new RemoveRowUiTask(this));
        }

        public final class RemoveRowUiTask implements Runnable {

            public final DeletePlanAndImageTask task;

            public RemoveRowUiTask(DeletePlanAndImageTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                // Looks up the plan's current index in items when this runs, since rows may have
                // moved since the task was queued.
                int index = -1;
                // The loop stops at the first pid match. For example, pids [7, 3, 9] with plan pid
                // 3 give index 1. If no row matches, nothing changes.
                for (int k = 0; index < 0 && k < task.owner.holder.adapter.items.size(); k++) {
                    if (task.owner.holder.adapter.items.get(k).plan.getPid() == task.owner.holder.plan.getPid()) index = k;
                }
                if (index >= 0) {
                    task.owner.holder.adapter.items.remove(index);
                    task.owner.holder.adapter.notifyItemRemoved(index);
                }
            }

        }

    }

}
