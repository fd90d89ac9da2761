/*
 * Binds and releases the seven views of Main_contactus, including the send button. The constructor
 * looks up each view by id and stores it in the fragment's field; unbind clears those fields so
 * the fragment stops holding the views.
 */
package com.dormetix.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class Main_contactus_ViewBinding implements Unbinder {
  private Main_contactus target;

  public Main_contactus_ViewBinding(Main_contactus target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is not of the
    // requested type.
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    target.lbMsg = Utils.findRequiredViewAsType(source, R.id.lbMsg, "field 'lbMsg'", TextView.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txtMsg, "field 'txtMsg'", EditText.class);
    target.lbFullName = Utils.findRequiredViewAsType(source, R.id.lbFullName, "field 'lbFullName'", TextView.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", EditText.class);
    target.lbPhone = Utils.findRequiredViewAsType(source, R.id.lbPhone, "field 'lbPhone'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    Main_contactus target = this.target;
    // A binding can be cleared once; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_send = null;
    target.lbMsg = null;
    target.txtMsg = null;
    target.lbFullName = null;
    target.txtFullName = null;
    target.lbPhone = null;
    target.txtPhone = null;
  }
}
