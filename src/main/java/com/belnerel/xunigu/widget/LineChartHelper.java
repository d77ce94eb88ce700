/*
 * Configures an MPAndroidChart LineChart once in the constructor, then fills it from a list of
 * StatisticsBean.DataBean items in showData. The constructor's steps set the chart style, legend,
 * x axis and left y axis. showData supplies index-based entries, date labels and percent
 * formatters, then redraws. showData can be called again; each call replaces the chart's data and
 * both axis formatters.
 */
package com.belnerel.xunigu.widget;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.belnerel.xunigu.bean.StatisticsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于更新折线统计图数据
 */

public class LineChartHelper {

    private LineChart chart;

    /**
     * All styling runs here, before any data exists, so the "暂无数据" no-data text is what the chart
     * shows until showData is called.
     */
    public LineChartHelper(LineChart chart) {
        this.chart = chart;
        configureChart();//配置chart
        configureLegend();//配置图例
        configureXAxis();//配置X轴
        configureYAxis();//配置y轴
    }

    /*
    * 配置画图表的风格属性*/
    private void configureChart() {
        // no description text
        chart.getDescription().setEnabled(false);
        // no grid background
        chart.setDrawGridBackground(false);
        // disable touch gestures
        chart.setTouchEnabled(false);
        // set the drag deceleration
        chart.setDragDecelerationFrictionCoef(0.9f);
        // enable dragging
        chart.setDragEnabled(true);
        // disable scaling
        chart.setScaleEnabled(false);
        // no grid background
        chart.setDrawGridBackground(false);
        // highlight touched values
        chart.setHighlightPerDragEnabled(true);
        // enable pinch zooming to avoid scaling the x and y axis separately
        chart.setPinchZoom(true);
        //set dummy text for empty data
        chart.setNoDataText("暂无数据");
        // animate x-axis
        chart.animateX(1000);
    }

    /*
    * 配置图例相关属性*/
    private void configureLegend() {
        //configure legend
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextSize(11f);
        legend.setTextColor(Color.BLACK);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /*
    * 配置X轴属性*/
    private void configureXAxis() {
        //configure x-axis text property
        XAxis xAxis = chart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);//网格线为虚线，虚线与空格比为10：10
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setDrawAxisLine(true);//绘制x轴线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Asks for about eight x labels; with granularity 1 below, fewer labels are drawn when
        // there are fewer points.
        xAxis.setLabelCount(8);//设置x轴线上显示标签的个数
        // The x values are list indices 0, 1, 2 and so on. Granularity 1 keeps labels on whole
        // indices, so each date appears once instead of repeating between points.
        xAxis.setGranularity(1f);//设置x轴粒度（防止出现重复显示标签）
        // Labels are tilted by -45 degrees so long date strings fit side by side.
        xAxis.setLabelRotationAngle(-45);//设置x刻度标签旋转角度
    }

    /*
    * 配置Y轴属性*/
    private void configureYAxis() {
           /* left axis */
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setTextSize(11f);
        // Pins the axis minimum at 0, so the line's baseline stays at zero even when every price
        // is well above it.
        leftAxis.setAxisMinimum(0);//设置Y的主刻度的最小值
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);//启用此轴的粒度设置
        leftAxis.setDrawAxisLine(true);//绘制y轴线
        // Only the left axis draws labels; the right axis is disabled.
        chart.getAxisRight().setEnabled(false);
    }

    /*
    * 为chart填充数据*/
    public void showData(List<StatisticsBean.DataBean> list) {
        List<Entry> entries = new ArrayList<>();
        List<String> dateLabels = new ArrayList<>();//存放日期标签值
        // Each item's list position becomes its x value and its price becomes its y value. For
        // three items priced 1.5, 2 and 3, the entries are (0,1.5), (1,2) and (2,3), and
        // dateLabels[1] names the point at x = 1. An empty list gives no entries.
        for (int i = 0; i < list.size(); i++) {
            Entry entry = new Entry(i, Float.valueOf(list.get(i).getPrice()));
            entries.add(entry);
            dateLabels.add(list.get(i).getDate());
        }

        //配置显示的数据格式
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(dateLabels));//Date的文本值
        // Axis labels print the raw float followed by a percent sign, so 5 shows as "5.0%".
        chart.getAxisLeft().setValueFormatter(new AxisPercentFormatter());//Y轴数值（百分比）

        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(entries, "七日股价");

        //create a data object with the datasets
        LineData data = new LineData(lineDataSet);
        // Each point also shows its value, formatted by ValuePercentFormatter below.
        data.setDrawValues(true);// 设置是否绘制数据点上的值
        data.setValueFormatter(new ValuePercentFormatter());
        data.setValueTextSize(10f);
        //set data
        chart.setData(data);
        // invalidate makes the chart redraw with the new data right away.
        chart.invalidate();
    }

    /**
     * 重写Y轴坐标值文本显示函数
     */
    public class AxisPercentFormatter implements IAxisValueFormatter {
        private boolean enabled;

        public AxisPercentFormatter() {
            enabled = enabled;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // String concatenation of a float always keeps a decimal part, so 20 becomes "20.0%".
            return value + "%";
        }
    }

    /**
     * 重写数据点数值文本显示函数
     */
    private class ValuePercentFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry e, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Uses the same rule for the values drawn on points: 2.5 becomes "2.5%".
            return value + "%";
        }
    }
}
