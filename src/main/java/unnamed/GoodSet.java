/*
 * A serializable list of good types. isComplete is true when the list holds exactly four entries,
 * and containsGood checks membership by identity, which works for enum constants.
 */
package unnamed;

import unnamed.Good.GoodType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class GoodSet implements Serializable {

    public List<GoodType> goods = new ArrayList<GoodType>();

    public final boolean isComplete() {
        return goods.size() == 4;
    }

    public final boolean containsGood(GoodType type) {
        for (GoodType targetType : goods) {
            if (targetType == type) return true;
        }
        return false;
    }

}
