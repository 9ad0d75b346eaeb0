/*
 * Shows the details of one building type in a dialog with two stages. createView fills the title
 * and description and a summary of cost, maximum discount and worker capacity, and keeps the
 * subtotal panel hidden. setupButtons then hides that summary and shows a purchase breakdown,
 * built from the current island's quarry count and the game state's privilege, along with buy and
 * cancel buttons. Every amount is multiplied by 5 before it is displayed.
 */
package com.aldanor.costarica.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import unnamed.AdLoader;
import unnamed.Building;

public class BuildingDialogHolder extends AdLoader.DialogHolder {

    @BindView(R.id.title) TextView title;

    @BindView(R.id.description) TextView description;
    @BindView(R.id.cost_information) ViewGroup costInformation;
    @BindView(R.id.gold) TextView cost;
    @BindView(R.id.discount) TextView discount;
    @BindView(R.id.colonists) TextView colonists;

    @BindView(R.id.subtotals) ViewGroup subtotals;
    @BindView(R.id.basic_cost) TextView basicCost;
    @BindView(R.id.quarries_amount) TextView quarriesAmount;
    @BindView(R.id.quarry_discount) TextView quarryDiscount;
    @BindView(R.id.privilege_subtotal) ViewGroup privilegeSubtotal;
    @BindView(R.id.privilege_discount) TextView privilegeDiscount;
    @BindView(R.id.total) TextView total;

    @BindView(R.id.accept) Button accept;
    @BindView(R.id.cancel) Button cancel;

    /**
     * Supplies the name, descRes, cost, maxQuarries and capacity behind every text and figure
     * shown.
     */
    private Building.BuildingType building;

    public BuildingDialogHolder(Building.BuildingType building) {
        this.building = building;
    }

    @Override
    public final int getLayoutRes() {
        return R.layout.dialog_building;
    }

    @Override
    public final View createView(Activity activity) {
        super.createView(activity);
        title.setText(building.getName());
        description.setText(GameApplication.getInstance().getString(building.descRes));
        costInformation.setVisibility(View.VISIBLE);
        // building.cost is scaled by 5 for display, so a cost of 3 shows as 15.
        cost.setText(activity.getString(R.string.cost, building.cost * 5));
        // maxQuarries is shown here as the maximum discount, scaled by 5 like the cost.
        discount.setText(activity.getString(R.string.discount, building.maxQuarries * 5));
        colonists.setText(activity.getString(R.string.max_workers, building.capacity));
        // The subtotals stay hidden until setupButtons swaps them in for the summary panel.
        subtotals.setVisibility(View.GONE);
        return dialogView;
    }

    @Override
    public final void setupButtons(Context context) {
        // Replaces the summary that createView made visible with the itemized breakdown below.
        costInformation.setVisibility(View.GONE);

        final GameApplication application = GameApplication.getInstance();

        subtotals.setVisibility(View.VISIBLE);

        basicCost.setText(context.getString(R.string.string_amount, building.cost * 5));
        int quarryCount = application.state.currentIsland().countQuarries();
        // Shows the island's quarry count next to the cap, even when the count is above the cap.
        quarriesAmount.setText(
                context.getString(R.string.quarry_discount, quarryCount, building.maxQuarries)
        );
        // The quarry discount is capped by maxQuarries. With 4 quarries and maxQuarries 2:
        // min(4, 2) * 5 = 10, shown as -10.
        int discounts = Math.min(quarryCount, building.maxQuarries) * 5;
        quarryDiscount.setText(context.getString(R.string.string_amount, -discounts));
        // This is the only place the privilege line is made visible, always with a fixed amount of
        // 5. Without the privilege, the line keeps the layout's visibility.
        if (application.state.hasPrivilege()) {
            privilegeSubtotal.setVisibility(View.VISIBLE);
            privilegeDiscount.setText(context.getString(R.string.string_amount, -5));
        }
        // The total comes from the application's build-cost rule, computed apart from the subtotal
        // values above, and is scaled by 5 like them.
        total.setText(
                context.getString(R.string.string_amount, application.getBuildCost(building) * 5)
        );

        accept.setVisibility(View.VISIBLE);
        // Accept is relabelled as the buy action.
        accept.setText(context.getString(R.string.buy));

        cancel.setVisibility(View.VISIBLE);
    }

    /**
     * No compound button is bound in this holder, so the listener is ignored.
     */
    @Override
    public final void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
    }

    @Override
    public final Button getAcceptButton() {
        return accept;
    }

    @Override
    public final Button getCancelButton() {
        return cancel;
    }
}
