/*
 * Connects Main_account_det's sixteen annotated view fields to views in an inflated layout and
 * later clears them. The constructor looks up each view by id inside source and casts it to the
 * field's type. unbind sets every one of those fields back to null. The target reference is
 * dropped on the first unbind, so calling unbind a second time throws.
 */
package com.dormetix.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class Main_account_det_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses a null value here to detect a
   * repeated call.
   */
  private Main_account_det target;

  public Main_account_det_ViewBinding(Main_account_det target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // naming the field given in the description string.
    target.lbOnlineId = Utils.findRequiredViewAsType(source, R.id.lbOnlineId, "field 'lbOnlineId'", TextView.class);
    target.lbOnlineIdV = Utils.findRequiredViewAsType(source, R.id.lbOnlineIdV, "field 'lbOnlineIdV'", TextView.class);
    target.lbOnlineIdDesc = Utils.findRequiredViewAsType(source, R.id.lbOnlineIdDesc, "field 'lbOnlineIdDesc'", TextView.class);
    target.lbName = Utils.findRequiredViewAsType(source, R.id.lbName, "field 'lbName'", TextView.class);
    target.lbNameV = Utils.findRequiredViewAsType(source, R.id.lbNameV, "field 'lbNameV'", TextView.class);
    target.lbLocation = Utils.findRequiredViewAsType(source, R.id.lbLocation, "field 'lbLocation'", TextView.class);
    target.lbLocationV = Utils.findRequiredViewAsType(source, R.id.lbLocationV, "field 'lbLocationV'", TextView.class);
    target.lbMawasiliano = Utils.findRequiredViewAsType(source, R.id.lbMawasiliano, "field 'lbMawasiliano'", TextView.class);
    target.lbPhone = Utils.findRequiredViewAsType(source, R.id.lbPhone, "field 'lbPhone'", TextView.class);
    target.lbEmail = Utils.findRequiredViewAsType(source, R.id.lbEmail, "field 'lbEmail'", TextView.class);
    target.lbWarning = Utils.findRequiredViewAsType(source, R.id.lbWarning, "field 'lbWarning'", TextView.class);
    target.btn_signup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_signup'", Button.class);
    target.btn_sajili = Utils.findRequiredViewAsType(source, R.id.btn_sajili, "field 'btn_sajili'", Button.class);
    target.cdCheo = Utils.findRequiredViewAsType(source, R.id.cdCheo, "field 'cdCheo'", CardView.class);
    target.cdJina = Utils.findRequiredViewAsType(source, R.id.cdJina, "field 'cdJina'", CardView.class);
    target.cdMawasiliano = Utils.findRequiredViewAsType(source, R.id.cdMawasiliano, "field 'cdMawasiliano'", CardView.class);
  }

  @Override
  public void unbind() {
    Main_account_det target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at the guard above.
    this.target = null;

    target.lbOnlineId = null;
    target.lbOnlineIdV = null;
    target.lbOnlineIdDesc = null;
    target.lbName = null;
    target.lbNameV = null;
    target.lbLocation = null;
    target.lbLocationV = null;
    target.lbMawasiliano = null;
    target.lbPhone = null;
    target.lbEmail = null;
    target.lbWarning = null;
    target.btn_signup = null;
    target.btn_sajili = null;
    target.cdCheo = null;
    target.cdJina = null;
    target.cdMawasiliano = null;
  }
}
