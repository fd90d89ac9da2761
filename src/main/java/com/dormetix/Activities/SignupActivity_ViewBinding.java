/*
 * Looks up each sign-up screen view by its layout id and stores it in the matching field of a
 * SignupActivity, then clears those fields again in unbind. The constructor does every lookup at
 * once, so all listed ids must exist in the inflated layout before it runs. unbind may be called
 * only once per binding. Several field names differ from their ids, so a rename must change both
 * the field and its lookup line.
 */
package com.dormetix.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class SignupActivity_ViewBinding implements Unbinder {
  private SignupActivity target;

  /**
   * Searches from the window's decor view, so this only works after setContentView has inflated
   * the layout; any earlier and the first lookup fails.
   */
  public SignupActivity_ViewBinding(SignupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignupActivity_ViewBinding(SignupActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException naming the quoted field when
    // the id is absent or the view has another type, so one bad entry stops the whole binding.
    target.txt_account_id = Utils.findRequiredViewAsType(source, R.id.txt_account_id, "field 'txt_account_id'", EditText.class);
    target.lb_account_id = Utils.findRequiredViewAsType(source, R.id.lb_account_id, "field 'lb_account_id'", TextInputLayout.class);
    // From here the field names and ids part ways: btn_signupButton reads btn_signup, lbtn_IDLink
    // reads link_ID and lbtn_createLink reads link_create.
    target.btn_signupButton = Utils.findRequiredViewAsType(source, R.id.btn_signup, "field 'btn_signupButton'", Button.class);
    target.lbtn_IDLink = Utils.findRequiredViewAsType(source, R.id.link_ID, "field 'lbtn_IDLink'", TextView.class);
    target.lbtn_createLink = Utils.findRequiredViewAsType(source, R.id.link_create, "field 'lbtn_createLink'", TextView.class);
    target.lbCountry = Utils.findRequiredViewAsType(source, R.id.lbCountry, "field 'lbCountry'", TextView.class);
    target.lbLocation = Utils.findRequiredViewAsType(source, R.id.lbLocation, "field 'lbLocation'", TextView.class);
    target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txtLocation, "field 'txtLocation'", EditText.class);
    target.lbFullName = Utils.findRequiredViewAsType(source, R.id.lbFullName, "field 'lbFullName'", TextView.class);
    target.txtFullName = Utils.findRequiredViewAsType(source, R.id.txtFullName, "field 'txtFullName'", EditText.class);
    target.lbPhone = Utils.findRequiredViewAsType(source, R.id.lbPhone, "field 'lbPhone'", TextView.class);
    target.lbPhoneInfo = Utils.findRequiredViewAsType(source, R.id.lbPhoneInfo, "field 'lbPhoneInfo'", TextView.class);
    target.lbConnection = Utils.findRequiredViewAsType(source, R.id.lbConnection, "field 'lbConnection'", TextView.class);
    target.lbConnection2 = Utils.findRequiredViewAsType(source, R.id.lbConnection2, "field 'lbConnection2'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", EditText.class);
    target.txtPromo = Utils.findRequiredViewAsType(source, R.id.txtPromo, "field 'txtPromo'", EditText.class);
    target.cardID = Utils.findRequiredViewAsType(source, R.id.cardID, "field 'cardID'", CardView.class);
    target.cardAinaYaMatumizi = Utils.findRequiredViewAsType(source, R.id.cardAinaYaMatumizi, "field 'cardAinaYaMatumizi'", CardView.class);
    target.cardAinaYaMatumizi2 = Utils.findRequiredViewAsType(source, R.id.cardAinaYaMatumizi2, "field 'cardAinaYaMatumizi2'", CardView.class);
    // cardcreate is fetched as a LinearLayout, unlike the CardView fields above it, so the layout
    // must declare that view as a LinearLayout or a subclass of it.
    target.cardcreate = Utils.findRequiredViewAsType(source, R.id.cardcreate, "field 'cardcreate'", LinearLayout.class);
    target.spnConn = Utils.findRequiredViewAsType(source, R.id.spnConn, "field 'spnConn'", Spinner.class);
    target.spnConn2 = Utils.findRequiredViewAsType(source, R.id.spnConn2, "field 'spnConn2'", Spinner.class);
  }

  @Override
  public void unbind() {
    SignupActivity target = this.target;
    // A repeated call finds target already null and throws, so the owner of this binding must call
    // unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here is what makes the check above fail on a second call.
    this.target = null;

    // Nulling every bound field releases the activity's hold on its views; code that reads these
    // fields after unbind gets null.
    target.txt_account_id = null;
    target.lb_account_id = null;
    target.btn_signupButton = null;
    target.lbtn_IDLink = null;
    target.lbtn_createLink = null;
    target.lbCountry = null;
    target.lbLocation = null;
    target.txtLocation = null;
    target.lbFullName = null;
    target.txtFullName = null;
    target.lbPhone = null;
    target.lbPhoneInfo = null;
    target.lbConnection = null;
    target.lbConnection2 = null;
    target.txtPhone = null;
    target.txtPromo = null;
    target.cardID = null;
    target.cardAinaYaMatumizi = null;
    target.cardAinaYaMatumizi2 = null;
    target.cardcreate = null;
    target.spnConn = null;
    target.spnConn2 = null;
  }
}
