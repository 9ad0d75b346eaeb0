/*
 * Start screen that forwards button presses to the hosting activity through NavigationListener.
 * Each time the view is built, the continue button is shown or hidden according to
 * GameApplication's saved-game flag. onClick routes the pressed button's id to the matching
 * listener method. The view binding made in onCreateView is released in onDestroyView.
 */
package com.aldanor.costarica.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import unnamed.TutorialFragment;

/**
 * Start screen: single player, continue game, tutorial, rules, statistics
 */
public class StartFragment
    extends Fragment {

  private StartFragment.NavigationListener listener;
  private Unbinder unbinder;

  @BindView(R.id.continue_game)
  Button continueGameBtn;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Throws ClassCastException if the host does not implement NavigationListener.
    listener = (StartFragment.NavigationListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_start, container, false);
    unbinder = ButterKnife.bind(this, v);

    // GONE rather than INVISIBLE, so the button takes no space when there is no saved game.
    if (GameApplication.getInstance().hasSavedGame()) {
      continueGameBtn.setVisibility(View.VISIBLE);
    } else {
      continueGameBtn.setVisibility(View.GONE);
    }

    return v;
  }

  /**
   * No ids are listed here; StartFragment_ViewBinding attaches this method to the five buttons. An
   * id outside these cases does nothing.
   */
  @OnClick
  public void onClick(Button button) {
    switch (button.getId()) {
      case R.id.single_player:
        listener.onSinglePlayer();
        break;
      case R.id.continue_game:
        listener.onContinueGame();
        break;
      case R.id.tutorial:
        // clearPreferences runs before onTutorial, so it has finished by the time the listener
        // reacts.
        TutorialFragment.clearPreferences(getActivity());
        listener.onTutorial();
        break;
      case R.id.rules:
        listener.onRules();
        break;
      case R.id.statistics:
        listener.onStatistics();
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    unbinder.unbind();
  }

  public interface NavigationListener {

    void onSinglePlayer();
    void onContinueGame();
    void onTutorial();
    void onRules();
    void onStatistics();
  }
}
