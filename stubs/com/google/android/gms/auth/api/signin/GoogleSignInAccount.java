// Stand-in for the Play Games service (play-services-auth is not served here): only what the game calls.
package com.google.android.gms.auth.api.signin;

/** The one local account; opaque, only handed to the Games clients. */
public class GoogleSignInAccount {

    GoogleSignInAccount() {
    }
}
