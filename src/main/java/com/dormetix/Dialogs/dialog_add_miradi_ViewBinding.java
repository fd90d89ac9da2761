/*
 * Binds the nineteen views of the dialog_add_miradi project form (button, labels, text fields and
 * spinner) to that dialog's fields, and clears them on unbind. The dialog's ButterKnife.bind(this,
 * view) call in onCreate reaches the two-argument constructor with the inflated layout as the
 * source.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class dialog_add_miradi_ViewBinding implements Unbinder {
  /**
   * Holds a value from construction until unbind; clearing it is what makes a second unbind fail.
   */
  private dialog_add_miradi target;

  public dialog_add_miradi_ViewBinding(dialog_add_miradi target) {
    // Looks up views from the window's decor view, so the dialog must already have called
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public dialog_add_miradi_ViewBinding(dialog_add_miradi target, View source) {
    this.target = target;

    // Every lookup is required; the first missing or wrongly typed view throws and leaves the
    // later fields unset, and the dialog's try block around bind catches that exception.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.lbHeader1 = Utils.findRequiredViewAsType(source, R.id.lbHeader1, "field 'lbHeader1'", TextView.class);
    target.lbHeader2 = Utils.findRequiredViewAsType(source, R.id.lbHeader2, "field 'lbHeader2'", TextView.class);
    // lbJinaLaMradi is a TextInputLayout, which is why the dialog sets its hint rather than its
    // text.
    target.lbJinaLaMradi = Utils.findRequiredViewAsType(source, R.id.lbJinaLaMradi, "field 'lbJinaLaMradi'", TextInputLayout.class);
    target.txtJinaLaMradi = Utils.findRequiredViewAsType(source, R.id.txtJinaLaMradi, "field 'txtJinaLaMradi'", EditText.class);
    target.lbMkopo = Utils.findRequiredViewAsType(source, R.id.lbMkopo, "field 'lbMkopo'", TextView.class);
    target.txtMkopo = Utils.findRequiredViewAsType(source, R.id.txtMkopo, "field 'txtMkopo'", EditText.class);
    target.lbKokotoa = Utils.findRequiredViewAsType(source, R.id.lbKokotoa, "field 'lbKokotoa'", TextView.class);
    // The spinner is bound here but gets its adapter only later, in the dialog's onCreate.
    target.spnKokotoa = Utils.findRequiredViewAsType(source, R.id.spnKokotoa, "field 'spnKokotoa'", Spinner.class);
    target.lbMaelezo = Utils.findRequiredViewAsType(source, R.id.lbMaelezo, "field 'lbMaelezo'", TextView.class);
    target.txtMaelezo = Utils.findRequiredViewAsType(source, R.id.txtMaelezo, "field 'txtMaelezo'", EditText.class);
    target.lbArdhi = Utils.findRequiredViewAsType(source, R.id.lbArdhi, "field 'lbArdhi'", TextView.class);
    target.txtArdhi = Utils.findRequiredViewAsType(source, R.id.txtArdhi, "field 'txtArdhi'", EditText.class);
    target.lbSamani = Utils.findRequiredViewAsType(source, R.id.lbSamani, "field 'lbSamani'", TextView.class);
    target.txtSamani = Utils.findRequiredViewAsType(source, R.id.txtSamani, "field 'txtSamani'", EditText.class);
    target.lbMashine = Utils.findRequiredViewAsType(source, R.id.lbMashine, "field 'lbMashine'", TextView.class);
    target.txtMashine = Utils.findRequiredViewAsType(source, R.id.txtMashine, "field 'txtMashine'", EditText.class);
    target.lbUwekezaji = Utils.findRequiredViewAsType(source, R.id.lbUwekezaji, "field 'lbUwekezaji'", TextView.class);
    target.txtUwekezaji = Utils.findRequiredViewAsType(source, R.id.txtUwekezaji, "field 'txtUwekezaji'", EditText.class);
  }

  @Override
  public void unbind() {
    dialog_add_miradi target = this.target;
    // Fails on a second call because the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the nineteen fields set in the constructor, so the dialog keeps no reference
    // to the old views.
    target.btnOK = null;
    target.lbHeader1 = null;
    target.lbHeader2 = null;
    target.lbJinaLaMradi = null;
    target.txtJinaLaMradi = null;
    target.lbMkopo = null;
    target.txtMkopo = null;
    target.lbKokotoa = null;
    target.spnKokotoa = null;
    target.lbMaelezo = null;
    target.txtMaelezo = null;
    target.lbArdhi = null;
    target.txtArdhi = null;
    target.lbSamani = null;
    target.txtSamani = null;
    target.lbMashine = null;
    target.txtMashine = null;
    target.lbUwekezaji = null;
    target.txtUwekezaji = null;
  }
}
