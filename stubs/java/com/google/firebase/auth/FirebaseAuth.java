/*
 * Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served here). It keeps the
 * current user in memory, made from a Facebook token that the Facebook stand-in gave out, and
 * calls the AuthStateListeners when one is added and on every sign-in and sign-out.
 */
package com.google.firebase.auth;

import android.support.annotation.NonNull;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AccessToken token = AccessToken.emitido(credential.token);
        if (token == null) {
            return Tasks.forException(new IllegalArgumentException("Token do Facebook inválido"));
        }
        currentUser = new FirebaseUser(token.getUserId(), token.getNome(), token.getEmail(), token.getTelefone());
        avisar();
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
        avisar();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void avisar() {
        for (AuthStateListener listener : new ArrayList<>(listeners)) {
            listener.onAuthStateChanged(this);
        }
    }
}
