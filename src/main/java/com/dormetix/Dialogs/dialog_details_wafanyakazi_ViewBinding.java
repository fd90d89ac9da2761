/*
 * Assigns lbJina, btnBadili and btnFuta of dialog_details_wafanyakazi from the views with matching
 * ids, searching under the dialog's decor view unless another root is passed, and nulls them again
 * in unbind.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class dialog_details_wafanyakazi_ViewBinding implements Unbinder {
  private dialog_details_wafanyakazi target;

  public dialog_details_wafanyakazi_ViewBinding(dialog_details_wafanyakazi target) {
    this(target, target.getWindow().getDecorView());
  }

  public dialog_details_wafanyakazi_ViewBinding(dialog_details_wafanyakazi target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the source or
    // the view has another type.
    target.lbJina = Utils.findRequiredViewAsType(source, R.id.lbJina, "field 'lbJina'", TextView.class);
    target.btnBadili = Utils.findRequiredViewAsType(source, R.id.btnBadili, "field 'btnBadili'", Button.class);
    target.btnFuta = Utils.findRequiredViewAsType(source, R.id.btnFuta, "field 'btnFuta'", Button.class);
  }

  @Override
  public void unbind() {
    dialog_details_wafanyakazi target = this.target;
    // Only the first unbind succeeds; a second call throws because the first one set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbJina = null;
    target.btnBadili = null;
    target.btnFuta = null;
  }
}
