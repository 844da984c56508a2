package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook login through FacebookLoginManager on the login stand-in (which cancels unless a test gives it a result).
 * The App from the manifest is the application; outside the main process its onCreate only sets App.instance.
 * Hidden keys are "" under the decoder stand-in, so the three profile fields share the key "" (the name is put last).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginManagerTest {

    private final List<String> heard = new ArrayList<>();
    private final LoginListener listener = new LoginListener() {
        @Override public void onUserInfo(String type, String userId) { heard.add("user " + userId); }
        @Override public void onProfile(JSONObject profile) { heard.add("profile " + profile.optString("")); }
        @Override public void onError(String type, String message) { heard.add("error"); }
    };

    @After
    public void signOut() {
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setMeProfile(null);
    }

    /** Job 3: a cancelled login is an error; a login that succeeds gives the user id, the login state and the profile. */
    @Test
    public void loginStateAndProfile() throws Exception {
        FacebookLoginManager manager = FacebookLoginManager.getInstance();
        manager.login(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isLoggedIn());

        GraphRequest.setMeProfile(new JSONObject().put("name", "Ann").put("email", "ann@example.com").put("link", "l"));
        LoginManager.setNextLoginResult(new LoginResult(new AccessToken("token", "42")));
        manager.login(listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(manager.isLoggedIn());
        List<String> expected = new ArrayList<>();
        expected.add("error");
        expected.add("user 42");
        expected.add("profile Ann");
        assertEquals(expected, heard);
    }

    /** Without a token no profile comes back; with a current token, login answers from it without a new sign-in. */
    @Test
    public void noProfileWithoutTokenAndCurrentTokenReused() {
        FacebookLoginManager manager = FacebookLoginManager.getInstance();
        manager.login(listener);
        manager.fetchProfile();
        shadowOf(Looper.getMainLooper()).idle();

        AccessToken.setCurrentAccessToken(new AccessToken("token", "7"));
        manager.login(listener);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("error");
        expected.add("user 7");
        assertEquals(expected, heard);
    }
}
