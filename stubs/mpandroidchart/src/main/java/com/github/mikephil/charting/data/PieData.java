package com.github.mikephil.charting.data;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {
    public PieData(IPieDataSet dataSet) {
        super(dataSet);
    }

    public PieData(IPieDataSet[] dataSets) {
        super(dataSets);
    }

    /** Raw list: the project walks it as a list of IDataSet. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public java.util.List getDataSets() { return super.getDataSets(); }
}
