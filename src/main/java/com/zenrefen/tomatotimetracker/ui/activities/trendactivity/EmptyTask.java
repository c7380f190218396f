/*
 * A no-op task posted to the UI thread when the trend query returns no rows.
 */
package com.zenrefen.tomatotimetracker.ui.activities.trendactivity;

public final class EmptyTask implements Runnable {
        @Override
        public void run() {
        }
    }
