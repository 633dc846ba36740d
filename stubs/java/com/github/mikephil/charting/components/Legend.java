// Replacement for MPAndroidChart 2.1's legend: a mark in each line's colour and its label.
package com.github.mikephil.charting.components;

public class Legend extends AxisBase {
    public enum LegendForm {
        SQUARE, CIRCLE
    }

    public enum LegendPosition {
        BELOW_CHART_LEFT, RIGHT_OF_CHART_INSIDE
    }

    private LegendForm form = LegendForm.SQUARE;
    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }
}
