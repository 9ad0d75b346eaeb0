/*
 * Shows each player's name with how much of each of the five goods they hold, one row per player.
 * setPlayers keeps an internal copy of the list and chooses between a full refresh, a rotation or
 * a plain rebind, the same way the turn-order list does. Each row formats all its counts through
 * one string resource.
 */
package com.aldanor.costarica.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Game;
import unnamed.Good;

public class PlayersResourcesAdapter extends RecyclerView.Adapter<PlayersResourcesAdapter.ViewHolder> {

    private List<Game> players = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_player_resources, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindData(players.get(position));
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public void setPlayers(List<Game> players) {
        // First call fills the empty list and redraws all rows.
        if (this.players.isEmpty()) {
            this.players.addAll(players);
            notifyDataSetChanged();
        } else if (!(this.players.get(0)).equals(players.get(0))) {
            this.players.clear();
            this.players.addAll(players);
            notifyItemRangeChanged(0, this.players.size());
            notifyItemMoved(0, this.players.size() - 1);
        } else {
            // With the same first player, only a rebind of all rows is signalled and the stored
            // list is left as it was.
            notifyItemRangeChanged(0, this.players.size());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name) TextView name;
        @BindView(R.id.banana) TextView banana;
        @BindView(R.id.palmOil) TextView palmOil;
        @BindView(R.id.sugar) TextView sugar;
        @BindView(R.id.tobacco) TextView tobacco;
        @BindView(R.id.coffee) TextView coffee;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(Game player) {
            name.setText(player.name);

            Context context = itemView.getContext();
            // Goods are looked up by each type's index into this list, so it must hold an entry at
            // every such index.
            List<Good> goods = player.goods;
            // Each count is formatted with the same string resource before display.
            banana.setText(context.getString(R.string.string_amount, goods.get(Good.GoodType.BANANA.index).amount));
            palmOil.setText(context.getString(R.string.string_amount, goods.get(Good.GoodType.PALM_OIL.index).amount));
            sugar.setText(context.getString(R.string.string_amount, goods.get(Good.GoodType.SUGAR.index).amount));
            tobacco.setText(context.getString(R.string.string_amount, goods.get(Good.GoodType.TOBACCO.index).amount));
            coffee.setText(context.getString(R.string.string_amount, goods.get(Good.GoodType.COFFEE.index).amount));
        }
    }
}
