/*
 * Binds and releases the views of Main_account_gharama: the constructor looks up each of the eight
 * views by id in the inflated layout and stores it in the fragment's field, and unbind clears
 * those fields again. ButterKnife.bind in the fragment creates this class, so its ids must match
 * the fragment's @BindView annotations.
 */
package com.dormetix.Fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class Main_account_gharama_ViewBinding implements Unbinder {
  private Main_account_gharama target;

  public Main_account_gharama_ViewBinding(Main_account_gharama target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type, so layout mismatches surface at bind time.
    target.lbMaelezo = Utils.findRequiredViewAsType(source, R.id.lbMaelezo, "field 'lbMaelezo'", TextView.class);
    target.lbMfano = Utils.findRequiredViewAsType(source, R.id.lbMfano, "field 'lbMfano'", TextView.class);
    target.lbItems = Utils.findRequiredViewAsType(source, R.id.lbItems, "field 'lbItems'", TextView.class);
    target.txtItems = Utils.findRequiredViewAsType(source, R.id.txtItems, "field 'txtItems'", EditText.class);
    target.lbMtaji = Utils.findRequiredViewAsType(source, R.id.lbMtaji, "field 'lbMtaji'", TextView.class);
    target.txtMtaji = Utils.findRequiredViewAsType(source, R.id.txtMtaji, "field 'txtMtaji'", EditText.class);
    target.lbThamani = Utils.findRequiredViewAsType(source, R.id.lbThamani, "field 'lbThamani'", TextView.class);
    target.lbThamaniV = Utils.findRequiredViewAsType(source, R.id.lbThamaniV, "field 'lbThamaniV'", TextView.class);
  }

  @Override
  public void unbind() {
    Main_account_gharama target = this.target;
    // A binding can be cleared once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbMaelezo = null;
    target.lbMfano = null;
    target.lbItems = null;
    target.txtItems = null;
    target.lbMtaji = null;
    target.txtMtaji = null;
    target.lbThamani = null;
    target.lbThamaniV = null;
  }
}
