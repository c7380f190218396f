package app.launchlog;

import android.view.View;
import android.widget.EditText;

import cn.timetr.android.R;

import app.util.ToastUtils;

import g1.SortedList;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs on the UI thread with the loaded entries. It hides the progress bar and replaces the list
 * contents, and only then attaches the search watcher.
 */
public final class UsageLogUiUpdater implements Runnable {

    public final List entries;
    public final UsageLogLoader loader;

    public UsageLogUiUpdater(UsageLogLoader loader, ArrayList<LaunchLogItem> entries) {
        this.loader = loader;
        this.entries = entries;
    }

    @Override
    public final void run() {
        loader.progressBar.setVisibility(View.GONE);

        // An empty result still goes through every step below, leaving an empty list with a
        // working search field.
        if (entries.size() == 0) {
            ToastUtils.showInfo("没有从系统中查询到数据，可能距今久远");
        }
        SortedList items = loader.adapter.items;

        // clear the list
        items.c();
        int oldSize = items.h;
        // newIndex is the read position in newItems for the merge below.
        int newIndex = 0;
        // All rows are removed with a single removal callback for the whole range. The slots are
        // nulled so old items are not kept alive.
        if (oldSize != 0) {
            Arrays.fill(items.a, 0, oldSize, null);
            items.h = 0;
            items.f.a(0, oldSize);
        }

        // add the loaded entries
        Object[] newItems = entries.toArray((Object[]) Array.newInstance(LaunchLogItem.class, entries.size()));
        items.c();
        // This is the same sort, dedupe and merge as in SearchFilterWatcher: items that e()
        // matches collapse, and the last one is kept.
        if (newItems.length != 0 && newItems.length >= 1) {
            // sort the new items and drop duplicates
            int uniqueCount;
            if (newItems.length == 0) {
                uniqueCount = 0;
            } else {
                Arrays.sort(newItems, items.f);
                uniqueCount = 1;
                int rangeStart = 0;
                for (int position = 1; position < newItems.length; position++) {
                    Object pending = newItems[position];
                    if (items.f.compare(newItems[rangeStart], pending) == 0) {
                        int sameIndex = rangeStart;
                        while (true) {
                            if (sameIndex >= uniqueCount) {
                                sameIndex = -1;
                                break;
                            }
                            if (items.f.e(newItems[sameIndex], pending)) {
                                break;
                            }
                            sameIndex++;
                        }
                        if (sameIndex != -1) {
                            newItems[sameIndex] = pending;
                        } else {
                            if (uniqueCount != position) {
                                newItems[uniqueCount] = pending;
                            }
                            uniqueCount++;
                        }
                    } else {
                        if (uniqueCount != position) {
                            newItems[uniqueCount] = pending;
                        }
                        rangeStart = uniqueCount;
                        uniqueCount++;
                    }
                }
            }
            if (items.h != 0) {
                // merge the new items into the existing ones
                boolean forceBatch = !(items.f instanceof SortedList.BatchedCallback);
                if (forceBatch) {
                    items.c();
                    SortedList.Callback batchSource = items.f;
                    if (!(batchSource instanceof SortedList.BatchedCallback)) {
                        if (items.g == null) {
                            items.g = new SortedList.BatchedCallback<>(batchSource);
                        }
                        items.f = items.g;
                    }
                }
                items.b = items.a;
                items.c = 0;
                int oldDataSize = items.d = items.h;
                // For example, 8 existing rows and 5 unique new items give a capacity of 23.
                items.a = (Object[]) Array.newInstance(LaunchLogItem.class, oldDataSize + uniqueCount + 10);
                items.e = 0;
                while (true) {
                    int oldIndex = items.c;
                    int oldEnd = items.d;
                    if (oldIndex >= oldEnd && newIndex >= uniqueCount) {
                        break;
                    }
                    if (oldIndex == oldEnd) {
                        int remaining = uniqueCount - newIndex;
                        System.arraycopy(newItems, newIndex, items.a, items.e, remaining);
                        int end = items.e += remaining;
                        items.h += remaining;
                        items.f.b(end - remaining, remaining);
                        break;
                    }
                    if (newIndex == uniqueCount) {
                        int remaining = oldEnd - oldIndex;
                        System.arraycopy(items.b, oldIndex, items.a, items.e, remaining);
                        items.e += remaining;
                        break;
                    }
                    Object oldItem = items.b[oldIndex];
                    Object newItem = newItems[newIndex];
                    int compare = items.f.compare(oldItem, newItem);
                    if (compare > 0) {
                        Object[] merged = items.a;
                        int insertAt = items.e;
                        items.e = insertAt + 1;
                        merged[insertAt] = newItem;
                        items.h++;
                        newIndex++;
                        items.f.b(insertAt, 1);
                        continue;
                    }
                    // For a matched pair the new instance is stored. A change is reported only
                    // when d() returns false.
                    if (compare == 0 && items.f.e(oldItem, newItem)) {
                        items.a[items.e++] = newItem;
                        newIndex++;
                        items.c++;
                        if (!items.f.d(oldItem, newItem)) {
                            SortedList.Callback changeCallback = items.f;
                            changeCallback.c(items.e - 1, 1, changeCallback.f(oldItem, newItem));
                        }
                        continue;
                    }
                    items.a[items.e++] = oldItem;
                    items.c++;
                }
                items.b = null;
                if (forceBatch) {
                    items.a();
                }
            } else {
                items.a = newItems;
                items.h = uniqueCount;
                items.f.b(0, uniqueCount);
            }
        }

        // Scrolls to the last row in comparator order.
        int pos = loader.adapter.items.h - 1;
        loader.layoutManager.scrollToPosition(pos);

        ((EditText) loader.dialogView.findViewById(R.id.edit_search_filter))
                .addTextChangedListener(new SearchFilterWatcher(this));
    }
}
