/*
 * Holds the card for the gross value and margin chart row together with its LineChart.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class MonitorDetailsItemValueViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.chart_view_monitor)
    LineChart mChartView;

    public MonitorDetailsItemValueViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The adapter passes in the chart it found in the inflated card; setmChartView can replace it
     * when the row is bound.
     */
    public MonitorDetailsItemValueViewHolder(View itemView, LineChart chartView) {
        super(itemView);
        this.mChartView = chartView;
    }

    public LineChart getmChartView() {
        return mChartView;
    }

    public void setmChartView(LineChart mChartView) {
        this.mChartView = mChartView;
    }
}
