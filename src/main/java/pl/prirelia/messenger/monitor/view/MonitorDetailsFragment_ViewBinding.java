/*
 * Connects a MonitorDetailsFragment to its layout. The constructor looks up the details list and
 * the pull-to-refresh layout by id in the given root view and stores them in the fragment's
 * fields, and unbind clears those fields again.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.prirelia.messenger.R;

public class MonitorDetailsFragment_ViewBinding implements Unbinder {
  private MonitorDetailsFragment target;

  @UiThread
  public MonitorDetailsFragment_ViewBinding(MonitorDetailsFragment target, View source) {
    this.target = target;

    target.monitorDetailsRecyclerView = Utils.findRequiredViewAsType(source, R.id.monitor_details_recycler_view, "field 'monitorDetailsRecyclerView'", MonitorDetailsRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.monitor_details_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorDetailsFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monitorDetailsRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
