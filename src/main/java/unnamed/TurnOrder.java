package unnamed;

/**
 * The governor's seat in a given round: it moves on by one seat each round, starting at seat 0,
 * so it always equals GameState.cash when round is GameState.pendingWorkers.
 */
public final class TurnOrder {

    private TurnOrder() {
    }

    public static int current(int round, int players) {
        return round % players;
    }
}
