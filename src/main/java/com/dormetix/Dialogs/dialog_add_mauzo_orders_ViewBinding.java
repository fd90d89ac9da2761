/*
 * Binds thirteen views of a dialog_add_mauzo_orders dialog to that dialog's fields, and releases
 * them again. The constructor looks up each view by resource ID inside a source view and stores it
 * on the target. unbind clears the same thirteen fields, and it can run only once per binding
 * because it drops the target reference first.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class dialog_add_mauzo_orders_ViewBinding implements Unbinder {
  /**
   * Holds a value only between construction and unbind; null afterwards marks the binding as
   * released.
   */
  private dialog_add_mauzo_orders target;

  public dialog_add_mauzo_orders_ViewBinding(dialog_add_mauzo_orders target) {
    // Uses the window's decor view as the lookup root, so the dialog's content must already be set
    // or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public dialog_add_mauzo_orders_ViewBinding(dialog_add_mauzo_orders target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, makes ButterKnife throw
    // with the quoted field name in the message, before any later field is set.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.lbJinaLaMteja = Utils.findRequiredViewAsType(source, R.id.lbJinaLaMteja, "field 'lbJinaLaMteja'", TextInputLayout.class);
    target.txtJinaLaMteja = Utils.findRequiredViewAsType(source, R.id.txtJinaLaMteja, "field 'txtJinaLaMteja'", EditText.class);
    target.lbJumla = Utils.findRequiredViewAsType(source, R.id.lbJumla, "field 'lbJumla'", TextView.class);
    target.txtJumla = Utils.findRequiredViewAsType(source, R.id.txtJumla, "field 'txtJumla'", EditText.class);
    target.spnKilicholipwa = Utils.findRequiredViewAsType(source, R.id.spnKilicholipwa, "field 'spnKilicholipwa'", Spinner.class);
    target.txtKilicholipwa = Utils.findRequiredViewAsType(source, R.id.txtKilicholipwa, "field 'txtKilicholipwa'", EditText.class);
    target.lbDeni = Utils.findRequiredViewAsType(source, R.id.lbDeni, "field 'lbDeni'", TextView.class);
    target.txtDeni = Utils.findRequiredViewAsType(source, R.id.txtDeni, "field 'txtDeni'", EditText.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    target.lbOrder = Utils.findRequiredViewAsType(source, R.id.lbOrder, "field 'lbOrder'", TextView.class);
    target.simpleProgressBar = Utils.findRequiredViewAsType(source, R.id.simpleProgressBar, "field 'simpleProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    dialog_add_mauzo_orders target = this.target;
    // A second unbind fails here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOK = null;
    target.lbJinaLaMteja = null;
    target.txtJinaLaMteja = null;
    target.lbJumla = null;
    target.txtJumla = null;
    target.spnKilicholipwa = null;
    target.txtKilicholipwa = null;
    target.lbDeni = null;
    target.txtDeni = null;
    target.imgBack = null;
    target.imgAdd = null;
    target.lbOrder = null;
    target.simpleProgressBar = null;
  }
}
