package com.aldanor.costarica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.fragment.AboutFragment;
import com.aldanor.costarica.fragment.NewGameFragment;
import com.aldanor.costarica.fragment.RuleListFragment;
import com.aldanor.costarica.fragment.StartFragment;
import com.aldanor.costarica.statistics.StatisticsActivity;
import com.aldanor.islarica.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.Game;
import unnamed.Hints;
import unnamed.NamedValue;
import unnamed.RuleDetailFragment;

/**
 * Launcher screen. Hosts the start menu and the screens reached from it (new game setup, rules,
 * about) in R.id.content; the game and the statistics are separate activities.
 */
public class StartActivity extends BaseActivity implements StartFragment.NavigationListener, NewGameFragment.SetupListener, RuleListFragment.OnTopicSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new StartFragment()).commit();
        }
    }

    /**
     * Shows the fragment in place of the current screen; back returns to the previous one.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onSinglePlayer() {
        show(NewGameFragment.newInstance(GameApplication.GameMode.SINGLE_PLAYER));
    }

    @Override
    public void onContinueGame() {
        // GameActivity loads the saved game itself.
        openScreen(GameActivity.class);
    }

    @Override
    public void onTutorial() {
        // StartFragment has cleared the tutorial preferences, so the next game runs the tutorial.
        // The seats are the setup screen's defaults: the local player and two medium computers.
        ArrayList<Game> players = new ArrayList<>();
        String username = Hints.PROFILE.getPreferences(this).getString("USERNAME", getString(R.string.player));
        players.add(new Game(username, Game.PlayerType.HUMAN, (byte) 0));
        players.add(new Game(nextPlayerName(players), Game.PlayerType.MEDIUM_CPU));
        players.add(new Game(nextPlayerName(players), Game.PlayerType.MEDIUM_CPU));
        launchGame(players);
    }

    @Override
    public void onRules() {
        show(new RuleListFragment());
    }

    @Override
    public void onStatistics() {
        // StatisticsActivity starts this screen again when it is left with back.
        openScreen(StatisticsActivity.class);
    }

    /**
     * Called from the start layout's about text (android:onClick).
     */
    public void onAbout(View view) {
        show(new AboutFragment());
    }

    @Override
    public void onTopicSelected(NamedValue topic) {
        RuleDetailFragment fragment = new RuleDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("item_id", topic);
        fragment.setArguments(args);
        // The list is hidden rather than replaced, so back shows it again as it was (a recreated
        // list view would select the first topic again).
        getSupportFragmentManager().beginTransaction()
                .hide(getSupportFragmentManager().findFragmentById(R.id.content))
                .add(R.id.content, fragment).addToBackStack(null).commit();
    }

    @Override
    public void startGame(ArrayList<Game> players) {
        // NewGameFragment reads these back: the profile name for the first seat and the seat types
        // of the last game (the first entry is ignored there).
        StringBuilder types = new StringBuilder();
        for (Game player : players) {
            if (types.length() > 0) {
                types.append(',');
            }
            types.append(player.type.name());
        }
        Hints.LAST_GAME.getEditor(this).putString(GameApplication.GameMode.SINGLE_PLAYER.name(), types.toString()).commit();
        Hints.PROFILE.getEditor(this).putString("USERNAME", players.get(0).name).commit();
        launchGame(players);
    }

    @Override
    public String nextPlayerName(ArrayList<Game> players) {
        // "Player 2", "Player 3", ...: the first number past the seat count that no seat uses.
        int number = players.size();
        String name;
        boolean taken;
        do {
            number++;
            name = getString(R.string.player) + " " + number;
            taken = false;
            for (Game player : players) {
                taken |= name.equals(player.name);
            }
        } while (taken);
        return name;
    }

    /**
     * Sets up the new game in the application, where GameActivity finds it, saves it and opens the
     * game screen.
     */
    private void launchGame(ArrayList<Game> players) {
        GameApplication application = GameApplication.getInstance();
        application.state.startGame(players);
        application.stats.startGame(application.getCurrentPlayer(), players.size());
        application.saveGame();
        openScreen(GameActivity.class);
    }

    /**
     * The game and statistics screens come back here by starting this activity anew, so this one
     * is finished.
     */
    private void openScreen(Class<?> activity) {
        startActivity(new Intent(this, activity));
        finish();
    }
}
