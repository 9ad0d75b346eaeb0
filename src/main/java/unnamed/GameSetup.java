package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.Building.BuildingType;
import unnamed.Good.GoodType;
import unnamed.Tile.TileType;

/**
 * The figures a game is set up with, by number of players (2 to 5), and the rules that score
 * from them: trade prices, the factory and the five large buildings' end bonuses.
 */
public final class GameSetup {

    /**
     * Per building type in typeId order: cost, victory points, max quarry discount, worker slots,
     * copies, town slots. They go into cost, victoryPoints, maxQuarries, capacity, copies and
     * townSlots.
     */
    private static final int[][] BUILDINGS = {
            {1, 1, 1, 1, 4, 1}, // PALM_OIL_MILL
            {2, 1, 1, 1, 4, 1}, // SUGAR_MILL
            {3, 2, 2, 3, 3, 1}, // LARGE_PALM_OIL_MILL
            {4, 2, 2, 3, 3, 1}, // LARGE_SUGAR_MILL
            {5, 3, 3, 3, 3, 1}, // TOBACCO_STORAGE
            {6, 3, 3, 2, 3, 1}, // COFFEE_ROASTER
            {1, 1, 1, 1, 2, 1}, // MARKET
            {2, 1, 1, 1, 2, 1}, // HACIENDA
            {2, 1, 1, 1, 2, 1}, // CONSTRUCTION_HUT
            {3, 1, 1, 1, 2, 1}, // WAREHOUSE
            {4, 2, 2, 1, 2, 1}, // HOSPICE
            {5, 2, 2, 1, 2, 1}, // OFFICE
            {5, 2, 2, 1, 2, 1}, // LARGE_MARKET
            {6, 2, 2, 1, 2, 1}, // LARGE_WAREHOUSE
            {8, 3, 3, 1, 2, 1}, // UNIVERSITY
            {7, 3, 3, 1, 2, 1}, // FACTORY
            {8, 3, 3, 1, 2, 1}, // HARBOR
            {9, 3, 3, 1, 2, 1}, // WHARF
            {10, 4, 4, 1, 1, 2}, // GUILD_HALL
            {10, 4, 4, 1, 1, 2}, // RESIDENCE
            {10, 4, 4, 1, 1, 2}, // FORTRESS
            {10, 4, 4, 1, 1, 2}, // CUSTOMS_HOUSE
            {10, 4, 4, 1, 1, 2}, // CITY_HALL
    };

    /**
     * Colonists in the supply and victory-point chips, for 2, 3, 4 and 5 players.
     */
    private static final int[] COLONISTS = {40, 55, 75, 95};
    private static final int[] VP_CHIPS = {65, 75, 100, 122};

    /**
     * Goods in the supply and plantation tiles, by GoodType.index.
     */
    private static final int[] GOODS = {10, 11, 11, 9, 9};
    private static final int[] PLANTATIONS = {10, 12, 11, 9, 8};
    private static final int QUARRIES = 8;

    /**
     * Factory doubloons by the number of kinds produced (0 to 5).
     */
    private static final int[] FACTORY_BONUS = {0, 0, 1, 2, 3, 5};

    /**
     * AI plans already given to computer players in this game, by PlayerType.code.
     */
    private static final int[] handedOut = new int[Game.PlayerType.values().length];

    private GameSetup() {
    }

    /**
     * The colonist supply including the colonists that updateState puts on the ship at the start,
     * one per player.
     */
    public static int getActionSupply(int players) {
        return COLONISTS[players - 2] + players;
    }

    public static int getFoodSupply(int players) {
        return VP_CHIPS[players - 2];
    }

    /**
     * Mayor to captain (0 to 5), plus one prospector (6) except with 3 players, and a second (7)
     * with 5.
     */
    public static List<Role> createRoles(int players) {
        List<Role> roles = new ArrayList<Role>();
        for (int type = 0; type < 6; type++) {
            roles.add(new Role(type));
        }
        if (players != 3) {
            roles.add(new Role(6));
        }
        if (players == 5) {
            roles.add(new Role(7));
        }
        return roles;
    }

    /**
     * Picks still to be made in the current round when rolesLeft role cards are open: each player
     * takes one role a round, with two players three each, and the rest stay on the table.
     */
    public static int adjustedCount(int players, int rolesLeft) {
        int picks = players == 2 ? 6 : players;
        return rolesLeft - (createRoles(players).size() - picks);
    }

    /**
     * The AI plan for a computer player of this level: the level's plans are given out in turn,
     * so two players of one level play different plans while there are enough. Null for a level
     * without plans.
     */
    public static AiConfig nextAiConfig(Game.PlayerType type, int players) {
        List<AiConfig> configs = AiConfig.forLevel(type, players);
        if (configs.isEmpty()) return null;
        return configs.get(handedOut[type.code]++ % configs.size());
    }

    public static void reset() {
        Arrays.fill(handedOut, 0);
    }

    /**
     * One Good per type, in GoodType.index order.
     */
    public static List<Good> createGoods(int players) {
        List<Good> goods = new ArrayList<Good>();
        for (GoodType type : GoodType.values()) {
            goods.add(new Good(type, GOODS[type.index]));
        }
        return goods;
    }

    /**
     * The three cargo ships, one, two and three places larger than the number of players.
     */
    public static List<Allocation> createTraders(int players) {
        List<Allocation> ships = new ArrayList<Allocation>();
        for (int i = 1; i <= 3; i++) {
            ships.add(new Allocation(players + i));
        }
        return ships;
    }

    /**
     * The shuffled plantation deck, quarries excluded.
     */
    public static List<Tile> createFields(int players) {
        List<Tile> deck = new ArrayList<Tile>();
        for (TileType type : TileType.values()) {
            if (type == TileType.QUARRY) continue;
            for (int i = 0; i < PLANTATIONS[type.getCropId()]; i++) {
                deck.add(new Tile(type));
            }
        }
        Collections.shuffle(deck);
        return deck;
    }

    public static List<Tile> createQuarry(int players) {
        List<Tile> quarries = new ArrayList<Tile>();
        for (int i = 0; i < QUARRIES; i++) {
            quarries.add(new Tile(TileType.QUARRY));
        }
        return quarries;
    }

    /**
     * Sets every building type's figures and returns the building supply, one Building per copy.
     * With two players there is one copy fewer of each building, but at least one.
     */
    public static List<Building> loadBuildings(int players) {
        List<Building> supply = new ArrayList<Building>();
        for (BuildingType type : BuildingType.values()) {
            int[] data = BUILDINGS[type.typeId];
            type.cost = data[0];
            type.victoryPoints = data[1];
            type.maxQuarries = data[2];
            type.capacity = data[3];
            type.copies = players == 2 ? Math.max(1, data[4] - 1) : data[4];
            type.townSlots = data[5];
            type.inSupply = type.copies;
            for (int i = 0; i < type.copies; i++) {
                supply.add(new Building(type));
            }
        }
        return supply;
    }

    /**
     * Trader's price in doubloons: the good's index, plus 1 with the privilege, 1 for a market in
     * use and 2 for a large market in use.
     */
    public static int computeGoodValue(boolean privilege, GoodType type, Game seller) {
        int value = type.index;
        if (privilege) value++;
        if (seller.isBuildingUsed(BuildingType.MARKET)) value += 1;
        if (seller.isBuildingUsed(BuildingType.LARGE_MARKET)) value += 2;
        return value;
    }

    /**
     * Factory doubloons for the number of kinds of goods produced.
     */
    public static int factoryBonus(int kinds) {
        return FACTORY_BONUS[kinds];
    }

    /**
     * Guild hall: 1 VP per small and 2 per large production building (more than one worker slot).
     */
    public static int countProductionBuildings(List<Building> buildings) {
        int score = 0;
        for (Building building : buildings) {
            if (building.type.getCropId() != -1) {
                score += building.type.capacity > 1 ? 2 : 1;
            }
        }
        return score;
    }

    /**
     * Residence: 4 VP for up to 9 filled island spaces, then one more per space (12 give 7).
     */
    public static int fieldCountBonus(List<Tile> tiles) {
        return tiles.size() <= 9 ? 4 : tiles.size() - 5;
    }

    /**
     * Fortress: 1 VP per 3 colonists, counting those on tiles, in buildings and not yet placed.
     */
    public static int fortressBonus(List<Building> buildings, List<Tile> tiles, int colonists) {
        int total = colonists;
        for (Tile tile : tiles) {
            if (tile.upgraded) total++;
        }
        for (Building building : buildings) {
            total += building.getWorkers();
        }
        return total / 3;
    }

    /**
     * Customs house: 1 VP per 4 shipping VP chips.
     */
    public static int quarterOf(int vpChips) {
        return vpChips / 4;
    }

    /**
     * City hall: 1 VP per building that is not a production building.
     */
    public static int countNonProductionBuildings(List<Building> buildings) {
        int score = 0;
        for (Building building : buildings) {
            if (building.type.getCropId() == -1) score++;
        }
        return score;
    }
}
