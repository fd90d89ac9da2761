/*
 * Binds the nine @BindView fields of dialog_add_huduma from its layout, as ButterKnife.bind does
 * in that dialog's onCreate, and clears them again in unbind.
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

public class dialog_add_huduma_ViewBinding implements Unbinder {
  private dialog_add_huduma target;

  /**
   * Uses the window decor view as the search root, so the content view must already be set.
   */
  public dialog_add_huduma_ViewBinding(dialog_add_huduma target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id must be present with a compatible type, or findRequiredViewAsType throws with the
   * quoted field name. btnCancel and lbBei only need to be TextView instances.
   */
  public dialog_add_huduma_ViewBinding(dialog_add_huduma target, View source) {
    this.target = target;

    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.lbJinaLaBidhaa = Utils.findRequiredViewAsType(source, R.id.lbJinaLaBidhaa, "field 'lbJinaLaBidhaa'", TextInputLayout.class);
    target.lbAina = Utils.findRequiredViewAsType(source, R.id.lbAina, "field 'lbAina'", TextInputLayout.class);
    target.txtJinaLaBidhaa = Utils.findRequiredViewAsType(source, R.id.txtJinaLaBidhaa, "field 'txtJinaLaBidhaa'", EditText.class);
    target.txtAina = Utils.findRequiredViewAsType(source, R.id.txtAina, "field 'txtAina'", EditText.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btncancel, "field 'btnCancel'", TextView.class);
    target.lbBei = Utils.findRequiredViewAsType(source, R.id.lbBei, "field 'lbBei'", TextView.class);
    target.txtBei = Utils.findRequiredViewAsType(source, R.id.txtBei, "field 'txtBei'", EditText.class);
    target.txtMaelezo = Utils.findRequiredViewAsType(source, R.id.txtMaelezo, "field 'txtMaelezo'", EditText.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before the fields makes any repeat call fail with IllegalStateException
    // instead of doing nothing.
    dialog_add_huduma target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOK = null;
    target.lbJinaLaBidhaa = null;
    target.lbAina = null;
    target.txtJinaLaBidhaa = null;
    target.txtAina = null;
    target.btnCancel = null;
    target.lbBei = null;
    target.txtBei = null;
    target.txtMaelezo = null;
  }
}
