/*
 * Binds the seven views VerificationActivity marks with @BindView, looking each up by id under the
 * given root and writing it into the activity's field, and nulls them again in unbind. All lookups
 * happen in the constructor, so the layout must be inflated first; a missing id or wrong view type
 * makes Utils.findRequiredViewAsType throw. A second unbind throws IllegalStateException because
 * target is already null.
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

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  public VerificationActivity_ViewBinding(VerificationActivity target) {
    // Searches from the window's decor view, so this works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public VerificationActivity_ViewBinding(VerificationActivity target, View source) {
    this.target = target;

    target.codeInputButton = Utils.findRequiredViewAsType(source, R.id.codeInputButton, "field 'codeInputButton'", Button.class);
    target.lbProgress = Utils.findRequiredViewAsType(source, R.id.lbProgress, "field 'lbProgress'", TextView.class);
    target.lbEnterToken = Utils.findRequiredViewAsType(source, R.id.lbEnterToken, "field 'lbEnterToken'", TextView.class);
    target.lbMessage = Utils.findRequiredViewAsType(source, R.id.lbMessage, "field 'lbMessage'", TextView.class);
    target.lbPhone = Utils.findRequiredViewAsType(source, R.id.lbPhone, "field 'lbPhone'", TextView.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", EditText.class);
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'progressIndicator'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeInputButton = null;
    target.lbProgress = null;
    target.lbEnterToken = null;
    target.lbMessage = null;
    target.lbPhone = null;
    target.txtCode = null;
    target.progressIndicator = null;
  }
}
