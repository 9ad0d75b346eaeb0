/*
 * Tests whole-game setup and round rules through GameApplication. newGame plays the start screen's
 * part: it makes one Game per seat, starts the shared GameState, opens the statistics and saves,
 * and each test then reads app.state. The tests check the starting table for three and five seats,
 * the price and bookkeeping of buying a building, and one full round played by three computer
 * levels on a live GameActivity.
 */
package com.aldanor.costarica;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aldanor.costarica.activity.GameActivity;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.*;
import unnamed.Building.BuildingType;
import unnamed.Game.PlayerType;
import unnamed.Good.GoodType;
import unnamed.Tile.TileType;

@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {

    /** A new game as StartActivity.launchGame starts it; the user's seat is made as the start screen makes it. */
    static GameApplication newGame(PlayerType... seats) {
        // The assertSame checks that the Robolectric application and GameApplication.getInstance()
        // are one object, so the state set up here is the state the app methods and activities
        // read.
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GameApplication.getInstance());
        ArrayList<Game> players = new ArrayList<>();
        for (PlayerType type : seats) {
            String name = "Player " + (players.size() + 1);
            // Human seats take the three-argument constructor with (byte) 0 and every other type
            // the two-argument one; names count from 1, so three seats are Player 1 to Player 3.
            players.add(type == PlayerType.HUMAN ? new Game(name, type, (byte) 0) : new Game(name, type));
        }
        app.state.startGame(players);
        // Runs after state.startGame, so getCurrentPlayer() is asked of the game just started.
        app.stats.startGame(app.getCurrentPlayer(), players.size());
        app.saveGame();
        return app;
    }

    @Test
    public void newGameForThreeAndFiveSeatsIsSetUpFromGameSetup() {
        // seats, colonist supply, VP chips, smallest ship, roles, palm oil seats, their doubloons
        for (int[] c : new int[][]{{3, 55, 75, 4, 6, 2, 2}, {5, 95, 122, 6, 8, 3, 4}}) {
            PlayerType[] seats = new PlayerType[c[0]];
            Arrays.fill(seats, PlayerType.MEDIUM_CPU);
            seats[0] = PlayerType.HUMAN;
            GameState s = newGame(seats).state;
            assertEquals(c[1], s.actionsLeft);
            assertEquals(c[0], s.spent); // the colonist ship, one per seat
            assertEquals(c[2], s.food);
            // The three allocations start at the smallest size and grow by one each: 4, 5, 6 for
            // three seats and 6, 7, 8 for five.
            for (int i = 0; i < 3; i++) assertEquals(c[3] + i, s.allocations.get(i).current);
            assertEquals(c[4], s.orders.size());
            for (int i = 0; i < c[4]; i++) assertEquals(i, s.orders.get(i).type);
            for (int i = 0; i < c[0]; i++) {
                Game seat = s.islands.get(i);
                // The first c[5] seats get palm oil: for three seats, seats 0 and 1 get palm oil
                // and seat 2 bananas; for five seats, seats 0 to 2 get palm oil.
                boolean palm = i < c[5];
                assertEquals(palm ? TileType.PALM_OIL_FIELD : TileType.BANANA_FIELD, seat.tiles.get(0).type);
                assertEquals(1, seat.tiles.size());
                assertEquals(palm ? c[6] : c[6] - 1, seat.vpFromGoods); // doubloons: banana seats one fewer
                // Seat 0 is the human seat, yet its strategy is expected to be an
                // AiBuildingPlanner; only the other seats must be ComputerPlayer and have a board.
                assertEquals(i == 0 ? AiBuildingPlanner.class : ComputerPlayer.class, seat.strategy.getClass());
                assertTrue(i == 0 || seat.board != null);
            }
            // The hand holds one more card than there are seats, and the deck is 50 less seats and
            // hand: 50 - 3 - 4 = 43 for three seats, 50 - 5 - 6 = 39 for five.
            assertEquals(c[0] + 1, s.hand.size());
            assertEquals(50 - c[0] - (c[0] + 1), s.deck.size());
            assertEquals(8, s.extras.size());
            int[] goods = {10, 11, 11, 9, 9};
            for (GoodType type : GoodType.values()) assertEquals(goods[type.index], s.crops.get(type.index).amount);
            assertEquals(49, s.buildings.size());
            // inSupply belongs to the enum constant, so one count is shared by every game in the
            // process; a fresh game is expected to show 4.
            assertEquals(4, BuildingType.PALM_OIL_MILL.inSupply);
            assertEquals(GameState.GamePhase.ACTIVE, s.phase);
            assertEquals(0, s.startIndex + s.currentIndex + s.cash);
            assertEquals(c[0], GameSetup.adjustedCount(c[0], s.orders.size())); // picks this round
        }
    }

    @Test
    public void buildingIsBoughtAtCostLessMannedQuarriesUpToTheCapAndPrivilege() {
        // type, manned quarries, unmanned quarries, builder's privilege (1/0), cost
        Object[][] cases = {
                {BuildingType.UNIVERSITY, 2, 1, 1, 5}, // 8 - 2 - 1
                {BuildingType.FACTORY, 4, 0, 1, 3},    // 7 - cap 3 - 1
                {BuildingType.FACTORY, 4, 0, 0, 4},
                {BuildingType.MARKET, 1, 0, 1, 0},     // 1 - 1 - 1 stays 0
                {BuildingType.CITY_HALL, 0, 0, 0, 10}, // takes two town slots
        };
        for (Object[] c : cases) {
            BuildingType type = (BuildingType) c[0];
            GameApplication app = newGame(PlayerType.HUMAN, PlayerType.MEDIUM_CPU, PlayerType.MEDIUM_CPU);
            GameState s = app.state;
            // Privilege cases make the seat at startIndex the current one; the other cases use
            // seat 1, which the test takes not to be the builder.
            s.currentIndex = (Integer) c[3] == 1 ? s.startIndex : 1; // the builder sits at startIndex
            Game island = s.currentIsland();
            // The first c[1] quarries are upgraded and the rest are not; the university case gets
            // two manned and one unmanned, and its expected cost of 5 takes off only the manned
            // two and the privilege.
            for (int q = 0; q < (Integer) c[1] + (Integer) c[2]; q++) {
                Tile quarry = new Tile(TileType.QUARRY);
                quarry.upgraded = q < (Integer) c[1];
                island.addTile(quarry);
            }
            island.vpFromGoods = 20;
            int cost = (Integer) c[4], supply = type.inSupply;
            assertEquals(cost, app.getBuildCost(type));
            assertTrue(app.getBuildableTypes().contains(type));
            app.buyBuilding(type);
            assertEquals(type.name(), 20 - cost, island.vpFromGoods);
            assertTrue(island.hasBuilding(type) && island.isPaused);
            assertEquals(supply - 1, type.inSupply);
            // Free slots are 12 less the slots the type takes: 11 for a one-slot building, 10 for
            // the city hall.
            assertEquals(12 - type.townSlots, island.freeBuildingSlots());
        }
        // a type the supply no longer holds is neither added nor charged
        GameApplication app = newGame(PlayerType.HUMAN, PlayerType.MEDIUM_CPU, PlayerType.MEDIUM_CPU);
        Game island = app.state.currentIsland();
        island.vpFromGoods = 20;
        // removeIf drops every wharf from the state's building list, while
        // BuildingType.WHARF.inSupply is not touched by this line.
        app.state.buildings.removeIf(b -> b.type == BuildingType.WHARF);
        app.buyBuilding(BuildingType.WHARF);
        assertEquals(20, island.vpFromGoods);
        assertTrue(!island.hasBuilding(BuildingType.WHARF) && island.isPaused);
    }

    @Test
    public void computerPlayerOfEachLevelTakesARoleAndActsOnItOnTheGameScreen() throws InterruptedException {
        GameApplication app = newGame(PlayerType.EASY_CPU, PlayerType.MEDIUM_CPU, PlayerType.HARD_CPU);
        GameState s = app.state;
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class).setup();
        // the strategies answer from worker threads; the screen runs on the main looper
        Map<Integer, Integer> picks = new HashMap<>(); // seat -> role it took
        // Polls until cash leaves 0 or a minute passes; 200 ms of looper time and 50 ms of real
        // sleep alternate, so the main-thread screen and the worker-thread strategies can both
        // move on.
        for (long end = System.currentTimeMillis() + 60000; s.cash == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            if (s.pendingOrder != null && !picks.containsKey(s.startIndex)) picks.put(s.startIndex, s.pendingOrder.type);
        }
        screen.pause(); // the next round's strategy answers are dropped from here on

        assertEquals("round 1 is over: the governor moves on", 1, s.cash);
        assertEquals(3, picks.size());
        // without goods or production round 1 offers mayor, settler and builder only
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2)), new HashSet<>(picks.values()));
        // Colonists are counted wherever they can sit: the seat's own count, each upgraded tile
        // and every building's workers.
        int placed = 0;
        for (Game seat : s.islands) {
            assertTrue(seat.tiles.size() >= 2); // the settler phase gave each seat a tile
            placed += seat.colonists;
            for (Tile tile : seat.tiles) if (tile.upgraded) placed++;
            for (Building b : seat.buildings) placed += b.getWorkers();
        }
        assertEquals(4, placed); // the mayor's one from the supply and three from the ship
        // The test expects the total to stay fixed: three seats start with 55 in the supply and 3
        // on the ship, 58 in all, and the round only moves colonists between supply, ship and
        // seats.
        assertEquals(58, s.actionsLeft + s.spent + placed);
        assertEquals(6, s.orders.size());
        for (Role role : s.orders) assertEquals(role.type >= 3 ? 1 : 0, role.count); // untaken: +1
    }
}
