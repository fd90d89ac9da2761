/*
 * Connects the dialog's annotated fields to views in its layout and releases them again, following
 * the pattern ButterKnife uses for its binding classes. A constructor looks up every bound view by
 * id and assigns it to the matching field, and unbind clears the same set of fields. The
 * one-argument form searches the dialog window's decor view, while the two-argument form searches
 * any root it is given, such as the inflated layout passed to ButterKnife.bind.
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

public class dialog_add_wafanyakazi_ViewBinding implements Unbinder {
    /**
     * Set while bound and null after unbind, which is how a second unbind is detected.
     */
    private dialog_add_wafanyakazi target;

    public dialog_add_wafanyakazi_ViewBinding(dialog_add_wafanyakazi target) {
        this(target, target.getWindow().getDecorView());
    }

    public dialog_add_wafanyakazi_ViewBinding(dialog_add_wafanyakazi target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the field if the id is absent or the view
        // has another type, so the layout and the field types must agree.
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btnCancel'", TextView.class);
        target.lbID = Utils.findRequiredViewAsType(source, R.id.lbID, "field 'lbID'", TextView.class);
        target.lbFname = Utils.findRequiredViewAsType(source, R.id.lbFname, "field 'lbFname'", TextInputLayout.class);
        target.lbMname = Utils.findRequiredViewAsType(source, R.id.lbMname, "field 'lbMname'", TextInputLayout.class);
        target.lbLname = Utils.findRequiredViewAsType(source, R.id.lbLname, "field 'lbLname'", TextInputLayout.class);
        target.lbGender = Utils.findRequiredViewAsType(source, R.id.lbGender, "field 'lbGender'", TextView.class);
        target.lbCheo = Utils.findRequiredViewAsType(source, R.id.lbCheo, "field 'lbCheo'", TextView.class);
        target.lbMradi = Utils.findRequiredViewAsType(source, R.id.lbMradi, "field 'lbMradi'", TextView.class);
        target.txtID = Utils.findRequiredViewAsType(source, R.id.txtID, "field 'txtID'", EditText.class);
        target.txtFname = Utils.findRequiredViewAsType(source, R.id.txtFname, "field 'txtFname'", EditText.class);
        target.txtMname = Utils.findRequiredViewAsType(source, R.id.txtMname, "field 'txtMname'", EditText.class);
        target.txtLname = Utils.findRequiredViewAsType(source, R.id.txtLname, "field 'txtLname'", EditText.class);
        target.spnGender = Utils.findRequiredViewAsType(source, R.id.spnGender, "field 'spnGender'", Spinner.class);
        target.spnCheo = Utils.findRequiredViewAsType(source, R.id.spnCheo, "field 'spnCheo'", Spinner.class);
        target.spnMradi = Utils.findRequiredViewAsType(source, R.id.spnMradi, "field 'spnMradi'", Spinner.class);
    }

    @Override
    public void unbind() {
        dialog_add_wafanyakazi target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the dialog's references to its views.
        target.btnOK = null;
        target.btnCancel = null;
        target.lbID = null;
        target.lbFname = null;
        target.lbMname = null;
        target.lbLname = null;
        target.lbGender = null;
        target.lbCheo = null;
        target.lbMradi = null;
        target.txtID = null;
        target.txtFname = null;
        target.txtMname = null;
        target.txtLname = null;
        target.spnGender = null;
        target.spnCheo = null;
        target.spnMradi = null;
    }
}
