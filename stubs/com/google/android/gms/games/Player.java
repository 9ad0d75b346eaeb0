// Stand-in for the Play Games service (play-services-games is not served here): only what the game calls.
package com.google.android.gms.games;

/** The local player; only used as a type argument. */
public class Player {

    Player() {
    }
}
