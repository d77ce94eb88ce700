// Stand-in for MPAndroidChart 3.0.x (components.AxisBase): keeps an axis's settings and formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter valueFormatter;
    protected boolean drawGridLines = true, drawAxisLine = true, granularityEnabled, customAxisMin;
    protected float gridDashLength, gridDashSpace, gridDashPhase, granularity = 1f, axisMinimum;
    protected int labelCount = 6;

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashLength = lineLength;
        gridDashSpace = spaceLength;
        gridDashPhase = phase;
    }
    public void setDrawGridLines(boolean value) { drawGridLines = value; }
    public void setDrawAxisLine(boolean value) { drawAxisLine = value; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    /**
     * The count is stored as given, while the library clamps it to between 2 and 25.
     */
    public void setLabelCount(int count) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setGranularity(float value) { granularity = value; granularityEnabled = true; }
    public void setGranularityEnabled(boolean value) { granularityEnabled = value; }
    public void setAxisMinimum(float min) { axisMinimum = min; customAxisMin = true; }
    public boolean hasAxisMinimum() { return customAxisMin; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public IAxisValueFormatter getValueFormatter() { return valueFormatter; }
}
