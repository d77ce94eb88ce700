// Stand-in for MPAndroidChart 3.0.x (data.LineDataSet): a labelled list of entries.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> values;
    private final String label;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }
    public List<Entry> getValues() { return values; }
    public String getLabel() { return label; }
}
