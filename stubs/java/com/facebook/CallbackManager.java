/*
 * Stand-in for the Facebook SDK's callback manager: the activity hands it every activity result,
 * and it ends the login that LoginManager started in the registered callback.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            // Unlike the Facebook SDK, where CallbackManager is an interface, this stub is a
            // concrete class, and each create() gives a manager with no callback.
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> callback;

    public void registrar(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FacebookActivity.TOKEN)) {
            callback.onSuccess(new LoginResult(new AccessToken(
                    data.getStringExtra(FacebookActivity.TOKEN), data.getStringExtra(FacebookActivity.ID),
                    data.getStringExtra(FacebookActivity.NOME), data.getStringExtra(FacebookActivity.EMAIL),
                    data.getStringExtra(FacebookActivity.TELEFONE))));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("Login sem token"));
        }
        return true;
    }
}
