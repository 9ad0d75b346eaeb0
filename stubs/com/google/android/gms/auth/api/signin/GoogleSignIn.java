// Stand-in for the Play Games service (play-services-auth is not served here): only what the game calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * One local account. It is signed in once a sign-in intent's result comes back with data; the
 * flag is kept in the app's private preferences, so later silent sign-ins succeed.
 */
public final class GoogleSignIn {

    private static Context context;

    private GoogleSignIn() {
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("GoogleSignIn", Context.MODE_PRIVATE);
    }

    static boolean isSignedIn(Context context) {
        return preferences(context).getBoolean("SIGNED_IN", false);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        GoogleSignIn.context = context.getApplicationContext();
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return isSignedIn(context) ? new GoogleSignInAccount() : null;
    }

    /** No data (the sign-in screen was cancelled) fails with SIGN_IN_CANCELLED. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        preferences(context).edit().putBoolean("SIGNED_IN", true).commit();
        return Tasks.forResult(new GoogleSignInAccount());
    }
}
