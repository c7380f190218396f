/*
 * Clickable text span for a plan's classifications. A click loads them on a new thread via
 * LoadClassificationsTask, passing the clicked widget so later steps can reach its Activity.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrefen.tomatotimetracker.database.Plan;

public final class ClassificationSpan extends ClickableSpan {

    public final Plan plan;
    public final PlanAdapter owner;

    public ClassificationSpan(PlanAdapter owner, Plan plan) {
        this.owner = owner;
        this.plan = plan;
    }

    @Override
    public void onClick(View widget) {
        LoadClassificationsTask task = new LoadClassificationsTask(this, widget);
        new Thread(task).start();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and underline; the underline is then turned off, leaving
        // only the colour.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

}
