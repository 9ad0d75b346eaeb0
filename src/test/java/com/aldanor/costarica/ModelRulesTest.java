/*
 * Checks single model rules on a fresh three-seat game. JUnit builds a new instance per test, so
 * each test gets its own newGame through the field initializers and works mostly on seat 0's
 * island. The add and tiles helpers place buildings and plantations directly, without buying them.
 * Each test then calls one app or GameSetup method and reads the counts it changed.
 */
package com.aldanor.costarica;

import static com.aldanor.costarica.GameRoundTest.newGame;
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.*;
import unnamed.Building.BuildingType;
import unnamed.Game.PlayerType;
import unnamed.Good.GoodType;
import unnamed.Tile.TileType;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    private final GameApplication app = newGame(PlayerType.HUMAN, PlayerType.MEDIUM_CPU, PlayerType.MEDIUM_CPU);
    private final GameState s = app.state;
    private final Game island = s.islands.get(0);

    /**
     * Marks the building used exactly when it holds at least one colonist, so add(type, 0) gives a
     * building that is built but unused.
     */
    private Building add(BuildingType type, int colonists) {
        Building building = new Building(type);
        building.release(colonists); // moves colonists in: usedSpace counts the free slots
        island.buildings.add(building);
        island.setBuildingUsed(type, colonists > 0);
        return building;
    }

    /**
     * Adds count tiles of one type, all manned or all unmanned.
     */
    private void tiles(TileType type, int count, boolean manned) {
        for (int i = 0; i < count; i++) {
            Tile tile = new Tile(type);
            tile.upgraded = manned;
            island.addTile(tile);
        }
    }

    @Test
    public void largeBuildingsScoreTheirEndBonusOnlyWhenManned() {
        // The starting plantation is cleared, so the island holds only the 10 tiles added below: 4
        // manned sugar fields and 6 unmanned banana fields.
        island.tiles.clear();
        tiles(TileType.SUGAR_FIELD, 4, true);
        tiles(TileType.BANANA_FIELD, 6, false);
        island.colonists = 1;
        island.money = 9; // VP chips
        add(BuildingType.PALM_OIL_MILL, 0);
        add(BuildingType.LARGE_SUGAR_MILL, 2);
        add(BuildingType.COFFEE_ROASTER, 0);
        add(BuildingType.MARKET, 0);
        add(BuildingType.HACIENDA, 0);
        BuildingType[] large = {BuildingType.GUILD_HALL, BuildingType.RESIDENCE, BuildingType.FORTRESS,
                BuildingType.CUSTOMS_HOUSE, BuildingType.CITY_HALL};
        // guild hall 1 small + 2 large x 2; residence 10 spaces; fortress 1 + 4 + 2 + itself = 8
        // colonists; customs house 9 chips; city hall market, hacienda and the five large
        int[] bonus = {5, 5, 2, 2, 7};
        Building[] built = new Building[large.length];
        for (int i = 0; i < large.length; i++) built[i] = add(large[i], 0);
        assertEquals(0, island.getBonusVp());
        // Each large building is manned alone: release(1) moves a colonist in, the bonus is read,
        // and occupy(1) takes the colonist out again before the next one.
        for (int i = 0; i < large.length; i++) {
            built[i].release(1);
            assertEquals(large[i].name(), bonus[i], island.getBonusVp());
            built[i].occupy(1);
        }
        // The residence is manned and stays so; two coffee fields bring the island to 12 tiles,
        // and clearing positions 9 to 11 leaves 9.
        built[1].release(1);
        tiles(TileType.COFFEE_FIELD, 2, false);
        assertEquals(7, island.getBonusVp()); // residence: 12 spaces
        island.tiles.subList(9, 12).clear();
        assertEquals(4, island.getBonusVp()); // 9 spaces and fewer
        // chips + 28 building VP (mills 1 + 2 + 3, market 1, hacienda 1, large 5 x 4) + residence
        assertEquals(9 + 28 + 4, island.getTotalScore());
    }

    @Test
    public void traderPaysGoodPlusPrivilegeAndMarketsAndFullHouseGoesBackToSupply() {
        // An unmanned market adds nothing and a manned one raises the price: sugar goes from 2 to
        // 3, and coffee with the privilege goes from 5 to 8 once both markets count.
        assertEquals(0, GameSetup.computeGoodValue(false, GoodType.BANANA, island));
        assertEquals(5, GameSetup.computeGoodValue(true, GoodType.COFFEE, island));
        add(BuildingType.MARKET, 0); // built but not manned
        assertEquals(2, GameSetup.computeGoodValue(false, GoodType.SUGAR, island));
        island.setBuildingUsed(BuildingType.MARKET, true);
        assertEquals(3, GameSetup.computeGoodValue(false, GoodType.SUGAR, island));
        // The large market is only marked used and is never added to the buildings list.
        island.setBuildingUsed(BuildingType.LARGE_MARKET, true);
        assertEquals(8, GameSetup.computeGoodValue(true, GoodType.COFFEE, island));

        // With every seat paused, resolvePhase returns 0 here; three goods in the trading house
        // stay, and a fourth empties it.
        s.pendingOrder = new Role(4); // end of the trader phase: a full house is emptied, else kept
        for (Game seat : s.islands) seat.isPaused = true;
        s.stats.goods.addAll(java.util.Arrays.asList(GoodType.SUGAR, GoodType.COFFEE, GoodType.TOBACCO));
        assertEquals(0, app.resolvePhase());
        assertEquals(3, s.stats.goods.size());
        s.stats.goods.add(GoodType.COFFEE);
        assertEquals(0, app.resolvePhase());
        assertTrue(s.stats.goods.isEmpty());
        // The supply started at 10, 11, 11, 9, 9 and got back the four goods: one sugar, one
        // tobacco and two coffee.
        int[] supply = {10, 11, 12, 10, 11};
        for (GoodType type : GoodType.values()) assertEquals(supply[type.index], app.getStock(type));
    }

    @Test
    public void craftsmanProducesWhatManningAllowsFromTheSupplyAndFactoryPaysByKinds() {
        island.tiles.clear();
        tiles(TileType.BANANA_FIELD, 2, true);   // bananas need no building
        tiles(TileType.PALM_OIL_FIELD, 2, true); // one mill colonist: 1
        tiles(TileType.SUGAR_FIELD, 1, true);
        tiles(TileType.TOBACCO_FIELD, 1, true);  // no storage: none
        tiles(TileType.COFFEE_FIELD, 1, false);
        add(BuildingType.PALM_OIL_MILL, 1);
        add(BuildingType.LARGE_SUGAR_MILL, 1);
        add(BuildingType.COFFEE_ROASTER, 1);
        add(BuildingType.FACTORY, 1);
        // Two manned banana fields could give 2, but only 1 is left in the supply, so the seat
        // gets 1 and the supply ends at 0.
        s.takeCrop(GoodType.BANANA, 9); // one banana left in the supply
        int doubloons = island.vpFromGoods;
        s.pendingOrder = new Role(3);
        app.produceResources();
        // Banana, palm oil and sugar give 1 each; tobacco has no storage building and coffee's
        // field is unmanned, so both give 0, even though the roaster has a colonist.
        int[] got = {1, 1, 1, 0, 0};
        for (GoodType type : GoodType.values()) assertEquals(type.name(), got[type.index], island.getGood(type).amount);
        assertEquals(0, app.getStock(GoodType.BANANA));
        assertEquals(10, app.getStock(GoodType.PALM_OIL));
        // Three kinds were produced, and factoryBonus(3) is 2.
        assertEquals(doubloons + 2, island.vpFromGoods); // three kinds
        int[] factory = {0, 0, 1, 2, 3, 5};
        for (int kinds = 0; kinds <= 5; kinds++) assertEquals(factory[kinds], GameSetup.factoryBonus(kinds));
    }

    @Test
    public void captainLoadsWhereTheRulesAllowAndUnloadsFullShipsAndTheWharf() {
        // A current of 0 marks the sugar ship as full, while the banana ship at 2 still has room.
        Allocation full = s.allocations.get(0), room = s.allocations.get(1); // sizes 4 and 5
        full.crop = GoodType.SUGAR;
        full.current = 0;
        room.crop = GoodType.BANANA;
        room.current = 2;
        for (GoodType type : GoodType.values()) island.addGood(type, 1);
        // banana: its ship has room; tobacco, coffee, palm oil: on the empty ship; sugar: its ship is full
        assertEquals(4, app.getExportableResources().size());
        assertFalse(app.getExportableResources().contains(island.getGood(GoodType.SUGAR)));
        // A manned wharf also takes the sugar that no ship can take, so five goods become
        // exportable.
        add(BuildingType.WHARF, 1);
        assertEquals(5, app.getExportableResources().size());

        // Goods are zeroed so the phase end only unloads; the wharf holds coffee, with 3 taken off
        // its current.
        for (GoodType type : GoodType.values()) island.getGood(type).amount = 0;
        island.deck.crop = GoodType.COFFEE;
        island.deck.current -= 3; // three loaded on the wharf
        s.pendingOrder = new Role(5);
        for (Game seat : s.islands) seat.isPaused = true;
        assertEquals(0, app.resolvePhase());
        // Only the full sugar ship is emptied, giving back its 4 (11 in the supply before), and
        // the wharf returns its 3 coffee (9 before); the banana ship with room keeps its crop.
        assertEquals(11 + 4, app.getStock(GoodType.SUGAR));
        assertEquals(9 + 3, app.getStock(GoodType.COFFEE));
        assertEquals(GoodType.BANANA, room.crop);
        assertNull(full.crop);
        assertNull(island.deck.crop);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aComputerSeatStoresADifferentGoodInEachWarehouseSpaceAndKeepsOneMore() {
        // The warehouses are added straight to seat 1 and marked used; its strategy's continueTurn
        // is then answered by a proxy that records every list passed to chooseFromList and returns
        // null for any call.
        Game cpu = s.islands.get(1);
        for (BuildingType type : new BuildingType[] {BuildingType.WAREHOUSE, BuildingType.LARGE_WAREHOUSE}) {
            cpu.buildings.add(new Building(type));
            cpu.setBuildingUsed(type, true); // three spaces
        }
        int[] amounts = {3, 4, 2, 5, 1};
        for (GoodType type : GoodType.values()) cpu.addGood(type, amounts[type.index]);
        List<Warehouse> chosen = new ArrayList<>();
        cpu.strategy.continueTurn((PlayerTurnListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PlayerTurnListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("chooseFromList")) chosen.addAll((List<Warehouse>) args[0]);
                    return null;
                }));
        // the three largest stocks go to the warehouses, and the highest good left is kept besides
        GoodType[] goods = {GoodType.COFFEE, GoodType.BANANA, GoodType.PALM_OIL, GoodType.TOBACCO};
        assertEquals(goods.length, chosen.size());
        for (int i = 0; i < goods.length; i++) assertEquals(goods[i], chosen.get(i).good);
    }

    @Test
    public void mayorHandsOutTheShipFromTheMayorOnAndShipRefillsByEmptyBuildingSlots() {
        // startIndex and currentIndex are both 1, and 5 colonists wait on the ship.
        s.startIndex = s.currentIndex = 1; // seat 1 took the mayor
        s.spent = 5;
        int supply = s.actionsLeft;
        s.pendingOrder = new Role(0);
        app.produceResources();
        // Five colonists dealt from seat 1 fall on seats 1, 2, 0, 1, 2: seat 0 gets 1, seat 2 gets
        // 2, and seat 1 gets 2 plus the mayor's 1, which makes 3.
        int[] colonists = {1, 3, 2}; // the mayor's one from the supply, then 5 round from the mayor
        for (int i = 0; i < 3; i++) assertEquals(colonists[i], s.islands.get(i).colonists);
        assertEquals(supply - 1, s.actionsLeft);
        s.updateState();
        assertEquals(3, s.spent); // never fewer than one per seat
        s.spent = 0;
        // A large sugar mill with 0 colonists and a roaster with 1 leave 4 empty slots, more than
        // the seat count of 3.
        add(BuildingType.LARGE_SUGAR_MILL, 0);
        add(BuildingType.COFFEE_ROASTER, 1);
        s.updateState();
        assertEquals(4, s.spent); // the empty building slots, 3 + 1
        // Both refills came out of the supply, 3 and then 4, after the mayor's 1.
        assertEquals(supply - 1 - 3 - 4, s.actionsLeft);
        s.actionsLeft = 2;
        s.spent = 0;
        s.updateState(); // the supply cannot fill the ship: the game ends after this round
        // With only 2 left in the supply, the ship gets those 2, below the minimum of 3, and the
        // phase turns to ENDED.
        assertEquals(2, s.spent);
        assertEquals(GameState.GamePhase.ENDED, s.phase);
    }
}
