// Replacement for MPAndroidChart 2.1's axis base: whether an axis is drawn and in which typeface.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class AxisBase {
    private boolean enabled = true;
    private Typeface typeface;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
