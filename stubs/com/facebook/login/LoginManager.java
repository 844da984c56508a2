// Stand-in for Facebook Login's LoginManager. Facebook sign-in is a service that is not rebuilt here: a login
// answers through the registered callback, on the main looper, with onCancel() by default (no user is made up).
// Test hook (public stand-in API, called by tests only): LoginManager.setNextLoginResult(result) makes the next
// login answer onSuccess(result) once, with result's token becoming AccessToken.getCurrentAccessToken().
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();
    private static LoginResult nextLoginResult;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    // test only: the next login succeeds once with this result
    public static void setNextLoginResult(LoginResult result) {
        nextLoginResult = result;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final LoginResult result = nextLoginResult;
        nextLoginResult = null;
        final FacebookCallback<LoginResult> target = callback;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == null) {
                    target.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(result.getAccessToken());
                    target.onSuccess(result);
                }
            }
        });
    }
}
