package com.aldanor.costarica.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.dialog.LeaderboardDialogFragment;
import com.aldanor.costarica.fragment.NewGameFragment;
import com.aldanor.islarica.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.*;

/**
 * From the launcher: the new game setup screen's rules, and one whole game of you and two computer
 * players on the game screen, to the leaderboard. The computer levels of the game can be chosen,
 * e.g. -Dflow.seats=EASY_CPU,MEDIUM_CPU,HARD_CPU,HARD_CPU (one to four).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class GameFlowTest {

  /** The seat type buttons, in PlayerType code order. */
  static final int[] TYPES = {R.id.human_selection, R.id.easy_selection, R.id.medium_selection, R.id.hard_selection};

  static void idle(long millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); }

  /** Start screen, tap "single player": the setup screen. */
  static StartActivity openSetup() throws Exception {
    StartActivity start = (StartActivity) StartScreenTest.launch();
    start.findViewById(R.id.single_player).performClick();
    idle(100);
    assertTrue(start.getSupportFragmentManager().findFragmentById(R.id.content) instanceof NewGameFragment);
    return start;
  }

  static View seat(StartActivity start, int position) {
    RecyclerView.ViewHolder holder = ((RecyclerView) start.findViewById(R.id.players_list)).findViewHolderForAdapterPosition(position);
    assertNotNull("row " + position + " is not laid out", holder);
    return holder.itemView;
  }

  static int rows(StartActivity start) { return ((RecyclerView) start.findViewById(R.id.players_list)).getAdapter().getItemCount(); }

  /** Rows with a name for the players, then the add cell while there are fewer than five. */
  static void checkRows(StartActivity start, int players) {
    assertEquals(Math.min(players + 1, 5), rows(start));
    for (int i = 0; i < rows(start); i++) {
      assertEquals("row " + i, i < players, seat(start, i).findViewById(R.id.name).isShown());
      assertEquals("row " + i, i == players, seat(start, i).findViewById(R.id.add_player).isShown());
    }
  }

  static String text(View view, int id) { return ((TextView) view.findViewById(id)).getText().toString(); }

  static void click(StartActivity start, int position, int id) {
    assertTrue(seat(start, position).findViewById(id).isShown());
    seat(start, position).findViewById(id).performClick();
    idle(100);
  }

  static List<String> names(StartActivity start, int count) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < count; i++) names.add(text(seat(start, i), R.id.name));
    return names;
  }

  /** The type code checked in the row, -1 with none. */
  static int type(StartActivity start, int position) {
    for (int i = 0; i < TYPES.length; i++) {
      if (((CompoundButton) seat(start, position).findViewById(TYPES[i])).isChecked()) return i;
    }
    return -1;
  }

  /** Types the name and presses the keyboard's "done". */
  static void rename(StartActivity start, int position, String name) {
    EditText field = seat(start, position).findViewById(R.id.name);
    field.setText(name);
    field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    idle(100);
  }

  /** Whether "start" is enabled; checks that the too-few message shows exactly when the table is too small. */
  static boolean startOffered(StartActivity start, boolean tooFew) {
    assertEquals(tooFew, start.findViewById(R.id.no_enough_players).isShown());
    return start.findViewById(R.id.start_game).isEnabled();
  }

  @Test
  public void setupScreenOffersStartOnlyForALegalTable() throws Exception {
    StartActivity start = openSetup();
    // You (the profile's name, human only, not deletable) and two medium computers, then the add cell
    checkRows(start, 3);
    assertEquals(Arrays.asList("Player", "Player 2", "Player 3"), names(start, 3));
    assertEquals(0, type(start, 0));
    assertEquals(View.GONE, seat(start, 0).findViewById(R.id.easy_selection).getVisibility());
    assertEquals(View.GONE, seat(start, 0).findViewById(R.id.delete).getVisibility());
    assertEquals(2, type(start, 1));
    assertTrue(startOffered(start, false));

    // Each type through its radio button, one checked at a time
    for (int t = TYPES.length - 1; t >= 0; t--) {
      click(start, 2, TYPES[t]);
      assertEquals(t, type(start, 2));
    }
    // Five at most: then the add cell is gone. After a human a new seat is a medium computer.
    click(start, 3, R.id.add_player);
    assertEquals(2, type(start, 3));
    click(start, 4, R.id.add_player);
    checkRows(start, 5);
    assertEquals("Player 5", text(seat(start, 4), R.id.name));

    // An empty name disables start until a name is given again
    rename(start, 4, "");
    assertFalse(startOffered(start, false));
    rename(start, 4, "Zed");
    assertTrue(startOffered(start, false));

    // Down to two seats: legal only when the second one is human
    for (int i = 4; i > 1; i--) {
      click(start, 1, R.id.delete);
      checkRows(start, i);
    }
    assertEquals("Zed", text(seat(start, 1), R.id.name));
    assertFalse(startOffered(start, true));
    click(start, 1, R.id.human_selection);
    assertTrue(startOffered(start, false));
    click(start, 1, R.id.delete);
    checkRows(start, 1);
    assertFalse(startOffered(start, true));

    // Cancel goes back to the start menu
    start.findViewById(R.id.cancel).performClick();
    idle(100);
    assertNotNull(start.findViewById(R.id.single_player));
    assertNull(start.findViewById(R.id.players_list));

    // A table started once comes back the next time, under the name you gave
    start = openSetup();
    rename(start, 0, "Ann");
    click(start, 1, R.id.easy_selection);
    click(start, 3, R.id.add_player);
    click(start, 3, R.id.hard_selection);
    start.findViewById(R.id.start_game).performClick();
    assertEquals(GameActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    start = openSetup();
    checkRows(start, 4);
    assertEquals(Arrays.asList("Ann", "Player 2", "Player 3", "Player 4"), names(start, 4));
    for (int i = 0; i < 4; i++) assertEquals(i, type(start, i));
  }

  /** Your seat's strategy hands each decision to the screen with pass(); this notes it, so the test answers when asked. */
  static class Watched extends AiStrategy {
    static final AtomicBoolean asked = new AtomicBoolean();
    final AiStrategy real;

    Watched(Game game) { super(game); real = game.strategy; }

    PlayerTurnListener watch(final PlayerTurnListener listener) {
      return (PlayerTurnListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {PlayerTurnListener.class},
          (proxy, method, args) -> {
            if (method.getName().equals("pass")) asked.set(true);
            return method.invoke(listener, args);
          });
    }

    @Override public void takeTurn(PlayerTurnListener l) { real.takeTurn(watch(l)); }
    @Override public void choosePlantation(boolean p, PlayerTurnListener l) { real.choosePlantation(p, watch(l)); }
    @Override public void playMayor(PlayerTurnListener l) { real.playMayor(watch(l)); }
    @Override public void build(PlayerTurnListener l) { real.build(watch(l)); }
    @Override public void craft(boolean p, PlayerTurnListener l) { real.craft(p, watch(l)); }
    @Override public void trade(boolean p, PlayerTurnListener l) { real.trade(p, watch(l)); }
    @Override public void captain(PlayerTurnListener l) { real.captain(watch(l)); }
    @Override public void continueTurn(PlayerTurnListener l) { real.continueTurn(watch(l)); }
  }

  static String state(GameState s) {
    String text = "round " + s.pendingWorkers + " seat " + s.currentIndex + " role " + (s.pendingOrder == null ? "-" : s.pendingOrder.type);
    for (Game seat : s.islands) text += " [" + seat.name + (seat.isStarted ? " S" : "") + (seat.isPaused ? " P" : "") + (seat.isFirstRound ? " F" : "") + "]";
    return text;
  }

  int roles, round, governor;
  Map<Role, Integer> open = new HashMap<>();
  Set<Integer> rolesTaken = new TreeSet<>();

  /** Notes the roles taken; at a new round: the governor moved on, every seat took a role, the roles left gained a real. */
  void checkRound(GameState s) {
    for (Game seat : s.islands) for (Role role : seat.roles) rolesTaken.add(role.type);
    if (s.pendingWorkers != round) {
      assertEquals(round + 1, s.pendingWorkers);
      assertEquals(CircularIndex.next(governor, s.islands.size()), s.cash);
      assertEquals(roles - s.islands.size(), open.size());
      for (Role role : s.orders) assertEquals(open.containsKey(role) ? open.get(role) + 1 : 0, role.count);
      round = s.pendingWorkers;
      governor = s.cash;
    }
    open.clear();
    for (Role role : s.orders) open.put(role, role.count);
  }

  @Test
  public void aWholeGameFromTheLauncherEndsWithTheLeaderboard() throws Exception {
    String[] levels = System.getProperty("flow.seats", "EASY_CPU,HARD_CPU").split(",");
    StartActivity start = openSetup();
    rename(start, 0, "Ann");
    for (int i = 0; i < levels.length; i++) {
      if (i >= 2) click(start, i + 1, R.id.add_player);
      click(start, i + 1, TYPES[Game.PlayerType.valueOf(levels[i]).code]);
    }
    start.findViewById(R.id.start_game).performClick();
    GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    GameApplication app = GameApplication.getInstance();
    GameState s = app.state;
    Game you = s.islands.get(0);
    assertEquals(Arrays.asList("Ann", Game.PlayerType.HUMAN), Arrays.asList(you.name, you.type));
    for (int i = 0; i < levels.length; i++) assertEquals(levels[i], s.islands.get(i + 1).type.name());
    you.strategy = new Watched(you);
    int chips = s.food, lastPick = -1;
    roles = s.orders.size();
    round = s.pendingWorkers;
    governor = s.cash;
    Set<Integer> allRoles = new TreeSet<>();
    for (Role role : s.orders) allRoles.add(role.type);

    ShadowChoreographer.setFrameDelay(Duration.ofMillis(100)); // fewer frames for the same time
    View screen = game.getWindow().getDecorView();
    Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
    String last = "";
    long changed = System.currentTimeMillis();
    LeaderboardDialogFragment leaderboard = null;
    while (leaderboard == null || leaderboard.getDialog() == null) {
      idle(500);
      screen.draw(canvas); // view animations advance only as the screen is drawn
      Thread.sleep(5); // computer players decide on threads of their own
      leaderboard = (LeaderboardDialogFragment) game.getSupportFragmentManager().findFragmentByTag("GAME_OVER");
      if (!state(s).equals(last)) changed = System.currentTimeMillis();
      last = state(s);
      assertTrue("stalled at " + last, System.currentTimeMillis() - changed < 30_000);
      assertTrue(s.pendingWorkers < 40);
      checkRound(s);
      // You accept what a dialog asks
      AdLoader dialog = AdController.current;
      View accept = dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().findViewById(R.id.accept);
      boolean yours = !s.gameOver && s.currentIsland() == you;
      if (accept != null && accept.isShown()) accept.performClick();
      else if (yours && s.pendingOrder == null && s.currentIndex == s.startIndex) {
        if (s.pendingWorkers * 10 + s.startIndex != lastPick) { // your pick: the mayor when open, else the richest role
          lastPick = s.pendingWorkers * 10 + s.startIndex;
          Role pick = s.orders.get(0);
          for (Role role : s.orders) if (role.type == 0 || role.count > pick.count && pick.type != 0) pick = role;
          game.chooseRole(pick); // as a tap on the role
        }
      } else if (yours && s.pendingOrder != null && Watched.asked.getAndSet(false)) {
        View skip = game.findViewById(R.id.skip);
        if (s.pendingOrder.type == 0) game.endPhase(); // as "done", no colonist placed
        else if (skip.isShown() && skip.isEnabled()) skip.performClick(); // its dialog is accepted above
        else game.respond(false); // as the skip dialog's accept
      }
      checkRound(s);
    }
    idle(100);

    assertTrue(app.isGameOver());
    assertEquals(allRoles, rolesTaken);
    // Shipping points come from the chips: what the seats hold is what the supply lost
    for (Game seat : s.islands) chips -= seat.money;
    assertEquals(s.food, chips);
    // The leaderboard: seats by PlayerOrder, each row shipping + buildings + bonus = total
    List<Game> order = new ArrayList<>(s.islands);
    Collections.sort(order, new PlayerOrder());
    assertTrue(leaderboard.getDialog().isShowing());
    RecyclerView rows = leaderboard.getDialog().findViewById(R.id.players_list);
    assertEquals(s.islands.size() + 1, rows.getAdapter().getItemCount());
    for (int i = 0; i < order.size(); i++) {
      Game seat = order.get(i);
      View row = rows.findViewHolderForAdapterPosition(i + 1).itemView;
      int buildings = 0, sum = 0;
      for (Building building : seat.buildings) buildings += building.type.victoryPoints; // its victory points
      for (int id : new int[] {R.id.send_points, R.id.buildings_points, R.id.extra_points}) sum += Integer.parseInt(text(row, id));
      assertEquals(Arrays.asList(String.valueOf(i + 1), seat.name, String.valueOf(seat.money), String.valueOf(buildings)),
          Arrays.asList(text(row, R.id.place), text(row, R.id.name), text(row, R.id.send_points), text(row, R.id.buildings_points)));
      assertEquals(seat.getTotalScore(), sum);
      assertEquals(String.valueOf(sum), text(row, R.id.sum_points));
      System.out.println("leaderboard " + (i + 1) + ". " + seat.name + " " + seat.type + ": " + seat.money + " + "
          + buildings + " + " + seat.getBonusVp() + " = " + sum + " after " + s.pendingWorkers + " rounds");
    }
    // Your statistics: one game finished, with your score
    assertEquals(1, app.stats.overallStats.gamesFinished);
    assertEquals(order.get(0) == you ? 1 : 0, app.stats.overallStats.gamesWon);
    assertEquals(you.getTotalScore(), app.stats.lastGameStats.vpOverall);
    assertEquals(you.getTotalScore(), app.stats.overallStats.vpMax);

    // "New game" leads back to the start screen
    leaderboard.getDialog().findViewById(R.id.new_game).performClick();
    idle(100); // lets ButterKnife's click debouncing clear for the next test
    assertEquals(StartActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
  }
}
