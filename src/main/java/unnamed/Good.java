/*
 * A good kind with an amount, which can also be dragged in the UI. GoodType ties each kind to a
 * fixed index, a name resource and an icon, and Game uses that index to find a good in its list. A
 * drag starts only when dragEnabled is set, and it carries this good as its local state.
 */
package unnamed;

import android.view.View;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.islarica.R;

public final class Good extends Draggable {

    public GoodType type;

    public int amount = 0;

    /**
     * Set once a view holder has shown this good.
     */
    public boolean displayed;

    public Good(GoodType type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    /**
     * A negative value subtracts; no lower bound is kept.
     */
    public final void addAmount(int amount) {
        this.amount += amount;
    }

    public enum GoodType {
        BANANA(0, R.string.banana), PALM_OIL(1, R.string.palm_oil), SUGAR(2, R.string.sugar), TOBACCO(3, R.string.tobacco), COFFEE(4, R.string.coffee);

        public int index;
        private int labelRes;

        GoodType(int index, int labelRes) {
            this.index = index;
            this.labelRes = labelRes;
        }

        /**
         * A linear search by index that returns null when no type has that index. The Integer is
         * unboxed for the comparison, so a null argument throws NullPointerException.
         */
        public static GoodType fromIndex(Integer i) {
            for (GoodType type : GoodType.values()) {
                if (i == type.index) return type;
            }
            return null;
        }

        /**
         * Maps each type to its drawable. The default branch gives -1, but every current constant
         * has its own case.
         */
        public final int getIconRes() {
            int iconRes;
            switch (this) {
                case BANANA:
                    iconRes = R.drawable.banana;
                    break;
                case PALM_OIL:
                    iconRes = R.drawable.palm_oil;
                    break;
                case SUGAR:
                    iconRes = R.drawable.sugar;
                    break;
                case TOBACCO:
                    iconRes = R.drawable.tobacco;
                    break;
                case COFFEE:
                    iconRes = R.drawable.coffee;
                    break;
                default:
                    iconRes = -1;
            }
            return iconRes;
        }

        /**
         * Reads the label resource through GameApplication.getInstance().
         */
        public final String getName() {
            return GameApplication.getInstance().getString(labelRes);
        }
    }

    @Override
    public final boolean beginDrag(View v, FieldHolder holder) {
        // Returns true only when a drag was started; drop targets receive this good as the drag's
        // local state.
        if (dragEnabled) {
            v.startDrag(null, new View.DragShadowBuilder(v), this, 0);
            return true;
        } else {
            return false;
        }
    }
}
