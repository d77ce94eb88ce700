// Stand-in for MPAndroidChart 3.0.x (data.LineData): the data sets a LineChart shows, with the
// settings of their value labels.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets;
    private boolean drawValues = true;
    private IValueFormatter valueFormatter;
    private float valueTextSize = 9f;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }
    public List<LineDataSet> getDataSets() { return dataSets; }
    /**
     * These setters keep the value here; MPAndroidChart passes each to every data set.
     */
    public void setDrawValues(boolean value) { drawValues = value; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }
    public IValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
}
