/*
 * Renders one row of the new-player list, with an editable name, a delete control and four radio
 * buttons for human or easy, medium or hard computer play. showAddMode turns the row into an add
 * button instead. bindData resets the row, stores the Game and listener, then checks a button.
 * Every check change goes through onCheckedChanged, which writes the chosen type into that Game
 * and notifies the Listener.
 */
package com.aldanor.costarica.view;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import java.util.List;

import unnamed.Game;

public class NewPlayerViewHolder extends RecyclerView.ViewHolder implements RadioGroup.OnCheckedChangeListener {

    /**
     * Base typeface read from the first radio button in the constructor. onCheckedChanged reuses
     * it so bolding the checked option keeps the same face.
     */
    private Typeface defaultTf;
    private Game player;

    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.delete)
    TextView delete;
    @BindView(R.id.add_player)
    TextView add;
    /**
     * Order matters: the list index equals player.type.code in bindData, and index 0 is the human
     * option that disableChoice forces.
     */
    @BindViews({R.id.human_selection, R.id.easy_selection, R.id.medium_selection, R.id.hard_selection})
    List<RadioButton> selections;
    @BindView(R.id.selections)
    RadioGroup selectionsGroup;
    private Listener listener;

    public NewPlayerViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        defaultTf = selections.get(0).getTypeface();
    }

    public static View getCellView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_new_player, parent, false);
    }

    public void bindData(Game player, GameApplication.GameMode gameMode, Listener listener) {
        resetView();

        // player and listener must be assigned before a button is checked below, because checking
        // fires onCheckedChanged, which writes to player and calls listener.
        this.player = player;
        this.listener = listener;
        name.setText(player.name);

        if (gameMode == GameApplication.GameMode.SINGLE_PLAYER) {
            // Assumes type.code runs 0 to 3 in the human, easy, medium, hard order of selections.
            selections.get(player.type.code)
                    .setChecked(true);
        } else {
            disableChoice();
        }
    }

    private void resetView() {
        for (RadioButton selection : selections) {
            selection.setVisibility(View.VISIBLE);
        }
        selectionsGroup.clearCheck();
        selectionsGroup.setOnCheckedChangeListener(this);
        delete.setVisibility(View.VISIBLE);
    }

    /**
     * Checking the human button fires onCheckedChanged, so outside single-player mode the player's
     * type becomes HUMAN. The computer options are then hidden.
     */
    public void disableChoice() {
        selections.get(0).setChecked(true);
        for (int i = 1, size = selections.size(); i < size; i++) {
            selections.get(i).setVisibility(View.GONE);
        }
    }

    public void hideDelete() {
        delete.setVisibility(View.GONE);
    }

    public void showAddMode(View.OnClickListener addClick) {
        name.setVisibility(View.GONE);
        delete.setVisibility(View.GONE);
        for (RadioButton selection : selections) {
            selection.setVisibility(View.GONE);
        }
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(addClick);
    }

    /**
     * Unknown ids fall back to EASY_CPU.
     */
    private Game.PlayerType getType(int id) {
        switch (id) {
            case R.id.human_selection:
                return Game.PlayerType.HUMAN;
            case R.id.easy_selection:
                return Game.PlayerType.EASY_CPU;
            case R.id.medium_selection:
                return Game.PlayerType.MEDIUM_CPU;
            case R.id.hard_selection:
                return Game.PlayerType.HARD_CPU;
        }
        return Game.PlayerType.EASY_CPU;
    }

    public TextView getName() {
        return name;
    }

    /**
     * Keeps the field and the bound player's name in step, so bindData must have run first.
     */
    public void setText(String text) {
        name.setText(text);
        player.name = text;
    }

    @OnClick
    void onDeleteClick() {
        listener.onDeleteRequested();
    }

    /**
     * Also runs when the group is cleared and no button is checked. In that case all labels go
     * normal, the type is left unchanged and the listener is still notified.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        for (RadioButton toggle : selections) {
            toggle.setTypeface(defaultTf, toggle.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
            if (toggle.isChecked()) {
                player.type = getType(toggle.getId());
                player.setPlayerType(player.type);
            }
        }

        listener.onSelectionChanged();
    }

    public interface Listener {
        void onDeleteRequested();

        void onSelectionChanged();
    }
}
