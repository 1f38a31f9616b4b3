/*
 * Runs UsersManager against a new AccountServer for each test, with the REST endpoint pointed at
 * it in setUp. RecordingListener turns the registration, retrieval and update callbacks into event
 * strings and keeps the last retrieved Users; the other callbacks do nothing. Tests call the
 * manager, wait for the event on the main looper, then check the stored token, the retrieved user
 * and the server's own record.
 */
package com.fennolor.apps.restapi.RESTAPI.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.MainLooperWait;
import com.fennolor.stubs.account.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class) // the library alone, without the app's start
public class UsersManagerTest {
    private AccountServer mServer;
    private Context mContext;
    private UsersManager mUsersManager;
    private final List<String> mEvents = new ArrayList<>();
    private Users mRetrieved;

    @Before
    public void setUp() throws Exception {
        mServer = new AccountServer();
        CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL = mServer.getEndpoint();
        // The manager takes the new endpoint only through updateEndPoint, after the constant is
        // set.
        UsersManager.updateEndPoint();
        mContext = RuntimeEnvironment.getApplication();
        mUsersManager = new UsersManager(mContext);
        mUsersManager.setUserManagerListener(new RecordingListener());
    }

    @After
    public void tearDown() {
        // Stops the server each setUp started.
        mServer.stop();
    }

    @Test
    public void signUpThenReadAndUpdateAccountInfo() throws Exception {
        // createUser builds the user and registerNewUser sends it; only the last name, email and
        // password are checked later.
        mUsersManager.registerNewUser(mUsersManager.createUser(0, "Ann", "Lee", "ann@example.com",
                "1990-02-03", "SG", "secret123", true, true, UsersManager.REGISTRATION_SOURCE, null, null, null));
        awaitEvent("registered");
        // Sign-up stores a token, which validateUsersToken then sends to read the account back.
        assertFalse(UsersPreferences.getUserToken(mContext).isEmpty());

        mUsersManager.validateUsersToken();
        awaitEvent("retrieved");
        assertEquals("ann@example.com", mRetrieved.email);
        assertEquals("Lee", mRetrieved.lastName);
        // hasPassword is true because the account was created with a password.
        assertTrue(mRetrieved.hasPassword);

        Users update = mRetrieved.getCurrentUser();
        update.lastName = "Tan";
        // Only lastName differs from the retrieved user, and the server record below shows the
        // change was saved.
        mUsersManager.updateSelectiveUserInformation(update);
        awaitEvent("updated:User updated.");
        assertEquals("Tan", mServer.getUser("ann@example.com").lastName);

        // Reading the user again shows the server now returns the new last name for this token.
        mUsersManager.validateUsersToken();
        awaitEvent("retrieved");
        assertEquals("Tan", mRetrieved.lastName);
        // The manager keeps the last user it retrieved, which must equal the one given to the
        // listener.
        assertEquals(mRetrieved, mUsersManager.getCurrentActiveUser());
    }

    @Test
    public void signUpWithEmptyEmailGetsTheServerMessage() throws Exception {
        mUsersManager.registerNewUser(mUsersManager.createUser(0, "Ann", "Lee", "",
                "1990-02-03", "SG", "secret123", false, true, UsersManager.REGISTRATION_SOURCE, null, null, null));
        // The failure event carries the server's message text.
        awaitEvent("registrationFailed:Email is required.");
        // A failed sign-up stores no token.
        assertTrue(UsersPreferences.getUserToken(mContext).isEmpty());
    }

    private void awaitEvent(final String event) throws Exception {
        MainLooperWait.until(event, () -> mEvents.contains(event));
        // Clearing after each match keeps the first "retrieved" from satisfying the second wait.
        mEvents.clear();
    }

    /**
     * Failure callbacks also add events though no test waits for them; an unexpected failure then
     * makes the wait time out instead of passing.
     */
    private class RecordingListener implements UsersManager.UserManagerListener {
        @Override public void OnRegistrationSuccess(String status, String message) { mEvents.add("registered"); }
        @Override public void OnRegistrationFailed(String message) { mEvents.add("registrationFailed:" + message); }
        @Override public void OnRetrieveUserFailed(String message) { mEvents.add("retrieveFailed:" + message); }
        @Override public void OnRetrieveUserSuccess(Users user) { mRetrieved = user; mEvents.add("retrieved"); }
        @Override public void onValidateFBTokenSuccess() { }
        @Override public void onValidateFBTokenFailed(String message) { }
        @Override public void onValidateGOOGLETokenSuccess() { }
        @Override public void onValidateGOOGLETokenFailed(String message) { }
        @Override public void onValidateSXFITokenSuccess() { }
        @Override public void onValidateSXFITokenFailed(String message) { }
        @Override public void onRequestResetCodeSuccess() { }
        @Override public void onRequestResetCodeFailed(String message) { }
        @Override public void onResetPasswordSuccess() { }
        @Override public void onResetPasswordFailed(String message) { }
        @Override public void OnUpdateUserInfoSuccess(String message) { mEvents.add("updated:" + message); }
        @Override public void OnUpdateUserInfoFailed(String message) { mEvents.add("updateFailed:" + message); }
        @Override public void OnHttpsError(int code) { }
        @Override public void onLogoutSuccessful() { }
        @Override public void onLogoutFailed(int code) { }
        @Override public void onValidateUserEmailSuccess() { }
        @Override public void onValidateUserEmailFailed() { }
    }
}
