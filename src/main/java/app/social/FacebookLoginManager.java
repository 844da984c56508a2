/*
 * Singleton that drives Facebook login and reports results through a LoginListener. login stores
 * the listener, then either reuses an unexpired current token or starts a read-permission login
 * from AppContext.activity. The SDK delivers that login's outcome to the callback registered in
 * the constructor, but only when the host activity forwards onActivityResult here. A usable token
 * saves the user id, passes it to the listener, and then fetchProfile sends a JSON profile.
 * Cancellation, SDK errors and a missing user id go to onError.
 */
package app.social;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fenrotor.appgamebox.coalman.App;

import app.core.AppContext;
import app.graph.ops.RequestFetcher;
import app.requests.RequestDetailLoader;
import app.requests.models.UserProfile;
import app.util.SystemUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import static strings.StringDecoder.decode;

public class FacebookLoginManager {

    private static String TAG = decode(new byte[]{}, "");
    /**
     * Built in the static initializer, so the SDK callback is registered exactly once, at class
     * load.
     */
    private static final FacebookLoginManager instance;

    private CallbackManager callbackManager;
    /**
     * Replaced on each login call, so results go to the latest listener; while it is null, results
     * are dropped silently.
     */
    private LoginListener listener;

    static {
        instance = new FacebookLoginManager();
    }

    public static FacebookLoginManager getInstance() {
        return instance;
    }

    private boolean isDebug(Context context) {
        android.content.pm.ApplicationInfo appInfo = context.getApplicationInfo();
        // Tests the debuggable bit of the application flags.
        return (appInfo.flags & (android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE)) != 0;
    }
    private Context getContext() {
        return App.instance;
    }

    private FacebookLoginManager() {
        registerCallback();
    }

    private void registerCallback() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback < LoginResult >() {
                    // A local helper reached through onSuccess, not an SDK override.
                    public void handleSuccess(LoginResult loginResult) {
                        Log.v(decode(new byte[]{},""),decode(new byte[]{},""));
                        handleToken(loginResult.getAccessToken());
                    }
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleSuccess(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        Log.e(decode(new byte[]{},""),decode(new byte[]{},""));
                        notifyError(decode(new byte[]{},""));
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e(decode(new byte[]{},""),decode(new byte[]{},"")+exception.getMessage());
                        notifyError(exception.getMessage());
                    }
                });
    }




    private void handleToken(AccessToken accessToken) {
        // The toast appears only in debuggable builds.
        if (isDebug(getContext()))
        {Toast.makeText(getContext(), decode(new byte[]{},""), Toast.LENGTH_SHORT).show();
        }

        try {
            String userId = accessToken.getUserId();
            // An empty user id is reported as an error and returns before fetchProfile.
            if (!TextUtils.isEmpty(userId)) {
                SystemUtils.saveString(getContext(), decode(new byte[]{},""), userId);
                if (listener != null){
                    listener.onUserInfo(decode(new byte[]{},""),userId);
                }
            } else {
                notifyError(decode(new byte[]{},""));
                return;
            }

        } catch (Exception e) {
            // Failures here, such as a null token, are reported, and fetchProfile is skipped.
            notifyError(decode(new byte[]{},""));
            return;
        }

        fetchProfile();
    }

    private void notifyError(String message) {
        if (listener != null) {
            listener.onError(decode(new byte[]{},""), message);
        }
    }

    public void fetchProfile() {
        try {
            // The callback packs the profile link, email and name into one JSON object; a failure
            // while building it is swallowed, so the listener gets nothing.
            RequestDetailLoader userDetailLoader = new RequestDetailLoader(new RequestDetailLoader.RequestDetailCallback() {
                @Override
                public void onDetailLoaded(UserProfile user) {
                    try {
                        JSONObject profile = new JSONObject();
                        profile.put(decode(new byte[]{},""), user.getProfileLink());
                        profile.put(decode(new byte[]{},""), user.getEmail());
                        profile.put(decode(new byte[]{},""), user.getName());
                        if (listener != null) {
                            listener.onProfile(profile);
                        }
                    } catch (Exception e) {

                    }
                }
            });
            // The profile arrives asynchronously through the loader's request callback, after
            // handleToken has returned.
            RequestFetcher.fetchRequests(userDetailLoader.getRequestCallback());
        } catch (Exception e) {

        }
    }


    /**
     * Must be called from the hosting activity's onActivityResult; otherwise the SDK never invokes
     * the registered callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // facebook callback
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    public boolean isLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && !accessToken.isExpired();
    }

    public void login(LoginListener listener) {
        this.listener = listener;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Matches isLoggedIn; a valid existing token skips the login screen and goes straight to
        // handleToken.
        if (accessToken != null && !accessToken.isExpired()) {
            Log.d(TAG, decode(new byte[]{},""));
            handleToken(accessToken);
            return;
        }
        ArrayList<String> permissionNeeds = new ArrayList<String>();
        permissionNeeds.add(decode(new byte[]{},""));
        permissionNeeds.add(decode(new byte[]{},""));

        // Requests the two read permissions above; the result comes back through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(AppContext.activity, permissionNeeds);
    }

}
