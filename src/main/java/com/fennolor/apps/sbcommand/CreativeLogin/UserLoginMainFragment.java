/*
 * Login screen fragment offering email and password sign-in plus three other routes: Facebook,
 * Google and an SXFI token obtained from a companion app. Each route hands off to a singleton
 * manager or an external activity and continues through the listener callbacks this fragment
 * implements; the listeners are attached in onStart and cleared in onStop, so the fragment is the
 * listener only while started. Every successful provider login or token validation ends in
 * UsersManager.validateUsersToken, and OnRetrieveUserSuccess then dismisses the spinner and
 * navigates away. When a provider account has no linked account, the flow instead pushes a sign-up
 * or sign-in fragment prefilled with that provider's profile data.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.Facebook.FacebookManager;
import com.fennolor.apps.restapi.Google.GoogleManager;
import com.fennolor.apps.restapi.Google.GoogleProfile;
import com.fennolor.apps.restapi.RESTAPI.Authentication.AuthenticationManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.apps.sbcommand.AnalyticsUtils;
import com.fennolor.apps.sbcommand.AppServices;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.PreferencesUtils;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SbxApplication;
import com.fennolor.apps.sbcommand.Utils;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

public class UserLoginMainFragment extends Fragment implements AuthenticationManager.AuthenticationListener, UsersManager.UserManagerListener,
    FacebookManager.FacebookListener, GoogleManager.GoogleLoginListener
{
	private final String TAG = "UserLoginMainFragment";

	/**
	 * Request code used both for the Google sign-in intent and when registering the Facebook login
	 * button callback; onActivityResult treats a result with this code as the Google result.
	 */
	private static final int RC_SIGN_IN = 0;

	private View mView;

	private SbxDeviceManager mDeviceManager;
	private SbxDevice mDevice;
	private AuthenticationManager mAuthManager;
	private UsersManager mUsersManager;
	private FacebookManager mFacebookManager;
	private GoogleManager mGoogleManager;
	private SbxSXFIManager mSbxSXFIManager;

	private LoginButton mBtnFacebookLogin;
	private Button mBtnCreativeLogin = null;
    private TextInputLayout mTilEmail;
	private TextInputLayout mTilPassword;
	private TextView mTvForgotPassword = null;
	private TextView mTvSignUpAccount = null;
	private ImageButton mBtnFacebookLoginByPass;
	private ImageButton mBtnGoogleSignIn;
    private ImageButton mBtnSignInWithSxfi = null;

    private View mViewOrContinueWith;
	private View mViewLoginSxfi;
	private View mViewContinueFacebook;
	private View mViewGoogleSignIn;

    private AlertDialog mAlertDialog;

	/**
	 * Form values kept on the fragment instance: onStop copies the trimmed field text here and
	 * onStart writes it back, so typed input survives the view being recreated.
	 */
	String mUserEmail = "";
	String mUserPassword = "";
	/**
	 * Set only from the companion app result in onActivityResult; they stay empty when the token
	 * came from stored preferences, which is why onValidateSXFITokenFailed falls back to the
	 * manager's email.
	 */
	String mUserSxfiToken = "";
	String mUserSxfiEmail = "";

	/**
	 * Resolves the manager singletons once per fragment instance; mDevice is captured here and is
	 * not refreshed later in this class.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Retrieve references in device singleton
		mDeviceManager = AppServices.getInstance().getDeviceManager();

		mAuthManager = AuthenticationManager.getInstance(getActivity());
		mUsersManager = UsersManager.getInstance(getActivity());
		mFacebookManager = FacebookManager.getInstance(getActivity());
		mGoogleManager = GoogleManager.Companion.getInstance(getActivity());
        mSbxSXFIManager = SbxSXFIManager.getInstance();

		mDevice = mDeviceManager.getDevice();
	}

	/**
	 * Only looks up views and wires click handlers; the Facebook callback, listeners and the
	 * visibility of the other login options are applied later in onStart.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.fragment_user_login_main, container, false);

        mViewOrContinueWith = mView.findViewById(R.id.view_or_continue_with);
		mViewLoginSxfi = mView.findViewById(R.id.view_login_sxfi);
		mViewContinueFacebook = mView.findViewById(R.id.view_continue_facebook);
		mViewGoogleSignIn = mView.findViewById(R.id.view_google_sign_in);

		// mBtnFacebookLogin is the SDK LoginButton; the image button btn_continue_facebook
		// forwards its clicks to it through performClick.
		mBtnFacebookLogin = (LoginButton)mView.findViewById(R.id.button_facebook_login);
		mBtnFacebookLoginByPass = (ImageButton) mView.findViewById(R.id.btn_continue_facebook);
		mBtnGoogleSignIn = (ImageButton) mView.findViewById(R.id.btn_google_sign_in);
        mBtnSignInWithSxfi = (ImageButton) mView.findViewById(R.id.btn_login_sxfi);
		mTvSignUpAccount = (TextView) mView.findViewById(R.id.tv_signup);
        mBtnCreativeLogin = (Button) mView.findViewById(R.id.btn_login);
        mTilEmail = (TextInputLayout) mView.findViewById(R.id.til_email);
        mTilPassword = (TextInputLayout) mView.findViewById(R.id.til_password);
        mTvForgotPassword = (TextView) mView.findViewById(R.id.tv_forgot_password);

        mBtnCreativeLogin.setOnClickListener(mOnClickListener);
        mTvForgotPassword.setOnClickListener(mOnClickListener);
		mBtnFacebookLoginByPass.setOnClickListener(mOnClickListener);
        mBtnSignInWithSxfi.setOnClickListener(mOnClickListener);
        mTvSignUpAccount.setOnClickListener(mOnClickListener);
		mBtnGoogleSignIn.setOnClickListener(mOnClickListener);

        return mView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Attaches this fragment as listener on each manager before the user can start a request,
		// so results from requests started here reach the callbacks below.
		registerReceivers();
		setupUIComponents();
		hideShowOtherLoginOption();

        // getEditText returns null when the TextInputLayout has no child EditText, so each access
        // is guarded.
        if (mTilEmail.getEditText() != null) {
            mTilEmail.getEditText().setText(mUserEmail);
        }

        if (mTilPassword.getEditText() != null) {
            mTilPassword.getEditText().setText(mUserPassword);
        }
	}

	@Override
	public void onStop()
	{
		super.onStop();
		unregisterReceivers();

		Utils.hideKeyboard(getActivity(), mView);

        if (mTilEmail.getEditText() != null) {
            mUserEmail = mTilEmail.getEditText().getText().toString().trim();
        }

        if (mTilPassword.getEditText() != null) {
            mUserPassword = mTilPassword.getEditText().getText().toString().trim();
        }
	}

	/**
	 * Registers the Facebook LoginButton with FacebookManager using RC_SIGN_IN and this fragment
	 * as listener; it runs again on every onStart.
	 */
	private void setupUIComponents()
	{
		// Set Facebook callback
		mFacebookManager.registerCallbackForLoginButton(mBtnFacebookLogin, RC_SIGN_IN, this);
	}

	/**
	 * The divider hides only when no other option can show: for example, with the device in China
	 * and SXFI unsupported, the SXFI, Facebook and Google rows are all GONE, so the divider goes
	 * too; in any other combination at least one row is visible and the divider stays.
	 */
	private void hideShowOtherLoginOption(){

	    boolean isCurrentDeviceInChina = Utils.isCurrentDeviceInChina(getContext());

		mViewLoginSxfi.setVisibility(PreferencesUtils.getSXFISupported(getActivity()) ?
                View.VISIBLE : View.GONE);
		mViewContinueFacebook.setVisibility(isCurrentDeviceInChina ? View.GONE : View.VISIBLE);
		mViewGoogleSignIn.setVisibility(isCurrentDeviceInChina ? View.GONE : View.VISIBLE);

        if (isCurrentDeviceInChina && !PreferencesUtils.getSXFISupported(getActivity())) {
            mViewOrContinueWith.setVisibility(View.GONE);
        } else {
            mViewOrContinueWith.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Single click handler for all six clickable views, dispatched on the view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId())
			{
				case R.id.btn_continue_facebook:
					Log.d(TAG, "mBtnFacebookLoginByPass clicked");
					if (mBtnFacebookLogin != null) {
						mBtnFacebookLogin.performClick();
					}
					break;
				case R.id.btn_google_sign_in:
					Log.d(TAG, "mBtnGoogleLogin clicked");
					// If the Google client is still null the click does nothing;
					// GoogleManager.setUp runs in registerReceivers during onStart.
					GoogleSignInClient signInClient = GoogleManager.Companion.getMGoogleSignInClient();

					if (signInClient != null) {
						startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
					}
					break;
				case R.id.btn_login_sxfi:
					Log.d(TAG, "mBtnSignInWithSxfi clicked");
					// The spinner is shown first; the two dialog helpers dismiss it, while the
					// validateSXFIToken path leaves it for the SXFI validation callbacks.
					MainActivity.showProgressSpinnerDialog();
					String sxfiToken = UsersPreferences.getUserSXFIToken(getContext());
					if (sxfiToken.isEmpty()) {
						alertDialogPromptOpenSXFIApp();
					} else {
						// A stored token plus an active manager session asks the user to confirm
						// that account; a stored token without a session is validated directly.
						if (SbxSXFIManager.getInstance().isLoggedIn()) {
							showContinueWithSXFIAccountDialog(sxfiToken);
						} else {
							mUsersManager.validateSXFIToken(sxfiToken);
						}
					}
					break;
				case R.id.tv_signup:
					Log.d(TAG, "mTvSignUpAccount clicked");
					MainActivity.pushFragment(getActivity(), R.id.main_container,
							new UserSignUpEmailFragment(), UserSignUpEmailFragment.class.getName(),
							getString(R.string.sign_up));
					break;
				case R.id.btn_login:

					// Reads the current field text on click rather than relying on the copies made
					// in onStop.
					if (mTilEmail.getEditText() != null) {
						mUserEmail = mTilEmail.getEditText().getText().toString().trim();
					}

					if (mTilPassword.getEditText() != null) {
						mUserPassword = mTilPassword.getEditText().getText().toString().trim();
					}

					// The single & evaluates both validators, so both fields show their error at
					// once; with && an invalid email would hide any password error.
					if (validateEmailFormat() & validatePasswordFormat()) {
						MainActivity.showProgressSpinnerDialog();
						mAuthManager.login(mUserEmail, mUserPassword);
					}

					break;
				case R.id.tv_forgot_password:
					MainActivity.pushFragment(getActivity(), R.id.main_container,
							new UserForgotPasswordFragment(), UserForgotPasswordFragment.class.getName(),
							getString(R.string.user_forgot_password_fragment_title));
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Reached from the SXFI button, from the "use another account" choice and from an
	 * INVALID_SXFI_TOKEN failure, so it dismisses the spinner itself.
	 */
	private void alertDialogPromptOpenSXFIApp() {
		MainActivity.dismissProgressSpinnerDialog();

		String appName = getResources().getString(R.string.app_name);
		String sxfiAppName = "SXFI App";
		String buttonOkay = getResources().getString(android.R.string.ok);

		String msgContent = getResources().
                getString(R.string.prompt_open_app_desc, sxfiAppName, appName);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
		Intent intent = new Intent("com.fennolor.apps.superxfiplayer.ACTION_LOGIN");

		// When no activity resolves the login action, the message and button switch to a download
		// prompt; the positive button still runs the same login start either way.
		if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() == 0) {
			msgContent = getResources().
                    getString(R.string.prompt_download_app_desc, sxfiAppName);
			buttonOkay = getResources().getString(R.string.button_download);
		}

		builder.setTitle(getResources().
				getString(R.string.prompt_open_app_title, appName, sxfiAppName))
				.setMessage(msgContent)
				.setCancelable(false)
				.setPositiveButton(buttonOkay, (dialogInterface, i) -> {

					// The extension manager is initialised and its server connection enabled
					// before startUserLogin; the request code 1000 passed here is the one
					// onActivityResult matches.
					SbxSXFIManagerExt mSbxSXFIManagerExt = SbxSXFIManagerExt.getInstance();
					mSbxSXFIManagerExt.init(getContext());
					mSbxSXFIManagerExt.setServerConnection(true);
					mSbxSXFIManager.startUserLogin(getActivity(), 1000);
				})
                .setNegativeButton(getResources().getString(R.string.button_do_not_allow), (d, i) -> {
					// Declining only records the choice through AnalyticsUtils; no login is
					// started.
					SbxApplication app = ((SbxApplication) getActivity().getApplicationContext());
					AnalyticsUtils.sendSuperXFISignIn(app, 0, true);
                });
		builder.show();
	}

    /**
     * Custom dialog with three choices: continue with the logged-in SXFI account, switch account,
     * or cancel.
     */
    private void showContinueWithSXFIAccountDialog(String sxfiToken) {
        MainActivity.dismissProgressSpinnerDialog();

        View view = View.inflate(getContext(), R.layout.custom_dialog_continue_with_sxfi, null);

        TextView msgTv = view.findViewById(R.id.tv_continue_with_sxfi_message);
        msgTv.setText(String.format(getString(R.string.linkage_alerts_continue_with_sxfi_acc_text),
                SbxSXFIManager.getInstance().getUserEmail()));

        Button btnContinue = view.findViewById(R.id.btn_continue);
        // mAlertDialog is assigned before show, so it is set by the time any button is clicked;
        // the spinner is shown again because the validation callbacks dismiss it.
        btnContinue.setOnClickListener(view1 -> {
            MainActivity.showProgressSpinnerDialog();
            mAlertDialog.dismiss();
            mUsersManager.validateSXFIToken(sxfiToken);
        });

        Button btnAnotherAcc = view.findViewById(R.id.btn_use_another_account);
        btnAnotherAcc.setOnClickListener(view1 -> {
            // Ends the current SXFI session before prompting, so the companion app can log in a
            // different account.
            mAlertDialog.dismiss();
            SbxSXFIManager.getInstance().logout();
            alertDialogPromptOpenSXFIApp();
        });

        Button btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> mAlertDialog.dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        mAlertDialog = builder.setView(view).create();
        mAlertDialog.show();
    }

	private boolean validateEmailFormat() {

		if (mUserEmail.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(mUserEmail).matches()) {
            mTilEmail.setError(getResources().getString(R.string.invalid_email));
            return false;
        }

        mTilEmail.setError(null);
        return true;
	}

	/**
	 * Checks the trimmed password against CreativeRestAPIConstant.PASSWORD_LENGTH, so "  ab  "
	 * counts as 2 characters; a valid length clears any earlier error.
	 */
	private boolean validatePasswordFormat() {

		if (mUserPassword.length() == 0
				|| mUserPassword.length() < CreativeRestAPIConstant.PASSWORD_LENGTH) {
            mTilPassword.setError(getResources()
					.getString(R.string.user_login_main_fragment_invalid_password));
            return false;
        }

        mTilPassword.setError(null);
        return true;
	}


	/**
	 * Dispatches on the request code: the Google intent, the companion app login (1000) or the
	 * Facebook SDK login; any exception is printed and swallowed, leaving the screen as it is.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "[onActivityResult]");
		try
		{
			// Google sign-in callback
			if (requestCode == RC_SIGN_IN)
			{
				MainActivity.showProgressSpinnerDialog();
				// Wraps the returned intent as a Task and lets GoogleManager handle it; the
				// outcome comes back through onGoogleLoginSuccessful or onGoogleLoginFailed.
				Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
				GoogleManager.Companion.handleSignInResult(task);
			}
			else if (requestCode == 1000)
			{
				// SXFI Login callback
				if (data == null) {
					return;
				}

				mUserSxfiToken = data.getStringExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN");
				mUserSxfiEmail = data.getStringExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_EMAIL");

				Log.d(TAG, "creative token received");
				Log.d(TAG, "sxfi token received");

				// Save SXFI token
				UsersPreferences.setUserSXFIToken(getContext(), mUserSxfiToken);

				MainActivity.showProgressSpinnerDialog();
				mUsersManager.validateSXFIToken(mUserSxfiToken);
			}
			else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode())
			{
				// Facebook login callback
				MainActivity.showProgressSpinnerDialog();
				// The Facebook request code comes from the SDK's login offset; the result is
				// forwarded so FacebookManager can report back through its listener.
				mFacebookManager.onActivityResult(requestCode, resultCode, data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets this fragment as listener on every manager and runs GoogleManager.setUp on each start.
	 */
	private void registerReceivers()
	{
		mAuthManager.setAuthListener(this);
		mUsersManager.setUserManagerListener(this);
		mFacebookManager.setFacebookListener(this);
		GoogleManager.Companion.setUp(getActivity());
		GoogleManager.Companion.setListener(this);

		// Filters for receivers
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
	}

	/**
	 * Counterpart of registerReceivers: clears each listener, while GoogleManager itself is not
	 * torn down.
	 */
	private void unregisterReceivers()
	{
		mAuthManager.setAuthListener(null);
		mUsersManager.setUserManagerListener(null);
		mFacebookManager.setFacebookListener(null);
		GoogleManager.Companion.setListener(null);
	}

	/**
	 * Email login succeeded; the spinner stays up while validateUsersToken continues the flow.
	 */
	@Override
	public void onLoginSuccessful()
	{
		Log.d(TAG, "onLoginSuccessful");
		mUsersManager.validateUsersToken();
	}

	/**
	 * Shows a generic sign-in error; errorCode is not used and errorMsg is only logged.
	 */
	@Override
	public void onLoginFailed(int errorCode, final String errorMsg)
	{
		Log.d(TAG, "onLoginFailed error :" + errorMsg);
		MainActivity.dismissProgressSpinnerDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
				.setMessage(R.string.user_login_main_fragment_sign_in_error_msg)
				.setNegativeButton(getResources().getString(android.R.string.ok), (dialog, which) -> {
					dialog.dismiss();
				});

		builder.show();
	}

	@Override
	public void OnRegistrationSuccess(String s, String s1) {
		Log.d(TAG, "OnRegistrationSuccess");
	}

	@Override
	public void OnRegistrationFailed(String s) {
		Log.d(TAG, "OnRegistrationFailed");
	}

	@Override
	public void OnHttpsError(int i) {
	}

	/**
	 * Final step of every successful route: dismisses the spinner and leaves the login screen.
	 */
	@Override
	public void OnRetrieveUserSuccess(Users users) {
		Log.d(TAG, "onRetrieveUserSuccess");
		MainActivity.dismissProgressSpinnerDialog();
		MainActivity.goToAccountOrSignInPage(getActivity());
	}

	@Override
	public void OnRetrieveUserFailed(String error) {

		Log.d(TAG, "onRetrieveUserFailed error : " + error);
		MainActivity.dismissProgressSpinnerDialog();

		Toast.makeText(getContext(), "Retrieve User Failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void OnUpdateUserInfoSuccess(String s) {
	}

	@Override
	public void OnUpdateUserInfoFailed(String s) {
	}

	@Override
	public void onLogoutFailed(int i) {
	}

	@Override
	public void onLogoutSuccessful() {
	}

	@Override
	public void onValidateFBTokenSuccess() {
		Log.d(TAG, "onValidateFBTokenSuccess");
		mUsersManager.validateUsersToken();
	}

	@Override
	public void onValidateFBTokenFailed(String error) {

		Log.d(TAG, "errorMsg " + error);

		// Matches the exact message, ignoring case; any other wording takes the else branch, which
		// logs out of Facebook and clicks the hidden LoginButton again to restart the login.
		if (error.equalsIgnoreCase("No customer found with the specified Facebook ID")) {
			// Facebook Account is not linked with Creative Account yet
			// Retrieve User
			mFacebookManager.retrieveFacebookUser();
		} else {
			mFacebookManager.logoutFacebook();
			mBtnFacebookLogin.performClick();
		}
	}

	@Override
	public void onFacebookLoginSuccessful() {
		Log.d(TAG, "onFacebookLoginSuccessful");
		// The token FacebookManager holds after login is sent for validation; success and failure
		// come back through onValidateFBTokenSuccess and onValidateFBTokenFailed.
		mUsersManager.validateFacebookToken(mFacebookManager.getFacebookToken());
	}

	@Override
	public void onFacebookLoginFailed(String s) {
		Log.d(TAG, "onFacebookLoginFailed: "  + s);
		MainActivity.dismissProgressSpinnerDialog();

		Toast.makeText(getContext(), "Facebook login failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFacebookRetrieveUserSuccess(JSONObject object) {

		try {
			// The spinner is dismissed before parsing, so if first_name, last_name, email or id is
			// missing, getString throws, the exception is printed and no fragment is pushed;
			// birthday and location are optional.
			MainActivity.dismissProgressSpinnerDialog();

			Users users = new Users();
			users.firstName = object.getString("first_name");
			users.lastName = object.getString("last_name");
			users.email = object.getString("email");
			if (object.has("birthday"))
				users.dateOfBirth = object.getString("birthday");
			if (object.has("location"))
				users.country = object.getJSONObject("location").getString("name");
			users.facebookUserId = object.getString("id");

			// Sign-up type 1: Facebook
			UserSignUpDetailFragment fragment =  new UserSignUpDetailFragment().setFragment(users, 1);

			MainActivity.pushFragment(getActivity(), R.id.main_container,
					fragment, UserSignUpDetailFragment.class.getName(),
					getString(R.string.sign_up));
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onFacebookRetrieveUserFailed(String s) {
		Log.d(TAG, "onFacebookRetrieveUserFailed error : " + s);
		MainActivity.dismissProgressSpinnerDialog();
		Toast.makeText(getContext(), "Retrieve Facebook user failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFacebookLogout() {
	}

	@Override
	public void onGoogleLoginSuccessful(GoogleProfile googleProfile) {

		Log.d(TAG, "onGoogleLoginSuccessful");
		mUsersManager.validateGoogleToken(googleProfile.getToken());
	}

	@Override
	public void onGoogleLoginFailed() {
		Log.d(TAG, "onGoogleLoginFailed");
		MainActivity.dismissProgressSpinnerDialog();

		Toast.makeText(getContext(), "Google login failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGoogleLogout() {

	}

	@Override
	public void onGoogleTokenValidity(boolean b) {

	}

	@Override
	public void onValidateGOOGLETokenSuccess() {
		Log.d(TAG, "onValidateGoogleTokenSuccess");
		mUsersManager.validateUsersToken();
	}

	@Override
	public void onValidateGOOGLETokenFailed(String error) {

		Log.d(TAG, "onValidateGoogleTokenFailed");

		// Only the unlinked-account case is handled here; the sign-up form is prefilled from the
		// signed-in GoogleSignInAccount, and a null account pushes nothing.
		if (error.equalsIgnoreCase("No customer found with the specified Google ID")) {
			// Google Account is not linked with Creative Account yet
			// Retrieve User
			GoogleSignInAccount user = GoogleManager.Companion.getCurrentUser();

			if (user != null) {

				MainActivity.dismissProgressSpinnerDialog();

				Users users = new Users();
				users.firstName = user.getGivenName();
				users.lastName = user.getFamilyName();
				users.email = user.getEmail();
				users.googleUserId = user.getId();

				// Sign-up type 2: Google
				UserSignUpDetailFragment fragment =  new UserSignUpDetailFragment().setFragment(users, 2);

				MainActivity.pushFragment(getActivity(), R.id.main_container,
						fragment, UserSignUpDetailFragment.class.getName(),
						getString(R.string.sign_up));
			}
		}
	}

	@Override
	public void onValidateSXFITokenSuccess() {
		Log.d(TAG, "onValidateSXFITokenSuccess");
		mUsersManager.validateUsersToken();
	}

	@Override
	public void onValidateSXFITokenFailed(String errorStatus) {

		Log.d(TAG, "onValidateSXFITokenFailed status : " + errorStatus);

		// Three outcomes: an invalid token prompts the companion app again, a missing account
		// checks whether the email is registered, and any other status ends with a toast.
		if (errorStatus.equals("INVALID_SXFI_TOKEN")) {

			alertDialogPromptOpenSXFIApp();

		} else if (errorStatus.equals("CREATIVE_ACCT_NOT_FOUND")) {

			// Empty when the token came from stored preferences instead of the activity result, so
			// the email is taken from the manager session.
			if (mUserSxfiEmail.isEmpty())
				mUserSxfiEmail = mSbxSXFIManager.getUserEmail();

			mUsersManager.validateUsersEmail(mUserSxfiEmail);
		} else {
			MainActivity.dismissProgressSpinnerDialog();
			Toast.makeText(getContext(), "SXFI login failed", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onPasswordChangeFailed(int i, String s) {
	}

	@Override
	public void onPasswordChangeSuccess(String s) {
	}

	/**
	 * The SXFI email already belongs to an account, so the SXFI sign-in fragment is pushed with
	 * that email.
	 */
	@Override
	public void onValidateUserEmailSuccess() {

		// User Email was already registered with creative acc
		// Proceed to sign in with sxfi
		Log.d(TAG, "onValidateUserEmailSuccess");
		MainActivity.dismissProgressSpinnerDialog();

		MainActivity.pushFragment(getActivity(), R.id.main_container,
				new UserSXFILoginFragment().setFragment(mUserSxfiEmail), UserSXFILoginFragment.class.getName(), getString(R.string.sign_in));
	}

	@Override
	public void onValidateUserEmailFailed() {

		//  User Email was not registered with creative acc
		// Proceed to register with sxfi
		Log.d(TAG, "onValidateUserEmailFailed");
		MainActivity.dismissProgressSpinnerDialog();

		// Both email and sxfiEmail get the SXFI email, so the sign-up form starts with it filled
		// in.
		Users users = new Users();
		users.email = mUserSxfiEmail;
		users.sxfiEmail = users.email;

		// Sign-up type 3: SXFI
		UserSignUpDetailFragment fragment =  new UserSignUpDetailFragment().setFragment(users, 3);

		MainActivity.pushFragment(getActivity(), R.id.main_container,
				fragment, UserSignUpDetailFragment.class.getName(),
				getString(R.string.sign_up));
	}

	@Override
	public void onRequestResetCodeSuccess() {
	}

	@Override
	public void onRequestResetCodeFailed(String s) {
	}

	@Override
	public void onResetPasswordSuccess() {
	}

	@Override
	public void onResetPasswordFailed(String s) {
	}
}
