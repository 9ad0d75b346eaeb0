// Stand-in for the Play Games service (play-services-games is not served here): only what the game calls.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    PlayersClient() {
    }

    /** Clients exist only for the signed-in account, so its player is always there. */
    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(new Player());
    }
}
