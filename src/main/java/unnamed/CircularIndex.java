package unnamed;

/**
 * Seat arithmetic around the table: indices run from 0 to count - 1 and wrap at both ends.
 */
public final class CircularIndex {

    private CircularIndex() {
    }

    /**
     * The seat after index, e.g. 3 of 4 gives 0.
     */
    public static int next(int index, int count) {
        return (index + 1) % count;
    }

    /**
     * The seat before index, e.g. 0 of 4 gives 3.
     */
    public static int previous(int index, int count) {
        return (index - 1 + count) % count;
    }
}
