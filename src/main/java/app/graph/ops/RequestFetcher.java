/*
 * Sends an asynchronous Graph "me" request with the current access token, asking only for name,
 * email and link. The given callback, such as RequestDetailLoader's, receives the answer.
 */
package app.graph.ops;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

/**
 * Asks the Graph API for the signed-in user's profile.
 */
public class RequestFetcher {

    public static void fetchRequests(GraphRequest.GraphJSONObjectCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), callback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name,email,link");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
