/*
 * Connects CashRegisterSummaryFragment to its inflated layout. The constructor finds the menu,
 * list and refresh layout by id and stores them in the fragment's fields. It routes clicks on the
 * synchronization and daily report buttons to the fragment's synchronize and dailyReport methods.
 * unbind undoes both steps and may run only once.
 */
package pl.prirelia.messenger.cashregistersmonitor.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;

import pl.prirelia.messenger.R;

public class CashRegisterSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private CashRegisterSummaryFragment target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View fabSynchronizationView;

  private View fabDailyReportView;

  @UiThread
  public CashRegisterSummaryFragment_ViewBinding(final CashRegisterSummaryFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view has another type; the quoted text names
    // the field in that message.
    target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.fam_new_message, "field 'floatingActionMenu'", FloatingActionMenu.class);
    target.mMonitorRecyclerView = Utils.findRequiredViewAsType(source, R.id.monitor_recycler_view, "field 'mMonitorRecyclerView'", CashRegisterSummaryRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.monitor_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_synchronization, "method 'synchronize'");
    fabSynchronizationView = view;
    // The debouncing listener drops repeated clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.synchronize();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_daily_report, "method 'dailyReport'");
    fabDailyReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashRegisterSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a later unbind call hits the check above.
    this.target = null;

    target.floatingActionMenu = null;
    target.mMonitorRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners stops the buttons from calling into the fragment after the fields are
    // cleared.
    fabSynchronizationView.setOnClickListener(null);
    fabSynchronizationView = null;
    fabDailyReportView.setOnClickListener(null);
    fabDailyReportView = null;
  }
}
