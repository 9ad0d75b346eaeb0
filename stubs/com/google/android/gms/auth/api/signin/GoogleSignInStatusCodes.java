// Stand-in for the Play Games service (play-services-auth is not served here): only what the game calls.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes extends CommonStatusCodes {

    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        return statusCode == SIGN_IN_CANCELLED ? "SIGN_IN_CANCELLED" : CommonStatusCodes.getStatusCodeString(statusCode);
    }
}
