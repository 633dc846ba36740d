/*
 * Holds the views of one summary item: the name text, a line chart, the gross, net and margin
 * values and the clients count. The fields are filled either by
 * CashRegisterSummaryViewHolder_ViewBinding from the @BindView ids or passed in directly through
 * the longer constructor. Getters and setters expose them to the code that fills the item.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class CashRegisterSummaryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.monitor_name)
    TextView nameView;
    @BindView(R.id.chart_view)
    LineChart chartView;
    @BindView(R.id.gross_value)
    TextView grossValueView;
    @BindView(R.id.net_value)
    TextView netValueView;
    @BindView(R.id.margin_value)
    TextView marginValueView;
    @BindView(R.id.clients_count)
    TextView clientsCountView;

    /**
     * Looks nothing up, so every view field stays null until a binding fills them.
     */
    public CashRegisterSummaryViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Takes the views ready-made; chartView is the last parameter here, unlike the field order.
     */
    public CashRegisterSummaryViewHolder(View itemView, TextView nameView, TextView grossValueView, TextView netValueView, TextView marginValueView, TextView clientsCountView, LineChart chartView) {
        super(itemView);
        this.nameView = nameView;
        this.chartView = chartView;
        this.grossValueView = grossValueView;
        this.netValueView = netValueView;
        this.marginValueView = marginValueView;
        this.clientsCountView = clientsCountView;
    }

    public TextView getNameView() {
        return nameView;
    }

    /**
     * Each setter only swaps the stored reference, leaving the layout and the old view unchanged.
     */
    public void setNameView(TextView nameView) {
        this.nameView = nameView;
    }

    public TextView getGrossValueView() {
        return grossValueView;
    }

    public void setGrossValueView(TextView grossValueView) {
        this.grossValueView = grossValueView;
    }

    public TextView getNetValueView() {
        return netValueView;
    }

    public void setNetValueView(TextView netValueView) {
        this.netValueView = netValueView;
    }

    public TextView getMarginValueView() {
        return marginValueView;
    }

    public void setMarginValueView(TextView marginValueView) {
        this.marginValueView = marginValueView;
    }

    public TextView getClientsCountView() {
        return clientsCountView;
    }

    public void setClientsCountView(TextView clientsCountView) {
        this.clientsCountView = clientsCountView;
    }

    public LineChart getChartView() {
        return chartView;
    }

    public void setChartView(LineChart chartView) {
        this.chartView = chartView;
    }
}
