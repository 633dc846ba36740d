/*
 * Binds the five view fields of a MessageFragment to views found by id under a root view, and
 * clears them again on unbind. The constructor must run before unbind. Because the first unbind
 * nulls the stored target, a second unbind call throws.
 */
package pl.prirelia.messenger.message.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import pl.prirelia.messenger.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type. A layout change therefore fails here at bind time, not later on first use.
    target.connectionStatusTextView = Utils.findRequiredViewAsType(source, R.id.connection_status_TextView, "field 'connectionStatusTextView'", TextView.class);
    target.floatingActionMenu = Utils.findRequiredViewAsType(source, R.id.fam_new_message, "field 'floatingActionMenu'", FloatingActionMenu.class);
    target.floatingActionButtonInfoMessage = Utils.findRequiredViewAsType(source, R.id.fab_new_info_message, "field 'floatingActionButtonInfoMessage'", FloatingActionButton.class);
    target.floatingActionButtonQuestionMessage = Utils.findRequiredViewAsType(source, R.id.fab_new_question_message, "field 'floatingActionButtonQuestionMessage'", FloatingActionButton.class);
    target.floatingActionButtonQuestionWithRejectionMessage = Utils.findRequiredViewAsType(source, R.id.fab_new_question_with_rejection_message, "field 'floatingActionButtonQuestionWithRejectionMessage'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any repeated unbind call hits the check above
    // instead of nulling fields twice.
    this.target = null;

    target.connectionStatusTextView = null;
    target.floatingActionMenu = null;
    target.floatingActionButtonInfoMessage = null;
    target.floatingActionButtonQuestionMessage = null;
    target.floatingActionButtonQuestionWithRejectionMessage = null;
  }
}
