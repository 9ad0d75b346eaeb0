package unnamed;

import com.aldanor.costarica.GameApplication;

import unnamed.Building.BuildingType;

/**
 * The human player's strategy: every decision goes to the screen through pass(). Only the
 * follow-up colonists of the Hospice and the University are placed here, as the computer player
 * does, and a full island's settler step ends here.
 */
public final class AiBuildingPlanner extends AiStrategy {
    public AiBuildingPlanner(Game game) {
        super(game);
    }

    @Override
    public final void takeTurn(PlayerTurnListener listener) {
        listener.pass();
    }

    @Override
    public final void choosePlantation(boolean privilege, PlayerTurnListener listener) {
        if (game.isPaused) {
            int tileCount = game.tiles.size();

            if (game.isBuildingUsed(BuildingType.HOSPICE)
                    && GameApplication.getInstance().getColonistsLeft() > 0
                    && tileCount > 0 && !game.tiles.get(tileCount - 1).upgraded) {
                listener.placeFollowUpColonist(BuildingType.HOSPICE);
            } else {
                listener.respond(false);
            }
        } else if (game.freeTileSlots() > 0) {
            listener.pass();
        } else {
            // A full island is offered no tile: the step ends as a skip does.
            listener.respond(false);
        }
    }

    @Override
    public final void playMayor(PlayerTurnListener listener) {
        // The action button asks again once every colonist is placed ("assign workers").
        if (game.isRoundComplete()) {
            listener.endPhase();
        } else {
            listener.pass();
        }
    }

    @Override
    public final void build(PlayerTurnListener listener) {
        if (game.isPaused) {
            int count = game.buildings.size();

            if (game.isBuildingUsed(BuildingType.UNIVERSITY)
                    && GameApplication.getInstance().getColonistsLeft() > 0
                    && count > 0 && game.buildings.get(count - 1).getWorkers() == 0) {
                listener.placeFollowUpColonist(BuildingType.UNIVERSITY);
            } else {
                listener.respond(false);
            }
        } else {
            listener.pass();
        }
    }

    @Override
    public final void craft(boolean privilege, PlayerTurnListener listener) {
        listener.pass();
    }

    @Override
    public final void trade(boolean privilege, PlayerTurnListener listener) {
        listener.pass();
    }

    @Override
    public final void captain(PlayerTurnListener listener) {
        listener.pass();
    }

    @Override
    public final void continueTurn(PlayerTurnListener listener) {
        listener.pass();
    }
}
