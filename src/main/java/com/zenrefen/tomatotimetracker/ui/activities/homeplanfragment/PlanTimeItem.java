/*
 * Serializable holder that pairs a Plan with total, start and end time values. The comparators
 * here read only its plan.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import com.zenrefen.tomatotimetracker.database.Plan;

import java.io.Serializable;

public final class PlanTimeItem implements Serializable {

    public Plan plan;
    public long totalTime;
    public long startTime;
    public long endTime;

}
