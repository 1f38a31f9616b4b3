/*
 * Signs in an account whose email is already known by asking only for its password, then links the
 * SXFI account to it. Login goes through AuthenticationManager.login. On success, the user token
 * and SXFI token read from UsersPreferences go to AccountLinkManager.linkSXFIToCreative. Whether
 * linking succeeds or fails, UsersManager.validateUsersToken follows, and a successful user
 * retrieval opens the account or sign-in page. The forgot-password link requests a reset code and
 * pushes UserForgotPasswordOTPFragment for the same email. The fragment is the listener of all
 * three managers only between onStart and onStop.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.RESTAPI.Authentication.AuthenticationManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

public class UserSXFILoginFragment extends Fragment implements AuthenticationManager.AuthenticationListener,
            AccountLinkManager.AccountLinkListener, UsersManager.UserManagerListener {
    private final String TAG = "UserSXFILoginFragment";

    private View mView;
    private AuthenticationManager mAuthManager;
    private AccountLinkManager mAccountLinkManager;
    private UsersManager mUsersManager;

    private TextView mTvFoundEmailMessage;
    private TextInputLayout mTilPassword;
    private Button mBtnCreativeLogin;
    private TextView mTvForgotPassword;

    /**
     * Set through setFragment before display and kept across recreation under the "userEmail" key.
     * The password is never saved; it is read again on each login click.
     */
    private String mUserEmail = "";
    private String mUserPassword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthManager = AuthenticationManager.getInstance(getActivity());
        mUsersManager = UsersManager.getInstance(getActivity());
        mAccountLinkManager = AccountLinkManager.getInstance(getActivity());
        // Restores the email, falling back to the current value when the key is absent.
        if (savedInstanceState != null) {
            mUserEmail = savedInstanceState.getString("userEmail", mUserEmail);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userEmail", mUserEmail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //--- Inflate the layout for this fragment ---
        mView = inflater.inflate(R.layout.fragment_user_sxfi_login, container, false);

        //--- Set up UI Component ---
        mTvFoundEmailMessage = mView.findViewById(R.id.tv_found_email_message);
        mTilPassword = mView.findViewById(R.id.til_password);
        mBtnCreativeLogin = mView.findViewById(R.id.btn_login);
        mTvForgotPassword = mView.findViewById(R.id.tv_forgot_password);
        mBtnCreativeLogin.setOnClickListener(mOnClickListener);
        mTvForgotPassword.setOnClickListener(mOnClickListener);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Filled on every start, with the current email as the format argument.
        mTvFoundEmailMessage.setText(getString(R.string.user_sxfi_login_fragment_found_email_msg, mUserEmail));
        //--- Set Auth Listener ---
        mAuthManager.setAuthListener(this);
        mAccountLinkManager.setAccountLinkListener(this);
        mUsersManager.setUserManagerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears each of the three listeners registered in onStart.
        mAuthManager.setAuthListener(null);
        mAccountLinkManager.setAccountLinkListener(null);
        mUsersManager.setUserManagerListener(null);
        Utils.hideKeyboard(getActivity(), mView);
    }

    /**
     * Stores the email and returns this, so the call can be chained right after construction.
     */
    public Fragment setFragment(String userEmail) {
        mUserEmail = userEmail;
        return this;
    }

    /**
     * Rejects an empty password or one shorter than PASSWORD_LENGTH by setting the field error.
     * Otherwise it clears any earlier error, so a corrected entry does not keep the message.
     */
    private boolean validatePasswordFormat() {
        //--- Check the length of password ---
        if (mUserPassword.length() == 0 || mUserPassword.length() < CreativeRestAPIConstant.PASSWORD_LENGTH) {
            mTilPassword.setError(getResources().getString(R.string.user_login_main_fragment_invalid_password));
            return false;
        } else {
            mTilPassword.setError(null);
            return true;
        }
    }

    //--- Encapsulated all onClickListener into one object ---
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    if (mTilPassword.getEditText() != null) {
                        // The password is trimmed before validation and login, so surrounding
                        // spaces are dropped.
                        mUserPassword = mTilPassword.getEditText().getText().toString().trim();
                    }
                    if (validatePasswordFormat()) {
                        // The spinner shown here stays up through login and linking.
                        // onLoginFailed, OnRetrieveUserSuccess or OnRetrieveUserFailed dismisses
                        // it.
                        MainActivity.showProgressSpinnerDialog();
                        mAuthManager.login(mUserEmail, mUserPassword);
                    }
                    break;
                case R.id.tv_forgot_password:
                    //--- Make a RESET PASSWORD Request ---
                    mUsersManager.resetPassword(mUserEmail);
                    // Pushed right after the reset request, without waiting for its result; the
                    // reset-code callbacks in this fragment do nothing. The OTP screen starts its
                    // own 60-second resend lock when its view is built.
                    MainActivity.pushFragment(getActivity(), R.id.main_container,
                            new UserForgotPasswordOTPFragment().setFragment(mUserEmail), UserForgotPasswordOTPFragment.class.getName(),
                            getString(R.string.user_forgot_password_fragment_title));
                    break;
            }
        }
    };

    @Override
    public void onLoginSuccessful() {
        // Both tokens are read from UsersPreferences at this point, after login has reported
        // success.
        Log.d(TAG, "onLoginSuccessful");
        //--- Link the SXFI account to the Creative account ---
        mAccountLinkManager.linkSXFIToCreative(UsersPreferences.getUserToken(getContext())
                , UsersPreferences.getUserSXFIToken(getContext()));
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {
        Log.d(TAG, "onLoginFailed error : " + errorMessage);
        MainActivity.dismissProgressSpinnerDialog();
        // A failed login is always shown as an invalid password, whatever errorCode says, in a
        // dialog closed by its OK button.
        new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setMessage(R.string.user_sxfi_login_fragment_invalid_password)
                .setNegativeButton(getResources().getString(android.R.string.ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void onLinkSXFIAccountSuccess() {
        Log.d(TAG, "onLinkSXFIAccountSuccess");
        // Linking success and failure both go on to token validation, so a failed link does not
        // stop the sign-in; only the log line differs.
        mUsersManager.validateUsersToken();
    }

    @Override
    public void onLinkSXFIAccountFailed(String errorMessage) {
        Log.d(TAG, "onLinkSXFIAccountFailed : " + errorMessage);
        mUsersManager.validateUsersToken();
    }

    @Override
    public void onUnlinkSXFIAccountSuccess() {
        Log.d(TAG, "onUnlinkSXFIAccountSuccess");
    }

    @Override
    public void onUnlinkSXFIAccountFailed(String errorMessage) {
        Log.d(TAG, "onUnlinkSXFIAccountFailed : " + errorMessage);
    }

    @Override
    public void onLogoutSuccessful() { }

    @Override
    public void onLogoutFailed(int errorCode) { }

    @Override
    public void onPasswordChangeSuccess(String message) { }

    @Override
    public void onPasswordChangeFailed(int errorCode, String errorMessage) { }

    @Override
    public void onValidateUserEmailSuccess() { }

    @Override
    public void onValidateUserEmailFailed() { }

    @Override
    public void onValidateGOOGLETokenSuccess() { }

    @Override
    public void onValidateGOOGLETokenFailed(String errorMessage) { }

    @Override
    public void onValidateFBTokenSuccess() { }

    @Override
    public void onValidateFBTokenFailed(String errorMessage) { }

    @Override
    public void onValidateSXFITokenSuccess() { }

    @Override
    public void onValidateSXFITokenFailed(String errorMessage) { }

    @Override
    public void OnRegistrationFailed(String errorMessage) { }

    @Override
    public void OnRegistrationSuccess(String message, String extra) { }

    @Override
    public void OnRetrieveUserSuccess(Users user) {
        Log.d(TAG, "onRetrieveUserSuccess");
        MainActivity.dismissProgressSpinnerDialog();
        // End of the chain: dismiss the spinner from the login click and open the account or
        // sign-in page.
        MainActivity.goToAccountOrSignInPage(getActivity());
    }

    @Override
    public void OnRetrieveUserFailed(String message) {
        Log.d(TAG, "onRetrieveUserFailed error : " + message);
        MainActivity.dismissProgressSpinnerDialog();
        Toast.makeText(getContext(), "Retrieve User Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnUpdateUserInfoSuccess(String message) { }

    @Override
    public void OnUpdateUserInfoFailed(String errorMessage) { }

    @Override
    public void OnHttpsError(int errorCode) { }

    /**
     * The reset-code and reset-password results are left empty here; the pushed
     * UserForgotPasswordOTPFragment registers its own handlers for them when it starts.
     */
    @Override
    public void onRequestResetCodeSuccess() {
    }

    @Override
    public void onRequestResetCodeFailed(String message) {
    }

    @Override
    public void onResetPasswordSuccess() {
    }

    @Override
    public void onResetPasswordFailed(String message) {
    }

}
