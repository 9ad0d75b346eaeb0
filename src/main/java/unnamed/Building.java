/*
 * Models a building on an island as a count of free slots against its type's capacity, together
 * with the enum of every building type, its display resources and its game figures. The first
 * constructor starts a building with no workers, and the second copies another building. release
 * and occupy move the slot count in steps, and getWorkers derives the worker count from it.
 * beginDrag lets a building with workers be dragged out of a RecyclerView list, carrying its
 * adapter position in the clip. BuildingType keeps inSupply and the other figures as mutable
 * fields on shared constants, so any change shows on every building of that type.
 */
package unnamed;

import android.content.ClipData;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.islarica.R;

import unnamed.Good.GoodType;

/**
 * A building card whose usedSpace counts the free slots out of its type's capacity; its workers
 * (getWorkers) are capacity minus usedSpace.
 */
public class Building extends Draggable {

    public BuildingType type;
    public int usedSpace = 0;

    /**
     * A new building starts with every slot free: with capacity 3, usedSpace is 3 and
     * getWorkers() is 0. A null type leaves usedSpace at 0.
     */
    public Building(BuildingType type) {
        this.type = type;
        if (this.type != null) {
            usedSpace = this.type.capacity;
        }
    }

    //Copy of another building
    public Building(Building sample) {
        // Copies only type and usedSpace, so dragEnabled starts false in the copy and it cannot be
        // dragged until that is set.
        this.type = sample.type;
        this.usedSpace = sample.usedSpace;
    }

    /**
     * A null type counts as capacity 0, and the null-type constructor leaves usedSpace at 0, so
     * such a building reports 0 workers.
     */
    public final int getWorkers() {
        return ((type != null) ? type.capacity : 0) - usedSpace;
    }

    /**
     * Lowers usedSpace, so getWorkers rises by amount. It fails and changes nothing when amount
     * exceeds usedSpace: with capacity 3 and usedSpace 3, release(2) leaves usedSpace 1 and two
     * workers, and a second release(2) returns false.
     */
    public final boolean release(int amount) {
        if (usedSpace >= amount) {
            usedSpace -= amount;
            return true;
        }
        return false;
    }

    /**
     * Raises usedSpace only while it stays within capacity, so amount may be at most getWorkers():
     * with capacity 3 and usedSpace 1, occupy(2) succeeds and occupy(3) fails. It reads
     * type.capacity directly, so it needs a non-null type.
     */
    public final boolean occupy(int amount) {
        if (amount <= type.capacity - usedSpace) {
            usedSpace += amount;
            return true;
        }
        return false;
    }

    @Override
    public final boolean beginDrag(View v, FieldHolder holder) {
        if (!dragEnabled)
            return false;

        // A drag starts only when there is at least one worker, and the holder is marked taken
        // before the system drag begins.
        if (getWorkers() > 0) {
            holder.setTaken(true);
            // The first clip item names the Building class and the second holds the view's adapter
            // position as text, so a drop target can tell what kind of piece arrived and which
            // list entry it came from.
            ClipData data = ClipData.newPlainText("", Building.class.getName());
            int pos = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
            data.addItem(new ClipData.Item(String.valueOf(pos)));
            v.startDrag(data, new FieldDragShadow(v), v, 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object b) {
        // Two buildings are equal when they share a type constant and the same usedSpace;
        // dragEnabled plays no part.
        if (b instanceof Building) {
            Building other = (Building) b;
            return this.type == other.type
                    && this.usedSpace == other.usedSpace;
        }
        return false;
    }

    /**
     * typeId equals the declaration order here (0 to 22), and getLetter builds on it. GameSetup
     * sets cost, capacity and the other figures, not this constructor. inSupply sits on the
     * shared constant, so it is shared by every building of that type.
     */
    public enum BuildingType {
        PALM_OIL_MILL(0, R.string.palm_oil_mill, R.string.palm_oil_mill_short, R.string.palm_oil_mill_desc),

        SUGAR_MILL(1, R.string.sugar_mill, R.string.sugar_mill_short, R.string.sugar_mill_desc),

        LARGE_PALM_OIL_MILL(2, R.string.large_palm_oil_mill, R.string.large_palm_oil_mill_short, R.string.large_palm_oil_mill_desc),

        LARGE_SUGAR_MILL(3, R.string.large_sugar_mill, R.string.large_sugar_mill_short, R.string.large_sugar_mill_desc),

        TOBACCO_STORAGE(4, R.string.tobacco_storage, R.string.tobacco_storage_short, R.string.tobacco_storage_desc),

        COFFEE_ROASTER(5, R.string.coffee_roaster, R.string.coffee_roaster_short, R.string.coffee_roaster_desc),

        MARKET(6, R.string.market, R.string.market_short, R.string.market_desc),

        HACIENDA(7, R.string.hacienda, R.string.hacienda_short, R.string.hacienda_desc),

        CONSTRUCTION_HUT(8, R.string.construction_hut, R.string.construction_hut_short, R.string.construction_hut_desc),

        WAREHOUSE(9, R.string.warehouse, R.string.warehouse_short, R.string.warehouse_desc),

        HOSPICE(10, R.string.hospice, R.string.hospice_short, R.string.hospice_desc),

        OFFICE(11, R.string.office, R.string.office_short, R.string.office_desc),

        LARGE_MARKET(12, R.string.large_market, R.string.large_market_short, R.string.large_market_desc),

        LARGE_WAREHOUSE(13, R.string.large_warehouse, R.string.large_warehouse_short, R.string.large_warehouse_desc),

        UNIVERSITY(14, R.string.university, R.string.university_short, R.string.university_desc),

        FACTORY(15, R.string.factory, R.string.factory_short, R.string.factory_desc),

        HARBOR(16, R.string.harbor, R.string.harbor_short, R.string.harbor_desc),

        WHARF(17, R.string.wharf, R.string.wharf_short, R.string.wharf_desc),

        GUILD_HALL(18, R.string.guild_hall, R.string.guild_hall_short, R.string.guild_hall_desc),

        RESIDENCE(19, R.string.residence, R.string.residence_short, R.string.residence_desc),

        FORTRESS(20, R.string.fortress, R.string.fortress_short, R.string.fortress_desc),

        CUSTOMS_HOUSE(21, R.string.customs_house, R.string.customs_house_short, R.string.customs_house_desc),

        CITY_HALL(22, R.string.city_hall, R.string.city_hall_short, R.string.city_hall_desc),;

        private int nameRes;
        public int shortNameRes;
        public int descRes;
        public int cost;
        public int capacity;
        public int townSlots;
        public int victoryPoints;
        public int maxQuarries;
        public int copies;
        public int typeId;
        public int inSupply;

        BuildingType(int typeId, int nameRes, int shortNameRes, int descRes) {
            this.typeId = typeId;
            this.nameRes = nameRes;
            this.shortNameRes = shortNameRes;
            this.descRes = descRes;
        }

        /**
         * Scans values() in order and returns null for an id outside 0 to 22, so callers must
         * handle null.
         */
        public static BuildingType fromTypeId(int id) {
            for (BuildingType bt : BuildingType.values()) {
                if (bt.typeId == id)
                    return bt;
            }
            return null;
        }

        /**
         * Small and large mills share their crop's colour, and every type not listed falls through
         * to the special colour.
         */
        public final int getColor() {
            switch (this) {
                case PALM_OIL_MILL:
                case LARGE_PALM_OIL_MILL:
                    return R.color.palm_oil;
                case SUGAR_MILL:
                case LARGE_SUGAR_MILL:
                    return R.color.sugar;
                case TOBACCO_STORAGE:
                    return R.color.tobacco;
                case COFFEE_ROASTER:
                    return R.color.coffee;
            }
            return R.color.special;
        }

        /**
         * Uses the same grouping as getColor, returning the selected variants.
         */
        public final int getSelectedColor() {
            switch (this) {
                case PALM_OIL_MILL:
                case LARGE_PALM_OIL_MILL:
                    return R.color.palm_oil_selected;
                case SUGAR_MILL:
                case LARGE_SUGAR_MILL:
                    return R.color.sugar_selected;
                case TOBACCO_STORAGE:
                    return R.color.tobacco_selected;
                case COFFEE_ROASTER:
                    return R.color.coffee_selected;
            }
            return R.color.special_selected;
        }

        /**
         * Gives the GoodType index of the crop that a production building handles, or -1 for any
         * other type, the same value Allocation.getCropId uses for an empty slot.
         */
        public final int getCropId() {
            switch (this) {
                case PALM_OIL_MILL:
                case LARGE_PALM_OIL_MILL:
                    return GoodType.PALM_OIL.index;
                case SUGAR_MILL:
                case LARGE_SUGAR_MILL:
                    return GoodType.SUGAR.index;
                case TOBACCO_STORAGE:
                    return GoodType.TOBACCO.index;
                case COFFEE_ROASTER:
                    return GoodType.COFFEE.index;
            }
            return -1;
        }

        public final int getBorderDrawable() {
            switch (this) {
                case PALM_OIL_MILL:
                case LARGE_PALM_OIL_MILL:
                    return R.drawable.palm_oil_border;
                case SUGAR_MILL:
                case LARGE_SUGAR_MILL:
                    return R.drawable.sugar_border;
                case TOBACCO_STORAGE:
                    return R.drawable.tobacco_border;
                case COFFEE_ROASTER:
                    return R.drawable.coffee_border;
            }
            return R.drawable.special_border;
        }

        /**
         * Resolves the name through the application singleton, so GameApplication must already be
         * running.
         */
        public final String getName() {
            return GameApplication.getInstance().getString(nameRes);
        }

        /**
         * Adds typeId to 'A': PALM_OIL_MILL gives "A", MARKET (6) gives "G", and CITY_HALL (22)
         * gives "W".
         */
        public final String getLetter() {
            return Character.toString((char) ('A' + this.typeId));
        }
    }
}
