package com.zenrefen.tomatotimetracker;

import app.helpers.AppPrefs;
import com.zenrefen.tomatotimetracker.database.AppDatabase;

import java.util.concurrent.LinkedBlockingQueue;

public final class BackgroundTask implements Runnable {

    public final int kind;

    public BackgroundTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                //全局静态数据缓存
                AppDataCache.classificationAndPlans = AppDatabase.getInstance(App.appContext).getPlanDao().getAll();

                final AppDataCache.ClassificationsCallback callback = new AppDataCache.ClassificationsCallback();

                e9.b_2 flowable = AppDatabase.getInstance(App.appContext).getCompletePlanDao().observeAll();
                p9.b_2 bSubscriber = new p9.b_2<>(callback);
                LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
                p9.a_2 subscription = new p9.a_2<>(queue);
                flowable.a(subscription);
                try {
                    while (true) {
                        if (subscription.get() == q9.b_2.CANCELLED) {
                            break;
                        }
                        Object item = queue.poll();
                        if (item == null) {
                            if (subscription.get() == q9.b_2.CANCELLED) {
                                break;
                            }
                            item = queue.take(); // 阻塞等待消息
                        }
                        if (subscription.get() == q9.b_2.CANCELLED) {
                            break;
                        }
                        if (item == p9.a_2.b) {
                            break;
                        }

                        if (item == r9.c_2.COMPLETE) {
                            bSubscriber.c();
                            break;
                        } else if (item instanceof r9.c_2.a_2) {
                            bSubscriber.g(((r9.c_2.a_2) item).a);
                            break;
                        } else if (item instanceof r9.c_2.b_2) {
                            // 订阅通知
                            bSubscriber.i(((r9.c_2.b_2) item).a);
                        } else {
                            // 正常数据
                            bSubscriber.b(item);
                        }
                    }
                } catch (InterruptedException interruptedEx) {
                    // 线程被中断，取消订阅
                    subscription.cancel();
                    bSubscriber.g(interruptedEx);
                }

                AppDataCache.upgradePlanImagePaths();
                break;
            }
            default:
                AppPrefs.prefs.edit().putBoolean("app_interception_update_notify3", false).apply();
                break;
        }
    }
}
