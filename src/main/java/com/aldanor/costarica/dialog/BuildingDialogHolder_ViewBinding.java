/*
 * Connects BuildingDialogHolder's fifteen view fields to views looked up by id in the inflated
 * building layout, and releases them on unbind. The lookups fall into three groups that match how
 * the holder uses them. The first is the summary panel with cost, discount and capacity. The
 * second is the subtotal panel with basic cost, quarry and privilege lines and the total. The
 * third is the two buttons. unbind clears target before the fields, so a second call throws
 * IllegalStateException.
 */
package com.aldanor.costarica.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.islarica.R;

import unnamed.ViewFinder;

public class BuildingDialogHolder_ViewBinding implements Unbinder {
  private BuildingDialogHolder target;

  public BuildingDialogHolder_ViewBinding(BuildingDialogHolder target, View source) {
    this.target = target;

    target.title = ViewFinder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = ViewFinder.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.costInformation = ViewFinder.findRequiredViewAsType(source, R.id.cost_information, "field 'costInformation'", ViewGroup.class);
    // The field named cost is bound to the view with id gold. Renaming either side must keep this
    // pairing.
    target.cost = ViewFinder.findRequiredViewAsType(source, R.id.gold, "field 'cost'", TextView.class);
    target.discount = ViewFinder.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.colonists = ViewFinder.findRequiredViewAsType(source, R.id.colonists, "field 'colonists'", TextView.class);
    // From here through total, the views belong to the breakdown that the holder reveals in
    // setupButtons.
    target.subtotals = ViewFinder.findRequiredViewAsType(source, R.id.subtotals, "field 'subtotals'", ViewGroup.class);
    target.basicCost = ViewFinder.findRequiredViewAsType(source, R.id.basic_cost, "field 'basicCost'", TextView.class);
    target.quarriesAmount = ViewFinder.findRequiredViewAsType(source, R.id.quarries_amount, "field 'quarriesAmount'", TextView.class);
    target.quarryDiscount = ViewFinder.findRequiredViewAsType(source, R.id.quarry_discount, "field 'quarryDiscount'", TextView.class);
    target.privilegeSubtotal = ViewFinder.findRequiredViewAsType(source, R.id.privilege_subtotal, "field 'privilegeSubtotal'", ViewGroup.class);
    target.privilegeDiscount = ViewFinder.findRequiredViewAsType(source, R.id.privilege_discount, "field 'privilegeDiscount'", TextView.class);
    target.total = ViewFinder.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    // Both buttons are returned by the holder's getAcceptButton and getCancelButton.
    target.accept = ViewFinder.findRequiredViewAsType(source, R.id.accept, "field 'accept'", Button.class);
    target.cancel = ViewFinder.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public final void unbind() {
    BuildingDialogHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the holder from keeping the dialog's view tree reachable after
    // unbind.
    target.title = null;
    target.description = null;
    target.costInformation = null;
    target.cost = null;
    target.discount = null;
    target.colonists = null;
    target.subtotals = null;
    target.basicCost = null;
    target.quarriesAmount = null;
    target.quarryDiscount = null;
    target.privilegeSubtotal = null;
    target.privilegeDiscount = null;
    target.total = null;
    target.accept = null;
    target.cancel = null;
  }
}
