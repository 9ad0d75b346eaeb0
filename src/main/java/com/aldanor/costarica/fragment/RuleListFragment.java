package com.aldanor.costarica.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListFragmentBase;
import unnamed.NamedValue;

/**
 * A list fragment representing a list of rule topics.
 * <p/>
 * Activities containing this fragment MUST implement the {@link RuleListFragment.OnTopicSelectedListener}
 * interface.
 */
public class RuleListFragment
    extends ListFragmentBase {

  /**
   * INVALID_POSITION means no item is activated yet, and then nothing is written in
   * onSaveInstanceState.
   */
  private int activatedPosition = ListView.INVALID_POSITION;
  private List<NamedValue> topics;
  private RuleListFragment.OnTopicSelectedListener listener;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    topics = new ArrayList<>();

    // Titles and descriptions are paired by index, so rules_description needs at least as many
    // entries as rules_topics or the loop throws.
    String[] titles = getActivity().getResources().getStringArray(R.array.rules_topics);
    String[] descriptions = getActivity().getResources().getStringArray(R.array.rules_description);
    int length = titles.length;
    for (int i = 0; i < length; i++) {
      topics.add(new NamedValue(titles[i], descriptions[i]));
    }

    // Each NamedValue is shown through its toString() in text1 of item_rule.
    ArrayAdapter<NamedValue> adapter = new ArrayAdapter<>(getActivity(),
        R.layout.item_rule, android.R.id.text1, topics);
    setListAdapter(adapter);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Restore the previously serialized activated item position.
    getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    // A restored position is reapplied without notifying the listener; on a fresh start topic 0 is
    // activated and reported, which needs a non-empty topic list.
    if (savedInstanceState != null
        && savedInstanceState.containsKey("activated_position")) {
      setActivatedPosition(savedInstanceState.getInt("activated_position"));
    } else {
      setActivatedPosition(0);
      if (listener != null) {
        listener.onTopicSelected(topics.get(0));
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement OnTopicSelectedListener, or this cast throws.
    listener = (RuleListFragment.OnTopicSelectedListener) activity;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so callbacks arriving after detach are skipped by the null checks.
    listener = null;
  }

  @Override
  public final void onListItemClick(ListView listView, View view, int position, long id) {
    super.onListItemClick(listView, view, position, id);
    activatedPosition = position;
    if (listener != null) {
      listener.onTopicSelected(topics.get(position));
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (activatedPosition != ListView.INVALID_POSITION) {
      // Serialize and persist the activated item position.
      outState.putInt("activated_position", activatedPosition);
    }
  }

  /**
   * INVALID_POSITION unchecks the previously activated item; any other position is checked, and
   * single-choice mode unchecks the rest.
   */
  private void setActivatedPosition(int position) {
    if (position == ListView.INVALID_POSITION) {
      getListView().setItemChecked(activatedPosition, false);
    } else {
      getListView().setItemChecked(position, true);
    }

    activatedPosition = position;
  }

  /**
   * A callback interface that all activities containing this fragment must
   * implement. This mechanism allows activities to be notified of item
   * selections.
   */
  public interface OnTopicSelectedListener {
    /**
     * Callback for when an item has been selected.
     */
    void onTopicSelected(NamedValue topic);
  }
}
