/*
 * Binds RestorePwdActivity's view fields to the views with their ids under a source view, and
 * clears them in unbind. The one-argument constructor searches the window's decor view, so
 * setContentView must have run first. A missing id or a wrong view type makes the lookup throw an
 * exception naming the field. Field names differ from ids, as with _usernameText, whose id is
 * input_username. unbind drops its target first, so calling it a second time throws.
 */
package com.dormetix.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class RestorePwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how unbind spots a repeated call.
   */
  private RestorePwdActivity target;

  public RestorePwdActivity_ViewBinding(RestorePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RestorePwdActivity_ViewBinding(RestorePwdActivity target, View source) {
    this.target = target;

    target._usernameText = Utils.findRequiredViewAsType(source, R.id.input_username, "field '_usernameText'", EditText.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
    target.accNo = Utils.findRequiredViewAsType(source, R.id.accNo, "field 'accNo'", TextView.class);
    target.accNomsg = Utils.findRequiredViewAsType(source, R.id.accNomsg, "field 'accNomsg'", TextView.class);
    target._usernameLabel = Utils.findRequiredViewAsType(source, R.id.label_username, "field '_usernameLabel'", TextInputLayout.class);
    target.lbPhone = Utils.findRequiredViewAsType(source, R.id.lbPhone, "field 'lbPhone'", TextView.class);
    target.msaada = Utils.findRequiredViewAsType(source, R.id.msaada, "field 'msaada'", TextView.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
  }

  @Override
  public void unbind() {
    RestorePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._usernameText = null;
    target.txtPhone = null;
    target.accNo = null;
    target.accNomsg = null;
    target._usernameLabel = null;
    target.lbPhone = null;
    target.msaada = null;
    target.btn_next = null;
  }
}
