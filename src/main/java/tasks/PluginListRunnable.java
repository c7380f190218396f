package tasks;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.LoadPluginDataTask;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;

import java.util.List;

/**
 * Kind 3 (LoadPluginDataTask, UI thread): plan and app names are loaded, so the stored plugins are
 * shown and the progress bar hidden. A missing or empty plugin file loads as null and leaves the
 * list empty.
 */
public final class PluginListRunnable implements Runnable {
    public final LoadPluginDataTask task;
    public final int kind;
    public final List<BasePlugin> plugins;

    public PluginListRunnable(LoadPluginDataTask task, int kind, List<BasePlugin> plugins) {
        this.task = task;
        this.kind = kind;
        this.plugins = plugins;
    }

    @Override
    public void run() {
        if (plugins != null) {
            task.fragment.adapter.plugins = plugins;
            task.fragment.adapter.notifyDataSetChanged();
        }
        task.fragment.progressBar.setVisibility(View.GONE);
    }
}
