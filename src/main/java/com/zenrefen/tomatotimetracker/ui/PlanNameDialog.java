/*
 * Dialog that asks for a new plan name and is tied to the HomeFragment that lists plans. Its
 * layout and button listeners are set in onCreate, which runs on first show.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.MultiClickListener;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.HomeFragment;

public final class PlanNameDialog extends Dialog {

    public static final int DEFAULT_STYLE = 0;

    /**
     * The OK listener captures this field in onCreate, so it must be set before the dialog is
     * first shown; CreatePlanTask reloads this fragment's plans after it creates one.
     */
    public HomeFragment host;

    public PlanNameDialog(Context context) {
        super(context);
    }

    public PlanNameDialog(Context context, HomeFragment host) {
        super(context);
        this.host = host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plan_name);
        EditText nameInput = findViewById(R.id.edit_plan_name);
        // OK creates the plan (PlanActionListener kind 0), "more" opens the full editor.
        findViewById(R.id.text_sure).setOnClickListener(new PlanActionListener(this, nameInput, host, 0));
        findViewById(R.id.text_more).setOnClickListener(new MultiClickListener(this, 1, nameInput));
    }
}
