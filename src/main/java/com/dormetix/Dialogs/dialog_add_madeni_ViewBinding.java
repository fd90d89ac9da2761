/*
 * Assigns each @BindView field of dialog_add_madeni the view with the matching id, and unbind sets
 * them back to null. The one-argument constructor searches the dialog window's decor view, while
 * the two-argument one searches a given root. Either way the content view must already be set, or
 * the lookups fail.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class dialog_add_madeni_ViewBinding implements Unbinder
{
    private dialog_add_madeni target;

    public dialog_add_madeni_ViewBinding(dialog_add_madeni target)
    {
        // The decor view contains the dialog's content, so this only finds the views after
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    public dialog_add_madeni_ViewBinding(dialog_add_madeni target, View source)
    {
        this.target = target;

        // Each lookup throws an exception naming the field, such as "field 'btnOK'", when the id
        // is missing or the view has another type.
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
        target.lbJinaLaMdaiwa = Utils.findRequiredViewAsType(source, R.id.lbJinaLaMdaiwa, "field 'lbJinaLaMdaiwa'", TextInputLayout.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btnCancel'", TextView.class);
        target.lbKiasi = Utils.findRequiredViewAsType(source, R.id.lbKiasi, "field 'lbKiasi'", TextView.class);
        target.txtKiasi = Utils.findRequiredViewAsType(source, R.id.txtKiasi, "field 'txtKiasi'", EditText.class);
        target.txtJinaLaMdaiwa = Utils.findRequiredViewAsType(source, R.id.txtJinaLaMdaiwa, "field 'txtJinaLaMdaiwa'", EditText.class);
        target.txtMaelezo = Utils.findRequiredViewAsType(source, R.id.txtMaelezo, "field 'txtMaelezo'", EditText.class);
        target.lbMaelezo = Utils.findRequiredViewAsType(source, R.id.lbMaelezo, "field 'lbMaelezo'", TextView.class);
        target.txtKulipa = Utils.findRequiredViewAsType(source, R.id.txtKulipa, "field 'txtKulipa'", TextView.class);
        target.lbKulipa = Utils.findRequiredViewAsType(source, R.id.lbKulipa, "field 'lbKulipa'", TextView.class);
        target.cbCash = Utils.findRequiredViewAsType(source, R.id.cbCash, "field 'cbCash'", CheckBox.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
    }

    @Override
    public void unbind()
    {
        // target is cleared before the fields, so a second unbind call throws instead of running
        // again.
        dialog_add_madeni target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnOK = null;
        target.lbJinaLaMdaiwa = null;
        target.btnCancel = null;
        target.lbKiasi = null;
        target.txtKiasi = null;
        target.txtJinaLaMdaiwa = null;
        target.txtMaelezo = null;
        target.lbMaelezo = null;
        target.txtKulipa = null;
        target.lbKulipa = null;
        target.cbCash = null;
        target.imgAdd = null;
    }
}
