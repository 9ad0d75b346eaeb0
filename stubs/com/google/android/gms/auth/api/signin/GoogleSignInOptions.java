// Stand-in for the Play Games service (play-services-auth is not served here): only what the game calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

/** The stand-in has one account and no scopes to grant, so the options carry nothing. */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
