package app.launchlog;

/**
 * A simple POJO representing each individual item in the SortedList.
 */
public final class LaunchLogItem {

        /**
         * timestamp is both the sort key and the identity in LaunchLogCallback; message decides
         * content equality.
         */
        public final long timestamp;
        public final String message;

        public LaunchLogItem(long timestamp, String message) {
            this.timestamp = timestamp;
            this.message = message;
        }
    }
