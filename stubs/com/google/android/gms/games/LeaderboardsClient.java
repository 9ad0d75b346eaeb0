// Stand-in for the Play Games service (play-services-games is not served here): only what the game calls.
package com.google.android.gms.games;

/** Kept by the game but never called. */
public class LeaderboardsClient {

    LeaderboardsClient() {
    }
}
