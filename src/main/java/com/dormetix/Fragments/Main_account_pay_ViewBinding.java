/*
 * Binds and releases the ten views of Main_account_pay. The constructor finds each view by id in
 * the fragment's inflated layout and assigns it to the matching field, and unbind sets those
 * fields back to null. ButterKnife.bind in the fragment creates this class, so every id here must
 * exist in that layout.
 */
package com.dormetix.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class Main_account_pay_ViewBinding implements Unbinder {
  private Main_account_pay target;

  public Main_account_pay_ViewBinding(Main_account_pay target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw an exception naming the
    // field, so the fragment never receives a mismatched view.
    target.lbHali = Utils.findRequiredViewAsType(source, R.id.lbHali, "field 'lbHali'", TextView.class);
    target.lbHaliV = Utils.findRequiredViewAsType(source, R.id.lbHaliV, "field 'lbHaliV'", TextView.class);
    target.lbMwisho = Utils.findRequiredViewAsType(source, R.id.lbMwisho, "field 'lbMwisho'", TextView.class);
    target.lbMwishoV = Utils.findRequiredViewAsType(source, R.id.lbMwishoV, "field 'lbMwishoV'", TextView.class);
    target.lbDaysLeft = Utils.findRequiredViewAsType(source, R.id.lbDaysLeft, "field 'lbDaysLeft'", TextView.class);
    target.lbActivePay = Utils.findRequiredViewAsType(source, R.id.lbActivePay, "field 'lbActivePay'", TextView.class);
    target.lbActivePayV = Utils.findRequiredViewAsType(source, R.id.lbActivePayV, "field 'lbActivePayV'", TextView.class);
    target.lbProforma = Utils.findRequiredViewAsType(source, R.id.lbProforma, "field 'lbProforma'", TextView.class);
    target.lbProformaV = Utils.findRequiredViewAsType(source, R.id.lbProformaV, "field 'lbProformaV'", TextView.class);
    target.lbContactus = Utils.findRequiredViewAsType(source, R.id.lbContactus, "field 'lbContactus'", TextView.class);
  }

  @Override
  public void unbind() {
    Main_account_pay target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbHali = null;
    target.lbHaliV = null;
    target.lbMwisho = null;
    target.lbMwishoV = null;
    target.lbDaysLeft = null;
    target.lbActivePay = null;
    target.lbActivePayV = null;
    target.lbProforma = null;
    target.lbProformaV = null;
    target.lbContactus = null;
  }
}
