/*
 * Stand-in for Firebase Auth's credential: the Facebook token that is traded for a session.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String token;

    AuthCredential(String token) {
        this.token = token;
    }
}
