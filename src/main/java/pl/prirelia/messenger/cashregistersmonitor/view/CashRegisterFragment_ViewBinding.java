/*
 * Connects a CashRegisterFragment to its inflated views. The constructor looks up the menu,
 * recycler view and refresh layout into the fragment's fields, and wires the two buttons to
 * synchronize and dailyReport. It keeps the two button views so that unbind can detach their
 * listeners and clear every reference. unbind may be called only once per binding.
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

public class CashRegisterFragment_ViewBinding implements Unbinder {
  private CashRegisterFragment target;

  /**
   * Kept only so unbind can remove the synchronize button's listener.
   */
  private View view7f08007e;

  /**
   * Kept only so unbind can remove the daily report button's listener.
   */
  private View view7f080079;

  @UiThread
  public CashRegisterFragment_ViewBinding(final CashRegisterFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or has another type, and names the field
    // in the message.
    target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.fam_new_message, "field 'floatingActionMenu'", FloatingActionMenu.class);
    target.mMonitorRecyclerView = Utils.findRequiredViewAsType(source, R.id.cashregister_recycler_view, "field 'mMonitorRecyclerView'", CashRegisterRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cashregister_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_synchronization, "method 'synchronize'");
    view7f08007e = view;
    // The debouncing listener ignores repeated clicks that arrive before the current one finishes,
    // so a quick double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.synchronize();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_daily_report, "method 'dailyReport'");
    view7f080079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.dailyReport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashRegisterFragment target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatingActionMenu = null;
    target.mMonitorRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    view7f08007e.setOnClickListener(null);
    view7f08007e = null;
    view7f080079.setOnClickListener(null);
    view7f080079 = null;
  }
}
