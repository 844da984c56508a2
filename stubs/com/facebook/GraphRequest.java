// Stand-in for the Facebook SDK's GraphRequest: only the "me" request the program makes. The Graph API is a service
// that is not rebuilt here: the request answers on the main looper with no object, unless a test has given the
// stand-in a profile (GraphRequest.setMeProfile) and the token asked with is the current access token.
// Test hook (public stand-in API, called by tests only): GraphRequest.setMeProfile(json).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static JSONObject meProfile;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    // test only: the profile the "me" request answers with
    public static void setMeProfile(JSONObject profile) {
        meProfile = profile;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        final JSONObject object = accessToken != null && accessToken == AccessToken.getCurrentAccessToken() ? meProfile : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(object, new GraphResponse());
                }
            }
        });
    }
}
