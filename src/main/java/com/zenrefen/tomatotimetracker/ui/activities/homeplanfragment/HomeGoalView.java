/*
 * Goal progress card. The layout is inflated once, and updateProgress writes a "done / target
 * unit" line, a floored percentage and the fill of the progress bar. The cycle description is
 * hidden but still takes up its space.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.timetr.android.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class HomeGoalView extends LinearLayout {

    public TextView progressText;
    public TextView percentText;
    public MyProgressBarView progressBar;
    public TextView cycleDescText;

    /**
     * When the unit contains the hours word, both values are divided by 3600: 5400 and 36000 print
     * as "1.5 / 10" plus the unit, with 15%. Other units print the raw numbers. The bar clamps
     * above 1 but the percent text does not, so it can exceed 100%. A max of 0 makes the float
     * ratio infinite or NaN.
     */
    public final void updateProgress(long old, long max, String unit) {
        if (unit.contains("小时")) {
            // Keeps at most two decimals and drops trailing zeros, so 3600 seconds prints "1".
            NumberFormat numberFormat = new DecimalFormat("#.##");
            String oldStr = numberFormat.format(((float)old)/60/60);
            String maxStr = numberFormat.format(((float)max)/60/60);
            progressText.setText(oldStr +
                    " / "
                    + maxStr + unit);
        } else {
            progressText.setText(old +
                    " / "
                    + max + unit);
        }
        float percent = old*1f / max;
        progressBar.setProgress(percent);
        percentText.setText((int) Math.floor(percent*100)+"%");
    }

    public HomeGoalView(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_goal_home, this, true);
        progressText = findViewById(R.id.text_progress);
        percentText = findViewById(R.id.text_percent);
        progressBar = findViewById(R.id.view_progress_bar);
        cycleDescText = findViewById(R.id.text_cycle_desc);

        cycleDescText.setVisibility(INVISIBLE);
    }

    public HomeGoalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
