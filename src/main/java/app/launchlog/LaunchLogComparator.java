/*
 * Orders LaunchLogItem entries oldest first by timestamp; Long.signum reduces the long difference
 * to -1, 0 or 1, so 5000 against 2000 gives 1.
 */
package app.launchlog;

import java.util.Comparator;

public final class LaunchLogComparator implements Comparator {

        @Override
        public final int compare(Object o1, Object o2) {
            LaunchLogItem first = (LaunchLogItem) o1;
            LaunchLogItem second = (LaunchLogItem) o2;
            return Long.signum(first.timestamp - second.timestamp);
        }
    }
