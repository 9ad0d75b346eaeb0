package unnamed;

import java.io.Serializable;

import unnamed.Good.GoodType;

public final class Allocation implements Serializable {

    public GoodType crop;
    public int capacity;
    public int current;

    public Allocation(int capacity) {
        this.current = capacity;
        this.capacity = capacity;
    }

    /**
     * Returns a good of the loaded amount (capacity minus current), or null if no crop was set,
     * then frees the slot.
     */
    public final Good collect() {
        Good result = null;
        if (crop != null) {
            result = new Good(crop, capacity - current);
        }
        crop = null;
        current = capacity;
        return result;
    }

    public final int getCropId() {
        return (crop != null) ? crop.index : -1;
    }
}
