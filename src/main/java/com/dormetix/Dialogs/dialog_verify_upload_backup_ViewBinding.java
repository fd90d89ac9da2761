/*
 * Connects the six view fields of dialog_verify_upload_backup to views found by ID in a view tree,
 * and sets them back to null when unbind is called. Unbinding once clears the target, so a second
 * call throws.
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

public class dialog_verify_upload_backup_ViewBinding implements Unbinder {
  private dialog_verify_upload_backup target;

  public dialog_verify_upload_backup_ViewBinding(dialog_verify_upload_backup target) {
    // Without an explicit source view, the lookup uses the dialog window's decor view, so the
    // dialog content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public dialog_verify_upload_backup_ViewBinding(dialog_verify_upload_backup target, View source) {
    this.target = target;

    // Each lookup fails when the view is missing or has another type. The field name in the text
    // identifies the failing field in that error.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.lbAccID = Utils.findRequiredViewAsType(source, R.id.lbAccID, "field 'lbAccID'", TextInputLayout.class);
    target.lbPhone = Utils.findRequiredViewAsType(source, R.id.lbPhone, "field 'lbPhone'", TextInputLayout.class);
    target.txtAccID = Utils.findRequiredViewAsType(source, R.id.txtAccID, "field 'txtAccID'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    dialog_verify_upload_backup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind on this object throws instead
    // of clearing twice.
    this.target = null;

    target.btnOK = null;
    target.lbAccID = null;
    target.lbPhone = null;
    target.txtAccID = null;
    target.txtPhone = null;
    target.btnCancel = null;
  }
}
