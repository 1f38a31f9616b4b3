/*
 * Runs AuthenticationManager against a new AccountServer for each test: setUp points the REST
 * endpoint at it, clears the stored user token, creates one account over plain HTTP and records
 * each listener callback as an event string. Tests call a manager method, wait on the main looper
 * for the matching event, then check the stored token or the password the server holds.
 */
package com.fennolor.apps.restapi.RESTAPI.Authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.MainLooperWait;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.stubs.account.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class AuthenticationManagerTest {
    private AccountServer mServer;
    private Context mContext;
    private AuthenticationManager mAuth;
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = new AccountServer();
        CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL = mServer.getEndpoint();
        // updateEndPoint must follow the change to the constant, or the manager keeps the endpoint
        // it read before.
        AuthenticationManager.updateEndPoint();
        mContext = RuntimeEnvironment.getApplication();
        // Starting with an empty token makes the isEmpty checks show what login did in this test.
        UsersPreferences.setUserToken(mContext, "");
        signUp("bo@example.com", "first-pass");
        mAuth = new AuthenticationManager(mContext);
        mAuth.setAuthListener(new AuthenticationManager.AuthenticationListener() {
            @Override public void onLoginSuccessful() { mEvents.add("login"); }
            @Override public void onLoginFailed(int responseCode, String message) { mEvents.add("loginFailed"); }
            // The event carries the server's message, so a wait checks the text as well as the
            // outcome.
            @Override public void onPasswordChangeSuccess(String message) { mEvents.add("changed:" + message); }
            @Override public void onPasswordChangeFailed(int responseCode, String message) { mEvents.add("changeFailed"); }
        });
    }

    @After
    public void tearDown() {
        // Stops the server each setUp started, so every test begins with a new server.
        mServer.stop();
    }

    @Test
    public void signInThenChangePassword() throws Exception {
        mAuth.login("bo@example.com", "first-pass");
        awaitEvent("login");
        assertFalse(UsersPreferences.getUserToken(mContext).isEmpty());

        mAuth.updatePassword("first-pass", "second-pass");
        awaitEvent("changed:Password changed.");
        // The server's own record shows the change reached it, not only that the callback ran.
        assertEquals("second-pass", mServer.getUser("bo@example.com").password);

        mAuth.login("bo@example.com", "second-pass");
        awaitEvent("login");
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        mAuth.login("bo@example.com", "not-it");
        awaitEvent("loginFailed");
        // A refused login leaves the token empty.
        assertTrue(UsersPreferences.getUserToken(mContext).isEmpty());

        mAuth.login("bo@example.com", "first-pass");
        awaitEvent("login");
        mAuth.updatePassword("not-it", "second-pass");
        awaitEvent("changeFailed");
        assertEquals("first-pass", mServer.getUser("bo@example.com").password);

        // empty passwords are turned down before any request
        assertFalse(mAuth.updatePassword("", "second-pass"));
    }

    private void signUp(String email, String password) throws Exception {
        // Creates the account straight through the server's /users route with a form-encoded body,
        // outside the manager; any status but 200 fails setUp.
        HttpURLConnection c = (HttpURLConnection) new URL(mServer.getEndpoint() + "/users").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("email=" + email + "&password=" + password).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }

    private void awaitEvent(final String event) throws Exception {
        MainLooperWait.until(event, () -> mEvents.contains(event));
        // Clearing after each match keeps an earlier event, such as the first "login", from
        // satisfying a later wait for the same text.
        mEvents.clear();
    }
}
