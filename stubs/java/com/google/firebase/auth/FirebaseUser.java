/*
 * Stand-in for Firebase Auth's user: the person of the Facebook login, with the Facebook user id
 * as uid.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid, displayName, email, phoneNumber;

    FirebaseUser(String uid, String displayName, String email, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
