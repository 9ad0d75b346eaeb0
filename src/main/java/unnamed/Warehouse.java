/*
 * A draggable warehouse slot for a building type, holding the good stored in it. Beginning a drag
 * clears the stored good and broadcasts a REFRESH_VIEW intent so that receivers can redraw, then
 * returns false without starting a drag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aldanor.costarica.view.FieldHolder;

import unnamed.Building.BuildingType;
import unnamed.Good.GoodType;

public final class Warehouse extends Draggable {

    public GoodType good;
    public BuildingType building;

    public Warehouse(BuildingType building) {
        this.building = building;
    }

    @Override
    public final boolean beginDrag(View v, FieldHolder holder) {
        good = null;

        v.getContext().sendBroadcast(new Intent("REFRESH_VIEW"));

        return false;
    }
}
