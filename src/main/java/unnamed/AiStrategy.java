package unnamed;

import java.io.Serializable;

/**
 * How one island plays its turns. GameActivity asks the island's strategy for each decision on a
 * worker thread, and the strategy answers through the listener. The strategy is saved with its
 * Game.
 */
public abstract class AiStrategy implements Serializable {
    protected final Game game;

    public AiStrategy(Game game) {
        this.game = game;
    }

    /**
     * Choose a role, answered with chooseRole.
     */
    public abstract void takeTurn(PlayerTurnListener listener);

    /**
     * Settler: take a tile, and the Hospice colonist on the follow-up call.
     */
    public abstract void choosePlantation(boolean privilege, PlayerTurnListener listener);

    /**
     * Mayor: place the colonists, answered with endPhase.
     */
    public abstract void playMayor(PlayerTurnListener listener);

    /**
     * Builder: buy a building or skip with null, and the University colonist on the follow-up call.
     */
    public abstract void build(PlayerTurnListener listener);

    /**
     * Craftsman: the extra good for the privileged player.
     */
    public abstract void craft(boolean privilege, PlayerTurnListener listener);

    /**
     * Trader: the good to sell, or null.
     */
    public abstract void trade(boolean privilege, PlayerTurnListener listener);

    /**
     * Captain: the good to load and the ship for it.
     */
    public abstract void captain(PlayerTurnListener listener);

    /**
     * Captain's storage step: the goods to keep.
     */
    public abstract void continueTurn(PlayerTurnListener listener);

    /**
     * Prospector: nothing to decide for any player, so the turn is confirmed at once.
     */
    public static void endTurn(PlayerTurnListener listener) {
        listener.confirmTurn();
    }
}
