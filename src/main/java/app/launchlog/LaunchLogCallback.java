package app.launchlog;

/**
 * Forwards sorted-list changes to the adapter and orders items with adapter.comparator, which must
 * be set before items are added.
 */
public final class LaunchLogCallback extends g1.c_2.b_2 {

        public final LaunchLogAdapter adapter;

        public LaunchLogCallback(LaunchLogAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public final void a(int position, int count) {
            adapter.a.f(position, count);
        }

        @Override
        public final void b(int position, int count) {
            adapter.a.e(position, count);
        }

    @Override
    public final void g(int position, int count) {
            adapter.a.d(position, count, null);
        }

        @Override
        public final int compare(Object o1, Object o2) {
            LaunchLogItem first = (LaunchLogItem) o1;
            LaunchLogItem second = (LaunchLogItem) o2;
            return adapter.comparator.compare(first, second);
        }

        @Override
        public final boolean d(Object oldItem, Object newItem) {
            LaunchLogItem oldLog = (LaunchLogItem) oldItem;
            LaunchLogItem newLog = (LaunchLogItem) newItem;
            return oldLog.message.equals(newLog.message);
        }

        @Override
        public final boolean e(Object item1, Object item2) {
            LaunchLogItem firstLog = (LaunchLogItem) item1;
            LaunchLogItem secondLog = (LaunchLogItem) item2;
            return firstLog.timestamp == secondLog.timestamp;
        }

    }
