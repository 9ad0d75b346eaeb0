/*
 * Represents a field or quarry tile as a type plus an upgraded flag, which can be dragged out of a
 * RecyclerView list much like a building. beginDrag packs the class name and the adapter position
 * into the clip, and equals compares only type and upgraded. TileType links each field kind to the
 * GoodType it yields, with QUARRY yielding none, and converts between tile types and crop ids.
 */
package unnamed;

import android.content.ClipData;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.islarica.R;

import unnamed.Good.GoodType;

public class Tile extends Draggable {
    public TileType type;
    public boolean upgraded = false;
    /**
     * Starts at -1, and is neither copied by the copy constructor nor compared in equals.
     */
    public int selectedIndex = -1;

    public Tile() {

    }

    public Tile(TileType type) {
        this.type = type;
    }

    /**
     * Copies type and upgraded only, so selectedIndex goes back to -1 and dragEnabled to false.
     */
    public Tile(Tile sample) {
        this.type = sample.type;
        this.upgraded = sample.upgraded;
    }

    @Override
    public String toString() {
        // A tile without a type prints as an empty string.
        return type != null ? type.getName() + " (" + upgraded + ")" : "";
    }

    @Override
    public final boolean beginDrag(View v, FieldHolder holder) {
        if (!dragEnabled)
            return false;

        // Unlike Building.beginDrag there is no worker check, so every enabled tile starts a drag.
        holder.setTaken(true);
        ClipData data = ClipData.newPlainText("", Tile.class.getName());
        int pos = ((RecyclerView) v.getParent()).getChildAdapterPosition(v);
        data.addItem(new ClipData.Item(String.valueOf(pos)));
        // Upgraded tiles use the custom FieldDragShadow, and all others get the view's default
        // shadow.
        v.startDrag(data, upgraded ? new FieldDragShadow(v) : new View.DragShadowBuilder(v), v, 0);
        return true;
    }

    @Override
    public boolean equals(Object b) {
        if (b instanceof Tile) {
            Tile other = (Tile) b;
            return this.type == other.type
                    && this.upgraded == other.upgraded;
        }
        return false;
    }

    public enum TileType {
        QUARRY(R.string.quarry, R.string.quarry_desc, null),

        BANANA_FIELD(R.string.banana, R.string.banana_desc, GoodType.BANANA),

        PALM_OIL_FIELD(R.string.palm_oil, R.string.palm_oil_desc, GoodType.PALM_OIL),

        SUGAR_FIELD(R.string.sugar, R.string.sugar_desc, GoodType.SUGAR),

        TOBACCO_FIELD(R.string.tobacco, R.string.tobacco_desc, GoodType.TOBACCO),

        COFFEE_FIELD(R.string.coffee, R.string.coffee_desc, GoodType.COFFEE),;

        private int nameRes;
        public int descRes;
        public GoodType cropKind;

        TileType(int nameRes, int descRes, GoodType type) {
            this.nameRes = nameRes;
            this.descRes = descRes;
            this.cropKind = type;
        }

        public final int getBorderDrawable() {
            switch (this) {
                case COFFEE_FIELD:
                    return R.drawable.coffee_rounded_border;
                case BANANA_FIELD:
                    return R.drawable.banana_rounded_border;
                case PALM_OIL_FIELD:
                    return R.drawable.palm_oil_rounded_border;
                case SUGAR_FIELD:
                    return R.drawable.sugar_rounded_border;
                case TOBACCO_FIELD:
                    return R.drawable.tobacco_rounded_border;
                case QUARRY:
                    return R.drawable.quarry_border;
            }
            return 0;
        }

        public final int getCropId() {
            // QUARRY has no crop and returns 5, which fromCropId maps back to QUARRY.
            return cropKind != null ? cropKind.index : 5;
        }

        public final String getName() {
            return GameApplication.getInstance().getString(nameRes);
        }

        /**
         * Any id that matches none of the five crop indices, -1 included, gives QUARRY.
         */
        public static TileType fromCropId(int cropId) {
            return cropId == GoodType.COFFEE.index ? COFFEE_FIELD : cropId == GoodType.BANANA.index ? BANANA_FIELD
                    : cropId == GoodType.PALM_OIL.index ? PALM_OIL_FIELD : cropId == GoodType.SUGAR.index ? SUGAR_FIELD :
                    cropId == GoodType.TOBACCO.index ? TOBACCO_FIELD : QUARRY;
        }
    }
}
