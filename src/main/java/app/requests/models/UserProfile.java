/*
 * Holds the name, email and link fields of a Graph profile answer, read once in the constructor.
 * optString gives an empty string for a missing field.
 */
package app.requests.models;

import org.json.JSONObject;

/**
 * The signed-in user's Facebook profile.
 */
public class UserProfile {
    private final String name;
    private final String email;
    private final String profileLink;

    public UserProfile(JSONObject object) {
        name = object.optString("name");
        email = object.optString("email");
        profileLink = object.optString("link");
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getProfileLink() {
        return profileLink;
    }
}
