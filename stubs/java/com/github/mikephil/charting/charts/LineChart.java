// Replacement for MPAndroidChart 2.1's LineChart: draws each data set's entries as a line in its
// colour over the x labels, scaled to the smallest and largest value of all sets, with the labels
// under the chart and a legend when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private LineData data;
    private String description = "";
    private boolean drawGridBackground = true;
    private boolean pinchZoom;
    private boolean highlightEnabled = true;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        gridPaint.setColor(0xFFF0F0F0);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Stored only: onDraw never draws the description, which MPAndroidChart writes in a corner of
     * the chart.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Stored only, like the highlight and touch flags below: this view handles no touches, so it
     * never zooms, drags or highlights as MPAndroidChart's LineChart does.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize() * 1.5f;
        float left = getPaddingLeft(), top = getPaddingTop() + (legend.isEnabled() ? textHeight : 0);
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? textHeight : 0);
        if (drawGridBackground) {
            canvas.drawRect(left, top, right, bottom, gridPaint);
        }
        if (data == null || data.getDataSets() == null || right <= left || bottom <= top) {
            return;
        }
        int points = Math.max(2, data.getXVals() == null ? 0 : data.getXVals().size());
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getYVals()) {
                min = Math.min(min, entry.getVal());
                max = Math.max(max, entry.getVal());
            }
        }
        float range = max > min ? max - min : 1f;
        float stepX = (right - left) / (points - 1);
        float legendX = left;
        for (LineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry entry : set.getYVals()) {
                float x = left + entry.getXIndex() * stepX;
                float y = bottom - (entry.getVal() - min) / range * (bottom - top);
                if (first) {
                    path.moveTo(x, y);
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            canvas.drawPath(path, linePaint);
            // The legend is drawn as a row of coloured labels along the top whatever its form and
            // position, while MPAndroidChart places it below the chart by default.
            if (legend.isEnabled() && set.getLabel() != null) {
                textPaint.setColor(set.getColor());
                canvas.drawText(set.getLabel(), legendX, getPaddingTop() + textPaint.getTextSize(), textPaint);
                legendX += textPaint.measureText(set.getLabel()) + textPaint.getTextSize();
            }
        }
        textPaint.setColor(Color.DKGRAY);
        // Only the first and last x labels are drawn, and the y axes get no labels at all, unlike
        // MPAndroidChart, which labels both axes along their length.
        if (xAxis.isEnabled() && data.getXVals() != null && !data.getXVals().isEmpty()) {
            String firstLabel = data.getXVals().get(0);
            String lastLabel = data.getXVals().get(data.getXVals().size() - 1);
            canvas.drawText(firstLabel, left, getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
            canvas.drawText(lastLabel, right - textPaint.measureText(lastLabel), getHeight() - getPaddingBottom() - textPaint.descent(), textPaint);
        }
    }
}
