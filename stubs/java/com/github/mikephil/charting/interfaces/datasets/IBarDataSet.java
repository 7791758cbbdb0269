// Stand-in for MPAndroidChart's IBarDataSet: the bars and colours a BarChart draws.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int i);

    int getColor(int i);
}
