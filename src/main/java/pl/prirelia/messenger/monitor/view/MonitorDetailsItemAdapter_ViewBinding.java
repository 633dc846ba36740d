/*
 * Fills a MonitorDetailsItemAdapter's two chart fields and its info container by looking each one
 * up by id in the given root view; unbind sets them back to null. The lookups fail unless all
 * three views are found in that one root.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;

import pl.prirelia.messenger.R;

public class MonitorDetailsItemAdapter_ViewBinding implements Unbinder {
  private MonitorDetailsItemAdapter target;

  @UiThread
  public MonitorDetailsItemAdapter_ViewBinding(MonitorDetailsItemAdapter target, View source) {
    this.target = target;

    target.mChartView = Utils.findRequiredViewAsType(source, R.id.chart_view_monitor, "field 'mChartView'", LineChart.class);
    target.mClientsChartView = Utils.findRequiredViewAsType(source, R.id.clients_chart_view, "field 'mClientsChartView'", LineChart.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'mInfoContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorDetailsItemAdapter target = this.target;
    // Unbinding twice throws, since the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChartView = null;
    target.mClientsChartView = null;
    target.mInfoContainer = null;
  }
}
