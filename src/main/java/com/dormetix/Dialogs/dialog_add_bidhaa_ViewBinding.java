/*
 * Wires a dialog_add_bidhaa instance to the views of its layout in the ButterKnife style. The
 * constructor looks up each view by resource id and writes it into the matching package-visible
 * field of the target, and unbind later drops those references. The fields must be bound before
 * the dialog uses them. unbind works once, and a second call throws.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class dialog_add_bidhaa_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to mark the bindings as already
   * cleared.
   */
  private dialog_add_bidhaa target;

  /**
   * Searches from the dialog's window decor view, so the layout must already be set as the window
   * content or the required lookups below fail.
   */
  public dialog_add_bidhaa_ViewBinding(dialog_add_bidhaa target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: findRequiredViewAsType throws when the id is absent from source or
   * the view is not of the requested class, and the quoted field name appears in that error. Ids
   * match field names except for btnOK and btnCancel, which come from btnok and btncancel.
   */
  public dialog_add_bidhaa_ViewBinding(dialog_add_bidhaa target, View source) {
    this.target = target;

    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.lbJinaLaBidhaa = Utils.findRequiredViewAsType(source, R.id.lbJinaLaBidhaa, "field 'lbJinaLaBidhaa'", TextInputLayout.class);
    target.lbAina = Utils.findRequiredViewAsType(source, R.id.lbAina, "field 'lbAina'", TextInputLayout.class);
    // btnCancel is typed as TextView, not Button, so the view behind btncancel only has to be a
    // TextView.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btnCancel'", TextView.class);
    target.lbPakingi = Utils.findRequiredViewAsType(source, R.id.lbPakingi, "field 'lbPakingi'", TextView.class);
    target.lbKununua = Utils.findRequiredViewAsType(source, R.id.lbKununua, "field 'lbKununua'", TextView.class);
    target.lbBei = Utils.findRequiredViewAsType(source, R.id.lbBei, "field 'lbBei'", TextView.class);
    target.lbKuuza = Utils.findRequiredViewAsType(source, R.id.lbKuuza, "field 'lbKuuza'", TextView.class);
    target.lbIdadi = Utils.findRequiredViewAsType(source, R.id.lbIdadi, "field 'lbIdadi'", TextView.class);
    target.txtJinaLaBidhaa = Utils.findRequiredViewAsType(source, R.id.txtJinaLaBidhaa, "field 'txtJinaLaBidhaa'", EditText.class);
    target.txtAina = Utils.findRequiredViewAsType(source, R.id.txtAina, "field 'txtAina'", EditText.class);
    target.txtKununua = Utils.findRequiredViewAsType(source, R.id.txtKununua, "field 'txtKununua'", EditText.class);
    target.txtKuuza = Utils.findRequiredViewAsType(source, R.id.txtKuuza, "field 'txtKuuza'", EditText.class);
    target.txtIdadi = Utils.findRequiredViewAsType(source, R.id.txtIdadi, "field 'txtIdadi'", EditText.class);
    target.spnPakingi = Utils.findRequiredViewAsType(source, R.id.spnPakingi, "field 'spnPakingi'", Spinner.class);
    target.lnLess = Utils.findRequiredViewAsType(source, R.id.lnLess, "field 'lnLess'", LinearLayout.class);
    target.lnMore = Utils.findRequiredViewAsType(source, R.id.lnMore, "field 'lnMore'", LinearLayout.class);
    target.lnMoreMore = Utils.findRequiredViewAsType(source, R.id.lnMoreMore, "field 'lnMoreMore'", LinearLayout.class);
    target.lbLimit = Utils.findRequiredViewAsType(source, R.id.lbLimit, "field 'lbLimit'", TextView.class);
    target.txtLimit = Utils.findRequiredViewAsType(source, R.id.txtLimit, "field 'txtLimit'", EditText.class);
    target.txtBarcode = Utils.findRequiredViewAsType(source, R.id.txtBarcode, "field 'txtBarcode'", EditText.class);
    target.txtKampuni = Utils.findRequiredViewAsType(source, R.id.txtKampuni, "field 'txtKampuni'", EditText.class);
    target.txtMaelezo = Utils.findRequiredViewAsType(source, R.id.txtMaelezo, "field 'txtMaelezo'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below can still
    // reach the dialog while a repeat call finds null and throws.
    dialog_add_bidhaa target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset to null so the dialog stops holding references to views of the
    // discarded layout.
    target.btnOK = null;
    target.lbJinaLaBidhaa = null;
    target.lbAina = null;
    target.btnCancel = null;
    target.lbPakingi = null;
    target.lbKununua = null;
    target.lbBei = null;
    target.lbKuuza = null;
    target.lbIdadi = null;
    target.txtJinaLaBidhaa = null;
    target.txtAina = null;
    target.txtKununua = null;
    target.txtKuuza = null;
    target.txtIdadi = null;
    target.spnPakingi = null;
    target.lnLess = null;
    target.lnMore = null;
    target.lnMoreMore = null;
    target.lbLimit = null;
    target.txtLimit = null;
    target.txtBarcode = null;
    target.txtKampuni = null;
    target.txtMaelezo = null;
  }
}
