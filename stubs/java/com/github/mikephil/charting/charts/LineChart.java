// Stand-in for MPAndroidChart 3.0.x (charts.LineChart): a plain View that keeps the chart's
// configuration and data and draws them simply: axes, labels, one polyline per data set, legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
    private static final int[] COLORS = {Color.rgb(140, 234, 255), Color.rgb(255, 140, 157), Color.rgb(192, 255, 140)};
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground, touchEnabled = true, dragEnabled = true, scaleEnabled = true;
    private boolean highlightPerDragEnabled = true, pinchZoom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private int animationMillisX;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    /**
     * Grid lines, dashes and the grid background are never drawn here, though the library chart
     * draws them as configured.
     */
    public void setDrawGridBackground(boolean value) { drawGridBackground = value; }
    public void setTouchEnabled(boolean value) { touchEnabled = value; }
    public void setDragDecelerationFrictionCoef(float value) { dragDecelerationFrictionCoef = value; }
    public void setDragEnabled(boolean value) { dragEnabled = value; }
    public void setScaleEnabled(boolean value) { scaleEnabled = value; }
    public void setHighlightPerDragEnabled(boolean value) { highlightPerDragEnabled = value; }
    public void setPinchZoom(boolean value) { pinchZoom = value; }
    public void setNoDataText(String text) { noDataText = text; }

    /** The stand-in draws at once; the duration is kept. */
    public void animateX(int durationMillis) { animationMillisX = durationMillis; }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        int w = getWidth(), h = getHeight();
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, w / 2f, h / 2f, paint);
            return;
        }
        RectF area = viewPortHandler.getContentRect();
        area.set(48 * dp, 28 * dp, w - 16 * dp, h - 48 * dp);
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) { minX = 0; maxX = 1; minY = 0; maxY = 1; }
        if (axisLeft.hasAxisMinimum()) minY = axisLeft.getAxisMinimum();
        if (maxX <= minX) maxX = minX + 1;
        // The y range runs exactly from the lowest to the highest value, while the library adds
        // ten percent of space above and below by default.
        if (maxY <= minY) maxY = minY + 1;
        float spanX = maxX - minX, spanY = maxY - minY;

        paint.setStrokeWidth(dp);
        paint.setStyle(Paint.Style.FILL);
        if (xAxis.isEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(xAxis.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
            // One label is drawn per whole x value, ignoring granularity and label count, which
            // the library uses to space its labels.
            for (int i = (int) Math.ceil(minX); i <= maxX; i++) {
                float x = area.left + (i - minX) / spanX * area.width();
                canvas.save();
                canvas.rotate(xAxis.getLabelRotationAngle(), x, area.bottom + paint.getTextSize());
                canvas.drawText(label(xAxis, i), x, area.bottom + paint.getTextSize(), paint);
                canvas.restore();
            }
        }
        if (axisLeft.isEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize() * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(area.left, area.top, area.left, area.bottom, paint);
            int count = Math.max(2, axisLeft.getLabelCount());
            for (int i = 0; i < count; i++) {
                float value = minY + spanY * i / (count - 1);
                canvas.drawText(label(axisLeft, value), area.left - 4 * dp, area.bottom - area.height() * i / (count - 1), paint);
            }
        }
        int index = 0;
        for (LineDataSet set : data.getDataSets()) {
            // Sets are coloured from a fixed palette by their index, ignoring each set's own
            // colours, which the library uses.
            paint.setColor(COLORS[index % COLORS.length]);
            float lastX = 0, lastY = 0;
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry e = set.getValues().get(i);
                float x = area.left + (e.getX() - minX) / spanX * area.width();
                float y = area.bottom - (e.getY() - minY) / spanY * area.height();
                if (i > 0) canvas.drawLine(lastX, lastY, x, y, paint);
                canvas.drawCircle(x, y, 3 * dp, paint);
                if (data.isDrawValuesEnabled()) {
                    paint.setTextSize(data.getValueTextSize() * dp);
                    paint.setTextAlign(Paint.Align.CENTER);
                    String text = data.getValueFormatter() == null ? String.valueOf(e.getY())
                            : data.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler);
                    canvas.drawText(text, x, y - 5 * dp, paint);
                }
                lastX = x;
                lastY = y;
            }
            if (legend.isEnabled() && set.getLabel() != null) {
                paint.setTextSize(legend.getTextSize() * dp);
                paint.setTextAlign(Paint.Align.RIGHT);
                // The legend is stacked at the top right here, while the library places it below
                // the chart on the left by default.
                float y = 16 * dp + index * paint.getTextSize() * 1.5f;
                canvas.drawCircle(w - 8 * dp, y - paint.getTextSize() / 3, 4 * dp, paint);
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), w - 16 * dp, y, paint);
            }
            index++;
        }
    }

    private String label(AxisBase axis, float value) {
        return axis.getValueFormatter() == null ? String.valueOf(value) : axis.getValueFormatter().getFormattedValue(value, axis);
    }
}
