/*
 * Lets a user finish a password reset by typing the reset code into a child OTPFragment and a new
 * password twice. Update sends the email, code and password through
 * UsersManager.updateResetPassword. The manager callbacks below chain the next steps: a successful
 * reset logs in with the new password, a successful login asks UsersManager to validate the token,
 * and a successful user retrieval opens the account page. A 60-second CountDownTimer starts when
 * the view is built and locks the resend link until it finishes. The resetCodeSent flag, shared by
 * the timer, the click handler and the reset-code callbacks, holds that lock.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.fennolor.apps.sbcommand.CreativeLogin.SubViews.OTPFragment;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

public class UserForgotPasswordOTPFragment extends Fragment implements AuthenticationManager.AuthenticationListener,
        UsersManager.UserManagerListener {
    private final String TAG = "UserForgotPasswordOTPFragment";

    private View mView;
    private AuthenticationManager mAuthManager;
    private UsersManager mUsersManager;

    private OTPFragment mOtpFragment;
    private View mViewResendInSeconds;
    private Button mBtnUpdate;
    private TextView mTvOTPError;
    private TextView mTvResendInSeconds;

    private TextInputLayout mTilNewPassword;
    private TextInputLayout mTilNewPasswordConfirm;

    /**
     * resendMessage is a format string that receives the seconds left, and resendText is the plain
     * text shown once the countdown ends; setupUIComponents loads both.
     */
    private String resendMessage, resendText;
    private CountDownTimer mCountDownTimer;
    /**
     * True while resend clicks must be ignored. It is set when the first countdown starts or a
     * resend succeeds, and cleared only by the timer's onFinish.
     */
    private boolean resetCodeSent = false;

    /**
     * Bundle key that keeps the email across recreation. The code and passwords are not saved;
     * they are read again from the views on each Update click.
     */
    private static final String KEY_USER_EMAIL = "user_email";

    /**
     * mUserEmail stays empty unless setFragment or saved state supplies it; the other three are
     * filled only when Update is clicked.
     */
    private String mUserEmail = "", mUserOTP = "";
    private String mUserPassword = "", mUserPasswordConfirm = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the email after recreation, passing the current value as the fallback so a
        // missing key leaves it unchanged.
        if (savedInstanceState != null) {
            mUserEmail = savedInstanceState.getString(KEY_USER_EMAIL, mUserEmail);
        }
        // The managers are fetched here, before onStart registers this fragment as their listener.
        mAuthManager = AuthenticationManager.getInstance(getActivity());
        mUsersManager = UsersManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //--- Inflate the layout for this fragment ---
        mView = inflater.inflate(R.layout.fragment_user_forgot_password_otp, container, false);

        //--- Set up UI Component ---
        mOtpFragment = (OTPFragment) getChildFragmentManager().findFragmentById(R.id.otp_fragment);
        mTvOTPError = mView.findViewById(R.id.tv_otp_error);
        mViewResendInSeconds = mView.findViewById(R.id.view_resend_in_seconds);
        mTvResendInSeconds = mView.findViewById(R.id.tv_resend_in_seconds);
        mTilNewPassword = mView.findViewById(R.id.til_new_password);
        mTilNewPasswordConfirm = mView.findViewById(R.id.til_new_password_confirm);
        mBtnUpdate = mView.findViewById(R.id.btn_update);
        mViewResendInSeconds.setOnClickListener(mOnClickListener);
        mBtnUpdate.setOnClickListener(mOnClickListener);

        // Loads the resend strings and starts the countdown, so the resend link is locked as soon
        // as the screen appears.
        setupUIComponents();

        return mView;
    }

    @Override
    public void onStart() {
        // Listeners are registered here and set back to null in onStop, so each registration is
        // paired with a removal.
        super.onStart();
        //--- Set Auth Listener ---
        mAuthManager.setAuthListener(this);
        mUsersManager.setUserManagerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mAuthManager.setAuthListener(null);
        mUsersManager.setUserManagerListener(null);
        Utils.hideKeyboard(getActivity(), mView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_USER_EMAIL, mUserEmail);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer's callbacks write to this fragment's views, so the timer is cancelled when the
        // view goes away; onDestroy cancels it again.
        mCountDownTimer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCountDownTimer.cancel();
    }

    /**
     * Stores the target email before the fragment is shown and returns this, so creation and setup
     * fit in one expression, as in new UserForgotPasswordOTPFragment().setFragment(email).
     */
    public Fragment setFragment(String userEmail) {
        mUserEmail = userEmail;
        return this;
    }

    private void setupUIComponents() {
        resendMessage = getString(R.string.user_forgot_password_otp_fragment_resend_in_seconds);
        resendText = getString(R.string.user_forgot_password_otp_fragment_resend);

        //--- Initialize TextView ---
        mTvResendInSeconds.setText(String.format(resendMessage, 60));
        // The screen assumes a code was just requested, so resending stays blocked until this
        // first countdown finishes.
        resetCodeSent = true;

        //--- Initialize Count Down Timer ---
        mCountDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds; for example, 59400 ms left shows 59.
                mTvResendInSeconds.setText(String.format(resendMessage, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Re-enables resending: the link becomes fully opaque and clicks on it are acted
                // on again.
                mTvResendInSeconds.setText(resendText);
                mViewResendInSeconds.setAlpha(1.0f);
                resetCodeSent = false;
            }
        };
        // onRequestResetCodeSuccess restarts this same timer object for every later resend.
        mCountDownTimer.start();
    }

    private boolean validateOTP() {
        // An empty code shows the error and fails. Any non-empty code passes, with no length or
        // digit check here, and is stored in mUserOTP for the request.
        String otp = mOtpFragment.getOTP();

        if (otp.isEmpty()) {
            mTvOTPError.setVisibility(View.VISIBLE);
            return false;
        } else {
            mUserOTP = mOtpFragment.getOTP();
            mTvOTPError.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    private boolean validatePasswordsFormat() {
        // The length check returns first, so a too-short password shows only that error and the
        // confirmation is not compared. PASSWORD_LENGTH is also passed as the message argument.
        if (mUserPassword.length() < CreativeRestAPIConstant.PASSWORD_LENGTH) {
            mTilNewPassword.setError(getResources().getString((R.string.user_change_password_fragment_new_password_too_short),
                    String.valueOf(CreativeRestAPIConstant.PASSWORD_LENGTH)));
            return false;
        } else {
            mTilNewPassword.setError(null);
        }
        //--- Check whether confirm password equals to new password ---
        if (!mUserPasswordConfirm.equals(mUserPassword)) {
            mTilNewPasswordConfirm.setError(getResources().getString(R.string.user_change_password_fragment_new_password_confirm_mismatch));
            return false;
        } else {
            mTilNewPasswordConfirm.setError(null);
        }
        return true;
    }

    //--- Encapsulated all onClickListener into one object ---
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_update:
                    if (mTilNewPassword.getEditText() != null) {
                        // Both inputs are trimmed, so leading or trailing spaces neither count
                        // toward the length check nor get sent.
                        mUserPassword = mTilNewPassword.getEditText().getText().toString().trim();
                    }
                    if (mTilNewPasswordConfirm.getEditText() != null) {
                        mUserPasswordConfirm = mTilNewPasswordConfirm.getEditText().getText().toString().trim();
                    }

                    // The single & runs both validators, so an empty code and a bad password show
                    // their errors together instead of stopping at the first one.
                    if (validateOTP() & validatePasswordsFormat()) {
                        if (mUsersManager != null) {
                            // The spinner stays up through the reset and the follow-up login. A
                            // failure callback, OnRetrieveUserSuccess or OnRetrieveUserFailed
                            // dismisses it.
                            MainActivity.showProgressSpinnerDialog();
                            mUsersManager.updateResetPassword(mUserEmail, mUserPassword, mUserOTP);
                        }
                    }
                    break;
                case R.id.view_resend_in_seconds:
                    // Clicks during the countdown are ignored. Otherwise a new code is requested,
                    // and onRequestResetCodeSuccess locks the link again.
                    if (!resetCodeSent) {
                        //--- Make a RESET PASSWORD Request ---
                        MainActivity.showProgressSpinnerDialog();
                        mUsersManager.resetPassword(mUserEmail);
                    }
                    break;
            }
        }
    };

    @Override
    public void onLoginSuccessful() {
        Log.d(TAG, "onLoginSuccessful");
        // Second step after a reset: with the new credentials logged in, ask UsersManager to
        // validate the token. The spinner is left for the retrieve-user callbacks to dismiss.
        mUsersManager.validateUsersToken();
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {
        Log.d(TAG, "onLoginFailed");
        // The chain ends here, so the spinner shown at Update is dismissed.
        MainActivity.dismissProgressSpinnerDialog();
        Toast.makeText(getContext(), "Login Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLogoutSuccessful() { Log.d(TAG, "onLogoutSuccessful"); }

    @Override
    public void onLogoutFailed(int errorCode) { Log.d(TAG, "onLogoutFailed");  }

    @Override
    public void onPasswordChangeSuccess(String message) { Log.d(TAG, "onPasswordChangeSuccess"); }

    @Override
    public void onPasswordChangeFailed(int errorCode, String errorMessage) { Log.d(TAG, "onPasswordChangeFailed"); }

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
    public void OnRegistrationFailed(String errorMessage) { Log.d(TAG, "OnRegistrationFailed"); }

    @Override
    public void OnRegistrationSuccess(String message, String extra) { Log.d(TAG, "OnRegistrationSuccess"); }

    @Override
    public void OnRetrieveUserSuccess(Users user) {
        Log.d(TAG, "OnRetrieveUserSuccess");
        // Last step of the chain: leave the reset screens for the account or sign-in page.
        MainActivity.dismissProgressSpinnerDialog();
        MainActivity.goToAccountOrSignInPage(getActivity());
    }

    @Override
    public void OnRetrieveUserFailed(String message) {
        Log.d(TAG, "OnRetrieveUserFailed");
        MainActivity.dismissProgressSpinnerDialog();
        Toast.makeText(getContext(), "Retrieve User Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnUpdateUserInfoSuccess(String message) { Log.d(TAG, "OnUpdateUserInfoSuccess"); }

    @Override
    public void OnUpdateUserInfoFailed(String errorMessage) { Log.d(TAG, "OnUpdateUserInfoFailed"); }

    @Override
    public void OnHttpsError(int errorCode) { Log.d(TAG, "OnHttpsError"); }

    @Override
    public void onRequestResetCodeSuccess() {
        Log.d(TAG, "onRequestResetCodeSuccess");
        MainActivity.dismissProgressSpinnerDialog();
        // A successful resend restarts the same 60-second timer from the top and dims the link to
        // 0.3 alpha until onFinish restores full opacity.
        resetCodeSent = true;
        mCountDownTimer.start();
        mViewResendInSeconds.setAlpha(0.3f);
    }

    @Override
    public void onRequestResetCodeFailed(String message) {
        Log.d(TAG, "onRequestResetCodeFailed");
        MainActivity.dismissProgressSpinnerDialog();
        Toast.makeText(getContext(), "Request Reset Code Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResetPasswordSuccess() {
        Log.d(TAG, "onResetPasswordSuccess");
        // The new password is used at once to log in, with the spinner still showing;
        // onLoginSuccessful or onLoginFailed continues from here.
        mAuthManager.login(mUserEmail, mUserPassword);
    }

    @Override
    public void onResetPasswordFailed(String message) {
        Log.d(TAG, "onResetPasswordFailed");
        MainActivity.dismissProgressSpinnerDialog();
        Toast.makeText(getContext(), "Reset Password Failed", Toast.LENGTH_LONG).show();
    }
}
