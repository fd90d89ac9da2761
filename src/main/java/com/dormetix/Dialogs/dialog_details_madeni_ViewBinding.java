/*
 * Assigns the dialog's view fields from a view tree and clears them again, following ButterKnife's
 * Unbinder contract. The one-argument constructor searches the dialog window's decor view, while
 * the two-argument one searches any root passed in. Utils.findRequiredViewAsType looks up each id
 * and casts the view to the field's type, failing when a view is missing or has another type.
 * unbind sets every field it assigned back to null, and it may be called only once.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class dialog_details_madeni_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as cleared.
   */
  private dialog_details_madeni target;

  public dialog_details_madeni_ViewBinding(dialog_details_madeni target) {
    // The decor view contains the layout's widgets only after setContentView has installed it.
    this(target, target.getWindow().getDecorView());
  }

  public dialog_details_madeni_ViewBinding(dialog_details_madeni target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message if this lookup fails.
    target.lbTarehe = Utils.findRequiredViewAsType(source, R.id.lbTarehe, "field 'lbTarehe'", TextView.class);
    target.lbOrder = Utils.findRequiredViewAsType(source, R.id.lbOrder, "field 'lbOrder'", TextView.class);
    target.lbMtejaV = Utils.findRequiredViewAsType(source, R.id.lbMtejaV, "field 'lbMtejaV'", TextView.class);
    target.lbKiasi = Utils.findRequiredViewAsType(source, R.id.lbKiasi, "field 'lbKiasi'", TextView.class);
    target.lbLipwa = Utils.findRequiredViewAsType(source, R.id.lbLipwa, "field 'lbLipwa'", TextView.class);
    target.txtKiasi = Utils.findRequiredViewAsType(source, R.id.txtKiasi, "field 'txtKiasi'", EditText.class);
    target.txtLipwa = Utils.findRequiredViewAsType(source, R.id.txtLipwa, "field 'txtLipwa'", EditText.class);
    target.lbMethod = Utils.findRequiredViewAsType(source, R.id.lbMethod, "field 'lbMethod'", TextView.class);
    target.lbMaelezo = Utils.findRequiredViewAsType(source, R.id.lbMaelezo, "field 'lbMaelezo'", TextView.class);
    target.spnMethod = Utils.findRequiredViewAsType(source, R.id.spnMethod, "field 'spnMethod'", Spinner.class);
    target.lbCancel = Utils.findRequiredViewAsType(source, R.id.lbCancel, "field 'lbCancel'", TextView.class);
    target.lbPhone = Utils.findRequiredViewAsType(source, R.id.lbPhone, "field 'lbPhone'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", Button.class);
    target.simpleProgressBar = Utils.findRequiredViewAsType(source, R.id.simpleProgressBar, "field 'simpleProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    dialog_details_madeni target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the dialog's references to its widgets.
    target.lbTarehe = null;
    target.lbOrder = null;
    target.lbMtejaV = null;
    target.lbKiasi = null;
    target.lbLipwa = null;
    target.txtKiasi = null;
    target.txtLipwa = null;
    target.lbMethod = null;
    target.lbMaelezo = null;
    target.spnMethod = null;
    target.lbCancel = null;
    target.lbPhone = null;
    target.btnSave = null;
    target.simpleProgressBar = null;
  }
}
