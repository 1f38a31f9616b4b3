/*
 * Runs the first sign-up step. It reads an email, a password and a confirmation, checks the email
 * format locally, then asks the server whether that email is already registered. The reply comes
 * through UsersManager listener callbacks; the fragment registers itself in onStart and clears the
 * registration in onStop. An existing email puts an error on the email field. Otherwise the
 * password checks run, and if they pass, the detail step is pushed with a Users object holding the
 * email and password. onStop copies the three strings out of the fields and onStart writes them
 * back, so the values survive a view rebuild.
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

import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

public class UserSignUpEmailFragment extends Fragment implements UsersManager.UserManagerListener{
    private final String TAG = "UserSignUpEmailFragment";
    private UsersManager mUsersManager;
    private View mView;

    private Button mBtnContinue;

    private TextInputLayout mTilEmail;
    private TextInputLayout mTilPassword;
    private TextInputLayout mTilPasswordConfirm;

    /**
     * These hold the values that are checked and sent, always taken trimmed from the fields. They
     * start empty, so the first onStart fills the fields with blanks.
     */
    private String mEmailToSignUpWith = "";
    private String mPasswordToSignUpWith = "";
    private String mPasswordConfirm = "";

    public UserSignUpEmailFragment() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUsersManager = UsersManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_signup_email,
                container,
                false);
        mBtnContinue = (Button)mView.findViewById(R.id.btn_continue);

        mTilEmail = (TextInputLayout)mView.findViewById(R.id.til_email);
        mTilPassword = (TextInputLayout)mView.findViewById(R.id.til_password);
        mTilPasswordConfirm = (TextInputLayout)mView.findViewById(R.id.til_password_confirm);

        mBtnContinue.setOnClickListener(mOnClickListener);
        return mView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with the null registration in onStop, so callbacks are tied to the started
        // period, while the fields below exist.
        mUsersManager.setUserManagerListener(this);

        // getEditText can return null when a TextInputLayout has no EditText child, so all three
        // are checked before any is written.
        if(mTilEmail.getEditText() != null &&
                mTilPassword.getEditText() != null &&
                mTilPasswordConfirm.getEditText() != null){
            // Puts back what onStop saved, for example when the user returns from the detail step
            // to freshly inflated fields.
            mTilEmail.getEditText().setText(mEmailToSignUpWith);
            mTilPassword.getEditText().setText(mPasswordToSignUpWith);
            mTilPasswordConfirm.getEditText().setText(mPasswordConfirm);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mUsersManager.setUserManagerListener(null);

        if(mTilEmail.getEditText() != null &&
                mTilPassword.getEditText() != null &&
                mTilPasswordConfirm.getEditText() != null){
            // Trimming means leading or trailing spaces in a password are dropped, both here and
            // on Continue.
            mEmailToSignUpWith = mTilEmail.getEditText().getText().toString().trim();
            mPasswordToSignUpWith = mTilPassword.getEditText().getText().toString().trim();
            mPasswordConfirm = mTilPasswordConfirm.getEditText().getText().toString().trim();
        }

        // Hides any soft keyboard left open for one of the fields when the fragment stops.
        Utils.hideKeyboard(getActivity(),mView);
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int buttonID = v.getId();
            if (buttonID == R.id.btn_continue) {
                // A field is read only if present; a missing one leaves the earlier value in
                // place.
                if(mTilEmail.getEditText() != null){
                    mEmailToSignUpWith = mTilEmail.getEditText().getText().toString().trim();
                }

                if(mTilPassword.getEditText() != null){
                    mPasswordToSignUpWith = mTilPassword.getEditText().getText().toString().trim();
                }

                if(mTilPasswordConfirm.getEditText() != null){
                    mPasswordConfirm = mTilPasswordConfirm.getEditText().getText().toString().trim();
                }

                // Only the email is checked at this point. The passwords are checked later, in
                // onValidateUserEmailFailed, after the server replies.
                validateEmailFormat();
            }
        }
    };

    private void validateEmailFormat(){
        // Patterns.EMAIL_ADDRESS does not match an empty string either, so the length test only
        // short-circuits that case.
        if(mEmailToSignUpWith.length() == 0 ||
                !Patterns.EMAIL_ADDRESS.matcher(mEmailToSignUpWith).matches()){
            mTilEmail.setError(getResources().getString(R.string.invalid_email));
        }
        else{
            mTilEmail.setError(null);
            // This spinner is dismissed in onValidateUserEmailSuccess and
            // onValidateUserEmailFailed.
            MainActivity.showProgressSpinnerDialog();
            mUsersManager.validateUsersEmail(mEmailToSignUpWith);
        }
    }

    /**
     * Stops at the first failure. A password shorter than PASSWORD_LENGTH returns false before the
     * confirmation is compared, so a mismatch error only appears once the length passes.
     */
    private boolean validatePasswordsFormat(){
        if(mPasswordToSignUpWith.length() < CreativeRestAPIConstant.PASSWORD_LENGTH){
            mTilPassword.setError(
                getResources().getString(
                    R.string.user_change_password_fragment_new_password_too_short,
                    String.valueOf(CreativeRestAPIConstant.PASSWORD_LENGTH)));
            return false;
        }
        else{
            mTilPassword.setError(null);
        }

        if(mPasswordConfirm.equals(mPasswordToSignUpWith) == false){
            mTilPasswordConfirm.setError(getResources().getString(R.string.user_change_password_fragment_new_password_confirm_mismatch));
            return false;
        }
        else{
            mTilPasswordConfirm.setError(null);
        }

        return true;
    }

    /**
     * The registration, user, update, error and logout callbacks only log here; this step acts on
     * the email check alone.
     */
    @Override
    public void OnRegistrationSuccess(String creativeID, String clientID) {
        Log.d(TAG, "OnRegistrationSuccess");
    }

    @Override
    public void OnRegistrationFailed(String message) {
        Log.d(TAG, "OnRegistrationFailed");
    }

    @Override
    public void OnRetrieveUserSuccess(Users currentUser) {
        Log.d(TAG, "OnRetrieveUserSuccess");
    }

    @Override
    public void OnRetrieveUserFailed(String message) {
        Log.d(TAG, "OnRetrieveUserFailed");
    }

    @Override
    public void OnUpdateUserInfoSuccess(String message) {
        Log.d(TAG, "OnUpdateUserInfoSuccess");
    }

    @Override
    public void OnUpdateUserInfoFailed(String message) {
        Log.d(TAG, "OnUpdateUserInfoFailed");
    }

    @Override
    public void OnHttpsError(int error) {
        Log.d(TAG, "OnHttpsError");
    }

    @Override
    public void onLogoutSuccessful() {
        Log.d(TAG, "onLogoutSuccessful");
    }

    @Override
    public void onLogoutFailed(int logoutResult) {
        Log.d(TAG, "onLogoutFailed");
    }

    /**
     * The token, reset-code and password-reset callbacks exist for the listener interface and do
     * nothing here, or only log.
     */
    @Override
    public void onValidateSXFITokenSuccess() {

    }

    @Override
    public void onValidateSXFITokenFailed(String errorMsg) {

    }

    @Override
    public void onValidateFBTokenSuccess() {

    }

    @Override
    public void onValidateFBTokenFailed(String errorMsg) {
        Log.d(TAG, "errorMsg " + errorMsg);
    }

    @Override
    public void onValidateGOOGLETokenSuccess() {

    }

    @Override
    public void onValidateGOOGLETokenFailed(String errorMsg) {

    }

    /**
     * Success means the server found the email already registered, so the step stays put and the
     * email field shows that error.
     */
    @Override
    public void onValidateUserEmailSuccess() {
        Log.d(TAG, "onValidateEmailSuccess");

        MainActivity.dismissProgressSpinnerDialog();
        mTilEmail.setError(getResources().getString(R.string.user_sign_up_email_fragment_email_exist));
    }

    @Override
    public void onValidateUserEmailFailed() {
        Log.d(TAG, "onValidateEmailFailed");

        MainActivity.dismissProgressSpinnerDialog();
        if(validatePasswordsFormat()){
            Users tempUser = new Users();
            tempUser.email = mEmailToSignUpWith;
            tempUser.password = mPasswordToSignUpWith;

            /**
             * Navigate to next page to enter profile info
             */
            MainActivity.pushFragment(getActivity(),
                    R.id.main_container,
                    new UserSignUpDetailFragment().setFragment(tempUser, 0),
                    UserSignUpDetailFragment.class.getName(),
                    getString(R.string.sign_up));
        }
    }

    @Override
    public void onRequestResetCodeFailed(String errorMsg) {

    }

    @Override
    public void onRequestResetCodeSuccess() {

    }

    @Override
    public void onResetPasswordFailed(String errorMsg) {

    }

    @Override
    public void onResetPasswordSuccess() {

    }
}
