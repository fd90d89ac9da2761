/*
 * Connects SettingsActivity's annotated view fields to the views in its layout, and clears them
 * again. Both constructors assign every field from the given root view, and the one-argument form
 * uses the activity window's decor view as that root. Construction must happen after
 * setContentView, or the lookups find nothing. unbind sets every field back to null and can
 * succeed only once per instance.
 */
package com.dormetix.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards marks the bindings as cleared.
   */
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view is of another type, so
    // removing any of these ids from the layout makes binding fail at startup.
    target.lbTitle = Utils.findRequiredViewAsType(source, R.id.lbTitle, "field 'lbTitle'", TextView.class);
    target.lbMradi = Utils.findRequiredViewAsType(source, R.id.lbMradi, "field 'lbMradi'", TextView.class);
    target.lbAnuani = Utils.findRequiredViewAsType(source, R.id.lbAnuani, "field 'lbAnuani'", TextView.class);
    target.lbSlp = Utils.findRequiredViewAsType(source, R.id.lbSlp, "field 'lbSlp'", TextView.class);
    target.lbPhone = Utils.findRequiredViewAsType(source, R.id.lbPhone, "field 'lbPhone'", TextView.class);
    target.lbTin = Utils.findRequiredViewAsType(source, R.id.lbTin, "field 'lbTin'", TextView.class);
    target.lbWilaya = Utils.findRequiredViewAsType(source, R.id.lbWilaya, "field 'lbWilaya'", TextView.class);
    target.txtSlp = Utils.findRequiredViewAsType(source, R.id.txtSlp, "field 'txtSlp'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
    target.txtTin = Utils.findRequiredViewAsType(source, R.id.txtTin, "field 'txtTin'", EditText.class);
    target.txtWilaya = Utils.findRequiredViewAsType(source, R.id.txtWilaya, "field 'txtWilaya'", EditText.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", EditText.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", EditText.class);
    target.txtDeals = Utils.findRequiredViewAsType(source, R.id.txtDeals, "field 'txtDeals'", EditText.class);
    target.btn_signup = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_signup'", Button.class);
    target.simpleProgressBar = Utils.findRequiredViewAsType(source, R.id.simpleProgressBar, "field 'simpleProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind call ends here with an exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance counts as unbound from this point.
    this.target = null;

    target.lbTitle = null;
    target.lbMradi = null;
    target.lbAnuani = null;
    target.lbSlp = null;
    target.lbPhone = null;
    target.lbTin = null;
    target.lbWilaya = null;
    target.txtSlp = null;
    target.txtPhone = null;
    target.txtTin = null;
    target.txtWilaya = null;
    target.txtName = null;
    target.txtEmail = null;
    target.txtDeals = null;
    target.btn_signup = null;
    target.simpleProgressBar = null;
  }
}
