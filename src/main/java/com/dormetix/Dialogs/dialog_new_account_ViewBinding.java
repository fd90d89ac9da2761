/*
 * Assigns the four views of dialog_new_account by id, searching under the decor view by default or
 * under a given root, and nulls them again in unbind. One field name differs from its id:
 * lbtn_IDLink is bound to link_ID.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class dialog_new_account_ViewBinding implements Unbinder {
  private dialog_new_account target;

  public dialog_new_account_ViewBinding(dialog_new_account target) {
    this(target, target.getWindow().getDecorView());
  }

  public dialog_new_account_ViewBinding(dialog_new_account target, View source) {
    this.target = target;

    // The description names the field, so a missing link_ID view gives an error that mentions
    // lbtn_IDLink.
    target.lbtn_IDLink = Utils.findRequiredViewAsType(source, R.id.link_ID, "field 'lbtn_IDLink'", TextView.class);
    target.btn_signup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_signup'", Button.class);
    target.lbAu = Utils.findRequiredViewAsType(source, R.id.lbAu, "field 'lbAu'", TextView.class);
    target.lbMaelezo = Utils.findRequiredViewAsType(source, R.id.lbMaelezo, "field 'lbMaelezo'", TextView.class);
  }

  @Override
  public void unbind() {
    dialog_new_account target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbtn_IDLink = null;
    target.btn_signup = null;
    target.lbAu = null;
    target.lbMaelezo = null;
  }
}
