/*
 * Holds the whole shared state of one game: the islands, roles, crop supply, trading allocations,
 * field deck, hand, quarries, buildings, food and the action count, kept as one static instance
 * set by create. startGame builds this state through GameSetup, gives each island its opening
 * field and doubloons, then calls updateState and gives computer islands a Planner. readState
 * instead refills every field from a stream in a fixed order. updateState, consumeFood and
 * setPhase move the phase from ACTIVE through WARNING to ENDED, and setPhase never leaves ENDED.
 * The query methods decide whether an island can still place goods with the allocations, and which
 * tiles are on offer.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Building.BuildingType;
import unnamed.Good.GoodType;
import unnamed.Tile.TileType;

public final class GameState implements Serializable {
    /**
     * Set only by create: getInstance returns null before the first create, and each later create
     * replaces the previous game.
     */
    private static GameState instance;
    public int phase = GamePhase.ACTIVE;
    public List<Game> islands;
    public int startIndex;
    public int currentIndex;
    public Role pendingOrder;

    public List<Role> orders;
    public List<Good> crops;
    public GoodSet stats;
    public List<Allocation> allocations;
    public int cash;
    public int spent;
    public int actionsLeft;
    public List<Tile> deck;
    public List<Tile> hand;
    public List<Tile> extras;
    public List<Building> buildings;
    public int food;
    public int pendingWorkers;
    public boolean gameOver;

    public static GameState create() {
        instance = new GameState();
        return instance;
    }

    public static GameState getInstance() {
        return instance;
    }

    /**
     * Reads must keep the exact order the state was written in. read() returns a single byte, so
     * these ints must lie in 0..255 (food in -128..127), and it returns -1 at the end of the
     * stream.
     */
    public final void readState(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        islands = (List<Game>) in.readObject();
        startIndex = in.read();
        currentIndex = in.read();
        pendingOrder = (Role) in.readObject();
        orders = (List<Role>) in.readObject();
        crops = (List<Good>) in.readObject();
        stats = (GoodSet) in.readObject();
        allocations = (List<Allocation>) in.readObject();
        cash = in.read();
        spent = in.read();
        actionsLeft = in.read();
        deck = (List<Tile>) in.readObject();
        hand = (List<Tile>) in.readObject();
        extras = (List<Tile>) in.readObject();
        buildings = (List<Building>) in.readObject();
        // food is read back as a signed byte: the VP chips run below zero in the last round.
        food = (byte) in.read();
        // The stored byte is an index into GamePhase.values(), not the phase constant itself: 0
        // gives ACTIVE (1), 1 gives ENDED (2) and 2 gives WARNING (3).
        phase = GamePhase.values()[in.read()];
        // Any byte other than 1, including -1 at the end of the stream, reads as false.
        gameOver = (in.read() == 1);
        pendingWorkers = in.read();
        // A stream that ends before this byte yields -1, which is turned into 0 pending workers.
        if (pendingWorkers == -1)
            pendingWorkers = 0;
        // The returned list is discarded, and the buildings read above stay in place.
        GameSetup.loadBuildings(islands.size());
        // inSupply lives on the enum constants, so it is rebuilt from the loaded buildings.
        // Every loaded building needs a non-null type.
        for (Building.BuildingType bt : Building.BuildingType.values()) {
            bt.inSupply = 0;
        }
        for (Building b : buildings) {
            b.type.inSupply++;
        }
    }

    public final void startGame(List<Game> islands) {
        this.islands = islands;
        int number = this.islands.size();
        stats = new GoodSet();
        spent = 0;
        actionsLeft = GameSetup.getActionSupply(number);
        orders = GameSetup.createRoles(number);
        crops = GameSetup.createGoods(number);
        allocations = GameSetup.createTraders(number);
        deck = GameSetup.createFields(number);
        // Needs deck and islands to be set above. The hand is drawn before the starting fields
        // below are pulled out of what remains of the deck.
        hand = drawHand();
        extras = GameSetup.createQuarry(number);
        buildings = GameSetup.loadBuildings(number);
        food = GameSetup.getFoodSupply(number);
        pendingWorkers = 0;
        currentIndex = 0;
        cash = 0;
        pendingOrder = null;
        startIndex = 0;
        phase = GamePhase.ACTIVE;
        gameOver = false;

        int totalPlayers = this.islands.size();
        // For example, 5 players: the first 3 get a palm oil field and 4 doubloons, the other 2
        // get a banana field and 3 doubloons. With 2 players the split is 1/1, with 3 and 2.
        int topPlayers = ((int) Math.ceil((double) totalPlayers / 2));
        // With 3 players, topPlayers is 2 and each of them gets 2 doubloons while the third gets
        // 1. With 4 players, the first 2 get 3 and the other 2 get 2.
        int doubloons = totalPlayers == 2 ? 3 : totalPlayers - 1;
        for (int i = 0; i < totalPlayers; i++) {
            Game player = this.islands.get(i);
            // Clears any tiles an island held before, so each island starts with exactly one
            // field.
            player.tiles.clear();
            if (i < topPlayers) {
                player.addTile(takeTile(TileType.PALM_OIL_FIELD));
                player.addDoubloons(doubloons);
            } else {
                player.addTile(takeTile(TileType.BANANA_FIELD));
                player.addDoubloons(doubloons - 1);
            }
        }
        updateState();
        // reset runs before the AI configs are handed out, one per computer island. When
        // nextAiConfig returns null, the island keeps its existing board, and refresh is still
        // called on it.
        GameSetup.reset();
        for (Game g : this.islands) {
            if (!g.isHuman()) {
                AiConfig c = GameSetup.nextAiConfig(g.type, this.islands.size());
                if (c != null)
                    g.board = new Planner(g, c);
                g.board.refresh();
            }
        }
    }

    /**
     * Removes and returns the first deck tile of that type. The deck must hold at least one such
     * tile, or deck.get runs past the end and throws.
     */
    private Tile takeTile(TileType tileType) {
        int i = 0;
        while (deck.get(i).type != tileType) {
            i++;
        }
        Tile tile = deck.get(i);
        deck.remove(i);
        return tile;
    }

    /**
     * Clamps the islands' empty worker slots to at least one per island and at most actionsLeft,
     * and deducts that only while spent is 0, so repeat calls in one round take nothing more. For
     * example, 3 islands, 2 empty slots and actionsLeft 8 give 3 orders, spent 3 and actionsLeft
     * 5; 6 slots with actionsLeft 6 give spent 6 and actionsLeft 0, which ends the game.
     */
    public final void updateState() {
        int totalOrders = totalEmptyWorkerSlots();
        if (totalOrders < islands.size())
            totalOrders = islands.size();
        if (totalOrders > actionsLeft)
            totalOrders = actionsLeft;

        if (spent == 0) {
            spent = totalOrders;
            actionsLeft -= spent;
        }
        // The warning compares what is left after the deduction with this round's orders, so it
        // fires when another round of the same size would use up the rest.
        if (actionsLeft == 0) {
            setPhase(GamePhase.ENDED);
        } else if (actionsLeft <= totalOrders)
            setPhase(GamePhase.WARNING);
    }

    public final int totalEmptyWorkerSlots() {
        int result = 0;
        for (Game g : islands) {
            result += g.emptyWorkerSlots();
        }
        return result;
    }

    /**
     * Takes islands.size() + 1 tiles, or all that remain when the deck is shorter: 4 islands and a
     * deck of 3 give a hand of 3 and an empty deck. Both the hand and the new deck are fresh lists
     * rather than subList views of the old deck.
     */
    public final List<Tile> drawHand() {
        List<Tile> result = new ArrayList<Tile>();
        int amount = islands.size() + 1;
        if (deck.size() < amount)
            amount = deck.size();
        result.addAll(deck.subList(0, amount));
        deck = new ArrayList<Tile>(deck.subList(amount, deck.size()));
        return result;
    }

    /**
     * True when some allocation can take a stocked good. With a WHARF in use, an empty stock gives
     * false, and otherwise the shared allocations are tried before the island's own allocation.
     */
    public final boolean isIslandSatisfied(Game island) {
        boolean result;
        if (island.isBuildingUsed(BuildingType.WHARF)) {
            List<Good> stock = island.goods;
            int totalGoods = 0;
            for (Good g : stock) {
                totalGoods += g.amount;
            }
            if (totalGoods == 0)
                result = false;
            else {
                result = hasMissingCrop(stock);
                if (!result) {
                    //Otherwise the island's own allocation decides: free, or with room for a stocked crop
                    Allocation wharf = island.deck;
                    // stock.get(crop.index) depends on island.goods being ordered by
                    // GoodType.index.
                    if (wharf.crop == null || wharf.current > 0 && stock.get(wharf.crop.index).amount != 0)
                        result = true;
                }
            }
        } else {
            result = hasMissingCrop(island.goods);
        }
        return result;
    }

    /**
     * True when an allocation that carries a crop still has room (current above 0) and the island
     * stocks that crop, or when an allocation is empty and the island holds a crop that no
     * allocation carries. Example: with a SUGAR allocation at current 0 plus one empty allocation,
     * a stock of sugar alone gives false, while any tobacco gives true.
     */
    public final boolean hasMissingCrop(List<Good> stock) {
        boolean canSell = false;
        for (Allocation ta : allocations) {
            GoodType tradeCrop = ta.crop;
            if (tradeCrop == null) {
                for (Good g : stock) {
                    if (g.amount != 0) {
                        boolean foundMatch = false;
                        for (Allocation tb : allocations) {
                            if (g.type == tb.crop) {
                                foundMatch = true;
                                break;
                            }
                        }
                        if (!foundMatch) {
                            canSell = true;
                            break;
                        }
                    }
                }
            } else {
                if (ta.current > 0 && stock.get(tradeCrop.index).amount != 0) {
                    canSell = true;
                    break;
                }
            }
        }
        return canSell;
    }

    //First selected island, or the first island if none is selected
    public final Game getSelectedIsland() {
        for (Game g : islands) {
            if (g.restored)
                return g;
        }
        return islands.get(0);
    }

    public final boolean hasPrivilege() {
        return currentIndex == startIndex;
    }

    /**
     * Puts the top quarry first without removing it from extras. When extras is empty and
     * newQuarryIfEmpty is set, a fresh QUARRY tile is offered instead and extras stays empty. The
     * hand tiles follow in their order.
     */
    public final List<Tile> getOfferedTiles(boolean withQuarry, boolean newQuarryIfEmpty) {
        List<Tile> result = new ArrayList<Tile>();
        if (withQuarry) {
            if (!extras.isEmpty()) {
                result.add(extras.get(0));
            } else if (newQuarryIfEmpty) {
                result.add(new Tile(TileType.QUARRY));
            }
        }
        result.addAll(hand);
        return result;
    }

    public final Game currentIsland() {
        return islands.get(currentIndex);
    }

    public final boolean hasCrop(GoodType crop) {
        return crops.get(crop.index).amount != 0;
    }

    /**
     * Takes at most what the supply holds and returns the amount actually taken: with 3 in supply,
     * takeCrop(type, 5) returns 3 and leaves 0.
     */
    public final int takeCrop(GoodType type, int amount) {
        Good crop = crops.get(type.index);
        int total = crop.amount;
        if (total <= amount)
            amount = total;
        crop.addAmount(-amount);
        return amount;
    }

    public final void addCrop(GoodType type, int amount) {
        crops.get(type.index).addAmount(amount);
    }

    /**
     * food at 0 or below ends the game. Otherwise the warning starts at a fifth of the starting
     * supply, rounded down, so a supply of 75 warns at 15 or less. Returns the requested amount
     * even when food drops below zero.
     */
    public final int consumeFood(int amount) {
        food -= amount;
        if (food <= 0) {
            setPhase(GamePhase.ENDED);
        } else if (food <= GameSetup.getFoodSupply(islands.size()) / 5) {
            setPhase(GamePhase.WARNING);
        }
        return amount;
    }

    /**
     * True while the shared inSupply counter of that type is non-zero.
     */
    public static boolean hasBuilding(BuildingType type) {
        return type.inSupply != 0;
    }

    /**
     * Once ENDED is set, later calls change nothing; only the direct assignments in startGame and
     * readState replace it.
     */
    public final void setPhase(int newPhase) {
        if (this.phase != GamePhase.ENDED)
            this.phase = newPhase;
    }

    public static final class GamePhase {
        /**
         * The game is still running.
         */
        public static final int ACTIVE = 1;
        /**
         * The game is over.
         */
        public static final int ENDED = 2;
        /**
         * The game is running, but is close to its end.
         */
        public static final int WARNING = 3;

        private static final int[] VALUES = new int[]{
                ACTIVE, ENDED, WARNING,
        };

        /**
         * Returns a copy, so callers cannot change VALUES; readState uses the stored byte as an
         * index into it.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected GamePhase() {
            super();
        }
    }
}
