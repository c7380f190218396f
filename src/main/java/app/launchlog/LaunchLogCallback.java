/*
 * Passes each SortedList change on to the matching LaunchLogAdapter notification and lets the
 * adapter's comparator decide the order. adapter.comparator is read on every compare, so it must
 * be set before the first item is added.
 */
package app.launchlog;

public final class LaunchLogCallback extends androidx.recyclerview.widget.SortedList.Callback {

        public final LaunchLogAdapter adapter;

        public LaunchLogCallback(LaunchLogAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void onRemoved(int position, int count) {
            adapter.notifyItemRangeRemoved(position, count);
        }

        @Override
        public final void onInserted(int position, int count) {
            adapter.notifyItemRangeInserted(position, count);
        }

        @Override
        public final void onMoved(int fromPosition, int toPosition) {
            adapter.notifyItemMoved(fromPosition, toPosition);
        }

    @Override
    public final void onChanged(int position, int count) {
            // A null payload asks for a full rebind of the changed rows.
            adapter.notifyItemRangeChanged(position, count, null);
        }

        @Override
        public final int compare(Object o1, Object o2) {
            LaunchLogItem first = (LaunchLogItem) o1;
            LaunchLogItem second = (LaunchLogItem) o2;
            return adapter.comparator.compare(first, second);
        }

        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            LaunchLogItem oldLog = (LaunchLogItem) oldItem;
            LaunchLogItem newLog = (LaunchLogItem) newItem;
            // Only messages are compared, so a changed message triggers onChanged; the old item's
            // message must not be null.
            return oldLog.message.equals(newLog.message);
        }

        @Override
        public final boolean areItemsTheSame(Object item1, Object item2) {
            LaunchLogItem firstLog = (LaunchLogItem) item1;
            LaunchLogItem secondLog = (LaunchLogItem) item2;
            // Items with equal timestamps count as the same entry, so adding an item whose
            // timestamp and order match an existing one replaces that row instead of adding
            // another.
            return firstLog.timestamp == secondLog.timestamp;
        }

    }
