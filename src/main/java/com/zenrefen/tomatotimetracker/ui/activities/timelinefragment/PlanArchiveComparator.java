/*
 * Orders plans by their isArchive flag only; plans with equal flags compare as 0, so a stable sort
 * keeps their existing order.
 */
package com.zenrefen.tomatotimetracker.ui.activities.timelinefragment;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.util.Comparator;

public final class PlanArchiveComparator implements Comparator {
    @Override
    public final int compare(Object p1, Object p2) {
        Plan o1 = (Plan) p1;
        Plan o2 = (Plan) p2;
        // archived plans are placed after the others
        return Boolean.compare(o1.isArchive, o2.isArchive);
    }
}
