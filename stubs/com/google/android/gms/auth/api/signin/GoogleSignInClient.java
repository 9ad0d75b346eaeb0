// Stand-in for the Play Games service (play-services-auth is not served here): only what the game calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    /** Fails with SIGN_IN_REQUIRED until an interactive sign-in has succeeded. */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.isSignedIn(context)) {
            return Tasks.forResult(new GoogleSignInAccount());
        }
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
