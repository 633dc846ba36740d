/*
 * Finds the seven child views of a DatePopupContainer by id, assigns them to its public fields,
 * and sets them all back to null on unbind.
 */
package pl.prirelia.messenger.monitor.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import pl.prirelia.messenger.R;

public class DatePopupContainer_ViewBinding implements Unbinder {
  private DatePopupContainer target;

  @UiThread
  public DatePopupContainer_ViewBinding(DatePopupContainer target) {
    // With no separate root given, views are looked up inside the container itself.
    this(target, target);
  }

  @UiThread
  public DatePopupContainer_ViewBinding(DatePopupContainer target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field when the id is missing from the
    // layout or the view has the wrong type.
    target.mDatePickerFrom = Utils.findRequiredViewAsType(source, R.id.date_picker_from, "field 'mDatePickerFrom'", MaterialCalendarView.class);
    target.mDatePickerTo = Utils.findRequiredViewAsType(source, R.id.date_picker_to, "field 'mDatePickerTo'", MaterialCalendarView.class);
    target.mFrom = Utils.findRequiredViewAsType(source, R.id.date_from, "field 'mFrom'", TextView.class);
    target.mTo = Utils.findRequiredViewAsType(source, R.id.date_to, "field 'mTo'", TextView.class);
    target.mFromContainer = Utils.findRequiredView(source, R.id.date_from_container, "field 'mFromContainer'");
    target.mToContainer = Utils.findRequiredView(source, R.id.date_to_container, "field 'mToContainer'");
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePopupContainer target = this.target;
    // unbind clears the target first, so calling it a second time throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDatePickerFrom = null;
    target.mDatePickerTo = null;
    target.mFrom = null;
    target.mTo = null;
    target.mFromContainer = null;
    target.mToContainer = null;
    target.mButton = null;
  }
}
