/*
 * On the UI thread, hides the progress bar, replaces the SortedList's contents with the loaded
 * entries and scrolls to the last row. It then attaches a SearchFilterWatcher to the search box,
 * which filters against the entries kept here.
 */
package app.launchlog;

import android.view.View;
import android.widget.EditText;

import cn.timetr.android.R;

import app.util.ToastUtils;

import androidx.recyclerview.widget.SortedList;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UsageLogUiUpdater implements Runnable {

    /**
     * A raw List; SearchFilterWatcher casts each element to LaunchLogItem.
     */
    public final List entries;
    public final UsageLogLoader loader;

    public UsageLogUiUpdater(UsageLogLoader loader, ArrayList<LaunchLogItem> entries) {
        this.loader = loader;
        this.entries = entries;
    }

    @Override
    public final void run() {
        loader.progressBar.setVisibility(View.GONE);

        if (entries.size() == 0) {
            // An empty result only adds an info toast; the list is still cleared and the watcher
            // still attached.
            ToastUtils.showInfo("没有从系统中查询到数据，可能距今久远");
        }
        SortedList<LaunchLogItem> items = loader.adapter.items;

        // clear the list
        items.clear();

        // add the loaded entries
        items.addAll(entries);

        int pos = loader.adapter.items.size() - 1;
        loader.layoutManager.scrollToPosition(pos);

        ((EditText) loader.dialogView.findViewById(R.id.edit_search_filter))
                .addTextChangedListener(new SearchFilterWatcher(this));
    }
}
