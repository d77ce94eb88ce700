// Stand-in for MPAndroidChart 3.0.x (components.YAxis): a y axis's settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
