package com.fennolor.apps.sbcommand.CreativeLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.widget.Spinner;

import com.facebook.FacebookActivity;
import com.fennolor.apps.restapi.MainLooperWait;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.apps.sbcommand.AppStandIns;
import com.fennolor.apps.sbcommand.ConnectedApp;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The drawer's Sign in page against the account server stand-in: the page's own errors for an
 * empty email field, a wrong password and a Google sign-in that does not happen, a sign-in
 * that leads to the account page, and a Facebook profile that leads to the sign-up page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginMainFragmentTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    private MainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // one account server for the class
        if (APP.account.getUser("dee@example.com") == null) {
            // Created by a direct request rather than through the app, so only the sign-in screens
            // are under test.
            signUp("dee@example.com", "right-password");
        }

        // signed out: the managers are app-wide singletons
        UsersManager users = UsersManager.getInstance(RuntimeEnvironment.getApplication());
        // The managers keep state across activities, so the previous test's sign-in is cleared
        // before the new activity is built.
        users.setUserManagerListener(null);
        users.logoutUser();
        // setup() takes the activity to resumed; the drawer switch is then executed at once so
        // page() finds the sign-in fragment.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mActivity.gotoDrawerPage(R.id.navdrawer_sign_in);
        mActivity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page() instanceof UserLoginMainFragment);
    }

    @Test
    public void emptyEmailFieldIsMarkedAndNothingIsSent() {
        TextInputLayout email = page().getView().findViewById(R.id.til_email);
        enter("", "right-password");

        // The field is marked before any request goes out: no alert appears and no user token is
        // stored.
        assertEquals(mActivity.getString(R.string.invalid_email), email.getError().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(UsersPreferences.getUserToken(mActivity).isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheSignInError() throws Exception {
        enter("dee@example.com", "wrong-password");

        // The wrong password is rejected by the server, so the alert only comes after the answer
        // is handled on the main looper.
        MainLooperWait.until("sign-in error", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing()
                    && mActivity.getString(R.string.user_login_main_fragment_sign_in_error_msg)
                    .equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        assertTrue(page() instanceof UserLoginMainFragment);
        // No token was stored from the failed attempt.
        assertTrue(UsersPreferences.getUserToken(mActivity).isEmpty());
    }

    @Test
    public void signInOpensTheAccountPage() throws Exception {
        enter("dee@example.com", "right-password");

        // Each check runs pending transactions, since the switch to the account page is committed
        // after the server's answer.
        MainLooperWait.until("account page", () -> {
            mActivity.getSupportFragmentManager().executePendingTransactions();
            return page() instanceof UserAccountMainFragment;
        });
        // The active user is the signed-in account, as returned by the server.
        assertEquals("dee@example.com", UsersManager.getInstance(mActivity).getCurrentActiveUser().email);
    }

    @Test
    public void googleSignInThatDoesNotHappenShowsTheError() throws Exception {
        ConnectedApp.click(APP, page().getView().findViewById(R.id.btn_google_sign_in));

        // no Google account service here: the sign-in page comes back without an account
        ShadowActivity.IntentForResult signIn = shadowOf(mActivity).getNextStartedActivityForResult();
        // A cancelled result with no data stands for a sign-in that never picked an account.
        shadowOf(mActivity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);

        MainLooperWait.until("Google sign-in error", () -> "Google login failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page() instanceof UserLoginMainFragment);
    }

    @Test
    public void facebookSignInOpensTheFacebookPage() {
        ConnectedApp.click(APP, page().getView().findViewById(R.id.btn_continue_facebook));

        // Only the activity started for the result is checked; nothing is received back from it.
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void facebookProfileWithACountryOpensTheSignUpWithThatCountry() throws Exception {
        // what Facebook hands back for an account not yet linked
        ((UserLoginMainFragment) page()).onFacebookRetrieveUserSuccess(new JSONObject()
                .put("first_name", "Fay").put("last_name", "Lind").put("email", "fay@example.com")
                .put("id", "1001").put("location", new JSONObject().put("name", "Singapore")));
        // The handler commits the switch to the sign-up page; it is executed here so page() sees
        // it.
        mActivity.getSupportFragmentManager().executePendingTransactions();

        assertTrue(page() instanceof UserSignUpDetailFragment);
        Spinner country = page().getView().findViewById(R.id.spinner_country_selection);
        // The location name Singapore from the profile becomes the selected country on the sign-up
        // page.
        assertEquals("Singapore", country.getSelectedItem());
    }

    /**
     * Sets both fields directly, then taps Sign in through a real touch on the button.
     */
    private void enter(String email, String password) {
        TextInputLayout emailField = page().getView().findViewById(R.id.til_email);
        TextInputLayout passwordField = page().getView().findViewById(R.id.til_password);
        emailField.getEditText().setText(email);
        passwordField.getEditText().setText(password);
        ConnectedApp.click(APP, page().getView().findViewById(R.id.btn_login));
    }

    /**
     * No wait here: it returns whatever fragment the main container holds right now.
     */
    private Fragment page() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private void signUp(String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(APP.account.getEndpoint() + "/users").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(("email=" + email + "&password=" + password).getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }
}
