/*
 * Drives the game screen through the human seat's role turns as end-to-end UI tests. Each test
 * starts a game through the start screen's buttons, may change the shared app.state and the human
 * seat before the screen opens, then opens GameActivity and acts through clicks, long clicks and
 * synthetic drag events. All waiting goes through step, which idles the main looper in 50 ms
 * slices and redraws the window; waitFor and playAlongUntil repeat it until a condition holds or a
 * wall-clock deadline fails the test. newGameFromLauncher sets me and openGame sets game and ui,
 * and the other helpers read these fields, so the two must run first, in that order.
 */
package com.aldanor.costarica.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.fragment.GameFragment;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.islarica.R;
import com.github.amlcurran.showcaseview.ShowcaseView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;

import unnamed.*;
import unnamed.Building.BuildingType;
import unnamed.Good.GoodType;
import unnamed.Tile.TileType;

/**
 * The human seat's turn on the game screen as the launcher starts it (single player: the human and
 * two medium computers). Each test shapes the state for one role with the model's own calls, then
 * taps, long-presses and drags on the screen as a user does; the computers answer on their threads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land", shadows = HumanTurnTest.ClipRecorder.class)
public class HumanTurnTest {
    /** Robolectric has no drag surface, so the platform refuses drags; this keeps the clip the app built. */
    @Implements(ClipData.class)
    public static class ClipRecorder {
        /**
         * The clip from the latest newPlainText call made anywhere in the app; drag clears it
         * before each touch so that a drop sees only a clip made by that touch, or null.
         */
        static ClipData last;

        /**
         * Builds a plain-text clip from the label and text and records it in last before returning
         * it, so the app still gets a usable clip.
         */
        @Implementation
        protected static ClipData newPlainText(CharSequence label, CharSequence text) {
            return last = new ClipData(new ClipDescription(label, new String[] {"text/plain"}), new ClipData.Item(text));
        }
    }

    /**
     * Holds app.state, the game model that every assertion reads; the start button has already
     * written the new game into it by the time newGameFromLauncher returns.
     */
    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
    /**
     * Kept so closeGame can take the activity through pause, stop and destroy; it stays null when
     * a test fails before openGame.
     */
    private ActivityController<GameActivity> screen;
    private GameActivity game;
    private GameFragment ui;
    /**
     * The human seat, island 0, captured right after the start button; tests change its money,
     * tiles, goods and buildings directly before opening the screen.
     */
    private Game me;

    /** Launcher, "single player", (add seats), "start": the game exists, its screen is not open yet. */
    private Intent newGameFromLauncher(int addedSeats) throws Exception {
        // commit writes synchronously, so the values are in place before the start screen
        // launches; the captain test later sets one hint back to true the same way.
        Hints.TUTORIAL.getEditor(app).putBoolean("TUTORIAL_FINISHED", true).commit();
        for (TutorialFragment.TutorialHint hint : TutorialFragment.TutorialHint.values()) {
            Hints.TUTORIAL.getEditor(app).putBoolean(hint.name(), false).commit(); // no tutorial hints
        }
        Activity start = StartScreenTest.launch();
        tap(start.findViewById(R.id.single_player));
        // Each extra seat comes from the add button of the player list row at adapter position 3 +
        // i, so one added seat uses row 3 and two would use rows 3 and 4.
        for (int i = 0; i < addedSeats; i++) {
            tap(item((RecyclerView) start.findViewById(R.id.players_list), 3 + i).findViewById(R.id.add_player));
        }
        tap(start.findViewById(R.id.start_game));
        me = app.state.islands.get(0);
        // Pins the defaults the tests rely on: seat 0 is human, there are three seats plus the
        // added ones, and seat 0 is current.
        assertTrue(me.isHuman() && app.state.islands.size() == 3 + addedSeats && app.state.currentIndex == 0);
        // Under Robolectric the start button only records the intent for GameActivity; returning
        // it lets the caller change the model before openGame builds the activity from it.
        return shadowOf(start).getNextStartedActivity();
    }

    /**
     * Runs after every test, failed ones included; screen is null when the test never reached
     * openGame.
     */
    @After
    public void closeGame() {
        if (screen != null) screen.pause().stop().destroy(); // its views and late computer answers go quiet
    }

    private void openGame(Intent intent) {
        // setup creates, starts, resumes and shows the activity, so its views have sizes before
        // step draws them.
        game = (screen = Robolectric.buildActivity(GameActivity.class, intent).setup()).get();
        // This fragment owns the action buttons, the possible-actions list and the island and city
        // panels that the helpers reach through.
        ui = (GameFragment) game.getSupportFragmentManager().findFragmentById(R.id.ui);
        // Two seconds, 40 slices of 50 ms, pass before the opening dialog is closed.
        step(2000);
        closeDialog(); // "Player's turn"
    }

    /** Runs the main looper, drawing the screen: animations advance only when drawn. */
    private void step(long ms) {
        // Rounds up to whole 50 ms slices: 2000 gives 40 iterations, 120 gives 3 (150 ms), and any
        // value from 1 to 50 still runs one slice.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Before openGame, game is null, so the taps on the launcher only idle the looper and
            // draw nothing.
            View root = game == null ? null : game.getWindow().getDecorView();
            // A window that is not laid out yet has width zero, and Bitmap.createBitmap rejects a
            // zero size, so drawing waits for layout.
            if (root != null && root.getWidth() > 0) {
                // A fresh ARGB_8888 bitmap per slice only serves as the canvas target; the pixels
                // are thrown away, and the drawing pass is what counts.
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** A tap, then the time the lists need before they take the next one. */
    private void tap(View view) {
        // performClick returns false when the view has no click listener, so a tap on a control
        // that cannot act fails at once instead of waiting.
        assertTrue(view.performClick());
        // 1100 ms is 22 slices of step.
        step(1100);
    }

    /** Steps the screen while the computer seats answer on worker threads. */
    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // The 90 s deadline is wall-clock time because the computer seats answer on worker threads
        // outside the looper; the 20 ms sleep between checks gives them time to run.
        for (long end = System.currentTimeMillis() + 90000; !done.getAsBoolean(); Thread.sleep(20)) {
            // On timeout the message carries state(), so the failure shows the seat, the pending
            // role, any dialog text and all visible screen text.
            assertTrue("timed out waiting: " + what + " " + state(), System.currentTimeMillis() < end);
            step(100);
        }
        // After the condition holds, 300 ms more let the screen catch up with the model before the
        // caller's next assertion.
        step(300);
    }

    private String state() {
        // A missing pending role prints a dash; otherwise the role's type number is shown.
        return "seat=" + app.state.currentIndex + " role=" + (app.state.pendingOrder == null ? "-" : app.state.pendingOrder.type)
                + " dialog=" + (dialog() != null ? dialogText() : "-") + " screen=" + texts(game.getWindow().getDecorView());
    }

    private AdLoader dialog() {
        // AdController.current counts only while its dialog is showing, so a dismissed dialog
        // reads as no dialog.
        AdLoader d = AdController.current;
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    private View inDialog(int id) {
        // Callers must know a dialog is open; with none, dialog() is null and this throws.
        return dialog().getDialog().findViewById(id);
    }

    private String dialogText() {
        return texts(dialog().getDialog().getWindow().getDecorView());
    }

    private void closeDialog() {
        if (dialog() != null) {
            // Dismissing bypasses the dialog's buttons, so notices close without any choice being
            // made; 300 ms then let the close finish.
            dialog().dismiss();
            step(300);
        }
    }

    private static String texts(View v) {
        // Collects the text of every shown TextView depth-first, each followed by a bar; the
        // builder test matches on that bar, as in "25|".
        StringBuilder b = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        // A view that is not a group skips the loop and returns only its own text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static View item(RecyclerView list, int position) {
        // Only for laid-out positions: a row without a view holder gives null here and the call
        // throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first cell of the list whose model passes the test, or null. */
    private static View cell(RecyclerView list, Predicate<Object> test) {
        // Walks the adapter positions in order, so the earliest match wins; a matching row with no
        // holder is passed over, and tests use the null result to assert that an option is not
        // offered.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            FieldHolder holder = (FieldHolder) list.findViewHolderForAdapterPosition(i); // null: not laid out
            if (holder != null && test.test(holder.getModel())) return holder.itemView;
        }
        return null;
    }

    private static Predicate<Object> good(GoodType type) {
        // The cast limits this to lists whose cells hold Good models, such as the offered goods.
        return m -> ((Good) m).type == type;
    }

    private View board(int id) {
        // The human seat's board in the island panel; plantations, buildings, warehouses and
        // colonistsImg are looked up inside it.
        return ui.islandPanel.playerHolder.itemView.findViewById(id);
    }

    private RecyclerView list(int id) {
        return (RecyclerView) board(id);
    }

    /** Opens the role list with the action button, taps the role and accepts its dialog. */
    private void takeRole(int type) throws InterruptedException {
        // The action button must be in its choose-role state, so the helper only starts a turn
        // that really belongs to the human.
        assertEquals(game.getString(R.string.choose_role), ui.doAction.getText().toString());
        tap(ui.doAction);
        View cell = cell(ui.possibleActions, m -> ((Role) m).type == type);
        // Reads the model back from the cell's holder so the final wait can check that this exact
        // Role object reached me.roles.
        Role role = (Role) ((FieldHolder) ui.possibleActions.getChildViewHolder(cell)).getModel();
        tap(cell);
        // The accept dialog must show the role's picture and description before it is accepted.
        assertTrue(inDialog(R.id.image).isShown() && inDialog(R.id.action_description).isShown());
        tap(inDialog(R.id.accept));
        // Accepting hands the role to the model, and the result can arrive later through the
        // worker threads, so the helper waits for it.
        waitFor("role taken", () -> me.roles.contains(role));
    }

    /**
     * body is the string id the confirmation must contain; the captain's skips use the
     * resources-return text, the others the generic one.
     */
    private void skip(int body) {
        tap(ui.skipAction);
        // The skip button opens a confirmation instead of skipping at once; the text check tells
        // the two kinds of skip dialog apart.
        assertTrue(dialogText().contains(game.getString(body)));
        tap(inDialog(R.id.accept));
    }

    /** Touches the source as a finger does, then drops on the target what the app started the drag with. */
    private void drag(View source, Object localState, View target) throws Exception {
        // Cleared so the drop carries only a clip made by this touch, or null if the touch made
        // none.
        ClipRecorder.last = null;
        long now = SystemClock.uptimeMillis();
        // The ACTION_DOWN at (5, 5) inside the source must be consumed; any plain-text clip the
        // app builds while handling it is recorded by ClipRecorder.
        assertTrue(source.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        // The board's cells listen themselves; the trade house and the ships listen as a whole list.
        View host = dragListener(target) == null ? (View) target.getParent() : target;
        // Coordinates are in the host's frame: a cell that listens itself gets (1, 1), while a
        // list gets the cell's left and top plus one, so a ship at left 200, top 0 receives (201,
        // 1), just inside that ship.
        float x = host == target ? 1 : target.getLeft() + 1, y = host == target ? 1 : target.getTop() + 1;
        // Started, drop and ended go in the platform's order, each with the same point, local
        // state and recorded clip.
        for (int action : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            // The listener is called directly rather than through dispatch, so no hit testing
            // decides where the events land.
            dragListener(host).onDrag(host, DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
                    .setLocalState(localState).setClipData(ClipRecorder.last).build());
        }
        // 500 ms let the board update after the drop before the caller asserts.
        step(500);
    }

    /**
     * View has no public getter for its drag listener, so this reads the field by reflection; null
     * means none was set on this view.
     */
    private static View.OnDragListener dragListener(View view) throws Exception {
        Field info = View.class.getDeclaredField("mListenerInfo"); // as View.dispatchDragEvent reads it
        info.setAccessible(true);
        Object listeners = info.get(view);
        // A view that never received any listener has no listener info at all.
        if (listeners == null) return null;
        Field drag = listeners.getClass().getDeclaredField("mOnDragListener");
        drag.setAccessible(true);
        return (View.OnDragListener) drag.get(listeners);
    }

    /** The cell shows whole above the possible actions, which lie over the foot of the board. */
    private void assertAboveTheActions(View cell) {
        // getLocationInWindow fills x then y; only y, the top of the actions pane, is compared.
        int[] actions = new int[2];
        ui.possibleActionsPane.getLocationInWindow(actions);
        // Compares the bottom of the rectangle StartScreenTest.whole gives for the cell with the
        // pane's top; touching the pane still passes.
        assertTrue(cell + " under the actions", StartScreenTest.whole(cell).bottom <= actions[1]);
    }

    /** Holds where the list's adapter reports its latest insert. */
    private static int[] inserts(RecyclerView list) {
        // A one-element array lets the anonymous observer write its result back; -1 means nothing
        // has been inserted since it was registered.
        int[] start = {-1};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Each insert overwrites the value, so after several only the latest start
                // position remains.
                start[0] = positionStart;
            }
        });
        return start;
    }

    /** Gives me a building bought from the supply by the model, with workers on it. */
    private Building building(BuildingType type, int workers) {
        // Money is saved before the purchase and restored after it, so the building costs the seat
        // nothing.
        int money = me.vpFromGoods;
        app.buyBuilding(type);
        me.vpFromGoods = money;
        // Both flags are cleared after the purchase so the seat enters the game neither paused nor
        // started.
        me.isPaused = me.isStarted = false;
        // Relies on the purchase appending the new building to the end of the seat's list.
        Building b = me.buildings.get(me.buildings.size() - 1);
        // The worker count goes through release; the mayor test passes 0 and then expects its
        // first drag to bring the market to one worker.
        b.release(workers);
        // The used flag and the production totals are updated by hand to match the workers,
        // because the model is changed here outside any turn.
        me.setBuildingUsed(type, workers > 0);
        me.recountProduction();
        return b;
    }

    /** Answers the other seats' roles on the screen: places colonists, skips the rest, closes notices. */
    private void playAlongUntil(String what, BooleanSupplier done) throws Exception {
        // The deadline is 180 s, twice that of waitFor, because this loop plays on through whole
        // rounds.
        for (long end = System.currentTimeMillis() + 180000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out waiting: " + what + " " + state(), System.currentTimeMillis() < end);
            step(1500);
            // Read before any tap, so the branches judge the role that was pending when this pass
            // began.
            Role role = app.state.pendingOrder;
            // Acts on at most one thing per pass: accepts a dialog whose accept button shows, or
            // else dismisses any open dialog; with no pending role, another seat current or me
            // paused it waits; for role type 0 it confirms with the action button once
            // me.isRoundComplete(), otherwise drags a supply colonist onto the first plantation
            // not yet upgraded; other roles are skipped when the skip button is enabled, type 5
            // expecting the resources-return confirmation.
            if (dialog() != null && inDialog(R.id.accept) != null && inDialog(R.id.accept).isShown()) tap(inDialog(R.id.accept));
            else if (dialog() != null) closeDialog();
            else if (role == null || app.state.currentIndex != 0 || me.isPaused) continue;
            else if (role.type == 0 && me.isRoundComplete()) tap(ui.doAction);
            else if (role.type == 0) drag(board(R.id.colonistsImg), board(R.id.colonistsImg), cell(list(R.id.plantations), m -> !((Tile) m).upgraded));
            else if (ui.skipAction.isEnabled()) skip(role.type == 5 ? R.string.skip_resources_return : R.string.skip_dialog_body);
        }
    }

    @Test
    public void roleListShowsTheMoneyOnEachRoleAndTheDialogCanBeCancelled() throws Exception {
        Intent intent = newGameFromLauncher(0);
        // Set before the screen opens so the role list shows it; the dialog checks below confirm
        // this entry is the builder.
        Role builder = app.state.orders.get(2);
        builder.count = 2; // left over from earlier rounds
        // Money before the screen opens: accepting must add exactly the two doubloons lying on the
        // role.
        int money = me.vpFromGoods;
        openGame(intent);
        tap(ui.doAction);
        // The list offers every role in app.state.orders.
        assertEquals(app.state.orders.size(), ui.possibleActions.getAdapter().getItemCount());
        View role = cell(ui.possibleActions, m -> m == builder);
        assertTrue(texts(role).contains("10")); // 2 doubloons, shown x5
        tap(role);
        String shown = dialogText();
        assertTrue(shown, shown.contains(game.getString(R.string.builder_action)) && shown.contains(game.getString(R.string.builder_privilege)));
        // The accept label is built from the same shown value, 10.
        assertEquals(game.getString(R.string.accept_with_cash, 10), ((TextView) inDialog(R.id.accept)).getText().toString());
        assertTrue(inDialog(R.id.always_accept).isShown());
        // Cancel leaves no dialog and no pending role, so the same cell can be tapped again.
        tap(inDialog(R.id.cancel));
        assertTrue(dialog() == null && app.state.pendingOrder == null);
        tap(role);
        tap(inDialog(R.id.accept));
        waitFor("builder taken", () -> app.state.pendingOrder == builder);
        // Taking the role moves its 2 into the seat's money and resets its count to 0.
        assertEquals(money + 2, me.vpFromGoods);
        assertEquals(0, builder.count);
    }

    @Test
    public void pageSwitcherNothingToSellSkipDialogAndTheNextSeatsRoleHint() throws Exception {
        Intent intent = newGameFromLauncher(0);
        int money = me.vpFromGoods;
        openGame(intent);
        // Each page button selects its pager page: players 0, town square 2, island 1.
        for (int[] page : new int[][] {{R.id.playersBtn, 0}, {R.id.townSquareBtn, 2}, {R.id.islandBtn, 1}}) {
            tap(ui.getView().findViewById(page[0]));
            assertEquals(page[1], ((ViewPager) ui.getView().findViewById(R.id.userFragments)).getCurrentItem());
        }
        // With no goods, role 4 leaves nothing to sell, so only the skip button becomes enabled.
        takeRole(4);
        waitFor("no goods to sell", () -> ui.skipAction.isEnabled());
        assertFalse(ui.doAction.isEnabled());
        tap(ui.skipAction);
        tap(inDialog(R.id.cancel)); // not yet
        // Cancelling the skip confirmation leaves the seat active, so the second skip below is
        // confirmed for real.
        assertFalse(me.isPaused);
        skip(R.string.skip_dialog_body);
        // startIndex 1 means the next seat is choosing; its dialog names it Player 2.
        waitFor("the next seat chose", () -> dialog() != null && app.state.startIndex == 1);
        assertTrue(dialogText().contains(game.getString(R.string.player_choice, "Player 2")));
        // Skipping earns nothing.
        assertEquals(money, me.vpFromGoods);
    }

    @Test
    public void settlerTakesAFaceUpPlantationOrWithThePrivilegeAQuarry() throws Exception {
        openGame(newGameFromLauncher(0));
        takeRole(1);
        waitFor("plantations offered", () -> ui.possibleActionsPane.isShown());
        // The list holds the face-up hand plus one extra entry, the quarry that the privilege
        // allows.
        assertEquals(app.state.hand.size() + 1, ui.possibleActions.getAdapter().getItemCount());
        View quarry = cell(ui.possibleActions, m -> ((Tile) m).type == TileType.QUARRY);
        assertTrue(quarry.performLongClick()); // the plantation dialog
        step(500);
        assertTrue(dialogText().contains(game.getString(R.string.quarry_desc)));
        closeDialog();
        // The quarry comes from app.state.extras, which must shrink by one.
        int quarries = app.state.extras.size();
        tap(quarry);
        // The new tile is the seat's second, after the one it started with.
        waitFor("quarry placed", () -> me.tiles.size() == 2);
        assertEquals(TileType.QUARRY, me.tiles.get(1).type);
        assertEquals(quarries - 1, app.state.extras.size());
        waitFor("turn passed", () -> app.state.currentIndex != 0);
    }

    @Test
    public void haciendaDrawsBlindAndHospiceMansTheNewPlantation() throws Exception {
        Intent intent = newGameFromLauncher(0);
        building(BuildingType.HACIENDA, 1);
        building(BuildingType.HOSPICE, 1);
        openGame(intent);
        takeRole(1);
        waitFor("plantations offered", () -> ui.possibleActionsPane.isShown());
        // The blind draw takes from app.state.deck, which must shrink by one.
        int deck = app.state.deck.size();
        // Registered before the draw so the board's insert position is caught.
        int[] inserted = inserts(list(R.id.plantations));
        tap(cell(ui.possibleActions, m -> ((Tile) m).type == null)); // the blind draw, first in the list
        waitFor("drawn", () -> me.tiles.size() == 2);
        assertEquals(deck - 1, app.state.deck.size());
        // After the draw the seat is offered the list again, now without the blind entry.
        waitFor("offered again", () -> ui.possibleActionsPane.isShown() && cell(ui.possibleActions, m -> ((Tile) m).type == null) == null);
        // The drawn tile went in at position 1, right after the starting tile.
        assertEquals(1, inserted[0]);
        // the board's animator starts from where the new cell stands
        RecyclerView.ViewHolder added = list(R.id.plantations).findViewHolderForAdapterPosition(1);
        // recordPreLayoutInformation with flags 0 and an empty payload list reads the holder's
        // current bounds, which must equal where the cell stands.
        RecyclerView.ItemAnimator.ItemHolderInfo info = list(R.id.plantations).getItemAnimator()
                .recordPreLayoutInformation(new RecyclerView.State(), added, 0, new java.util.ArrayList<>());
        // A nonzero position rules out a cell still sitting at the origin, where the equality
        // would hold either way.
        assertTrue(added.itemView.getLeft() + added.itemView.getTop() > 0);
        assertEquals(new Point(added.itemView.getLeft(), added.itemView.getTop()), new Point(info.left, info.top));
        // Read before the placement; the hospice's colonist must come out of it.
        int colonists = app.state.actionsLeft;
        // Any offered tile but the quarry; its type is read from the holder to compare with the
        // placed tile.
        View plantation = cell(ui.possibleActions, m -> ((Tile) m).type != TileType.QUARRY);
        TileType type = ((Tile) ((FieldHolder) ui.possibleActions.getChildViewHolder(plantation)).getModel()).type;
        tap(plantation);
        // The third tile must arrive already manned.
        waitFor("hospice colonist", () -> me.tiles.size() == 3 && me.tiles.get(2).upgraded);
        assertEquals(type, me.tiles.get(2).type);
        assertEquals(colonists - 1, app.state.actionsLeft);
    }

    @Test
    public void settlerTakesTheTwelfthTileThenTheFullIslandIsOfferedNoMore() throws Exception {
        Intent intent = newGameFromLauncher(0);
        while (me.tiles.size() < 11) me.addTile(new Tile(TileType.SUGAR_FIELD));
        // With eleven tiles, the hacienda's blind draw can fill the last slot.
        building(BuildingType.HACIENDA, 1);
        openGame(intent);
        takeRole(1);
        waitFor("plantations offered", () -> ui.possibleActionsPane.isShown());
        tap(cell(ui.possibleActions, m -> ((Tile) m).type == null)); // the blind draw fills the 12th slot
        waitFor("turn passed", () -> app.state.currentIndex != 0);
        assertEquals(12, me.tiles.size());
        // The other two seats end with two tiles each, four in all, before checking that the full
        // island got nothing more.
        waitFor("the others settled", () -> app.state.islands.get(1).tiles.size() + app.state.islands.get(2).tiles.size() == 4);
        assertEquals(12, me.tiles.size());
    }

    @Test
    public void mayorPlacesAndMovesColonistsByDragAndConfirms() throws Exception {
        Intent intent = newGameFromLauncher(0);
        // Both buildings start empty, so each worker has to be dragged there.
        Building market = building(BuildingType.MARKET, 0), hacienda = building(BuildingType.HACIENDA, 0);
        openGame(intent);
        takeRole(0);
        waitFor("colonists arrived", () -> me.colonists == 2); // the privilege's one and one from the ship
        step(2000);
        View supply = board(R.id.colonistsImg);
        // The supply image is both the touch source and the local state; the first plantation cell
        // listens itself, so it is the host.
        drag(supply, supply, item(list(R.id.plantations), 0));
        assertTrue(me.tiles.get(0).upgraded && me.colonists == 1);
        // After the first colonist is placed, the pane message switches to the move-workers info.
        assertEquals(game.getString(R.string.move_workers_info), ui.possibleActionsMessage.getText().toString());
        drag(supply, supply, item(list(R.id.buildings), 0));
        assertTrue(market.getWorkers() == 1 && me.colonists == 0);
        View from = item(list(R.id.buildings), 0);
        drag(from, from, item(list(R.id.buildings), 1)); // move the worker to the hacienda
        assertTrue(market.getWorkers() == 0 && hacienda.getWorkers() == 1);
        assertTrue(me.isBuildingUsed(BuildingType.HACIENDA) && !me.isBuildingUsed(BuildingType.MARKET));
        Point size = new Point(), touch = new Point(); // the shadow such a drag shows: a worker
        new FieldDragShadow(from).onProvideShadowMetrics(size, touch);
        // The shadow's width is half the shorter side of the dragged cell.
        assertEquals(Math.min(from.getWidth(), from.getHeight()) / 2, size.x);
        assertTrue(item(list(R.id.buildings), 1).performLongClick()); // building dialog: workers
        step(500);
        // The hacienda's dialog says it holds at most one worker.
        assertTrue(dialogText().contains(game.getString(R.string.max_workers, 1)));
        closeDialog();
        assertEquals(game.getString(R.string.assign_workers), ui.doAction.getText().toString());
        tap(ui.doAction);
        // Confirming pauses the seat and passes the turn.
        waitFor("mayor done", () -> me.isPaused && app.state.currentIndex != 0);
    }

    @Test
    public void builderSeesCostsBuysWithPrivilegeAndCannotAffordMore() throws Exception {
        Intent intent = newGameFromLauncher(0);
        me.vpFromGoods = 5;
        openGame(intent);
        takeRole(2);
        waitFor("buildings offered", () -> ui.possibleActionsPane.isShown());
        assertNull(cell(ui.possibleActions, m -> m == BuildingType.UNIVERSITY)); // 8 - 1 > 5
        assertNotNull(cell(ui.possibleActions, m -> m == BuildingType.LARGE_WAREHOUSE)); // 6 - 1
        // The office is offered and, when tapped, shows its price breakdown.
        View office = cell(ui.possibleActions, m -> m == BuildingType.OFFICE);
        tap(office);
        String shown = dialogText(); // cost 25, quarries 0, privilege -5, total 20 (x5)
        assertTrue(shown, shown.contains("25|") && shown.contains("0 (up to 2)|") && shown.contains("-5|") && shown.contains("20|"));
        tap(inDialog(R.id.cancel));
        // Cancel buys nothing.
        assertFalse(me.hasBuilding(BuildingType.OFFICE));
        tap(office);
        assertEquals(game.getString(R.string.buy), ((TextView) inDialog(R.id.accept)).getText().toString());
        // Registered before accepting so the new building's insert position is caught.
        int[] inserted = inserts(list(R.id.buildings));
        tap(inDialog(R.id.accept));
        waitFor("bought", () -> me.hasBuilding(BuildingType.OFFICE));
        // The office goes in first on the board.
        assertEquals(0, inserted[0]);
        // Shown 20 at x5 is 4 paid, so 5 less 4 leaves 1.
        assertEquals(1, me.vpFromGoods);
        assertEquals(1, BuildingType.OFFICE.inSupply);
        waitFor("turn passed", () -> app.state.currentIndex != 0);
    }

    @Test
    public void fullTownRefusesLargeBuildingsUniversityMansTheLastAndTheGameEnds() throws Exception {
        Intent intent = newGameFromLauncher(0);
        // Type ids 0 through 9, ten buildings, plus the university make eleven on the board.
        for (int id = 0; id < 10; id++) building(BuildingType.fromTypeId(id), 0); // mills to the small warehouse
        building(BuildingType.UNIVERSITY, 1);
        me.vpFromGoods = 30;
        openGame(intent);
        takeRole(2);
        waitFor("buildings offered", () -> ui.possibleActionsPane.isShown());
        // With one town slot left, no building needing two slots is offered.
        assertNull(cell(ui.possibleActions, m -> ((BuildingType) m).townSlots == 2)); // one slot left
        tap(cell(ui.possibleActions, m -> m == BuildingType.HOSPICE));
        tap(inDialog(R.id.accept));
        // The hospice is the twelfth building and gets a worker through the university.
        waitFor("university colonist", () -> me.buildings.size() == 12 && me.buildings.get(11).getWorkers() == 1);
        // Filling the town moves the phase to ENDED at once; gameOver is only awaited after
        // playAlongUntil finishes the round.
        assertEquals(GameState.GamePhase.ENDED, app.state.phase);
        playAlongUntil("game over after the round", () -> app.state.gameOver);
        // The game-over screen is found by its fragment tag.
        assertNotNull(game.getSupportFragmentManager().findFragmentByTag("GAME_OVER"));
    }

    @Test
    public void craftsmanProducesTakesAnExtraGoodAndTheFactoryPays() throws Exception {
        Intent intent = newGameFromLauncher(0);
        // Two manned plantations, one banana and one sugar; only sugar gets a mill below.
        for (TileType type : new TileType[] {TileType.BANANA_FIELD, TileType.SUGAR_FIELD}) {
            Tile tile = new Tile(type);
            tile.upgraded = true;
            me.addTile(tile);
        }
        building(BuildingType.SUGAR_MILL, 1);
        building(BuildingType.FACTORY, 1);
        // Money is zeroed so the factory's payment shows alone.
        me.vpFromGoods = 0;
        openGame(intent);
        takeRole(3);
        // Production has happened by the time the role is taken, before the extra-good choice.
        assertTrue(me.getGood(GoodType.BANANA).amount == 1 && me.getGood(GoodType.SUGAR).amount == 1);
        assertEquals(1, me.vpFromGoods); // factory: two kinds
        waitFor("extra good offered", () -> ui.possibleActionsPane.isShown());
        // Both produced kinds are offered as the extra good.
        assertEquals(2, ui.possibleActions.getAdapter().getItemCount());
        tap(cell(ui.possibleActions, m -> m == GoodType.SUGAR));
        waitFor("extra sugar", () -> me.getGood(GoodType.SUGAR).amount == 2);
        assertEquals(1, me.getGood(GoodType.BANANA).amount);
    }

    @Test
    public void traderSellsByDragWithPrivilegeAndMarketButNotAGoodTheHouseHas() throws Exception {
        Intent intent = newGameFromLauncher(0);
        me.addGood(GoodType.COFFEE, 1);
        me.addGood(GoodType.TOBACCO, 1);
        building(BuildingType.MARKET, 1);
        // The trade house already holds coffee.
        app.state.stats.goods.add(GoodType.COFFEE);
        me.vpFromGoods = 0;
        openGame(intent);
        takeRole(4);
        waitFor("goods offered", () -> ui.possibleActionsPane.isShown());
        RecyclerView house = ui.cityPanel.cityHolder.tradeHouse;
        // The Good model is the local state; item 1 is a cell inside the house list, so the list's
        // listener gets the drop at that cell's offset.
        drag(cell(ui.possibleActions, good(GoodType.COFFEE)), me.getGood(GoodType.COFFEE), item(house, 1));
        assertEquals(1, me.getGood(GoodType.COFFEE).amount); // refused: no office
        drag(cell(ui.possibleActions, good(GoodType.TOBACCO)), me.getGood(GoodType.TOBACCO), item(house, 1));
        waitFor("sold", () -> me.getGood(GoodType.TOBACCO).amount == 0);
        assertEquals(3 + 1 + 1, me.vpFromGoods); // price, privilege, market
        // The house now holds coffee and tobacco.
        assertEquals(2, app.state.stats.goods.size());
    }

    @Test
    public void captainLoadsByTheRulesWithPrivilegeAndHarborThenKeepsOneGood() throws Exception {
        Intent intent = newGameFromLauncher(0);
        // Turns the warehouse hint back on so its showcase can be checked at the keep step.
        Hints.TUTORIAL.getEditor(app).putBoolean(TutorialFragment.TutorialHint.SHOW_WAREHOUSES.name(), true).commit();
        me.addGood(GoodType.BANANA, 3);
        me.addGood(GoodType.SUGAR, 2);
        me.addGood(GoodType.COFFEE, 2);
        building(BuildingType.HARBOR, 1);
        Allocation ship4 = app.state.allocations.get(0), ship5 = app.state.allocations.get(1), ship6 = app.state.allocations.get(2);
        ship5.crop = GoodType.TOBACCO; // full
        ship5.current = 0;
        ship6.crop = GoodType.SUGAR; // room for 5 more
        ship6.current = 5;
        openGame(intent);
        takeRole(5);
        waitFor("goods offered", () -> ui.possibleActionsPane.isShown());
        RecyclerView shore = ui.cityPanel.cityHolder.shore;
        // Each of the three ship cells must show whole above the actions pane.
        for (int ship = 0; ship < 3; ship++) assertAboveTheActions(item(shore, ship));
        drag(cell(ui.possibleActions, good(GoodType.SUGAR)), me.getGood(GoodType.SUGAR), item(shore, 0));
        assertTrue(me.getGood(GoodType.SUGAR).amount == 2 && ship4.crop == null); // refused: a ship carries sugar
        drag(cell(ui.possibleActions, good(GoodType.BANANA)), me.getGood(GoodType.BANANA), item(shore, 0));
        waitFor("loaded", () -> me.getGood(GoodType.BANANA).amount == 0);
        assertTrue(ship4.crop == GoodType.BANANA && ship4.current == 1);
        assertEquals(3 + 1 + 1, me.money); // goods, privilege, harbor
        // Waits for the round to come back: the third seat paused, seat 0 current and goods
        // offered again.
        waitFor("my turn again", () -> app.state.islands.get(2).isPaused && app.state.currentIndex == 0 && ui.possibleActionsPane.isShown());
        drag(cell(ui.possibleActions, good(GoodType.SUGAR)), me.getGood(GoodType.SUGAR), item(shore, 2));
        waitFor("sugar loaded", () -> me.getGood(GoodType.SUGAR).amount == 0);
        assertEquals(5 + 2 + 1, me.money); // no second privilege
        // The keep step follows loading for the human seat, under the return-resources action.
        waitFor("keeping goods", () -> app.state.currentIndex == 0 && me.isFirstRound && ui.possibleActionsPane.isShown());
        assertEquals(game.getString(R.string.return_resources), ui.doAction.getText().toString());
        ShowcaseView hint = ((TutorialFragment) game.getSupportFragmentManager().findFragmentByTag("TutorialHelper")).showcase;
        // The showcase point must fall inside the warehouses list.
        assertTrue(StartScreenTest.whole(list(R.id.warehouses)).contains(hint.getShowcaseX(), hint.getShowcaseY()));
        hint.hide();
        assertAboveTheActions(item(list(R.id.warehouses), 0));
        drag(cell(ui.possibleActions, good(GoodType.COFFEE)), me.getGood(GoodType.COFFEE), item(list(R.id.warehouses), 0));
        // Dropping coffee on the first warehouse assigns it to coffee.
        assertEquals(GoodType.COFFEE, ui.islandPanel.warehouses.get(0).good);
        int supply = app.getStock(GoodType.COFFEE);
        tap(ui.doAction);
        waitFor("kept one", () -> me.getGood(GoodType.COFFEE).amount == 1);
        // Of the two coffees one is kept and the other goes back to the supply.
        assertEquals(supply + 1, app.getStock(GoodType.COFFEE));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land")
    public void onATabletTheTradeHouseAndTheShipsHaveTheirSizeAndAShipTakesADrop() throws Exception {
        // Tablet qualifiers give a larger layout; both lists' cells must have height there.
        Intent intent = newGameFromLauncher(0);
        me.addGood(GoodType.BANANA, 1);
        openGame(intent);
        takeRole(5);
        waitFor("goods offered", () -> ui.possibleActionsPane.isShown());
        View ship = item(ui.cityPanel.cityHolder.shore, 0);
        assertTrue(ship.getHeight() > 0 && item(ui.cityPanel.cityHolder.tradeHouse, 0).getHeight() > 0);
        drag(cell(ui.possibleActions, good(GoodType.BANANA)), me.getGood(GoodType.BANANA), ship);
        waitFor("loaded", () -> me.getGood(GoodType.BANANA).amount == 0);
        assertEquals(GoodType.BANANA, app.state.allocations.get(0).crop);
    }

    @Test
    public void captainWithFullShipsSkipsThenSkippingTheKeepStepLosesTheGoods() throws Exception {
        Intent intent = newGameFromLauncher(0);
        me.addGood(GoodType.COFFEE, 2);
        me.addGood(GoodType.TOBACCO, 1);
        // All three ships carry a different kind and are full, so none of the seat's goods can
        // load.
        GoodType[] loaded = {GoodType.BANANA, GoodType.PALM_OIL, GoodType.SUGAR};
        for (int i = 0; i < 3; i++) {
            app.state.allocations.get(i).crop = loaded[i];
            app.state.allocations.get(i).current = 0; // full
        }
        openGame(intent);
        takeRole(5);
        waitFor("nothing to load", () -> ui.skipAction.isEnabled() && !ui.doAction.isEnabled());
        // The first skip gives up loading.
        skip(R.string.skip_resources_return);
        waitFor("keeping goods", () -> app.state.currentIndex == 0 && me.isFirstRound && ui.possibleActionsPane.isShown());
        int supply = app.getStock(GoodType.COFFEE);
        // The second skip, at the keep step, keeps nothing.
        skip(R.string.skip_resources_return);
        waitFor("lost", () -> me.getGood(GoodType.COFFEE).amount == 0 && me.getGood(GoodType.TOBACCO).amount == 0);
        // Both coffees go back to the supply.
        assertEquals(supply + 2, app.getStock(GoodType.COFFEE));
    }

    @Test
    public void prospectorTakesOneDoubloonInAGameOfFour() throws Exception {
        // One added seat makes four players.
        Intent intent = newGameFromLauncher(1);
        int money = me.vpFromGoods;
        openGame(intent);
        takeRole(6);
        // startIndex 1 means the next seat is choosing.
        waitFor("prospected", () -> app.state.startIndex == 1);
        // The role pays one doubloon.
        assertEquals(money + 1, me.vpFromGoods);
    }
}
