/*
 * Looks up the value chart by id in the given root and stores it in the holder; unbind clears the
 * field.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class MonitorDetailsItemValueViewHolder_ViewBinding implements Unbinder {
  private MonitorDetailsItemValueViewHolder target;

  @UiThread
  public MonitorDetailsItemValueViewHolder_ViewBinding(MonitorDetailsItemValueViewHolder target,
      View source) {
    this.target = target;

    // Fails if the view is absent or is not a LineChart.
    target.mChartView = Utils.findRequiredViewAsType(source, R.id.chart_view_monitor, "field 'mChartView'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorDetailsItemValueViewHolder target = this.target;
    // Once the target is cleared, a further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChartView = null;
  }
}
