/*
 * Stand-in for the Facebook SDK's app events logger: the stand-in sends no analytics.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
