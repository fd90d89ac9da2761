/*
 * Connects each view field of a dialog_add_mapatonamatumizi to the view with the same resource id,
 * and clears those fields on unbind. ButterKnife.bind in the dialog finds this class and uses the
 * two-argument constructor, with the inflated layout as source. unbind sets the target reference
 * and every bound field to null, and it may run once.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class dialog_add_mapatonamatumizi_ViewBinding implements Unbinder {
  private dialog_add_mapatonamatumizi target;

  public dialog_add_mapatonamatumizi_ViewBinding(dialog_add_mapatonamatumizi target) {
    // Without an explicit root, the dialog window's decor view is searched, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public dialog_add_mapatonamatumizi_ViewBinding(dialog_add_mapatonamatumizi target, View source) {
    this.target = target;

    // Every listed id must exist under source with the stated type, or the lookup throws an error
    // naming the field. txtTarehe and txtPurpose are bound as plain TextView, while txtKiasi and
    // txtMaelezo are EditText.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btnCancel'", TextView.class);
    target.lbAction = Utils.findRequiredViewAsType(source, R.id.lbAction, "field 'lbAction'", TextView.class);
    target.lbPurpose = Utils.findRequiredViewAsType(source, R.id.lbPurpose, "field 'lbPurpose'", TextView.class);
    target.lbTarehe = Utils.findRequiredViewAsType(source, R.id.lbTarehe, "field 'lbTarehe'", TextView.class);
    target.lbKiasi = Utils.findRequiredViewAsType(source, R.id.lbKiasi, "field 'lbKiasi'", TextView.class);
    target.lbMethod = Utils.findRequiredViewAsType(source, R.id.lbMethod, "field 'lbMethod'", TextView.class);
    target.lbMaelezo = Utils.findRequiredViewAsType(source, R.id.lbMaelezo, "field 'lbMaelezo'", TextView.class);
    target.spnPurpose = Utils.findRequiredViewAsType(source, R.id.spnPurpose, "field 'spnPurpose'", Spinner.class);
    target.txtTarehe = Utils.findRequiredViewAsType(source, R.id.txtTarehe, "field 'txtTarehe'", TextView.class);
    target.txtPurpose = Utils.findRequiredViewAsType(source, R.id.txtPurpose, "field 'txtPurpose'", TextView.class);
    target.txtKiasi = Utils.findRequiredViewAsType(source, R.id.txtKiasi, "field 'txtKiasi'", EditText.class);
    target.spnMethod = Utils.findRequiredViewAsType(source, R.id.spnMethod, "field 'spnMethod'", Spinner.class);
    target.txtMaelezo = Utils.findRequiredViewAsType(source, R.id.txtMaelezo, "field 'txtMaelezo'", EditText.class);
  }

  @Override
  public void unbind() {
    dialog_add_mapatonamatumizi target = this.target;
    // Because target is cleared first, a repeated unbind throws here rather than clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOK = null;
    target.btnCancel = null;
    target.lbAction = null;
    target.lbPurpose = null;
    target.lbTarehe = null;
    target.lbKiasi = null;
    target.lbMethod = null;
    target.lbMaelezo = null;
    target.spnPurpose = null;
    target.txtTarehe = null;
    target.txtPurpose = null;
    target.txtKiasi = null;
    target.spnMethod = null;
    target.txtMaelezo = null;
  }
}
