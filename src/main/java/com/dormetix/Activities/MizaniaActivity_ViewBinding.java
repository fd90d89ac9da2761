/*
 * Binds each view field of a MizaniaActivity to the view with the matching id inside a source
 * view, and clears those fields again in unbind. The one-argument constructor takes the window's
 * decor view as the source, so the activity's layout must already be set when it runs.
 * Utils.findRequiredViewAsType throws an exception naming the field when an id is absent or its
 * view has another type, so every listed id must exist in the layout. unbind works once: it drops
 * its target reference first, and a second call then finds null and throws.
 */
package com.dormetix.Activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class MizaniaActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private MizaniaActivity target;

  /**
   * Uses the whole window as the search root, which finds nothing before setContentView has run.
   */
  public MizaniaActivity_ViewBinding(MizaniaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is independent, so their order does not matter, but each field's type must match
   * the class passed here or the lookup throws.
   */
  public MizaniaActivity_ViewBinding(MizaniaActivity target, View source) {
    this.target = target;

    target.lbTitle = Utils.findRequiredViewAsType(source, R.id.lbTitle, "field 'lbTitle'", TextView.class);
    target.lbTarehe = Utils.findRequiredViewAsType(source, R.id.lbTarehe, "field 'lbTarehe'", TextView.class);
    target.lbMradi = Utils.findRequiredViewAsType(source, R.id.lbMradi, "field 'lbMradi'", TextView.class);
    target.lbMali = Utils.findRequiredViewAsType(source, R.id.lbMali, "field 'lbMali'", TextView.class);
    target.lbMaliYaKuduma = Utils.findRequiredViewAsType(source, R.id.lbMaliYaKuduma, "field 'lbMaliYaKuduma'", TextView.class);
    target.lbMaliYaKudumaV = Utils.findRequiredViewAsType(source, R.id.lbMaliYaKudumaV, "field 'lbMaliYaKudumaV'", TextView.class);
    target.lbArdhi = Utils.findRequiredViewAsType(source, R.id.lbArdhi, "field 'lbArdhi'", TextView.class);
    target.lbSamani = Utils.findRequiredViewAsType(source, R.id.lbSamani, "field 'lbSamani'", TextView.class);
    target.lbMashine = Utils.findRequiredViewAsType(source, R.id.lbMashine, "field 'lbMashine'", TextView.class);
    target.lbUwekezaji = Utils.findRequiredViewAsType(source, R.id.lbUwekezaji, "field 'lbUwekezaji'", TextView.class);
    target.lbMaliChechevu = Utils.findRequiredViewAsType(source, R.id.lbMaliChechevu, "field 'lbMaliChechevu'", TextView.class);
    // The field is spelled with a capital L while the id is lbMaliChechevuV; lookup goes by the
    // id, so a field rename must leave the id unchanged (the same holds for LbJumlaMaliV and
    // LbMadenimrefuV).
    target.LbMaliChechevuV = Utils.findRequiredViewAsType(source, R.id.lbMaliChechevuV, "field 'LbMaliChechevuV'", TextView.class);
    target.lbStock = Utils.findRequiredViewAsType(source, R.id.lbStock, "field 'lbStock'", TextView.class);
    target.lbWadaiwa = Utils.findRequiredViewAsType(source, R.id.lbWadaiwa, "field 'lbWadaiwa'", TextView.class);
    target.lbBank = Utils.findRequiredViewAsType(source, R.id.lbBank, "field 'lbBank'", TextView.class);
    target.lbJumlaMali = Utils.findRequiredViewAsType(source, R.id.lbJumlaMali, "field 'lbJumlaMali'", TextView.class);
    target.LbJumlaMaliV = Utils.findRequiredViewAsType(source, R.id.lbJumlaMaliV, "field 'LbJumlaMaliV'", TextView.class);
    target.lbDhima = Utils.findRequiredViewAsType(source, R.id.lbDhima, "field 'lbDhima'", TextView.class);
    target.lbHaki = Utils.findRequiredViewAsType(source, R.id.lbHaki, "field 'lbHaki'", TextView.class);
    target.lbHakiV = Utils.findRequiredViewAsType(source, R.id.lbHakiV, "field 'lbHakiV'", TextView.class);
    target.lbMtaji = Utils.findRequiredViewAsType(source, R.id.lbMtaji, "field 'lbMtaji'", TextView.class);
    target.lbMadenimrefu = Utils.findRequiredViewAsType(source, R.id.lbMadenimrefu, "field 'lbMadenimrefu'", TextView.class);
    target.LbMadenimrefuV = Utils.findRequiredViewAsType(source, R.id.lbMadenimrefuV, "field 'LbMadenimrefuV'", TextView.class);
    target.lbMkopo = Utils.findRequiredViewAsType(source, R.id.lbMkopo, "field 'lbMkopo'", TextView.class);
    target.lbMadenichechevu = Utils.findRequiredViewAsType(source, R.id.lbMadenichechevu, "field 'lbMadenichechevu'", TextView.class);
    target.lbMadenichechevuV = Utils.findRequiredViewAsType(source, R.id.lbMadenichechevuV, "field 'lbMadenichechevuV'", TextView.class);
    target.lbWadai = Utils.findRequiredViewAsType(source, R.id.lbWadai, "field 'lbWadai'", TextView.class);
    target.lbJumlaDhima = Utils.findRequiredViewAsType(source, R.id.lbJumlaDhima, "field 'lbJumlaDhima'", TextView.class);
    target.lbJumlaDhimaV = Utils.findRequiredViewAsType(source, R.id.lbJumlaDhimaV, "field 'lbJumlaDhimaV'", TextView.class);
    // The only binding that is not a TextView; a layout change to this id's view type would make
    // the lookup throw.
    target.simpleProgressBar = Utils.findRequiredViewAsType(source, R.id.simpleProgressBar, "field 'simpleProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // The reference is copied and nulled before any field is cleared, so a second unbind fails at
    // the check rather than clearing an activity again.
    MizaniaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null, so any code that touches them
    // after unbind must first check for null.
    target.lbTitle = null;
    target.lbTarehe = null;
    target.lbMradi = null;
    target.lbMali = null;
    target.lbMaliYaKuduma = null;
    target.lbMaliYaKudumaV = null;
    target.lbArdhi = null;
    target.lbSamani = null;
    target.lbMashine = null;
    target.lbUwekezaji = null;
    target.lbMaliChechevu = null;
    target.LbMaliChechevuV = null;
    target.lbStock = null;
    target.lbWadaiwa = null;
    target.lbBank = null;
    target.lbJumlaMali = null;
    target.LbJumlaMaliV = null;
    target.lbDhima = null;
    target.lbHaki = null;
    target.lbHakiV = null;
    target.lbMtaji = null;
    target.lbMadenimrefu = null;
    target.LbMadenimrefuV = null;
    target.lbMkopo = null;
    target.lbMadenichechevu = null;
    target.lbMadenichechevuV = null;
    target.lbWadai = null;
    target.lbJumlaDhima = null;
    target.lbJumlaDhimaV = null;
    target.simpleProgressBar = null;
  }
}
