/*
 * Stand-in for the Facebook SDK (com.facebook:facebook-android-sdk), which this machine can't
 * have: only the members that the app calls. There is no SDK to set up, so this does nothing.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
