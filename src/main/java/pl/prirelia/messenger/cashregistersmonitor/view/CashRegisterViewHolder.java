/*
 * Holds the views of one cash register item, plus a line chart. The text views show the number,
 * name, cash state, bill amount, uptime, synchronization status, logged cashier and login time.
 * Its constructor finds all nine views by id itself, so the holder is usable without a separate
 * binding step. CashRegisterViewHolder_ViewBinding, when used, looks them up again into the same
 * fields. Getters and setters let the adapter code read or swap each reference.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class CashRegisterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cash_register_number)
    TextView cashRegisterNumberView;
    @BindView(R.id.cash_register_name)
    TextView cashRegisterNameView;
    @BindView(R.id.cash_register_cash_state)
    TextView cashRegisterCashStateView;
    @BindView(R.id.cash_register_bill_amount)
    TextView cashRegisterBillAmountView;
    @BindView(R.id.cash_register_uptime)
    TextView cashRegisterUptimeView;
    @BindView(R.id.cash_register_synchronization_status)
    TextView synchronizationStatusView;
    @BindView(R.id.cash_register_logged_cashier)
    TextView loggedCashierView;
    @BindView(R.id.cash_register_logged_cashier_time)
    TextView loggedCashierTimeView;

    /**
     * Uses the same chart_view id as the summary holder's chart.
     */
    @BindView(R.id.chart_view)
    LineChart chartView;


    /**
     * Runs once per created item view; the holder is then reused for other rows, so these lookups
     * are not repeated on each bind.
     */
    public CashRegisterViewHolder(View itemView) {
        super(itemView);

        // findViewById returns null when the id is absent from the item layout, leaving that field
        // null. A view of another class makes the cast throw ClassCastException.
        cashRegisterNumberView = (TextView) itemView.findViewById(R.id.cash_register_number);
        cashRegisterNameView = (TextView) itemView.findViewById(R.id.cash_register_name);
        cashRegisterCashStateView = (TextView) itemView.findViewById(R.id.cash_register_cash_state);
        cashRegisterBillAmountView = (TextView) itemView.findViewById(R.id.cash_register_bill_amount);
        cashRegisterUptimeView = (TextView) itemView.findViewById(R.id.cash_register_uptime);
        synchronizationStatusView = (TextView) itemView.findViewById(R.id.cash_register_synchronization_status);
        loggedCashierView = (TextView) itemView.findViewById(R.id.cash_register_logged_cashier);
        loggedCashierTimeView = (TextView) itemView.findViewById(R.id.cash_register_logged_cashier_time);
        // The chart is cast to LineChart, so the chart_view in this layout must be that class.
        chartView = (LineChart) itemView.findViewById(R.id.chart_view);
    }

    public TextView getCashRegisterNumberView() {
        return cashRegisterNumberView;
    }

    /**
     * Setters only replace the stored reference; nothing in the layout changes.
     */
    public void setCashRegisterNumberView(TextView cashRegisterNumberView) {
        this.cashRegisterNumberView = cashRegisterNumberView;
    }

    public TextView getCashRegisterNameView() {
        return cashRegisterNameView;
    }

    public void setCashRegisterNameView(TextView cashRegisterNameView) {
        this.cashRegisterNameView = cashRegisterNameView;
    }

    public TextView getCashRegisterCashStateView() {
        return cashRegisterCashStateView;
    }

    public void setCashRegisterCashStateView(TextView cashRegisterCashStateView) {
        this.cashRegisterCashStateView = cashRegisterCashStateView;
    }

    public TextView getCashRegisterBillAmountView() {
        return cashRegisterBillAmountView;
    }

    public void setCashRegisterBillAmountView(TextView cashRegisterBillAmountView) {
        this.cashRegisterBillAmountView = cashRegisterBillAmountView;
    }

    public TextView getCashRegisterUptimeView() {
        return cashRegisterUptimeView;
    }

    public void setCashRegisterUptimeView(TextView cashRegisterUptimeView) {
        this.cashRegisterUptimeView = cashRegisterUptimeView;
    }

    public TextView getSynchronizationStatusView() {
        return synchronizationStatusView;
    }

    public void setSynchronizationStatusView(TextView synchronizationStatusView) {
        this.synchronizationStatusView = synchronizationStatusView;
    }

    public TextView getLoggedCashierView() {
        return loggedCashierView;
    }

    public void setLoggedCashierView(TextView loggedCashierView) {
        this.loggedCashierView = loggedCashierView;
    }

    public TextView getLoggedCashierTimeView() {
        return loggedCashierTimeView;
    }

    public void setLoggedCashierTimeView(TextView loggedCashierTimeView) {
        this.loggedCashierTimeView = loggedCashierTimeView;
    }

    /**
     * Returns the chart found in the constructor, or null if the layout had no chart_view.
     */
    public LineChart getChartView() {
        return chartView;
    }

    public void setChartView(LineChart chartView) {
        this.chartView = chartView;
    }
}
