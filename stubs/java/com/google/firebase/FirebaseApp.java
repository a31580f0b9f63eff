/*
 * Stand-in for Firebase's app object (com.google.firebase:firebase-common): the sign-in
 * stand-in needs no project set-up, so there is nothing to initialise.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
