/*
 * Binds the login screen's views into the activity's fields. The constructor looks up each id in
 * the root view and casts it to the field's widget type, using Butter Knife's required lookup,
 * which fails when a view is missing. unbind clears the stored activity and every field.
 */
package com.dormetix.Activities;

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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target._usernameText = Utils.findRequiredViewAsType(source, R.id.input_username, "field '_usernameText'", EditText.class);
    target._usernameLabel = Utils.findRequiredViewAsType(source, R.id.label_username, "field '_usernameLabel'", TextInputLayout.class);
    target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'", EditText.class);
    target._passwordLabel = Utils.findRequiredViewAsType(source, R.id.label_password, "field '_passwordLabel'", TextInputLayout.class);
    target._loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field '_loginButton'", Button.class);
    target.imgConnection = Utils.findRequiredViewAsType(source, R.id.imgConnection, "field 'imgConnection'", ImageView.class);
    target.lbforget = Utils.findRequiredViewAsType(source, R.id.lbforget, "field 'lbforget'", TextView.class);
    target._cbKumbuka = Utils.findRequiredViewAsType(source, R.id.cbKumbuka, "field '_cbKumbuka'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of doing nothing, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._usernameText = null;
    target._usernameLabel = null;
    target._passwordText = null;
    target._passwordLabel = null;
    target._loginButton = null;
    target.imgConnection = null;
    target.lbforget = null;
    target._cbKumbuka = null;
  }
}
