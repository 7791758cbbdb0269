// Stand-in for MPAndroidChart's Legend (only switched off by the app; BarChart draws none).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
