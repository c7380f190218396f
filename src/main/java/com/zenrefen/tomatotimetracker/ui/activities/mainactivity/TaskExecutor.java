package com.zenrefen.tomatotimetracker.ui.activities.mainactivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor of the classification drawer (saving a new order after a drag).
 * One thread, so saves run in the order the drags ended.
 */
public final class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
