/*
 * Fills the six view fields of a CashRegisterSummaryViewHolder from an item layout and clears them
 * again; it adds no listeners. unbind works once per binding.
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

public class CashRegisterSummaryViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private CashRegisterSummaryViewHolder target;

  @UiThread
  public CashRegisterSummaryViewHolder_ViewBinding(CashRegisterSummaryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another type, so a layout lacking
    // any of the six views fails at bind time.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.monitor_name, "field 'nameView'", TextView.class);
    target.grossValueView = Utils.findRequiredViewAsType(source, R.id.gross_value, "field 'grossValueView'", TextView.class);
    target.netValueView = Utils.findRequiredViewAsType(source, R.id.net_value, "field 'netValueView'", TextView.class);
    target.marginValueView = Utils.findRequiredViewAsType(source, R.id.margin_value, "field 'marginValueView'", TextView.class);
    target.clientsCountView = Utils.findRequiredViewAsType(source, R.id.clients_count, "field 'clientsCountView'", TextView.class);
    target.chartView = Utils.findRequiredViewAsType(source, R.id.chart_view, "field 'chartView'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashRegisterSummaryViewHolder target = this.target;
    // A second unbind call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the holder drop its views once unbound.
    target.nameView = null;
    target.grossValueView = null;
    target.netValueView = null;
    target.marginValueView = null;
    target.clientsCountView = null;
    target.chartView = null;
  }
}
