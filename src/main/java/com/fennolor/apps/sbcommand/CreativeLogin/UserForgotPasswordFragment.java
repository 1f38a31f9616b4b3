/*
 * Runs the first step of password recovery: it takes an email address, checks its format, asks
 * UsersManager whether the email is known, and then requests a reset code. The chain runs through
 * listener callbacks: a click calls validateUsersEmail, onValidateUserEmailSuccess calls
 * resetPassword, and the reset-code callbacks either push the code-entry fragment with the email
 * or show an error. The progress spinner shown on the click stays up through this chain and is
 * closed only by the failure callbacks or on reset-code success. The typed email is saved in
 * onStop and written back in onStart, so it survives leaving and returning to the screen.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.fennolor.apps.restapi.RESTAPI.Authentication.AuthenticationManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

public class UserForgotPasswordFragment extends Fragment implements AuthenticationManager.AuthenticationListener,
        UsersManager.UserManagerListener{
    private final String TAG = "UserForgotPasswordFragment";

    private View mView;
    private TextInputLayout mTilEmail;
    private Button mBtnNext;
    private Button mBtnCancel;
    private AuthenticationManager mAuthManager;
    private UsersManager mUsersManager;
    /**
     * Holds the trimmed email between onStop and onStart and is the address passed to
     * resetPassword and to the next fragment.
     */
    private String mUserEmail = "";

    public UserForgotPasswordFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Shared manager instances; this fragment becomes their listener only between onStart and
        // onStop.
        mAuthManager = AuthenticationManager.getInstance(getActivity());
        mUsersManager = UsersManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_user_forgot_password, container, false);
        mTilEmail = (TextInputLayout) mView.findViewById(R.id.til_email);
        mBtnNext = (Button) mView.findViewById(R.id.btn_continue);
        mBtnCancel = (Button) mView.findViewById(R.id.btn_cancel);
        mBtnNext.setOnClickListener(mOnClickListener);
        mBtnCancel.setOnClickListener(mOnClickListener);
        return mView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        mAuthManager.setAuthListener(this);
        mUsersManager.setUserManagerListener(this);
        // Restores the email saved in onStop, for example after returning from the code-entry
        // screen; on first start it sets an empty string.
        if (mTilEmail.getEditText() != null)
            mTilEmail.getEditText().setText(mUserEmail);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mAuthManager.setAuthListener(null);
        mUsersManager.setUserManagerListener(null);
        Utils.hideKeyboard(getActivity(), mView);

        // Saves the field before the view may be destroyed, so the onStart restore has a value to
        // write back.
        if (mTilEmail.getEditText() != null)
            mUserEmail = mTilEmail.getEditText().getText().toString().trim();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Any exception in the click handling, such as from getActivity returning null after
            // detach, is printed and swallowed, so a click never crashes the app.
            try
            {
                switch (v.getId())
                {
                    case R.id.btn_cancel:
                        getActivity().onBackPressed();
                        break;

                    case R.id.btn_continue  : // Request for Reset Code
                        // Reads the field again rather than relying on mUserEmail, since the user
                        // may have edited it since the last stop.
                        if (mTilEmail.getEditText() != null)
                            mUserEmail = mTilEmail.getEditText().getText().toString().trim();

                        if (validateEmailFormat(mUserEmail))
                        {
                            // Shows the spinner before the asynchronous email check;
                            // onValidateUserEmailFailed or the reset-code callbacks close it.
                            MainActivity.showProgressSpinnerDialog();
                            mUsersManager.validateUsersEmail(mUserEmail);
                        }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    private boolean validateEmailFormat(String email)
    {
        // Check for a valid email address.
        if (email.length() != 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mTilEmail.setError(null);
            return true;
        }
        mTilEmail.setError(getString(R.string.invalid_email));
        return false;
    }

    /**
     * The login, logout and password-change callbacks below only log, because this screen starts
     * none of those requests.
     */
    @Override
    public void onLoginSuccessful()
    {
        Log.d(TAG, "onLoginSuccessful");
    }

    @Override
    public void onLoginFailed(int errorNo, String message)
    {
        Log.d(TAG, "onLoginFailed");
    }

    @Override
    public void onLogoutSuccessful()
    {
        Log.d(TAG, "onLogoutSuccessful");
    }

    @Override
    public void onLogoutFailed(int errorNo)
    {
        Log.d(TAG, "onLogoutFailed");
    }

    @Override
    public void onPasswordChangeSuccess(String message)
    {
        Log.d(TAG, "onPasswordChangeSuccess");
    }

    @Override
    public void onRequestResetCodeSuccess()
    {
        Log.d(TAG, "onRequestResetCodeSuccess");

        MainActivity.dismissProgressSpinnerDialog();
        // Passes the email to the code-entry fragment through setFragment and keeps the same
        // title, so the next step targets the same account.
        MainActivity.pushFragment(getActivity(), R.id.main_container, new UserForgotPasswordOTPFragment().setFragment(mUserEmail), UserForgotPasswordOTPFragment.class.getName(),
                getString(R.string.user_forgot_password_fragment_title));
    }

    @Override
    public void onRequestResetCodeFailed(String reason)
    {
        Log.d(TAG, "onRequestResetCodeFailed : " + reason);
        MainActivity.dismissProgressSpinnerDialog();
        // The reason is only logged; the user sees a fixed toast and can press continue to retry.
        Toast.makeText(getContext(), "Request Reset Code Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResetPasswordSuccess()
    {
        Log.d(TAG, "onResetPasswordSuccess");

    }

    @Override
    public void onResetPasswordFailed(String error)
    {
        Log.d(TAG, "onResetPasswordFailed");

    }

    @Override
    public void onPasswordChangeFailed(int errorNo, String message)
    {
        Log.d(TAG, "onPasswordChangeFailed");
    }

    /**
     * The registration, user-retrieval, update and HTTPS error callbacks below only log and change
     * no state.
     */
    @Override
    public void OnRegistrationSuccess(String message, String externalUserId)
    {
        Log.d(TAG, "OnRegistrationSuccess");
    }

    @Override
    public void OnRegistrationFailed(String message)
    {
        Log.d(TAG, "OnRegistrationFailed");
    }

    @Override
    public void OnRetrieveUserSuccess(Users users)
    {
        Log.d(TAG, "OnRetrieveUserSuccess");
    }

    @Override
    public void OnRetrieveUserFailed(String error)
    {
        Log.d(TAG, "OnRetrieveUserFailed");
    }

    @Override
    public void OnUpdateUserInfoSuccess(String error)
    {
        Log.d(TAG, "OnUpdateUserInfoSuccess");
    }

    @Override
    public void OnUpdateUserInfoFailed(String error)
    {
        Log.d(TAG, "OnUpdateUserInfoFailed");
    }

    @Override
    public void OnHttpsError(int error)
    {
        Log.d(TAG, "OnHttpsError");
    }

    @Override
    public void onValidateUserEmailSuccess()
    {
        Log.d(TAG,"onValidateUserEmailSuccess");
        // A known email starts the reset-code request; the spinner is left showing because the
        // reset-code callbacks finish this step.
        mUsersManager.resetPassword(mUserEmail);
    }

    @Override
    public void onValidateUserEmailFailed()
    {
        Log.d(TAG,"onValidateUserEmailFailed");
        // An unknown email ends the chain here: the spinner closes and the field shows an error,
        // with no reset code requested.
        MainActivity.dismissProgressSpinnerDialog();
        mTilEmail.setError(getString(R.string.user_forgot_password_fragment_invalid_email));
    }

    /**
     * The social-token callbacks are empty, since this screen starts no token checks.
     */
    @Override
    public void onValidateFBTokenSuccess()
    {

    }

    @Override
    public void onValidateFBTokenFailed(String errorMsg)
    {

    }

    @Override
    public void onValidateGOOGLETokenSuccess()
    {

    }

    @Override
    public void onValidateGOOGLETokenFailed(String errorMsg)
    {

    }

    @Override
    public void onValidateSXFITokenSuccess()
    {

    }

    @Override
    public void onValidateSXFITokenFailed(String errorMsg)
    {

    }

}
