/*
 * Android Application that owns the single GameState and GameStatsTracker for the process and runs
 * the game's turn rules over them. onCreate sets up fonts, the crash and log hooks, the static
 * instance and a fresh state. After that the turn methods read and change that same state object,
 * and buying a building ends by saving it. Save and load use one private file, lastgame.sav,
 * written field by field with Java serialization, and loadGame fills the existing state through
 * readState rather than replacing it. Stats counters are only raised for islands whose restored
 * flag is set.
 */
package com.aldanor.costarica;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.aldanor.islarica.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import unnamed.Allocation;
import unnamed.Building;
import unnamed.CircularIndex;
import unnamed.AppInitializer;
import unnamed.Game;
import unnamed.Good;
import unnamed.GameSetup;
import unnamed.GameState;
import unnamed.GameStatsTracker;
import unnamed.LocaleContextHelper;
import unnamed.Role;
import unnamed.Tile;
import unnamed.UncaughtHandler;
import unnamed.LogSink;

public class GameApplication extends Application {
    /**
     * Created once in onCreate; loadGame does not replace it but fills it through readState.
     */
    public GameState state;
    public GameStatsTracker stats;

    /**
     * Set in onCreate, so getInstance returns null before the platform has called onCreate.
     */
    private static GameApplication instance;

    public static GameApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before it is attached, so resource lookups made through this
        // application go through the context LocaleContextHelper returns.
        super.attachBaseContext(LocaleContextHelper.wrap(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleContextHelper.wrap(this);
    }

    // Lifecycle
    @Override
    public void onCreate() {
        super.onCreate();
        // The default font is configured in Application.onCreate, which runs before any activity
        // inflates views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/judson.regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        AppInitializer.init(this, new UncaughtHandler(), new LogSink());
        // instance is assigned before state and stats are built, so code they run while being
        // constructed can already reach this application through getInstance.
        instance = this;
        state = GameState.create();
        stats = new GameStatsTracker(this);
    }

    // ------------------------------------------------------------------
    // save/load
    public final boolean hasSavedGame() {
        // Opening the file and closing it again is the existence test. A missing file leaves
        // exists false, and so does an IOException from close, because exists is set only after
        // close returns.
        boolean exists = false;
        try {
            FileInputStream file = openFileInput("lastgame.sav");
            file.close();
            exists = true;
        } catch (FileNotFoundException e1) {
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Returns false only when no save file exists. A read error or an unknown class is thrown to
     * the caller, and state may then be partly filled.
     */
    public final boolean loadGame() throws IOException, ClassNotFoundException {
        FileInputStream file;
        try {
            file = openFileInput("lastgame.sav");
        } catch (FileNotFoundException e) {
            return false;
        }
        // The file is closed also when a corrupt save makes the read throw.
        try (FileInputStream opened = file) {
            // in.close also closes the file stream, and the second close from try-with-resources
            // does nothing on an already closed FileInputStream.
            ObjectInputStream in = new ObjectInputStream(file);
            state.readState(in);
            in.close();
        }
        // After a load, a game is started in the tracker only if it has counted no started game
        // yet, using the selected island and the island count.
        if (stats.overallStats.gamesStarted == 0)
            stats.startGame(state.getSelectedIsland(), state.islands.size());
        return true;
    }

    /**
     * An IOException is printed and swallowed, so the caller is not told of a failed save.
     * stats.saveStats runs only when every write before it succeeded.
     */
    public final void saveGame() {
        // MODE_PRIVATE keeps the file in this app's private storage and overwrites any earlier
        // save.
        try (FileOutputStream file = openFileOutput("lastgame.sav", MODE_PRIVATE)) {
            ObjectOutputStream out = new ObjectOutputStream(file);
            // Field order here is the file format, so the reader of this save must consume the
            // same fields in the same order. Each write(int) stores only the low byte, so
            // startIndex, currentIndex, cash, spent, actionsLeft, the phase value and
            // pendingWorkers each round-trip only within 0..255, and food within -128..127.
            final GameState g = state;
            out.writeObject(g.islands);
            out.write(g.startIndex);
            out.write(g.currentIndex);
            out.writeObject(g.pendingOrder);
            out.writeObject(g.orders);
            out.writeObject(g.crops);
            out.writeObject(g.stats);
            out.writeObject(g.allocations);
            out.write(g.cash);
            out.write(g.spent);
            out.write(g.actionsLeft);
            out.writeObject(g.deck);
            out.writeObject(g.hand);
            out.writeObject(g.extras);
            out.writeObject(g.buildings);
            out.write(g.food);
            // The phase is stored as its index in GamePhase.values(), which is its value minus one.
            out.write(g.phase - 1);
            out.write(g.gameOver ? 1 : 0);
            out.write(g.pendingWorkers);
            out.close();
            stats.saveStats();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------
    // player turn
    public final void buyBuilding(final Building.BuildingType type) {
        // When type is null or the island is already paused nothing is bought, but the island is
        // still marked started and paused at the end and the game is saved.
        final Game island = state.currentIsland();
        if (type != null && !island.isPaused) {
            final GameState g = state;
            final String typeName = type.getName();
            Building building = null;
            // The loop breaks right after remove, so the shifted indexes and the stale size are
            // never used.
            int size = g.buildings.size();
            // Takes the first pooled building with a matching name out of the shared supply and
            // lowers that type's inSupply, so the same building cannot be bought twice.
            for (int i = 0; i < size; i++) {
                Building b = g.buildings.get(i);
                if (b.type.getName().equals(typeName)) {
                    building = g.buildings.remove(i);
                    building.type.inSupply--;
                    break;
                }
            }
            if (building != null) {
                island.buildings.add(building);
                island.builtTypes[building.type.typeId] = true;
                // Buildings with townSlots 2 hold one extra slot, counted in reservedSpace.
                if (building.type.townSlots == 2) {
                    island.reservedSpace += 1;
                }
            }
            // Slots used are buildings plus reservedSpace: 12 ends the game, and 10 or 11 sets
            // WARNING. Example: 9 buildings with reservedSpace 1 give 10, so WARNING. These checks
            // also run when nothing was taken from the supply.
            final int slotsUsed = island.buildings.size() + island.reservedSpace;
            if (slotsUsed == 12) {
                state.setPhase(GameState.GamePhase.ENDED);
            } else if (slotsUsed >= 10) {
                state.setPhase(GameState.GamePhase.WARNING);
            }
            // The cost is charged in doubloons, and only for a building taken from the
            // supply.
            int cost = building == null ? 0 : computeBuildCost(state.hasPrivilege(),
                    type, island.countQuarries());
            // With cost 0 this still calls addDoubloons(0).
            island.addDoubloons(-cost);
            // Only for a restored island and a building actually taken: its victory points, its
            // per-type built counter and the cost are added to lastGameStats. Types without a case
            // fall to default and add only the points and the cost.
            if (island.restored && building != null) {
                final GameStatsTracker tracker = stats;
                tracker.lastGameStats.vpOverall += building.type.victoryPoints;
                switch (building.type) {
                case PALM_OIL_MILL:
                    tracker.lastGameStats.palmOilMillBuilt++;
                    break;
                case SUGAR_MILL:
                    tracker.lastGameStats.sugarMillBuilt++;
                    break;
                case LARGE_PALM_OIL_MILL:
                    tracker.lastGameStats.largePalmOilMillBuilt++;
                    break;
                case LARGE_SUGAR_MILL:
                    tracker.lastGameStats.largeSugarMillBuilt++;
                    break;
                case TOBACCO_STORAGE:
                    tracker.lastGameStats.tobaccoStorageBuilt++;
                    break;
                case COFFEE_ROASTER:
                    tracker.lastGameStats.coffeeRoasterBuilt++;
                    break;
                case MARKET:
                    tracker.lastGameStats.marketBuilt++;
                    break;
                case HACIENDA:
                    tracker.lastGameStats.haciendaBuilt++;
                    break;
                case CONSTRUCTION_HUT:
                    tracker.lastGameStats.constructionHutBuilt++;
                    break;
                case WAREHOUSE:
                    tracker.lastGameStats.warehouseBuilt++;
                    break;
                case HOSPICE:
                    tracker.lastGameStats.hospiceBuilt++;
                    break;
                case OFFICE:
                    tracker.lastGameStats.officeBuilt++;
                    break;
                case LARGE_MARKET:
                    tracker.lastGameStats.largeMarketBuilt++;
                    break;
                case LARGE_WAREHOUSE:
                    tracker.lastGameStats.largeWarehouseBuilt++;
                    break;
                case UNIVERSITY:
                    tracker.lastGameStats.universityBuilt++;
                    break;
                case FACTORY:
                    tracker.lastGameStats.factoryBuilt++;
                    break;
                case HARBOR:
                    tracker.lastGameStats.harborBuilt++;
                    break;
                case WHARF:
                    tracker.lastGameStats.wharfBuilt++;
                    break;
                case GUILD_HALL:
                    tracker.lastGameStats.guildHallBuilt++;
                    break;
                case RESIDENCE:
                    tracker.lastGameStats.residenceBuilt++;
                    break;
                case FORTRESS:
                    tracker.lastGameStats.fortressBuilt++;
                    break;
                case CUSTOMS_HOUSE:
                    tracker.lastGameStats.customsHouseBuilt++;
                    break;
                case CITY_HALL:
                    tracker.lastGameStats.cityHallBuilt++;
                    break;
                default:
                    break;
                }
                tracker.lastGameStats.moneySpent += cost;
            }
        }
        island.isStarted = true;
        island.isPaused = true;
        saveGame();
    }

    public final void startRound() {
        final GameState g = state;
        // Here cash serves as the rotating start index: it is advanced with CircularIndex.next
        // over the island count, and currentIndex and startIndex both take the new value.
        g.cash = CircularIndex.next(g.cash, g.islands.size());
        g.currentIndex = g.cash;
        g.startIndex = g.currentIndex;
        // Roles still left in orders from the last round each get their count raised by one,
        // before the roles the islands took are put back.
        for (Role role : g.orders) {
            role.count++;
        }
        for (Game island : g.islands) {
            // The island's roles are copied before clear, because clearing first would leave
            // nothing for addAll to move back.
            final List<Role> src = new ArrayList<>(island.roles);
            List<Role> dest = g.orders;
            island.roles.clear();
            dest.addAll(src);
            if (!island.isHuman())
                island.board.refresh();
        }
        // pendingWorkers goes up once per round and is copied to roundsTaken, so it serves as the
        // round counter. updateState runs after the increment.
        state.pendingWorkers++;
        state.updateState();
        final GameStatsTracker tracker = stats;
        tracker.lastGameStats.roundsTaken = state.pendingWorkers;
    }

    public final void produceResources() {
        // pendingOrder must be set, since its type is read without a null check. Only types 0 and
        // 3 do anything here.
        final GameState g = state;
        switch (g.pendingOrder.type) {
        case 0: {
            int i = g.startIndex;
            Game island = g.islands.get(i);
            // The start island gets one action through takeColonist, drawn from actionsLeft first,
            // then spent.
            int workerTaken = takeColonist();
            island.addColonists(workerTaken);
            // The start island's colonist is counted in stats only when takeColonist actually
            // returned one.
            if (island.restored && workerTaken == 1) {
                stats.addWorkerTaken();
            }

            // The remaining spent pool is moved into a local and zeroed, so it is not counted
            // again by getColonistsLeft. The first extra colonist goes to the start island
            // again, then each next one goes to the index CircularIndex.next gives; spent 3 gives
            // three single colonists.
            int remainingDelta = g.spent;
            g.spent = 0;
            while (remainingDelta != 0) {
                island = g.islands.get(i);
                island.addColonists(1);
                if (island.restored) {
                    stats.addWorkerTaken();
                }
                remainingDelta--;
                i = CircularIndex.next(i, g.islands.size());
            }
            break;
        }
        case 3:
            // For each island the production is recounted. The island gets what takeCrop returns
            // from the shared crops, not the amount it asked for, and zero results are skipped.
            for (Game island : g.islands) {
                island.recountProduction();
                final int[] production = island.getActiveProduction();
                for (Good.GoodType type : Good.GoodType.values()) {
                    int amount = GameState.getInstance().takeCrop(type, production[type.index]);
                    if (amount != 0) {
                        island.addGood(type, amount);
                        if (island.restored) {
                            final GameStatsTracker tracker = stats;
                            tracker.lastGameStats.resourcesProduced[type.index] += amount;
                        }
                    }
                }
                // A used factory pays doubloons from GameSetup.factoryBonus on the size of
                // producedGoods, after that island's goods have been added.
                final boolean hasFactory = island.isBuildingUsed(
                        Building.BuildingType.FACTORY);
                if (hasFactory) {
                    final int vp = GameSetup.factoryBonus(island.producedGoods.size());
                    island.addDoubloons(vp);
                    if (island.restored) {
                        stats.addBuildingIncome(vp);
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns 1 when a colonist came from actionsLeft or else from spent, and 0 when both are
     * empty. Example: actionsLeft 0 and spent 2 give 1 and leave spent at 1; the phase then ends,
     * since actionsLeft is 0.
     */
    public final int takeColonist() {
        final GameState g = state;
        int got = 0;
        if (g.actionsLeft > 0) {
            g.actionsLeft--;
            got = 1;
        } else {
            if (g.spent > 0) {
                g.spent--;
                got = 1;
            }
        }
        // The phase follows actionsLeft only: 0 or less ends, at or below the empty slots warns.
        final int total = g.actionsLeft;
        if (total <= 0)
            g.setPhase(GameState.GamePhase.ENDED);
        else if (total <= g.totalEmptyWorkerSlots())
            g.setPhase(GameState.GamePhase.WARNING);
        return got;
    }

    /**
     * Return codes: 3 with no pending order, 1 while the current island is not paused or, for type
     * 5, when no auto trade happens, 2 for type 0 when both empty slots and actionsLeft exceed the
     * island count, else 0.
     */
    public final int resolvePhase() {
        // When the current island is paused, type 0 only reads counts, while types 5, 4 and 1
        // change shared state before returning 0. Type 5 returns 1 instead when an island blocks
        // the trade.
        final GameState g = state;
        Role role = g.pendingOrder;
        if (role == null) {
            return 3;
        }
        final int pendingRole = role.type;
        // Types 6, 7 and 3 resolve at once with 0, before the paused check.
        if (pendingRole == 6
         || pendingRole == 7
         || pendingRole == 3)
            return 0;
        if (g.currentIsland().isPaused) {
            if (pendingRole == 0) {
                int emptySlots = 0;
                for (Game island : g.islands) {
                    emptySlots += island.emptyWorkerSlots();
                }
                boolean returnColonists = false;
                // Example: with 4 islands, 6 empty slots in all and 5 actions left give 2. With 4
                // actions left it is 0, since both counts must be strictly greater than the island
                // count.
                if (emptySlots > g.islands.size() && g.actionsLeft > g.islands.size())
                    returnColonists = true;
                if (returnColonists)
                    return 2;
                return 0;
            }
            if (pendingRole == 5) {
                boolean autoTrade = true;
                // A single island that is already satisfied or cannot keep all its goods blocks
                // the automatic trade for all.
                for (Game island : g.islands) {
                    boolean excluded = g.isIslandSatisfied(island) ||
                            !island.canKeepAllGoods();
                    if (excluded) {
                        autoTrade = false;
                        break;
                    }
                }
                if (autoTrade) {
                    // Allocations whose current is 0 are emptied through collect and their good
                    // goes back to the crops. Each island deck whose collect returns a good does
                    // the same.
                    for (Allocation allocation : g.allocations) {
                        if (allocation.current == 0) {
                            Good good = allocation.collect();
                            g.addCrop(good.type, good.amount);
                        }
                    }
                    for (Game island : g.islands) {
                        if (island.deck != null) {
                            Good good = island.deck.collect();
                            if (good != null) {
                                g.addCrop(good.type, good.amount);
                            }
                        }
                    }
                    final GameStatsTracker tracker = stats;
                    // Only the first restored island's goods are added to resourcesSaved, because
                    // the loop breaks right after it.
                    for (Game island : g.islands) {
                        if (island.restored) {
                            for (Good good : island.goods) {
                                tracker.lastGameStats.resourcesSaved[good.type.index] += good.amount;
                            }
                            break;
                        }
                    }
                    return 0;
                }
                return 1;
            }
            if (pendingRole == 4) {
                // When stats is complete, each listed good type returns one unit to the crops and
                // the list is emptied. The list is copied first so that clear does not empty the
                // loop's source.
                if (g.stats.isComplete()) {
                    List<Good.GoodType> src = new ArrayList<>(g.stats.goods);
                    g.stats.goods.clear();
                    for (Good.GoodType type : src)
                        g.addCrop(type, 1);
                }
                return 0;
            }
            if (pendingRole == 1) {
                // The hand goes back into the deck, the whole deck is shuffled, and a new hand is
                // drawn from it.
                g.deck.addAll(g.hand);
                g.hand.clear();
                Collections.shuffle(g.deck);
                g.hand = g.drawHand();
                return 0;
            }
            return 0;
        }
        return 1;
    }

    public final List<Building.BuildingType> getBuildableTypes() {
        // Each type's cost comes from getBuildCost, so the privilege and the quarry count are read
        // again for every type.
        Building.BuildingType[] values = Building.BuildingType.values();
        Game island = state.currentIsland();
        int income = island.vpFromGoods;
        List<Building.BuildingType> result = new ArrayList<>();
        final int LEN = values.length;
        for (int i = 0; i < LEN; i++) {
            int cost = getBuildCost(values[i]);
            boolean built = island.hasBuilding(values[i]);
            boolean fits = island.freeBuildingSlots() >= values[i].townSlots;
            // A type is buildable only when not yet built, its town slots fit the free slots, the
            // supply still holds one, and its cost fits vpFromGoods.
            if (!built && fits && values[i].inSupply > 0) {
                if (cost <= income) {
                    result.add(values[i]);
                }
            }
        }
        return result;
    }

    public final List<Good> getStockedResources() {
        // Returns a new list that holds the island's own Good objects, so changing an entry
        // changes the island's goods.
        List<Good> src = state.currentIsland().goods;
        List<Good> result = new ArrayList<>();
        for (Good good : src) {
            if (good.amount > 0)
                result.add(good);
        }
        return result;
    }

    public final List<Good> getExportableResources() {
        Game island = state.currentIsland();
        List<Good> src = island.goods;
        List<Good> result = new ArrayList<>();
        for (Good good : src) {
            if (good.amount > 0) {
                // A good can go on the island's wharf (free, or holding it with room, as in
                // GameState.isIslandSatisfied), on a ship that holds it and has room, or on an
                // empty ship while no ship holds it.
                boolean exportable = island.isBuildingUsed(Building.BuildingType.WHARF)
                        && (island.deck.crop == null
                        || island.deck.crop == good.type && island.deck.current > 0);
                boolean claimed = false;
                boolean emptyShip = false;
                for (Allocation alloc : state.allocations) {
                    if (alloc.crop == good.type) {
                        claimed = true;
                        exportable |= alloc.current > 0;
                    } else if (alloc.crop == null) {
                        emptyShip = true;
                    }
                }
                // Example: corn sits on a ship whose current is 0 and another ship is empty. Then
                // claimed is true and exportable stays false, so corn is left out unless the wharf
                // takes it.
                if (exportable || emptyShip && !claimed)
                    result.add(good);
            }
        }
        return result;
    }

    public final List<Good> getAvailableResources() {
        // Same filter as getStockedResources: a new list of the current island's goods with amount
        // above 0.
        List<Good> src = state.currentIsland().goods;
        List<Good> result = new ArrayList<>();
        for (Good good : src) {
            if (good.amount > 0) {
                result.add(good);
            }
        }
        return result;
    }

    public final int getBuildCost(Building.BuildingType type) {
        // Uses the same rule buyBuilding charges, with the privilege and the current island's
        // quarry count.
        GameState g = state;
        boolean privilege = g.hasPrivilege();
        int quarries = g.currentIsland().countQuarries();
        return computeBuildCost(privilege, type, quarries);
    }

    /**
     * The type's cost is cut by quarries up to maxQuarries and by one more with the privilege,
     * never going below zero. For example cost 5, maxQuarries 2 and 3 quarries give 5 -
     * 2 = 3, then 2 with the privilege; cost 1 with the same inputs clamps to 0.
     */
    private static int computeBuildCost(boolean privilege, Building.BuildingType type,
                                 int quarries) {
        int cost = type.cost - Math.min(type.maxQuarries, quarries);
        if (privilege)
            cost -= 1;
        return cost < 0 ? 0 : cost;
    }

    public final int getStock(Good.GoodType type) {
        // crops is indexed by the type's index, the same index that production arrays and the
        // stats arrays use.
        return state.crops.get(type.index).amount;
    }

    public final List<Good.GoodType> getDemandedResourceTypes() {
        // Collects the current island's producedGoods types that the shared crops still hold,
        // according to hasCrop, in producedGoods order.
        GameState g = state;
        Game island = g.currentIsland();
        List<Good> src = island.producedGoods;
        List<Good.GoodType> result = new ArrayList<>();
        for (Good good : src) {
            if (g.hasCrop(good.type)) {
                result.add(good.type);
            }
        }
        return result;
    }

    public final Game getPlayer(int index) {
        GameState g = state;
        // An index outside 0..size-1 gives null instead of an exception.
        if (g.islands.size() > index && index >= 0)
            return g.islands.get(index);
        return null;
    }

    public final Game getCurrentPlayer() {
        return state.getSelectedIsland();
    }

    public final boolean allPlayersDone() {
        for (Game island : state.islands) {
            if (!island.isPaused)
                return false;
        }
        return true;
    }

    public final boolean canContinue() {
        // Without a pending order this is false. Types 0 to 2 always continue. Type 3 needs more
        // than one demanded type. Type 4 needs stocked goods or an unpaused island. Type 5 checks
        // exportable goods, or any goods during the island's first round. Other types give false.
        boolean result = false;
        if (state.pendingOrder != null) {
            switch (state.pendingOrder.type) {
            case 0:
            case 1:
            case 2:
                result = true;
                break;
            case 3:
                result = getDemandedResourceTypes().size() > 1;
                break;
            case 4:
                result = !getStockedResources().isEmpty() ||
                        !state.currentIsland().isPaused;
                break;
            case 5:
                if (!state.currentIsland().isFirstRound) {
                    result = !getExportableResources().isEmpty();
                } else {
                    result = !getAvailableResources().isEmpty();
                }
                break;
            default:
                break;
            }
        }
        return result;
    }

    public final boolean isGameOver() {
        // True once the phase is ENDED, as buyBuilding and takeColonist set it.
        return state.phase == GameState.GamePhase.ENDED;
    }

    public final int getColonistsLeft() {
        final GameState g = state;
        // This is the sum of the two pools takeColonist draws from.
        return g.actionsLeft + g.spent;
    }

    public final int getVpChipsLeft() {
        // Negative food is reported as 0: food -3 gives 0, and food 4 gives 4.
        return state.food < 0 ? 0 : state.food;
    }

    public final List<Tile> getTrades(boolean withQuarry, boolean newQuarryIfEmpty) {
        return state.getOfferedTiles(withQuarry, newQuarryIfEmpty);
    }

    public final int getQuarryCount() {
        return state.extras.size();
    }

    public final boolean hasQuarries() {
        return !state.extras.isEmpty();
    }

    public final Allocation getShipAt(int index) {
        GameState game = state;
        // An index at or past the allocation count gives null.
        if (game.allocations.size() > index)
            return game.allocations.get(index);
        return null;
    }

    public final boolean canPlayerAct(Game player) {
        return state.isIslandSatisfied(player);
    }

    public enum GameMode {
        SINGLE_PLAYER, HOT_SEAT, NETWORK
    }
}
