// Stand-in for MPAndroidChart's YAxis (only switched off by the app; BarChart draws no y labels).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
