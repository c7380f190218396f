/*
 * Tells the line chart where the filled area under a line ends: at the left axis minimum of the
 * owning fragment's chart, read afresh on every call, so the fragment's chart must already be
 * assigned when drawing starts.
 */
package app.ui.chart;

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public final class ChartFillFormatter implements IFillFormatter {

    public final LineChartFragment fragment;

    public ChartFillFormatter(LineChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        return fragment.chart.getAxisLeft().getAxisMinimum();
    }

}
