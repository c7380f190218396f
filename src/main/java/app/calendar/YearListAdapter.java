package app.calendar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.YearView;

public final class YearListAdapter extends com.haibin.calendarview.b_2<YearMonth> {
    public com.haibin.calendarview.h_2 calendarConfig;
    public int startYear;
    public int endYear;

    public static final class YearViewHolder extends RecyclerView.b0_2 {
        public YearView yearView;

        /**
         * yearView is not set here; it stays null until assigned.
         */
        public YearViewHolder(View itemView) {
            super(itemView);
        }
    }
}
