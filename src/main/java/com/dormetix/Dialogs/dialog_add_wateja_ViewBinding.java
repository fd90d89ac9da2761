/*
 * Looks up each dialog_add_wateja view by its id, casts it to the field's type and stores it in
 * the matching field; unbind() sets them all back to null. ButterKnife.bind(this, view) in the
 * dialog reaches the two-argument constructor, so the lookup starts at the inflated layout.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class dialog_add_wateja_ViewBinding implements Unbinder {
  private dialog_add_wateja target;

  public dialog_add_wateja_ViewBinding(dialog_add_wateja target) {
    // Binding to the dialog alone searches its window's decor view, so the content view must
    // already be set for the ids to be found.
    this(target, target.getWindow().getDecorView());
  }

  public dialog_add_wateja_ViewBinding(dialog_add_wateja target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // goes into that error message.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.lbJina = Utils.findRequiredViewAsType(source, R.id.lbJina, "field 'lbJina'", TextInputLayout.class);
    target.lbEneo = Utils.findRequiredViewAsType(source, R.id.lbEneo, "field 'lbEneo'", TextInputLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btnCancel'", TextView.class);
    target.lbSimu = Utils.findRequiredViewAsType(source, R.id.lbSimu, "field 'lbSimu'", TextView.class);
    target.lbKundi = Utils.findRequiredViewAsType(source, R.id.lbKundi, "field 'lbKundi'", TextView.class);
    target.lbMaelezo = Utils.findRequiredViewAsType(source, R.id.lbMaelezo, "field 'lbMaelezo'", TextView.class);
    target.txtJina = Utils.findRequiredViewAsType(source, R.id.txtJina, "field 'txtJina'", EditText.class);
    target.txtEneo = Utils.findRequiredViewAsType(source, R.id.txtEneo, "field 'txtEneo'", EditText.class);
    target.txtSimu = Utils.findRequiredViewAsType(source, R.id.txtSimu, "field 'txtSimu'", EditText.class);
    target.txtKundi = Utils.findRequiredViewAsType(source, R.id.txtKundi, "field 'txtKundi'", EditText.class);
    target.txtMaelezo = Utils.findRequiredViewAsType(source, R.id.txtMaelezo, "field 'txtMaelezo'", EditText.class);
  }

  @Override
  public void unbind() {
    dialog_add_wateja target = this.target;
    // A second unbind() throws, since target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOK = null;
    target.lbJina = null;
    target.lbEneo = null;
    target.btnCancel = null;
    target.lbSimu = null;
    target.lbKundi = null;
    target.lbMaelezo = null;
    target.txtJina = null;
    target.txtEneo = null;
    target.txtSimu = null;
    target.txtKundi = null;
    target.txtMaelezo = null;
  }
}
