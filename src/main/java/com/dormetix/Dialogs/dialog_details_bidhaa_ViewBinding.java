/*
 * Connects a dialog_details_bidhaa instance to the views of its layout and later disconnects them.
 * The constructor looks up each view id in the source view, checks that it is a TextView or
 * Button, and writes it into the matching package-visible field of the target. unbind clears the
 * same set of fields. The quoted field names only label the error raised when a view is missing or
 * has the wrong type. The binding must be created after the layout is set, and it can be unbound
 * only once.
 */
package com.dormetix.Dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class dialog_details_bidhaa_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind, and is null afterwards, which marks the bindings as cleared.
   */
  private dialog_details_bidhaa target;

  /**
   * Uses the window's decor view as the search root, so the dialog's content must already be set
   * or the lookups fail.
   */
  public dialog_details_bidhaa_ViewBinding(dialog_details_bidhaa target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife.bind(dialog, view) reaches this constructor with the inflated layout as source.
   * Each lookup throws instead of returning null when the id is absent or the view is not the
   * given class, so a layout lacking any of these ids stops binding at that line.
   */
  public dialog_details_bidhaa_ViewBinding(dialog_details_bidhaa target, View source) {
    this.target = target;

    target.lbJina = Utils.findRequiredViewAsType(source, R.id.lbJina, "field 'lbJina'", TextView.class);
    target.lbThamani = Utils.findRequiredViewAsType(source, R.id.lbThamani, "field 'lbThamani'", TextView.class);
    target.lbThamaniV = Utils.findRequiredViewAsType(source, R.id.lbThamaniV, "field 'lbThamaniV'", TextView.class);
    target.lbBarcode = Utils.findRequiredViewAsType(source, R.id.lbBarcode, "field 'lbBarcode'", TextView.class);
    target.lbBarcodeV = Utils.findRequiredViewAsType(source, R.id.lbBarcodeV, "field 'lbBarcodeV'", TextView.class);
    target.lbExpire = Utils.findRequiredViewAsType(source, R.id.lbExpire, "field 'lbExpire'", TextView.class);
    target.lbExpireV = Utils.findRequiredViewAsType(source, R.id.lbExpireV, "field 'lbExpireV'", TextView.class);
    // The _pis, _pak and _ctn groups each repeat the same set of five labels, so a layout change
    // to one group usually has to be made to all three.
    target.lbKuhusuPis = Utils.findRequiredViewAsType(source, R.id.lbKuhusuPis, "field 'lbKuhusuPis'", TextView.class);
    target.lbKununua_pis = Utils.findRequiredViewAsType(source, R.id.lbKununua_pis, "field 'lbKununua_pis'", TextView.class);
    target.lbKuuza_pis = Utils.findRequiredViewAsType(source, R.id.lbKuuza_pis, "field 'lbKuuza_pis'", TextView.class);
    target.lbIdadi_pis = Utils.findRequiredViewAsType(source, R.id.lbIdadi_pis, "field 'lbIdadi_pis'", TextView.class);
    target.lbLimit_pis = Utils.findRequiredViewAsType(source, R.id.lbLimit_pis, "field 'lbLimit_pis'", TextView.class);
    target.lbKuhusuPak = Utils.findRequiredViewAsType(source, R.id.lbKuhusuPak, "field 'lbKuhusuPak'", TextView.class);
    target.lbKununua_pak = Utils.findRequiredViewAsType(source, R.id.lbKununua_pak, "field 'lbKununua_pak'", TextView.class);
    target.lbKuuza_pak = Utils.findRequiredViewAsType(source, R.id.lbKuuza_pak, "field 'lbKuuza_pak'", TextView.class);
    target.lbIdadi_pak = Utils.findRequiredViewAsType(source, R.id.lbIdadi_pak, "field 'lbIdadi_pak'", TextView.class);
    target.lbLimit_pak = Utils.findRequiredViewAsType(source, R.id.lbLimit_pak, "field 'lbLimit_pak'", TextView.class);
    target.lbKuhusuctn = Utils.findRequiredViewAsType(source, R.id.lbKuhusuctn, "field 'lbKuhusuctn'", TextView.class);
    target.lbKununua_ctn = Utils.findRequiredViewAsType(source, R.id.lbKununua_ctn, "field 'lbKununua_ctn'", TextView.class);
    target.lbKuuza_ctn = Utils.findRequiredViewAsType(source, R.id.lbKuuza_ctn, "field 'lbKuuza_ctn'", TextView.class);
    target.lbIdadi_ctn = Utils.findRequiredViewAsType(source, R.id.lbIdadi_ctn, "field 'lbIdadi_ctn'", TextView.class);
    target.lbLimit_ctn = Utils.findRequiredViewAsType(source, R.id.lbLimit_ctn, "field 'lbLimit_ctn'", TextView.class);
    target.lbKuhusuMtngnzj = Utils.findRequiredViewAsType(source, R.id.lbKuhusuMtngnzj, "field 'lbKuhusuMtngnzj'", TextView.class);
    target.lbKuhusuMtngnzj_det = Utils.findRequiredViewAsType(source, R.id.lbKuhusuMtngnzj_det, "field 'lbKuhusuMtngnzj_det'", TextView.class);
    target.lbMaelezo = Utils.findRequiredViewAsType(source, R.id.lbMaelezo, "field 'lbMaelezo'", TextView.class);
    target.lbMaelezo_det = Utils.findRequiredViewAsType(source, R.id.lbMaelezo_det, "field 'lbMaelezo_det'", TextView.class);
    // The three buttons are checked against Button, so a layout that used another view type for
    // them would fail here.
    target.btnBadili = Utils.findRequiredViewAsType(source, R.id.btnBadili, "field 'btnBadili'", Button.class);
    target.btnFuta = Utils.findRequiredViewAsType(source, R.id.btnFuta, "field 'btnFuta'", Button.class);
    target.btnHamisha = Utils.findRequiredViewAsType(source, R.id.btnHamisha, "field 'btnHamisha'", Button.class);
  }

  @Override
  public void unbind() {
    // Reads the target once and nulls the field before clearing views, so a second call finds null
    // and throws rather than clearing twice.
    dialog_details_bidhaa target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected while the dialog object lives on; any
    // use of these fields after unbind meets null.
    target.lbJina = null;
    target.lbThamani = null;
    target.lbThamaniV = null;
    target.lbBarcode = null;
    target.lbBarcodeV = null;
    target.lbExpire = null;
    target.lbExpireV = null;
    target.lbKuhusuPis = null;
    target.lbKununua_pis = null;
    target.lbKuuza_pis = null;
    target.lbIdadi_pis = null;
    target.lbLimit_pis = null;
    target.lbKuhusuPak = null;
    target.lbKununua_pak = null;
    target.lbKuuza_pak = null;
    target.lbIdadi_pak = null;
    target.lbLimit_pak = null;
    target.lbKuhusuctn = null;
    target.lbKununua_ctn = null;
    target.lbKuuza_ctn = null;
    target.lbIdadi_ctn = null;
    target.lbLimit_ctn = null;
    target.lbKuhusuMtngnzj = null;
    target.lbKuhusuMtngnzj_det = null;
    target.lbMaelezo = null;
    target.lbMaelezo_det = null;
    target.btnBadili = null;
    target.btnFuta = null;
    target.btnHamisha = null;
  }
}
