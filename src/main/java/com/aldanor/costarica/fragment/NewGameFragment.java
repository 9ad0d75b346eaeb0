/*
 * Sets up a new game's player list and lets the host activity start or cancel the game. The
 * activity must implement SetupListener: it supplies names for added players and receives the list
 * on start. onCreate restores the line-up last stored for this game mode or builds three default
 * players, and onCreateView hands the list to a NewPlayersAdapter shown in a three-column grid.
 * Adapter callbacks then keep the start button and warning in step with the list.
 */
package com.aldanor.costarica.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.adapter.NewPlayersAdapter;
import com.aldanor.islarica.R;

import java.util.ArrayList;

import unnamed.Game;
import unnamed.Hints;

public class NewGameFragment extends Fragment implements NewPlayersAdapter.OnPlayersChangedListener {
  private NewPlayersAdapter adapter;
  /**
   * Filled in onCreate before the adapter exists; onCreateView builds the adapter over this list.
   */
  private ArrayList<Game> players = new ArrayList<>();
  @BindView(R.id.no_enough_players) TextView noEnoughPlayersMsg;
  @BindView(R.id.players_list) RecyclerView playersList;
  @BindView(R.id.start_game) Button startGameBtn;

  private GameApplication.GameMode gameType;
  private SetupListener listener;

  public interface SetupListener {
    void startGame(ArrayList<Game> players);
    String nextPlayerName(ArrayList<Game> players);
  }

  /**
   * The mode travels in the arguments bundle under GAME_TYPE, which onCreate reads back.
   */
  public static NewGameFragment newInstance(GameApplication.GameMode gameType) {
    NewGameFragment fragment = new NewGameFragment();
    Bundle args = new Bundle();
    args.putSerializable("GAME_TYPE", gameType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gameType = (GameApplication.GameMode) getArguments().getSerializable("GAME_TYPE");
    // The profile's USERNAME, falling back to the localized player string, names the first player.
    String username = Hints.PROFILE.getPreferences(getContext()).getString("USERNAME", getString(R.string.player));
    // The stored line-up is a comma-separated list of PlayerType names; when nothing is stored,
    // splitting the empty default yields one entry, so the code falls through to the defaults
    // below.
    String[] pastPlayers = Hints.LAST_GAME.getPreferences(getContext()).getString(gameType.name(), "").split(",");

    // More than one entry restores the line-up: the first slot is always the local human under the
    // profile name, whatever was stored there, and each later entry becomes a player of that type
    // named by the listener, so HUMAN,MEDIUM_CPU,HUMAN gives three players. A name that is not a
    // PlayerType makes valueOf throw.
    if (pastPlayers.length > 1) {
      for (String player : pastPlayers) {
        if (players.size() == 0) {
          players.add(new Game(username, Game.PlayerType.HUMAN, (byte) 0));
        } else {
          Game.PlayerType type = Game.PlayerType.valueOf(player);
          // listener is already set here because onAttach runs before onCreate.
          players.add(new Game(listener.nextPlayerName(players), type));
        }
      }
    } else {
      addPlayers(3);
    }
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException if the activity does not implement SetupListener.
    listener = (SetupListener) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_new_game, container, false);
    ButterKnife.bind(this, view);

    adapter = new NewPlayersAdapter(players, gameType);
    adapter.setListener(this);
    playersList.setAdapter(adapter);
    playersList.setLayoutManager(new GridLayoutManager(getContext(), 3));
    // A null item animator turns off item animations for inserted and changed rows.
    playersList.setItemAnimator(null);
    return view;
  }

  /**
   * Appends count players: an empty list starts with the profile user as HUMAN, and each later
   * player copies the previous player's type, except that in single-player mode HUMAN becomes
   * MEDIUM_CPU. Starting empty in single-player with count 3 gives HUMAN, MEDIUM_CPU, MEDIUM_CPU.
   */
  private void addPlayers(int count) {
    for (int i = 0; i < count; i++) {
      if (players.size() == 0) {
        String username = Hints.PROFILE.getPreferences(getContext()).getString("USERNAME", getString(R.string.player));
        players.add(new Game(username, Game.PlayerType.HUMAN, (byte) 0));
      } else {
        Game.PlayerType type = players.get(players.size() - 1).type;
        if (gameType == GameApplication.GameMode.SINGLE_PLAYER && type == Game.PlayerType.HUMAN) {
          type = Game.PlayerType.MEDIUM_CPU;
        }
        players.add(new Game(listener.nextPlayerName(players), type));
      }
    }
    // adapter is still null when called from onCreate; afterwards the inserted range starts at
    // size minus count, for example position 3 when a fourth player is added.
    if (adapter != null) {
      adapter.notifyItemRangeInserted(players.size() - count, count);
    }
  }

  @Override
  public final void onPlayersChanged() {
    // Any empty name disables start and returns early, leaving the warning's visibility as it was.
    for (Game game : players) {
      if (game.name.isEmpty()) {
        startGameBtn.setEnabled(false);
        return;
      }
    }
    // Enough players means exactly two with a human second player, or three or more; one player,
    // or two with a non-human second, shows the warning.
    if ((players.size() == 2 && players.get(1).isHuman()) || players.size() >= 3) {
      startGameBtn.setEnabled(true);
      noEnoughPlayersMsg.setVisibility(View.GONE);
    } else {
      startGameBtn.setEnabled(false);
      noEnoughPlayersMsg.setVisibility(View.VISIBLE);
    }
  }

  @Override public final void onAddPlayerClicked() {
    addPlayers(1);
    onPlayersChanged();
  }

  @OnClick public void onStartGame() {
    // Hands the listener this fragment's own players list, not a copy.
    listener.startGame(players);
  }

  @OnClick public void onCancel() {
    // Cancelling goes through the activity's normal back handling.
    getActivity().onBackPressed();
  }
}
