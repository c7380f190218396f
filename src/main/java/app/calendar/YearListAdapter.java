/*
 * Keeps a calendar configuration and a start and end year for a RecyclerView adapter whose items
 * are YearMonth values; each row holder exposes one YearView to bind.
 */
package app.calendar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.YearView;

public final class YearListAdapter extends com.haibin.calendarview.BaseRecyclerAdapter<YearMonth> {
    public com.haibin.calendarview.CalendarViewDelegate calendarConfig;
    public int startYear;
    public int endYear;

    public static final class YearViewHolder extends RecyclerView.ViewHolder {
        public YearView yearView;

        public YearViewHolder(View itemView) {
            super(itemView);
        }
    }
}
