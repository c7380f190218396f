package app.launchlog;

import android.text.Editable;
import android.text.TextWatcher;

import g1.SortedList;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Re-filters the log on every edit of the search field. The adapter's SortedList is updated in
 * place: rows that no longer match are removed and matching ones are merged in, so the list is
 * never replaced.
 */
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
        // The filter always runs over updater.entries, the full loaded set, and not over the rows
        // currently shown. Deleting characters therefore brings rows back. Matching is
        // case-insensitive against the formatted time followed by the message.
        for (Object entry : updater.entries) {
            LaunchLogItem item = (LaunchLogItem) entry;
            if ((LaunchLogAdapter.formatTime(item.timestamp) + item.message)
                    .toLowerCase().contains(charSequence.toString().toLowerCase())) {
                arrayList.add(item);
            }
        }
        LaunchLogAdapter adapter = updater.loader.adapter;
        SortedList items = adapter.items;

        // begin batched updates
        items.c();
        SortedList.Callback callback = items.f;
        // The callback is wrapped in a BatchedCallback once and that wrapper is reused on later
        // edits. This lets the removals and insertions below go out together.
        if (!(callback instanceof SortedList.BatchedCallback)) {
            if (items.g == null) {
                items.g = new SortedList.BatchedCallback<>(callback);
            }
            items.f = items.g;
        }

        // This array is sorted with the same comparator that binarySearch uses below. The search
        // result is only valid on an array sorted by that comparator.
        LaunchLogItem[] filtered = arrayList.toArray(
                (LaunchLogItem[]) Array.newInstance(LaunchLogItem.class, arrayList.size()));
        LaunchLogComparator comparator = adapter.comparator;
        Arrays.sort(filtered, comparator);

        // remove every shown item that no longer matches the filter
        int index = items.h - 1;
        int cursor;
        while (true) {
            // cursor is reset to 0 on every pass, so it is 0 when the loop ends. It then serves as
            // the read index into newItems for the merge.
            cursor = 0;
            if (index < 0) {
                break;
            }
            LaunchLogItem shown = (LaunchLogItem) items.b(index);
            // A negative result means nothing in the filtered set compares equal to this row, so
            // the row is dropped.
            if (Arrays.binarySearch(filtered, shown, comparator) < 0) {
                items.c();
                Object[] data = items.a;
                int high = items.h;
                // binary search for the item's position, then remove it
                while (true) {
                    int mid;
                    located:
                    {
                        absent:
                        {
                            if (cursor < high) {
                                mid = (cursor + high) / 2;
                                Object candidate = data[mid];
                                int compare = items.f.compare(candidate, shown);
                                if (compare < 0) {
                                    mid++;
                                    cursor = mid;
                                    continue;
                                }
                                if (compare == 0) {
                                    if (items.f.e(candidate, shown)) {
                                        break located;
                                    }
                                    for (int probe = mid - 1; probe >= cursor; probe--) {
                                        Object previous = items.a[probe];
                                        if (items.f.compare(previous, shown) != 0) {
                                            break;
                                        }
                                        if (items.f.e(previous, shown)) {
                                            mid = probe;
                                            break located;
                                        }
                                    }
                                    Object next;
                                    do {
                                        if (++mid >= high) {
                                            break absent;
                                        }
                                        next = items.a[mid];
                                        if (items.f.compare(next, shown) != 0) {
                                            break absent;
                                        }
                                    } while (!items.f.e(next, shown));
                                    break located;
                                }
                                high = mid;
                                continue;
                            }
                        }
                        // mid stays -1 when no match is found, and nothing is removed.
                        mid = -1;
                    }
                    if (mid == -1) {
                        break;
                    }
                    Object[] current = items.a;
                    // The tail is shifted left by one and the freed last slot is nulled. For
                    // example, size 5 with mid 1 moves 3 items.
                    System.arraycopy(current, mid + 1, current, mid, items.h - mid - 1);
                    int last = --items.h;
                    items.a[last] = null;
                    items.f.a(mid, 1);
                    break;
                }
            }
            index--;
        }

        // add the matching items
        Object[] newItems = arrayList.toArray((Object[]) Array.newInstance(LaunchLogItem.class, arrayList.size()));
        items.c();
        if (newItems.length != 0 && newItems.length >= 1) {
            // sort the new items and drop duplicates
            int uniqueCount;
            if (newItems.length == 0) {
                uniqueCount = 0;
            } else {
                // Sorting puts equal-comparing items next to each other. Within a run, a later
                // item that e() matches to an earlier one overwrites it in place, so the last
                // duplicate wins. For example, [A, A', B] with A and A' matching becomes [A', B],
                // uniqueCount 2.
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
            // When rows already exist, the old array is set aside and a two-way merge fills a new
            // one in sorted order. An empty list simply takes newItems.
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
                    if (oldIndex >= oldEnd && cursor >= uniqueCount) {
                        break;
                    }
                    if (oldIndex == oldEnd) {
                        int remaining = uniqueCount - cursor;
                        System.arraycopy(newItems, cursor, items.a, items.e, remaining);
                        int end = items.e += remaining;
                        items.h += remaining;
                        items.f.b(end - remaining, remaining);
                        break;
                    }
                    if (cursor == uniqueCount) {
                        int remaining = oldEnd - oldIndex;
                        System.arraycopy(items.b, oldIndex, items.a, items.e, remaining);
                        items.e += remaining;
                        break;
                    }
                    Object oldItem = items.b[oldIndex];
                    Object newItem = newItems[cursor];
                    int compare = items.f.compare(oldItem, newItem);
                    // The old item sorts after the new one, so the new item is written first and
                    // reported as inserted at its output position.
                    if (compare > 0) {
                        Object[] merged = items.a;
                        int insertAt = items.e;
                        items.e = insertAt + 1;
                        merged[insertAt] = newItem;
                        items.h++;
                        cursor++;
                        items.f.b(insertAt, 1);
                        continue;
                    }
                    // When both lists hold the same item, the new instance replaces the old one. A
                    // change is reported only when d() returns false.
                    if (compare == 0 && items.f.e(oldItem, newItem)) {
                        items.a[items.e++] = newItem;
                        cursor++;
                        items.c++;
                        if (!items.f.d(oldItem, newItem)) {
                            SortedList.Callback changeCallback = items.f;
                            changeCallback.c(items.e - 1, 1, changeCallback.f(oldItem, newItem));
                        }
                        continue;
                    }
                    // Otherwise the old item is carried over unchanged. A new item that ties
                    // without matching waits for the next comparison.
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
        // end batched updates
        items.a();
        updater.loader.layoutManager.scrollToPosition(updater.loader.adapter.items.h - 1);
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }
}
