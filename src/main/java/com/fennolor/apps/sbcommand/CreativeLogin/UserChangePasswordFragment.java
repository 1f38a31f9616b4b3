/*
 * Runs a change-password screen: it reads the current password, the new password and its
 * confirmation, checks them locally, and sends the change through the shared
 * AuthenticationManager. onCreate fetches the AuthenticationManager and UsersManager instances and
 * asks for the user token to be validated. onStart and onStop attach and detach this fragment as
 * the listener of both managers, so results reach it only while it is started. An update click
 * validates the fields, shows the progress spinner and calls updatePassword. The onPasswordChange
 * callbacks then close the spinner and show a success or failure dialog.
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

import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.RESTAPI.Authentication.AuthenticationManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

public class UserChangePasswordFragment extends Fragment implements AuthenticationManager.AuthenticationListener,
        UsersManager.UserManagerListener
{
    private final String TAG = "UserProfileUpdateFragment";
    private View mView;
    private AuthenticationManager mAuthManager;
    private UsersManager mUsersManager;

    private TextInputLayout mTilCurrentPassword = null;
    private TextInputLayout mTilNewPassword = null;
    private TextInputLayout mTilNewPasswordConfirm = null;
    private Button mBtnUpdate = null;

    private TextView mTvForgotPassword;
    /**
     * Values last read from the three fields on an update click; if a field's EditText is null,
     * the field keeps its previous value, which starts as the empty string.
     */
    String mUserCurrentPassword = "";
    String mUserNewPassword = "";
    String mUserNewPasswordConfirm = "";

    private AlertDialog mAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Both managers come from getInstance with the activity, and this fragment is attached to
        // them as listener only in onStart.
        mAuthManager = AuthenticationManager.getInstance(getActivity());
        mUsersManager = UsersManager.getInstance(getActivity());

        // Validate User Token
        mUsersManager.validateUsersToken();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_user_change_password, container, false);
        mTilCurrentPassword = (TextInputLayout) mView.findViewById(R.id.til_current_password);
        mTilNewPassword = (TextInputLayout) mView.findViewById(R.id.til_new_password);
        mTilNewPasswordConfirm = (TextInputLayout) mView.findViewById(R.id.til_new_password_confirm);
        mBtnUpdate = (Button) mView.findViewById(R.id.btn_update);
        mTvForgotPassword = (TextView) mView.findViewById(R.id.tv_forgot_password);
        mBtnUpdate.setOnClickListener(mOnClickListener);
        mTvForgotPassword.setOnClickListener(mOnClickListener);
        return mView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registering here and clearing in onStop limits manager callbacks to the visible period,
        // so a password result that arrives while stopped does not reach this fragment.
        mAuthManager.setAuthListener(this);
        mUsersManager.setUserManagerListener(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mAuthManager.setAuthListener(null);
        mUsersManager.setUserManagerListener(null);
        // The keyboard is hidden on stop so it does not stay open over the next screen, such as
        // the pushed forgot-password fragment.
        Utils.hideKeyboard(getActivity(), mView);
    }


    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {

                case R.id.btn_update:
                    // TextInputLayout.getEditText can return null, so each read is guarded; values
                    // are trimmed, so leading or trailing spaces never count toward length or
                    // matching.
                    if (mTilCurrentPassword.getEditText() != null)
                        mUserCurrentPassword = mTilCurrentPassword.getEditText().getText().toString().trim();

                    if (mTilNewPassword.getEditText() != null)
                        mUserNewPassword = mTilNewPassword.getEditText().getText().toString().trim();

                    if (mTilNewPasswordConfirm.getEditText() != null)
                        mUserNewPasswordConfirm = mTilNewPasswordConfirm.getEditText().getText().toString().trim();

                    // The single & makes both validators run even when the first fails, so every
                    // wrong field shows its error on one click; && then skips the request if the
                    // manager is null.
                    if (validateCurrentPasswordFormat() & validateNewPasswordsFormat() && mAuthManager != null) {
                        // The spinner stays up until onPasswordChangeSuccess or
                        // onPasswordChangeFailed dismisses it.
                        MainActivity.showProgressSpinnerDialog();
                        mAuthManager.updatePassword(mUserCurrentPassword, mUserNewPassword);
                    }

                    break;
                case R.id.tv_forgot_password:
                    // Opens the forgot-password flow on top of this screen in the main container,
                    // so going back returns here.
                    MainActivity.pushFragment(getActivity(), R.id.main_container, new UserForgotPasswordFragment(), UserForgotPasswordFragment.class.getName(),
                            getString(R.string.user_forgot_password_fragment_title));

                    break;

            }
        }
    };

    /**
     * Only rejects an empty current password; the real check is left to the server through
     * updatePassword.
     */
    private boolean validateCurrentPasswordFormat()
    {

        if (mUserCurrentPassword.length() == 0)
        {
            mTilCurrentPassword.setError(getResources().getString(R.string.user_change_password_fragment_current_password_error_msg));
            return false;

        }
        else
        {
            mTilCurrentPassword.setError(null);
        }

        return true;
    }


    private boolean validateNewPasswordsFormat()
    {

        // Too-short new passwords return at once, so the confirm field's error is not refreshed on
        // that click and may still show an older message.
        if (mUserNewPassword.length() < CreativeRestAPIConstant.PASSWORD_LENGTH)
        {
            mTilNewPassword.setError(getResources().getString(R.string.user_change_password_fragment_new_password_too_short, String.valueOf(CreativeRestAPIConstant.PASSWORD_LENGTH)));
            return false;

        }
        else
        {
            mTilNewPassword.setError(null);
        }

        // String.equals is exact and case-sensitive on the trimmed values: "Secret12" and
        // "secret12" mismatch, while "Secret12 " and "Secret12" match after trim.
        if (!mUserNewPasswordConfirm.equals(mUserNewPassword))
        {
            mTilNewPasswordConfirm.setError(getResources().getString(R.string.user_change_password_fragment_new_password_confirm_mismatch));

            return false;
        }
        else
        {
            mTilNewPasswordConfirm.setError(null);
        }

        return true;
    }

    private void promptUserPasswordUpdateSuccess()
    {

        // Pressing OK cancels the dialog rather than dismissing it, which fires the cancel
        // listener and leaves the screen through MainActivity.goBack; back key cancels also take
        // that path.
        mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(R.string.user_change_password_fragment_success)
                .setMessage(R.string.user_change_password_fragment_success_msg)
                .setPositiveButton(getResources().getString(android.R.string.ok), (dialog, which) -> {
                    dialog.cancel();

                })
                .setOnCancelListener(dialog -> MainActivity.goBack(getActivity()))
                .create();
        mAlertDialog.show();

    }

    private void promptUserPasswordUpdateFailed()
    {

        // Dismiss fires no cancel listener, so after a failure the user stays on this screen with
        // the typed values still in the fields.
        mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(R.string.user_change_password_fragment_failure)
                .setMessage(R.string.user_change_password_fragment_failure_msg)
                .setPositiveButton(getResources().getString(android.R.string.ok), (dialog, which) -> {
                    dialog.dismiss();

                }).create();
        mAlertDialog.show();
    }

    /**
     * The login and logout callbacks have empty bodies, since this screen starts no login or
     * logout.
     */
    @Override
    public void onLoginSuccessful()
    {

    }

    @Override
    public void onLoginFailed(int errorNo, String message)
    {

    }

    @Override
    public void onLogoutSuccessful()
    {

    }

    @Override
    public void onLogoutFailed(int errorNo)
    {

    }

    @Override
    public void onPasswordChangeSuccess(String message)
    {
        Log.d(TAG, "onPasswordChangeSuccess message " + message);
        // Closes the spinner shown in the click handler before showing the success dialog.
        MainActivity.dismissProgressSpinnerDialog();
        promptUserPasswordUpdateSuccess();
    }

    @Override
    public void onPasswordChangeFailed(int errorNo, String message)
    {
        Log.d(TAG, "onPasswordChangeFailed errorCode " + errorNo + " errorMsg " + message);
        // The error number and message are only logged; the user sees the same fixed failure
        // dialog for every cause.
        MainActivity.dismissProgressSpinnerDialog();
        promptUserPasswordUpdateFailed();
    }

    /**
     * The reset-code and reset-password results belong to the forgot-password flow and are ignored
     * here.
     */
    @Override
    public void onRequestResetCodeSuccess(){}

    @Override
    public void onRequestResetCodeFailed(String reason){}

    @Override
    public void onResetPasswordSuccess(){}

    @Override
    public void onResetPasswordFailed(String reason){}

    @Override
    public void onValidateFBTokenSuccess()
    {

    }

    @Override
    public void onValidateFBTokenFailed(String errorMsg)
    {
        // A failed Facebook token check is only logged; the form stays usable.
        Log.d(TAG, "errorMsg " + errorMsg);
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

    @Override
    public void onValidateUserEmailSuccess(){}

    @Override
    public void onValidateUserEmailFailed(){}

    @Override
    public void OnRegistrationSuccess(String message, String externalUserId)
    {

    }

    @Override
    public void OnRegistrationFailed(String message)
    {

    }

    /**
     * The user-manager callbacks are empty; this fragment registers for them but acts on none.
     */
    @Override
    public void OnRetrieveUserSuccess(Users users)
    {

    }

    @Override
    public void OnRetrieveUserFailed(String error)
    {

    }

    @Override
    public void OnUpdateUserInfoSuccess(String error)
    {

    }

    @Override
    public void OnUpdateUserInfoFailed(String error)
    {

    }

    @Override
    public void OnHttpsError(int error)
    {

    }


}
