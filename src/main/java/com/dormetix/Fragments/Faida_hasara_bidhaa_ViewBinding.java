/*
 * Binds the fragment's seven annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor sets every field, and unbind sets each back to
 * null.
 */
package com.dormetix.Fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

public class Faida_hasara_bidhaa_ViewBinding implements Unbinder {
  private Faida_hasara_bidhaa target;

  public Faida_hasara_bidhaa_ViewBinding(Faida_hasara_bidhaa target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so the layout must contain all seven ids.
    target.lbFaida = Utils.findRequiredViewAsType(source, R.id.lbFaida, "field 'lbFaida'", TextView.class);
    target.lbFaidaV = Utils.findRequiredViewAsType(source, R.id.lbFaidaV, "field 'lbFaidaV'", TextView.class);
    target.lbFaida_Hasara = Utils.findRequiredViewAsType(source, R.id.lbFaida_Hasara, "field 'lbFaida_Hasara'", TextView.class);
    target.cbMatumiziYaZiada = Utils.findRequiredViewAsType(source, R.id.cbMatumiziYaZiada, "field 'cbMatumiziYaZiada'", CheckBox.class);
    target.lbMatumiziYaZiada = Utils.findRequiredViewAsType(source, R.id.lbMatumiziYaZiada, "field 'lbMatumiziYaZiada'", TextView.class);
    target.rbFaidaHalisi = Utils.findRequiredViewAsType(source, R.id.rbFaidaHalisi, "field 'rbFaidaHalisi'", RadioButton.class);
    target.rbFaidaKubwa = Utils.findRequiredViewAsType(source, R.id.rbFaidaKubwa, "field 'rbFaidaKubwa'", RadioButton.class);
  }

  @Override
  public void unbind() {
    Faida_hasara_bidhaa target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbFaida = null;
    target.lbFaidaV = null;
    target.lbFaida_Hasara = null;
    target.cbMatumiziYaZiada = null;
    target.lbMatumiziYaZiada = null;
    target.rbFaidaHalisi = null;
    target.rbFaidaKubwa = null;
  }
}
