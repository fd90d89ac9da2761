/*
 * Connects a dialog_add_mauzo dialog to the views of its layout by id, through the ButterKnife
 * Unbinder contract. A constructor finds each required view under a root view, casts it to the
 * declared widget type and stores it in the matching field of the dialog. unbind() later sets
 * those same fields back to null. The binding holds the dialog between these calls, and that
 * reference doubles as the flag for whether the views are still bound.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.teldetix.Activity.R;

public class dialog_add_mauzo_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); null afterwards, which is how a second
   * unbind() is detected.
   */
  private dialog_add_mauzo target;

  /**
   * Searches the dialog's window decor view, so the dialog's content view must already be set;
   * otherwise the lookups below fail.
   */
  public dialog_add_mauzo_ViewBinding(dialog_add_mauzo target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws an IllegalStateException if the id is absent under source or the view is
   * not of the requested class, so construction fails fast instead of leaving a field null.
   */
  public dialog_add_mauzo_ViewBinding(dialog_add_mauzo target, View source) {
    this.target = target;

    // The quoted text only names the field in the exception message; the id here (btnok) differs
    // from the field name, so a layout change must update the id, not the text.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btnok, "field 'btnOK'", Button.class);
    target.lbJinaLaBidhaa = Utils.findRequiredViewAsType(source, R.id.lbJinaLaBidhaa, "field 'lbJinaLaBidhaa'", TextInputLayout.class);
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.imgCancel, "field 'imgCancel'", ImageView.class);
    target.imgCart = Utils.findRequiredViewAsType(source, R.id.imgCart, "field 'imgCart'", ImageView.class);
    target.imgFinish = Utils.findRequiredViewAsType(source, R.id.imgFinish, "field 'imgFinish'", ImageView.class);
    target.lbPakingi = Utils.findRequiredViewAsType(source, R.id.lbPakingi, "field 'lbPakingi'", TextView.class);
    target.lbBei = Utils.findRequiredViewAsType(source, R.id.lbBei, "field 'lbBei'", TextView.class);
    target.lbIdadi = Utils.findRequiredViewAsType(source, R.id.lbIdadi, "field 'lbIdadi'", TextView.class);
    target.lbAina = Utils.findRequiredViewAsType(source, R.id.lbAina, "field 'lbAina'", TextView.class);
    // The field is lbkampuni but the id is lbKampuni; both names must keep their exact casing.
    target.lbkampuni = Utils.findRequiredViewAsType(source, R.id.lbKampuni, "field 'lbkampuni'", TextView.class);
    target.lbJumla = Utils.findRequiredViewAsType(source, R.id.lbJumla, "field 'lbJumla'", TextView.class);
    target.txtJinaLaBidhaa = Utils.findRequiredViewAsType(source, R.id.txtJinaLaBidhaa, "field 'txtJinaLaBidhaa'", EditText.class);
    target.txtIdadi = Utils.findRequiredViewAsType(source, R.id.txtIdadi, "field 'txtIdadi'", EditText.class);
    target.txtBei = Utils.findRequiredViewAsType(source, R.id.txtBei, "field 'txtBei'", EditText.class);
    target.txtJumla = Utils.findRequiredViewAsType(source, R.id.txtJumla, "field 'txtJumla'", EditText.class);
    target.spnPakingi = Utils.findRequiredViewAsType(source, R.id.spnPakingi, "field 'spnPakingi'", Spinner.class);
    target.spnAina = Utils.findRequiredViewAsType(source, R.id.spnAina, "field 'spnAina'", Spinner.class);
    target.spnKampuni = Utils.findRequiredViewAsType(source, R.id.spnKampuni, "field 'spnKampuni'", Spinner.class);
    target.lbItems = Utils.findRequiredViewAsType(source, R.id.lbItems, "field 'lbItems'", TextView.class);
    target.cbSimple = Utils.findRequiredViewAsType(source, R.id.cbSimple, "field 'cbSimple'", CheckBox.class);
    target.cbHarakazaidi = Utils.findRequiredViewAsType(source, R.id.cbHarakazaidi, "field 'cbHarakazaidi'", CheckBox.class);
    target.simpleProgressBar = Utils.findRequiredViewAsType(source, R.id.simpleProgressBar, "field 'simpleProgressBar'", ProgressBar.class);
    target.lbBarcode = Utils.findRequiredViewAsType(source, R.id.lbBarcode, "field 'lbBarcode'", TextView.class);
    target.lbItemdesc = Utils.findRequiredViewAsType(source, R.id.lbItemdesc, "field 'lbItemdesc'", TextView.class);
    target.txtBarcode = Utils.findRequiredViewAsType(source, R.id.txtBarcode, "field 'txtBarcode'", EditText.class);
    // The three RelativeLayout containers are bound as plain layouts, presumably for showing or
    // hiding whole groups of inputs together.
    target.rtvBarcode = Utils.findRequiredViewAsType(source, R.id.rtvBarcode, "field 'rtvBarcode'", RelativeLayout.class);
    target.rtvBei = Utils.findRequiredViewAsType(source, R.id.rtvBei, "field 'rtvBei'", RelativeLayout.class);
    target.rtvBidhaa = Utils.findRequiredViewAsType(source, R.id.rtvBidhaa, "field 'rtvBidhaa'", RelativeLayout.class);
  }

  /**
   * Must run at most once per binding and pairs with the constructor; every field it assigned is
   * cleared here.
   */
  @Override
  public void unbind() {
    dialog_add_mauzo target = this.target;
    // A second call finds target already null and throws, so callers must guard against unbinding
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding is marked spent even while the field resets below
    // run.
    this.target = null;

    // Dropping these references lets the views be collected once the dialog is gone; code using
    // the fields after this point gets null.
    target.btnOK = null;
    target.lbJinaLaBidhaa = null;
    target.imgCancel = null;
    target.imgCart = null;
    target.imgFinish = null;
    target.lbPakingi = null;
    target.lbBei = null;
    target.lbIdadi = null;
    target.lbAina = null;
    target.lbkampuni = null;
    target.lbJumla = null;
    target.txtJinaLaBidhaa = null;
    target.txtIdadi = null;
    target.txtBei = null;
    target.txtJumla = null;
    target.spnPakingi = null;
    target.spnAina = null;
    target.spnKampuni = null;
    target.lbItems = null;
    target.cbSimple = null;
    target.cbHarakazaidi = null;
    target.simpleProgressBar = null;
    target.lbBarcode = null;
    target.lbItemdesc = null;
    target.txtBarcode = null;
    target.rtvBarcode = null;
    target.rtvBei = null;
    target.rtvBidhaa = null;
  }
}
