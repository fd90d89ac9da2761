/*
 * Connects a Faida_hasara_fedha fragment to its views by the same ids its annotations name. The
 * constructor looks up each required view in the given root and assigns it, checked against the
 * field's type, to the matching field of the target. unbind lets go of the target first and then
 * sets every one of those fields to null, so a second call throws. Each field the constructor
 * fills is cleared in unbind.
 */
package com.dormetix.Fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class Faida_hasara_fedha_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; null once unbind has run.
   */
  private Faida_hasara_fedha target;

  /**
   * Every lookup is required, so a view that is missing or of another type makes construction fail
   * with an exception.
   */
  public Faida_hasara_fedha_ViewBinding(Faida_hasara_fedha target, View source) {
    this.target = target;

    // The quoted text names the field in the error message when a lookup fails.
    target.lbMapato = Utils.findRequiredViewAsType(source, R.id.lbMapato, "field 'lbMapato'", TextView.class);
    target.lbMatumizi = Utils.findRequiredViewAsType(source, R.id.lbMatumizi, "field 'lbMatumizi'", TextView.class);
    target.lbJumlaMapato = Utils.findRequiredViewAsType(source, R.id.lbJumlaMapato, "field 'lbJumlaMapato'", TextView.class);
    target.lbJumlaMapatoV = Utils.findRequiredViewAsType(source, R.id.lbJumlaMapatoV, "field 'lbJumlaMapatoV'", TextView.class);
    target.lbJumlaMatumizi = Utils.findRequiredViewAsType(source, R.id.lbJumlaMatumizi, "field 'lbJumlaMatumizi'", TextView.class);
    target.lbJumlaMatumiziV = Utils.findRequiredViewAsType(source, R.id.lbJumlaMatumiziV, "field 'lbJumlaMatumiziV'", TextView.class);
    target.lbFaida_Hasara = Utils.findRequiredViewAsType(source, R.id.lbFaida_Hasara, "field 'lbFaida_Hasara'", TextView.class);
    target.lbFaida = Utils.findRequiredViewAsType(source, R.id.lbFaida, "field 'lbFaida'", TextView.class);
    target.lbFaidaV = Utils.findRequiredViewAsType(source, R.id.lbFaidaV, "field 'lbFaidaV'", TextView.class);
    target.cbMauzoYaliolipwa = Utils.findRequiredViewAsType(source, R.id.cbMauzoYaliolipwa, "field 'cbMauzoYaliolipwa'", CheckBox.class);
    target.cbMakusanyoYaMadeni = Utils.findRequiredViewAsType(source, R.id.cbMakusanyoYaMadeni, "field 'cbMakusanyoYaMadeni'", CheckBox.class);
    target.cbMapatoYaZiada = Utils.findRequiredViewAsType(source, R.id.cbMapatoYaZiada, "field 'cbMapatoYaZiada'", CheckBox.class);
    target.cbManunuziYaliolipwa = Utils.findRequiredViewAsType(source, R.id.cbManunuziYaliolipwa, "field 'cbManunuziYaliolipwa'", CheckBox.class);
    target.cbMalipoYaMadeni = Utils.findRequiredViewAsType(source, R.id.cbMalipoYaMadeni, "field 'cbMalipoYaMadeni'", CheckBox.class);
    target.cbMatumiziYaZiada = Utils.findRequiredViewAsType(source, R.id.cbMatumiziYaZiada, "field 'cbMatumiziYaZiada'", CheckBox.class);
    target.lbMauzoYaliolipwa = Utils.findRequiredViewAsType(source, R.id.lbMauzoYaliolipwa, "field 'lbMauzoYaliolipwa'", TextView.class);
    target.lbMakusanyoYaMadeni = Utils.findRequiredViewAsType(source, R.id.lbMakusanyoYaMadeni, "field 'lbMakusanyoYaMadeni'", TextView.class);
    target.lbMapatoYaZiada = Utils.findRequiredViewAsType(source, R.id.lbMapatoYaZiada, "field 'lbMapatoYaZiada'", TextView.class);
    target.lbManunuziYaliolipwa = Utils.findRequiredViewAsType(source, R.id.lbManunuziYaliolipwa, "field 'lbManunuziYaliolipwa'", TextView.class);
    target.lbMalipoYaMadeni = Utils.findRequiredViewAsType(source, R.id.lbMalipoYaMadeni, "field 'lbMalipoYaMadeni'", TextView.class);
    target.lbMatumiziYaZiada = Utils.findRequiredViewAsType(source, R.id.lbMatumiziYaZiada, "field 'lbMatumiziYaZiada'", TextView.class);
    target.rbFaidaHalisi = Utils.findRequiredViewAsType(source, R.id.rbFaidaHalisi, "field 'rbFaidaHalisi'", RadioButton.class);
    target.rbFaidaKubwa = Utils.findRequiredViewAsType(source, R.id.rbFaidaKubwa, "field 'rbFaidaKubwa'", RadioButton.class);
  }

  @Override
  public void unbind() {
    Faida_hasara_fedha target = this.target;
    // Guards against a second unbind, which would otherwise find the fields already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields marks this binding as used up, even if a
    // later step throws.
    this.target = null;

    // Setting the fields to null lets the fragment drop its views; any use of them after this
    // point finds null.
    target.lbMapato = null;
    target.lbMatumizi = null;
    target.lbJumlaMapato = null;
    target.lbJumlaMapatoV = null;
    target.lbJumlaMatumizi = null;
    target.lbJumlaMatumiziV = null;
    target.lbFaida_Hasara = null;
    target.lbFaida = null;
    target.lbFaidaV = null;
    target.cbMauzoYaliolipwa = null;
    target.cbMakusanyoYaMadeni = null;
    target.cbMapatoYaZiada = null;
    target.cbManunuziYaliolipwa = null;
    target.cbMalipoYaMadeni = null;
    target.cbMatumiziYaZiada = null;
    target.lbMauzoYaliolipwa = null;
    target.lbMakusanyoYaMadeni = null;
    target.lbMapatoYaZiada = null;
    target.lbManunuziYaliolipwa = null;
    target.lbMalipoYaMadeni = null;
    target.lbMatumiziYaZiada = null;
    target.rbFaidaHalisi = null;
    target.rbFaidaKubwa = null;
  }
}
