/*
 * Deletes one plugin row once the delete dialog is confirmed, then writes the shortened list back
 * through PluginStorage and stamps the change time.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment;

import app.helpers.AppPrefs;
import com.google.gson.Gson;
import com.zenrefen.tomatotimetracker.ui.DeleteDialog;
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity.bean.BasePlugin;
import plugin.PluginStorage;

import java.util.List;

public final class DeletePluginCallback implements DeleteDialog.OnDeleteListener {
    public final AutoTrackerPluginFragment.PluginAdapter adapter;
    public final AutoTrackerPluginFragment.PluginAdapter.PluginViewHolder holder;

    public DeletePluginCallback(AutoTrackerPluginFragment.PluginAdapter adapter,
                                AutoTrackerPluginFragment.PluginAdapter.PluginViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDelete() {
        // Below zero means the holder is no longer bound to a row, such as after a second confirm
        // for an already removed item; nothing is then removed or saved.
        int position = holder.getBindingAdapterPosition();
        if (position < 0) {
            return;
        }
        adapter.plugins.remove(position);
        adapter.notifyItemRemoved(position);
        List<BasePlugin> plugins = adapter.plugins;
        // The storage steps all work on the list after removal: flags are updated,
        // plugin_content_changed_time gets the current clock, then the list is saved as Gson JSON.
        PluginStorage.updatePluginFlags(plugins);
        long l = System.currentTimeMillis();
        AppPrefs.prefs.edit().putLong("plugin_content_changed_time", l).apply();
        String json = new Gson().toJson(plugins);
        PluginStorage.savePlugins(json);
    }
}
