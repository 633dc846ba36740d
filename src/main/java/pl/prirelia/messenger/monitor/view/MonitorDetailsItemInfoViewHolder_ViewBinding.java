/*
 * Looks up the info container by id in the given root and stores it in the holder; unbind clears
 * it.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.prirelia.messenger.R;

public class MonitorDetailsItemInfoViewHolder_ViewBinding implements Unbinder {
  private MonitorDetailsItemInfoViewHolder target;

  @UiThread
  public MonitorDetailsItemInfoViewHolder_ViewBinding(MonitorDetailsItemInfoViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails if the view is absent or is not a LinearLayout.
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'mInfoContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorDetailsItemInfoViewHolder target = this.target;
    // A second unbind throws, since the first one dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoContainer = null;
  }
}
