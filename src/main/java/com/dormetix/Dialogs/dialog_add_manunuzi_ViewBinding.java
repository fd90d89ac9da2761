/*
 * Connects each view field of a dialog_add_manunuzi object to the matching view in its layout, and
 * later clears those fields. The constructor looks up each view by resource id under a root view
 * and assigns it to the target's field. unbind sets every one of those fields to null, so the
 * dialog no longer holds its views. unbind can run only once per instance.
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

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class dialog_add_manunuzi_ViewBinding implements Unbinder {
  private dialog_add_manunuzi target;

  /**
   * With no root given, the search starts at the dialog window's decor view, so the dialog's
   * content must already be set before this constructor runs.
   */
  public dialog_add_manunuzi_ViewBinding(dialog_add_manunuzi target) {
    this(target, target.getWindow().getDecorView());
  }

  public dialog_add_manunuzi_ViewBinding(dialog_add_manunuzi target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the found view is not of the stated
    // class, and the quoted field name goes into that error. btnCancel is bound as a TextView and
    // lbJinaLaBidhaa as a TextInputLayout, so the layout's views must have those types.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.lbJinaLaBidhaa = Utils.findRequiredViewAsType(source, R.id.lbJinaLaBidhaa, "field 'lbJinaLaBidhaa'", TextInputLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btnCancel'", TextView.class);
    target.lbPakingi = Utils.findRequiredViewAsType(source, R.id.lbPakingi, "field 'lbPakingi'", TextView.class);
    target.lbBei = Utils.findRequiredViewAsType(source, R.id.lbBei, "field 'lbBei'", TextView.class);
    target.lbIdadi = Utils.findRequiredViewAsType(source, R.id.lbIdadi, "field 'lbIdadi'", TextView.class);
    target.lbAina = Utils.findRequiredViewAsType(source, R.id.lbAina, "field 'lbAina'", TextView.class);
    // The field lbkampuni is filled from the id lbKampuni; the two differ in case, so renaming
    // either one needs care on both sides.
    target.lbkampuni = Utils.findRequiredViewAsType(source, R.id.lbKampuni, "field 'lbkampuni'", TextView.class);
    target.lbJumla = Utils.findRequiredViewAsType(source, R.id.lbJumla, "field 'lbJumla'", TextView.class);
    target.txtJinaLaBidhaa = Utils.findRequiredViewAsType(source, R.id.txtJinaLaBidhaa, "field 'txtJinaLaBidhaa'", EditText.class);
    target.txtIdadi = Utils.findRequiredViewAsType(source, R.id.txtIdadi, "field 'txtIdadi'", EditText.class);
    target.txtBei = Utils.findRequiredViewAsType(source, R.id.txtBei, "field 'txtBei'", EditText.class);
    target.txtJumla = Utils.findRequiredViewAsType(source, R.id.txtJumla, "field 'txtJumla'", EditText.class);
    target.spnPakingi = Utils.findRequiredViewAsType(source, R.id.spnPakingi, "field 'spnPakingi'", Spinner.class);
    target.spnAina = Utils.findRequiredViewAsType(source, R.id.spnAina, "field 'spnAina'", Spinner.class);
    target.spnKampuni = Utils.findRequiredViewAsType(source, R.id.spnKampuni, "field 'spnKampuni'", Spinner.class);
    target.simpleProgressBar = Utils.findRequiredViewAsType(source, R.id.simpleProgressBar, "field 'simpleProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    dialog_add_manunuzi target = this.target;
    // this.target is cleared before the fields are, so a second unbind call fails here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOK = null;
    target.lbJinaLaBidhaa = null;
    target.btnCancel = null;
    target.lbPakingi = null;
    target.lbBei = null;
    target.lbIdadi = null;
    target.lbAina = null;
    target.lbkampuni = null;
    target.lbJumla = null;
    target.txtJinaLaBidhaa = null;
    target.txtIdadi = null;
    target.txtBei = null;
    target.txtJumla = null;
    target.spnPakingi = null;
    target.spnAina = null;
    target.spnKampuni = null;
    target.simpleProgressBar = null;
  }
}
