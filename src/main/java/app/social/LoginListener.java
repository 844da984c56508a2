/*
 * Callbacks for login results: user id, profile JSON, or typed error.
 */
package app.social;

import org.json.JSONObject;

public interface LoginListener {
    public void onUserInfo(String type, String userId);
    public void onProfile(JSONObject profile);
    public void onError(String type, String message);
}
