/*
 * Fills the seventeen view fields of a Main_dashboard from its inflated view and clears them
 * again, serving as the Unbinder that ButterKnife.bind(this, view) in Main_dashboard returns. Each
 * field is looked up by its resource id and cast to its declared widget type.
 */
package com.dormetix.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class Main_dashboard_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; a null value marks the bindings as already cleared.
   */
  private Main_dashboard target;

  public Main_dashboard_ViewBinding(Main_dashboard target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field description in
    // its message, when the id is missing from the layout or the view has a different type, so a
    // layout lacking any of these ids fails at bind time.
    target.linear_bidhaa = Utils.findRequiredViewAsType(source, R.id.linear_bidhaa, "field 'linear_bidhaa'", LinearLayout.class);
    target.linear_faida_hasara = Utils.findRequiredViewAsType(source, R.id.linear_faida_hasara, "field 'linear_faida_hasara'", LinearLayout.class);
    target.linear_madeni = Utils.findRequiredViewAsType(source, R.id.linear_madeni, "field 'linear_madeni'", LinearLayout.class);
    target.linear_manunuzi = Utils.findRequiredViewAsType(source, R.id.linear_manunuzi, "field 'linear_manunuzi'", LinearLayout.class);
    target.linear_mapato = Utils.findRequiredViewAsType(source, R.id.linear_mapato, "field 'linear_mapato'", LinearLayout.class);
    target.linear_mauzo = Utils.findRequiredViewAsType(source, R.id.linear_mauzo, "field 'linear_mauzo'", LinearLayout.class);
    target.linear_mizania = Utils.findRequiredViewAsType(source, R.id.linear_mizania, "field 'linear_mizania'", LinearLayout.class);
    target.linear_washikadau = Utils.findRequiredViewAsType(source, R.id.linear_washikadau, "field 'linear_washikadau'", LinearLayout.class);
    target.txt_bidhaa = Utils.findRequiredViewAsType(source, R.id.txt_bidhaa, "field 'txt_bidhaa'", TextView.class);
    target.txt_faida_hasara = Utils.findRequiredViewAsType(source, R.id.txt_faida_hasara, "field 'txt_faida_hasara'", TextView.class);
    target.txt_madeni = Utils.findRequiredViewAsType(source, R.id.txt_madeni, "field 'txt_madeni'", TextView.class);
    target.txt_manunuzi = Utils.findRequiredViewAsType(source, R.id.txt_manunuzi, "field 'txt_manunuzi'", TextView.class);
    target.txt_mapato = Utils.findRequiredViewAsType(source, R.id.txt_mapato, "field 'txt_mapato'", TextView.class);
    target.txt_mauzo = Utils.findRequiredViewAsType(source, R.id.txt_mauzo, "field 'txt_mauzo'", TextView.class);
    target.txt_mizania = Utils.findRequiredViewAsType(source, R.id.txt_mizania, "field 'txt_mizania'", TextView.class);
    target.txt_washikadau = Utils.findRequiredViewAsType(source, R.id.txt_washikadau, "field 'txt_washikadau'", TextView.class);
    target.btn_signup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_signup'", Button.class);
  }

  @Override
  public void unbind() {
    Main_dashboard target = this.target;
    // A second unbind call throws here; the target is cleared before the fields so the check holds
    // afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any access to the bound fields from Main_dashboard sees null.
    target.linear_bidhaa = null;
    target.linear_faida_hasara = null;
    target.linear_madeni = null;
    target.linear_manunuzi = null;
    target.linear_mapato = null;
    target.linear_mauzo = null;
    target.linear_mizania = null;
    target.linear_washikadau = null;
    target.txt_bidhaa = null;
    target.txt_faida_hasara = null;
    target.txt_madeni = null;
    target.txt_manunuzi = null;
    target.txt_mapato = null;
    target.txt_mauzo = null;
    target.txt_mizania = null;
    target.txt_washikadau = null;
    target.btn_signup = null;
  }
}
