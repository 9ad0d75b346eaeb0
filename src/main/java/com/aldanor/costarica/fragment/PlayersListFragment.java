/*
 * Shows the players in a vertical RecyclerView backed by a PlayersAdapter, handing the host's
 * selection listener to the adapter so that row choices reach the activity.
 */
package com.aldanor.costarica.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.costarica.adapter.PlayersAdapter;
import com.aldanor.islarica.R;

import unnamed.BaseFragment;

public class PlayersListFragment
    extends BaseFragment {

  PlayersAdapter adapter;
  private GameFragment.SelectionListener listener;
  @BindView(R.id.playersList)
          RecyclerView players;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host context must implement GameFragment.SelectionListener, or this cast throws
    // ClassCastException.
    listener = (GameFragment.SelectionListener) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_players_list, container, false);
    unbinder = ButterKnife.bind(this, v);

    // The listener captured in onAttach is handed to the adapter here. onAttach runs before
    // onCreateView in the fragment lifecycle, so it is already set.
    adapter = new PlayersAdapter(listener);
    players.setLayoutManager(new LinearLayoutManager(getContext()));
    players.setAdapter(adapter);

    return v;
  }

  @Override
  protected final void onAction(String action) {

  }
}
