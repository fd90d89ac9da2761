/*
 * Binds the six views of dialog_details_mauzo_orders to its fields by id, and clears them again on
 * unbind. ButterKnife.bind(this, viewRoot) in the dialog uses the two-argument constructor with
 * the inflated layout as the source.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class dialog_details_mauzo_orders_ViewBinding implements Unbinder {
  private dialog_details_mauzo_orders target;

  public dialog_details_mauzo_orders_ViewBinding(dialog_details_mauzo_orders target) {
    // With no source given, the dialog window's decor view is searched, so the content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public dialog_details_mauzo_orders_ViewBinding(dialog_details_mauzo_orders target, View source) {
    this.target = target;

    // Each view is looked up by id and cast to the field's type; the quoted field name is used in
    // the message if the view is missing.
    target.lbJina = Utils.findRequiredViewAsType(source, R.id.lbJina, "field 'lbJina'", TextView.class);
    target.lbPreview = Utils.findRequiredViewAsType(source, R.id.lbPreview, "field 'lbPreview'", TextView.class);
    target.btnBadili = Utils.findRequiredViewAsType(source, R.id.btnBadili, "field 'btnBadili'", Button.class);
    target.btnFuta = Utils.findRequiredViewAsType(source, R.id.btnFuta, "field 'btnFuta'", Button.class);
    target.btnprint = Utils.findRequiredViewAsType(source, R.id.btnprint, "field 'btnprint'", Button.class);
    target.btnwhatsap = Utils.findRequiredViewAsType(source, R.id.btnwhatsap, "field 'btnwhatsap'", Button.class);
  }

  @Override
  public void unbind() {
    dialog_details_mauzo_orders target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbJina = null;
    target.lbPreview = null;
    target.btnBadili = null;
    target.btnFuta = null;
    target.btnprint = null;
    target.btnwhatsap = null;
  }
}
