package unnamed;

import unnamed.Building.BuildingType;
import unnamed.Good.GoodType;

import java.util.List;

/**
 * The answers a strategy gives to the game screen, one per decision. A human's strategy hands
 * the decision to the screen with pass().
 */
public interface PlayerTurnListener {

    void chooseRole(Role role);

    /**
     * A tile without type is the blind draw.
     */
    void onCardSelected(Tile tile);

    /**
     * Buys the building; null skips.
     */
    void buyBuilding(BuildingType type);

    /**
     * Places the follow-up colonist of the HOSPICE or UNIVERSITY.
     */
    void placeFollowUpColonist(BuildingType type);

    void endPhase();

    void takeGood(GoodType type);

    void sellGood(GoodType type);

    void chooseGoodAmount(GoodType type, int slot);

    void chooseFromList(List<Warehouse> warehouses);

    void respond(boolean skip);

    void pass();

    void confirmTurn();
}
