/*
 * Runs on the UI thread after the write: copies the saved value into the plan item's endTime and
 * refreshes that row.
 */
package app.launchlog;

public final class DurationUiUpdater implements Runnable {
    public final DurationSaveTask task;

    public DurationUiUpdater(DurationSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.listener.adapter.planItems.get(task.listener.position).endTime = task.intervalMs;
        task.listener.adapter.refreshItem(task.listener.position);
    }
}
