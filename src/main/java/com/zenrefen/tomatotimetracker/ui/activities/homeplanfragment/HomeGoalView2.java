/*
 * Goal card with a fixed sample text. It inflates its layout and styles the progress line with
 * spans; the pie bar found here keeps its own default progress.
 */
package com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.timetr.android.R;

public class HomeGoalView2 extends LinearLayout {

    public HomeGoalView2(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_goal_home2, this, true);

        MyProgressPieBarView progressBar = findViewById(R.id.view_progress_pie_bar);
        TextView progressText = findViewById(R.id.text_progress);

        SpannableString spannableString = new SpannableString("1 / 2000小时 （60%）");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF7D27"));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The first span covers index 0 only, the leading "1", in bold orange.
        spannableString.setSpan(foregroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(styleSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#7D7D7D"));
        // The span from 10 to 16 covers the last six characters, the space and the bracketed
        // "60%", in grey; 16 is the string's length.
        spannableString.setSpan(foregroundColorSpan2, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressText.setText(spannableString);
    }
}
