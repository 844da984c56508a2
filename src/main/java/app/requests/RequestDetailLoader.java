/*
 * Builds the Graph callback that turns a profile answer into a UserProfile for the
 * RequestDetailCallback given at construction. Passing getRequestCallback() to
 * RequestFetcher.fetchRequests connects the request to this loader.
 */
package app.requests;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

import app.requests.models.UserProfile;

/**
 * Turns the answer of the profile request into a UserProfile for its callback.
 */
public class RequestDetailLoader {

    public interface RequestDetailCallback {
        void onDetailLoaded(UserProfile user);
    }

    private final RequestDetailCallback callback;

    public RequestDetailLoader(RequestDetailCallback callback) {
        this.callback = callback;
    }

    public GraphRequest.GraphJSONObjectCallback getRequestCallback() {
        return new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A failed request gives a null object, and then the callback is not called at
                // all, so callers get no failure signal.
                if (object != null) {
                    callback.onDetailLoaded(new UserProfile(object));
                }
            }
        };
    }
}
