/*
 * Fills the nine view fields of a CashRegisterViewHolder from an item layout and nulls them in
 * unbind, which may run only once. Unlike the holder's own constructor, each lookup here fails
 * loudly when a view is missing.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class CashRegisterViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private CashRegisterViewHolder target;

  @UiThread
  public CashRegisterViewHolder_ViewBinding(CashRegisterViewHolder target, View source) {
    this.target = target;

    // Throws if the id is not found in source or the view is not a TextView; the quoted text names
    // the field in the error.
    target.cashRegisterNumberView = Utils.findRequiredViewAsType(source, R.id.cash_register_number, "field 'cashRegisterNumberView'", TextView.class);
    target.cashRegisterNameView = Utils.findRequiredViewAsType(source, R.id.cash_register_name, "field 'cashRegisterNameView'", TextView.class);
    target.cashRegisterCashStateView = Utils.findRequiredViewAsType(source, R.id.cash_register_cash_state, "field 'cashRegisterCashStateView'", TextView.class);
    target.cashRegisterBillAmountView = Utils.findRequiredViewAsType(source, R.id.cash_register_bill_amount, "field 'cashRegisterBillAmountView'", TextView.class);
    target.cashRegisterUptimeView = Utils.findRequiredViewAsType(source, R.id.cash_register_uptime, "field 'cashRegisterUptimeView'", TextView.class);
    target.synchronizationStatusView = Utils.findRequiredViewAsType(source, R.id.cash_register_synchronization_status, "field 'synchronizationStatusView'", TextView.class);
    target.loggedCashierView = Utils.findRequiredViewAsType(source, R.id.cash_register_logged_cashier, "field 'loggedCashierView'", TextView.class);
    target.loggedCashierTimeView = Utils.findRequiredViewAsType(source, R.id.cash_register_logged_cashier_time, "field 'loggedCashierTimeView'", TextView.class);
    // The chart must be a LineChart, the same type the holder's constructor casts to.
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashRegisterViewHolder target = this.target;
    // Reached on a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any repeat call.
    this.target = null;

    // Dropping the references lets the views be freed while the holder object is still reachable.
    target.cashRegisterNumberView = null;
    target.cashRegisterNameView = null;
    target.cashRegisterCashStateView = null;
    target.cashRegisterBillAmountView = null;
    target.cashRegisterUptimeView = null;
    target.synchronizationStatusView = null;
    target.loggedCashierView = null;
    target.loggedCashierTimeView = null;
    target.chartView = null;
  }
}
