// Stand-in for the Play Games service (play-services-games is not served here): only what the game calls.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {

    private View viewForPopups;

    GamesClient() {
    }

    public Task<Void> setViewForPopups(View view) {
        viewForPopups = view;
        return Tasks.forResult(null);
    }
}
