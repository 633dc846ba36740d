// Replacement for MPAndroidChart 2.1's value axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
