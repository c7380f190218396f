/*
 * Keeps the pie slice and value-line options next to the entries that DataSet holds.
 */
package com.github.mikephil.charting.data;
/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served.
 * Written from the project's callers only: it keeps the data the project computes and draws it plainly.
 */
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float mSliceSpace = 0f;
    private float mSelectionShift = 18f;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private int mValueLineColor = 0xFF000000;
    private float mValueLineWidth = 1f;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;
    private boolean mValueLineVariableLength = true;

    public PieDataSet(List<PieEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * The space is stored as given here, while the library clamps it to 0 through 20 and converts
     * it from dp to pixels.
     */
    public void setSliceSpace(float spaceDp) { mSliceSpace = spaceDp; }
    public float getSliceSpace() { return mSliceSpace; }
    public void setSelectionShift(float shift) { mSelectionShift = shift; }
    public void setXValuePosition(ValuePosition p) { mXValuePosition = p; }
    public void setYValuePosition(ValuePosition p) { mYValuePosition = p; }
    public void setValueLineColor(int color) { mValueLineColor = color; }
    public void setValueLineWidth(float width) { mValueLineWidth = width; }
    public void setValueLinePart1OffsetPercentage(float v) { mValueLinePart1OffsetPercentage = v; }
    public void setValueLinePart1Length(float v) { mValueLinePart1Length = v; }
    public void setValueLinePart2Length(float v) { mValueLinePart2Length = v; }
    public void setValueLineVariableLength(boolean v) { mValueLineVariableLength = v; }
}
