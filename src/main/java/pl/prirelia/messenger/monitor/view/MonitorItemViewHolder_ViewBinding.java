/*
 * Fills all six view fields of a MonitorItemViewHolder from a row layout by id and clears them on
 * unbind. Each lookup fails when the id is missing from source or the view has another type, so
 * source must be a monitor_item layout and not the loading row. unbind may run once; a second call
 * finds target already null and throws.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class MonitorItemViewHolder_ViewBinding implements Unbinder {
  private MonitorItemViewHolder target;

  @UiThread
  public MonitorItemViewHolder_ViewBinding(MonitorItemViewHolder target, View source) {
    this.target = target;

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
    MonitorItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the null check above catches any repeat call.
    this.target = null;

    target.nameView = null;
    target.grossValueView = null;
    target.netValueView = null;
    target.marginValueView = null;
    target.clientsCountView = null;
    target.chartView = null;
  }
}
