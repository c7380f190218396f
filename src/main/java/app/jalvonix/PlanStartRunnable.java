/*
 * Picks the CompletePlan the time service works on, in priority order: the latest record from
 * recordDao, then the first record for the plan id, then a new one. It sets baseTime so elapsed
 * time continues correctly and inserts a new record to obtain its id. For the latest or new case,
 * it marks the plan running and starts SleepHintAlarmTask on its own thread.
 */
package app.jalvonix;

import app.helpers.AppPrefs;

import com.zenrefen.tomatotimetracker.database.CompletePlan;
import com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.UpdateTimeService;

public final class PlanStartRunnable implements Runnable {
    public final UpdateTimeService service;

    public PlanStartRunnable(UpdateTimeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long currentTime;
        CompletePlan runningInstance = service.recordDao.getLatestPlan();

        // 如果找到了正在运行的计划，将其作为当前要操作计划
        if (runningInstance != null) {
            service.completePlan = runningInstance;
            service.baseTime = service.completePlan.getBeginTime();
            service.hintShown = true;
            service.sleepHintPending = true;
        } else {
            // 如果没有找到正在运行中的计划，查找是否存在暂停中的计划
            service.completePlan = service.recordDao.getFirstPlanOf(service.plan.getPid());
            // 如果找到了暂停中的计划，将继续操作它
            if (service.completePlan != null) {
                // baseTime excludes paused time: with begin 1 000 and pause 61 000, 60 000 ms have
                // already run, so the timer resumes at 60 s.
                service.baseTime = System.currentTimeMillis() - (service.completePlan.getPauseTime() - service.completePlan.getBeginTime());
                UpdateTimeService.paused = true;
                service.sleepHintPending = true;
            } else {
                // 如果没有找到暂停的计划，创建新的计划执行实例
                currentTime = System.currentTimeMillis();
                service.completePlan = new CompletePlan(service.plan.getPid(), currentTime, currentTime);
                service.baseTime = service.completePlan.getBeginTime();
                service.hintShown = true;
            }
        }

        // 记录计划实际开始的时间
        service.startTime = service.completePlan.getStartTime();

        // 已有记录则沿用其ID，否则将完成计划插入到数据库中并获取其ID
        long cpid = service.sleepHintPending ? service.completePlan.getCpid() : service.recordDao.insertPlanIgnore(service.completePlan);
        service.completePlan.setCpid(cpid);
        // A resumed paused plan leaves hintShown unset, so it neither marks the plan running nor
        // starts the alarm.
        if (service.hintShown) {
            AppPrefs.setPlanRunningStatus(cpid);
            new Thread(new com.zenrefen.tomatotimetracker.ui.activities.windowtimeactivity.SleepHintAlarmTask(service)).start();
            service.hintShown = false;
        }
    }
}
