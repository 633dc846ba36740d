/*
 * Holds the card for the clients chart row; the adapter passes in the chart it found, or sets it
 * later through the setter when binding.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class MonitorDetailsItemClientsViewHolder extends RecyclerView.ViewHolder {

    /**
     * Filled either by the two-argument constructor or by the matching binding class.
     */
    @BindView(R.id.clients_chart_view)
    LineChart mClientsChartView;

    public MonitorDetailsItemClientsViewHolder(View itemView) {
        super(itemView);
    }

    public MonitorDetailsItemClientsViewHolder(View itemView, LineChart clientsChartView) {
        super(itemView);
        this.mClientsChartView = clientsChartView;
    }

    public LineChart getmClientsChartView() {
        return mClientsChartView;
    }

    public void setmClientsChartView(LineChart mClientsChartView) {
        this.mClientsChartView = mClientsChartView;
    }
}
