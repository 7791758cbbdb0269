// Stand-in for MPAndroidChart's BarData: the data sets of a BarChart, their bar width and value text.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    private final List<IBarDataSet> sets;
    private float valueTextSize = 10f, barWidth = 0.85f;
    private IValueFormatter formatter;

    public BarData(List<IBarDataSet> sets) { this.sets = sets; }

    /** Nothing is cached: BarChart reads the entries and their range at each draw. */
    public void notifyDataChanged() { }

    public int getDataSetCount() { return sets.size(); }

    public IBarDataSet getDataSetByIndex(int i) { return sets.get(i); }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public float getValueTextSize() { return valueTextSize; }

    public void setBarWidth(float width) { barWidth = width; }

    public float getBarWidth() { return barWidth; }

    public void setValueFormatter(IValueFormatter f) { formatter = f; }

    public IValueFormatter getValueFormatter() { return formatter; }
}
