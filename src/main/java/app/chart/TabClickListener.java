package app.chart;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.analyzefragment.TabIndicator;

import pa.l_2;

/**
 * Reports a tap on one tab by passing the index fixed at construction to the indicator's current
 * listener.
 */
public final class TabClickListener implements View.OnClickListener {
    public final TabIndicator tabIndicator;
    public final int tabIndex;

    public TabClickListener(TabIndicator tabIndicator, int tabIndex) {
        this.tabIndicator = tabIndicator;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        l_2 listener = tabIndicator.onChooseListener;
        // With no listener set, the click is ignored.
        if (listener != null) {
            listener.h(tabIndex);
        }
    }
}
