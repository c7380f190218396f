/*
 * Click handler for one tab that passes its fixed index to the TabIndicator's choose callback.
 */
package app.chart;

import android.view.View;

import com.zenrefen.tomatotimetracker.ui.activities.analyzefragment.TabIndicator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TabClickListener implements View.OnClickListener {
    public final TabIndicator tabIndicator;
    public final int tabIndex;

    public TabClickListener(TabIndicator tabIndicator, int tabIndex) {
        this.tabIndicator = tabIndicator;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, so one set after this listener was built is still
        // used, and with none set the click does nothing.
        Function1<? super Integer, Unit> listener = tabIndicator.onChooseListener;
        if (listener != null) {
            listener.invoke(tabIndex);
        }
    }
}
