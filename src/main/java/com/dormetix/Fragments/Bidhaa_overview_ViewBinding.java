/*
 * Wires the 26 @BindView fields of Bidhaa_overview to views under a source view, and clears them
 * again. The constructor looks each one up by id. unbind sets every field back to null and can run
 * only once per instance.
 */
package com.dormetix.Fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldetix.Activity.R;

/**
 * ButterKnife.bind finds this class by name and calls its constructor. Its field list must match
 * the annotated fields of Bidhaa_overview one for one.
 */
public class Bidhaa_overview_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks that the bindings were cleared.
   */
  private Bidhaa_overview target;

  public Bidhaa_overview_ViewBinding(Bidhaa_overview target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has another type, and the
    // quoted string names the field in that error. Lookups run in field order, so the first
    // failing one stops the rest.
    target.lbThamaniYote = Utils.findRequiredViewAsType(source, R.id.lbThamaniYote, "field 'lbThamaniYote'", TextView.class);
    target.lbThamaniYoteV = Utils.findRequiredViewAsType(source, R.id.lbThamaniYoteV, "field 'lbThamaniYoteV'", TextView.class);
    target.lbIdadiYote = Utils.findRequiredViewAsType(source, R.id.lbIdadiYote, "field 'lbIdadiYote'", TextView.class);
    target.lbIdadiYoteV = Utils.findRequiredViewAsType(source, R.id.lbIdadiYoteV, "field 'lbIdadiYoteV'", TextView.class);
    target.lbZilizoisha = Utils.findRequiredViewAsType(source, R.id.lbZilizoisha, "field 'lbZilizoisha'", TextView.class);
    target.lbZilizoishaV = Utils.findRequiredViewAsType(source, R.id.lbZilizoishaV, "field 'lbZilizoishaV'", TextView.class);
    target.lbChiniyakikomo = Utils.findRequiredViewAsType(source, R.id.lbChiniyakikomo, "field 'lbChiniyakikomo'", TextView.class);
    target.lbChiniyakikomoV = Utils.findRequiredViewAsType(source, R.id.lbChiniyakikomoV, "field 'lbChiniyakikomoV'", TextView.class);
    target.lbHighCost = Utils.findRequiredViewAsType(source, R.id.lbHighCost, "field 'lbHighCost'", TextView.class);
    target.lbHighCostV = Utils.findRequiredViewAsType(source, R.id.lbHighCostV, "field 'lbHighCostV'", TextView.class);
    target.lbHighCostN = Utils.findRequiredViewAsType(source, R.id.lbHighCostN, "field 'lbHighCostN'", TextView.class);
    target.lbHighStock = Utils.findRequiredViewAsType(source, R.id.lbHighStock, "field 'lbHighStock'", TextView.class);
    target.lbHighStockV = Utils.findRequiredViewAsType(source, R.id.lbHighStockV, "field 'lbHighStockV'", TextView.class);
    target.lbHighStockN = Utils.findRequiredViewAsType(source, R.id.lbHighStockN, "field 'lbHighStockN'", TextView.class);
    target.lbNoSellPrice = Utils.findRequiredViewAsType(source, R.id.lbNoSellPrice, "field 'lbNoSellPrice'", TextView.class);
    target.lbNoSellPriceV = Utils.findRequiredViewAsType(source, R.id.lbNoSellPriceV, "field 'lbNoSellPriceV'", TextView.class);
    target.lbNoBuyPrice = Utils.findRequiredViewAsType(source, R.id.lbNoBuyPrice, "field 'lbNoBuyPrice'", TextView.class);
    target.lbNoBuyPriceV = Utils.findRequiredViewAsType(source, R.id.lbNoBuyPriceV, "field 'lbNoBuyPriceV'", TextView.class);
    target.cdThamani = Utils.findRequiredViewAsType(source, R.id.cdThamani, "field 'cdThamani'", CardView.class);
    target.cdIdadi = Utils.findRequiredViewAsType(source, R.id.cdIdadi, "field 'cdIdadi'", CardView.class);
    target.cdZilizoisha = Utils.findRequiredViewAsType(source, R.id.cdZilizoisha, "field 'cdZilizoisha'", CardView.class);
    target.cdUkomo = Utils.findRequiredViewAsType(source, R.id.cdUkomo, "field 'cdUkomo'", CardView.class);
    target.lnThamaniKubwa = Utils.findRequiredViewAsType(source, R.id.lnThamaniKubwa, "field 'lnThamaniKubwa'", LinearLayout.class);
    target.lnIdadikubwa = Utils.findRequiredViewAsType(source, R.id.lnIdadikubwa, "field 'lnIdadikubwa'", LinearLayout.class);
    target.lnbeiUza = Utils.findRequiredViewAsType(source, R.id.lnbeiUza, "field 'lnbeiUza'", LinearLayout.class);
    target.lnBeiNunua = Utils.findRequiredViewAsType(source, R.id.lnBeiNunua, "field 'lnBeiNunua'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local and nulls the field first, so a second call hits the
    // IllegalStateException instead of clearing twice.
    Bidhaa_overview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's references lets a discarded view tree be freed while the fragment
    // object itself remains.
    target.lbThamaniYote = null;
    target.lbThamaniYoteV = null;
    target.lbIdadiYote = null;
    target.lbIdadiYoteV = null;
    target.lbZilizoisha = null;
    target.lbZilizoishaV = null;
    target.lbChiniyakikomo = null;
    target.lbChiniyakikomoV = null;
    target.lbHighCost = null;
    target.lbHighCostV = null;
    target.lbHighCostN = null;
    target.lbHighStock = null;
    target.lbHighStockV = null;
    target.lbHighStockN = null;
    target.lbNoSellPrice = null;
    target.lbNoSellPriceV = null;
    target.lbNoBuyPrice = null;
    target.lbNoBuyPriceV = null;
    target.cdThamani = null;
    target.cdIdadi = null;
    target.cdZilizoisha = null;
    target.cdUkomo = null;
    target.lnThamaniKubwa = null;
    target.lnIdadikubwa = null;
    target.lnbeiUza = null;
    target.lnBeiNunua = null;
  }
}
