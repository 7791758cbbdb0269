// Stand-in for MPAndroidChart's Description (only switched off by the app; BarChart draws none).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
