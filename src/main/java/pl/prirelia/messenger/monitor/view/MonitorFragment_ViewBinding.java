/*
 * Fills MonitorFragment's two bound view fields from an inflated layout and clears them again on
 * unbind. Construction looks up each id and fails when a view is missing or has another type.
 * unbind may run once; a second call throws because target is already null.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.prirelia.messenger.R;

public class MonitorFragment_ViewBinding implements Unbinder {
  private MonitorFragment target;

  @UiThread
  public MonitorFragment_ViewBinding(MonitorFragment target, View source) {
    this.target = target;

    target.mMonitorRecyclerView = Utils.findRequiredViewAsType(source, R.id.monitor_recycler_view, "field 'mMonitorRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.monitor_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonitorRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
