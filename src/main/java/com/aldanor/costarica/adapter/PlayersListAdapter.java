/*
 * Lists players in turn order with each one's role icon, highlighting the row of the player whose
 * turn it is. setPlayers copies a new order into the adapter's own list and picks the change
 * notifications. When bound, each row reads the shared game state to choose its font, its blinking
 * and which role icon to show. With two islands, positions 2k and 2k+1 both show role k of their
 * player.
 */
package com.aldanor.costarica.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldanor.costarica.GameApplication;
import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

import unnamed.AnimationHelper;
import unnamed.Game;
import unnamed.Role;

public class PlayersListAdapter extends RecyclerView.Adapter<PlayersListAdapter.ViewHolder> {

    private List<Game> players = new ArrayList<>();
    /**
     * Read once when the adapter is built; later changes to the island count are not seen here.
     */
    private int playersCount = GameApplication.getInstance().state.islands.size();

    @Override
    public PlayersListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_player, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayersListAdapter.ViewHolder holder, int position) {
        holder.bindData(players.get(position));
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public void setPlayers(List<Game> players) {
        // First call: take the whole list and redraw everything.
        if (this.players.isEmpty()) {
            this.players.addAll(players);
            notifyDataSetChanged();
        } else if (!(this.players.get(0)).equals(players.get(0))) {
            this.players.clear();
            this.players.addAll(players);
            notifyItemRangeChanged(0, this.players.size());
            notifyItemMoved(0, this.players.size() - 1);
        } else {
            // Same first player: the stored list is kept and rows are only rebound, so they show
            // the current state of the same player objects.
            notifyItemRangeChanged(0, this.players.size());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name) TextView name;
        @BindView(R.id.role) ImageView role;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindData(Game player) {
            // Holders are reused, so a blink started for an earlier binding is stopped first.
            name.clearAnimation();
            name.setText(player.name);

            GameApplication application = GameApplication.getInstance();
            List<Role> roles = player.roles;

            boolean possibleRoleCandidate = true;
            if (playersCount == 2) {
                // Example: at position 2, a player with one role and no pending order gives 1 - 1
                // + 1 = 1, equal to 2 / 2, so the row qualifies. With an order pending it gives 0,
                // and the row does not.
                possibleRoleCandidate = (roles.size() - 1 + (application.state.pendingOrder == null ? 1 : 0)) == (getAdapterPosition() / 2);
            }

            // The current player's qualifying row is bold and blinks only while no order is
            // pending; every other row uses the regular font.
            if (application.getPlayer(application.state.currentIndex).equals(player)
                    && possibleRoleCandidate) {

                CalligraphyUtils.applyFontToTextView(itemView.getContext(), name, "fonts/judson.bold.ttf");
                if (application.state.pendingOrder == null) {
                    AnimationHelper.blink(name);
                }
            } else {
                CalligraphyUtils.applyFontToTextView(itemView.getContext(), name, "fonts/judson.regular.ttf");
            }

            if (playersCount == 2) {
                int rolePosition = getAdapterPosition() / 2;
                // Resource 0 clears the image when the player has no role at this row's index yet.
                if (roles.size() > rolePosition) {
                    role.setImageResource(roles.get(rolePosition).getIconRes());
                } else {
                    role.setImageResource(0);
                }
            } else {
                if (!roles.isEmpty()) {
                    role.setImageResource(roles.get(0).getIconRes());
                } else {
                    role.setImageResource(0);
                }
            }
        }
    }
}
