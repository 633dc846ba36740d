/*
 * Looks up the clients chart by id in the given root and stores it in the holder; unbind clears
 * the field and forgets the holder.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class MonitorDetailsItemClientsViewHolder_ViewBinding implements Unbinder {
  private MonitorDetailsItemClientsViewHolder target;

  @UiThread
  public MonitorDetailsItemClientsViewHolder_ViewBinding(MonitorDetailsItemClientsViewHolder target,
      View source) {
    this.target = target;

    // Fails if the root holds no view with this id or if that view is not a LineChart.
    target.mClientsChartView = Utils.findRequiredViewAsType(source, R.id.clients_chart_view, "field 'mClientsChartView'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorDetailsItemClientsViewHolder target = this.target;
    // The target is cleared on the first call, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClientsChartView = null;
  }
}
