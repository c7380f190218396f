/*
 * Filters the launch log as the search text changes. An entry is kept when its formatted time
 * followed by its message contains the query, ignoring case. Within one batch of SortedList
 * updates, it removes shown rows that are not in the match set and adds all matches. It then
 * scrolls to the last row.
 */
package app.launchlog;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.SortedList;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

public final class SearchFilterWatcher implements TextWatcher {

    public final UsageLogUiUpdater updater;

    public SearchFilterWatcher(UsageLogUiUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ArrayList<LaunchLogItem> arrayList = new ArrayList<>();
        for (Object entry : updater.entries) {
            LaunchLogItem item = (LaunchLogItem) entry;
            // Matching is a case-insensitive substring test, so an empty query matches every entry
            // and restores the full list.
            if ((LaunchLogAdapter.formatTime(item.timestamp) + item.message)
                    .toLowerCase().contains(charSequence.toString().toLowerCase())) {
                arrayList.add(item);
            }
        }
        LaunchLogAdapter adapter = updater.loader.adapter;
        SortedList<LaunchLogItem> items = adapter.items;

        // begin batched updates
        items.beginBatchedUpdates();

        // The matches are sorted with the adapter's comparator so that the binary search below can
        // test membership using that same ordering.
        LaunchLogItem[] filtered = arrayList.toArray(
                (LaunchLogItem[]) Array.newInstance(LaunchLogItem.class, arrayList.size()));
        LaunchLogComparator comparator = adapter.comparator;
        Arrays.sort(filtered, comparator);

        // remove every shown item that no longer matches the filter
        int index = items.size() - 1;
        // Walks from the end, so removing a row does not shift the rows still to be visited.
        while (index >= 0) {
            LaunchLogItem shown = items.get(index);
            if (Arrays.binarySearch(filtered, shown, comparator) < 0) {
                items.remove(shown);
            }
            index--;
        }

        // add the matching items
        items.addAll(arrayList);
        // end batched updates
        items.endBatchedUpdates();
        // Shows the last row in the filtered list's sort order.
        updater.loader.layoutManager.scrollToPosition(updater.loader.adapter.items.size() - 1);
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
