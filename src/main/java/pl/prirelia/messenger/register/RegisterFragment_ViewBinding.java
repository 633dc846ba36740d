/*
 * Connects the fragment's open-scanner button to RegisterFragment.register() through a debouncing
 * click listener on the view found under source. unbind() removes that listener and drops both
 * references.
 */
package pl.prirelia.messenger.register;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.prirelia.messenger.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View view7f080034;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_register_open_scanner, "method 'register'");
    view7f080034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding is allowed once: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f080034.setOnClickListener(null);
    view7f080034 = null;
  }
}
