/*
 * Shows the signed-in user's account details and lets them edit the profile, sign out, open their
 * registered products, and link or unlink an SXFI account. The manager singletons are fetched in
 * onCreate. This fragment is set as their listener in onStart and replaced with null in onStop, so
 * results of asynchronous calls reach it only while it is started. setupUIComponents fills the
 * text fields from the users manager's current user, then updateAccountLinkingUI draws the SXFI
 * section. To link, a click either offers the existing SXFI session or opens the SXFI app with
 * request code 1000. onActivityResult stores the returned token and calls linkSXFIToCreative, and
 * the success callbacks then call validateUsersToken. A MainActivity progress spinner is shown
 * before each remote call and dismissed in the matching callback or before the next dialog
 * appears.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.apps.restapi.Facebook.FacebookManager;
import com.fennolor.apps.restapi.Google.GoogleManager;
import com.fennolor.apps.restapi.RESTAPI.Products.ProductsManager;
import com.fennolor.apps.restapi.RESTAPI.Products.ResponseMapping;
import com.fennolor.apps.restapi.RESTAPI.Products.ResponseRegisteredProduct;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.apps.sbcommand.AnalyticsUtils;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.PreferencesUtils;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.SbxApplication;
import com.fennolor.apps.sbcommand.Utils;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;

import java.util.List;

public class UserAccountInfoFragment extends Fragment
        implements UsersManager.UserManagerListener, AccountLinkManager.AccountLinkListener, ProductsManager.ProductsListener
{
    private final String TAG = "UserAccountInfoFragment";

    /**
     * Root view inflated in onCreateView; onStop passes it to hideKeyboard.
     */
    private View mView;
    private UsersManager mUsersManager;

    private AccountLinkManager mAccountLinkManager;
    private SbxSXFIManager mSbxSXFIManager;

    private ProductsManager mProductsManager;

    private TextView mTvEmailAddress;
    private View mEditButton;
    private TextView mTvFirstName;
    private TextView mTvLastName;
    private TextView mTvBirthday;
    private View mViewLinkedAccounts;
    private View mViewSxfi;
    private TextView mTvSXFIEmail;
    private Button mBtnSxfiLinkUnlink;

    /**
     * Last user drawn on screen; setupUIComponents overwrites it from getCurrentActiveUser on
     * every call.
     */
    private Users mUser = null;

    /**
     * Marker strings for setLinkUnlinkButtonUI, which compares them with equals, so any other
     * string leaves the button unchanged.
     */
    private final String LINK = "LINK";
    private final String UNLINK = "UNLINK";

    /**
     * Holds only the continue-with-SXFI dialog so its button lambdas can dismiss it; it is
     * reassigned each time that dialog is built.
     */
    private AlertDialog mAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mUsersManager = UsersManager.getInstance(getActivity());
        mAccountLinkManager = AccountLinkManager.getInstance(getContext());
        mSbxSXFIManager = SbxSXFIManager.getInstance();

        mProductsManager = ProductsManager.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_user_account_info, container, false);

        mTvEmailAddress = mView.findViewById(R.id.tv_email_address);
        mEditButton = mView.findViewById(R.id.btn_edit);
        mTvFirstName = mView.findViewById(R.id.tv_first_name);
        mTvLastName = mView.findViewById(R.id.tv_last_name);
        mTvBirthday = mView.findViewById(R.id.tv_birthday);

        mViewLinkedAccounts = mView.findViewById(R.id.view_linked_accounts);
        mViewSxfi = mView.findViewById(R.id.view_sxfi);
        mTvSXFIEmail = mView.findViewById(R.id.tv_sxfi_email);
        mBtnSxfiLinkUnlink = mView.findViewById(R.id.btn_sxfi_link_unlink);

        // Only the edit and SXFI buttons get the shared click listener here.
        mEditButton.setOnClickListener(mOnClickListener);
        mBtnSxfiLinkUnlink.setOnClickListener(mOnClickListener);

        return mView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Listeners are set before setupUIComponents so callbacks from calls started during or
        // after drawing reach this fragment.
        mUsersManager.setUserManagerListener(this);
        mAccountLinkManager.setAccountLinkListener(this);

        mProductsManager.setProductListener(this);

        setupUIComponents();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Passing null detaches this fragment from each manager before it stops.
        mUsersManager.setUserManagerListener(null);
        mAccountLinkManager.setAccountLinkListener(null);

        mProductsManager.setProductListener(null);

        Utils.hideKeyboard(getActivity(), mView);
    }

    private void setupUIComponents()
    {
        // Re-read on every call, so the fields always show whatever user the users manager
        // currently reports as active.
        mUser = mUsersManager.getCurrentActiveUser();

        // With no user the text fields keep their previous text, but the linking section is still
        // redrawn below.
        if ((mUser != null))
        {
            if (mTvEmailAddress != null)
            {
                mTvEmailAddress.setText(mUser.email);
            }

            if (mTvFirstName != null)
            {
                mTvFirstName.setText(mUser.firstName);
            }

            if (mTvLastName != null)
            {
                mTvLastName.setText(mUser.lastName);
            }

            if (mTvBirthday != null)
            {
                // For example, "1990-07-15" is shown as "Jul 1990".
                String birthdayYearMonth = formatBirthdayToDisplay(mUser.dateOfBirth);
                mTvBirthday.setText(birthdayYearMonth);
            }

        }

        // Runs whether or not a user was found; when SXFI reports linked, this reads
        // mUser.sxfiEmail.
        updateAccountLinkingUI();
    }

    private void promptUserLogOut()
    {
        try
        {
            // Any exception while building or showing the dialog is printed and the screen stays
            // as it is.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);

            builder.setTitle(R.string.user_account_main_fragment_signing_out)
                    .setMessage(R.string.user_account_main_fragment_sign_out_confirmation_msg)

                    .setPositiveButton(getString(R.string.sign_out), (dialogInterface, i) ->
                    {
                        // The spinner stays up until onLogoutSuccessful dismisses it.
                        MainActivity.showProgressSpinnerDialog();
                        mUsersManager.logoutUser();

                        // Google and Facebook sign-outs are fired right after the Creative logout
                        // call, without waiting for its result.
                        GoogleManager.Companion.getInstance(getContext()).signOut();

                        FacebookManager.getInstance(getContext()).logoutFacebook();
                    })

                    .setNegativeButton(getString(R.string.cancel),
                            (dialog, which) -> dialog.cancel())

                    .show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void showContinueWithSXFIAccountDialog()
    {
        // Dismisses the spinner the link button showed before choosing this dialog.
        MainActivity.dismissProgressSpinnerDialog();

        View inflater = View.inflate(getContext(), R.layout.custom_dialog_continue_with_sxfi, null);

        TextView tvContinueWithSXFIMessage = inflater.findViewById(R.id.tv_continue_with_sxfi_message);
        // The format string receives the email of the SXFI account that is already signed in.
        tvContinueWithSXFIMessage.setText(String.format(getString(R.string.linkage_alerts_continue_with_sxfi_acc_text),
                SbxSXFIManager.getInstance().getUserEmail()));

        Button btnContinue = inflater.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(v ->
        {
            MainActivity.showProgressSpinnerDialog();
            // Links with the Creative token and the SXFI token already stored in preferences; the
            // result arrives in onLinkSXFIAccountSuccess or onLinkSXFIAccountFailed.
            mAlertDialog.dismiss();

            mAccountLinkManager.linkSXFIToCreative(UsersPreferences.getUserToken(getContext()),
                    UsersPreferences.getUserSXFIToken(getContext()));
        });

        Button btnUseAnotherSxfiAcc = inflater.findViewById(R.id.btn_use_another_account);
        btnUseAnotherSxfiAcc.setOnClickListener(v ->
        {
            mAlertDialog.dismiss();

            //The call to logout don't wait for a response. Just proceed to dlg asking credentials.
            SbxSXFIManager.getInstance().logout();
            // Goes straight to the open-SXFI-app prompt so the user can sign in with a different
            // SXFI account.
            alertDialogPromptOpenSXFIApp();
        });

        Button btnCancel = inflater.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> mAlertDialog.dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
        builder.setView(inflater);

        // Kept in the field so the three button lambdas above can dismiss this dialog.
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * The message is chosen by onLinkSXFIAccountFailed; the only button just closes the dialog.
     */
    private void showSXFILinkingFailedDialog(String message)
    {
        MainActivity.dismissProgressSpinnerDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);

        builder.setTitle(R.string.linkage_alerts_link_sxfi_failed_dialog_title)
                .setMessage(message)
                .setPositiveButton(getString(android.R.string.ok),
                        (dialogInterface, i) ->
                        {
                            dialogInterface.dismiss();
                        })
                .show();
    }

    private void showSXFIUnlinkConfirmationDialog()
    {
        MainActivity.dismissProgressSpinnerDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);

        builder.setTitle(R.string.linkage_alerts_unlink_sxfi_acc_header)
                .setMessage(R.string.linkage_alerts_unlink_sxfi_acc_text)
                .setPositiveButton(R.string.linkage_alerts_unlink_button,
                        (dialogInterface, i) ->
                        {
                            // The spinner stays until onUnlinkSXFIAccountSuccess or
                            // onUnlinkSXFIAccountFailed is handled.
                            MainActivity.showProgressSpinnerDialog();
                            mAccountLinkManager.unlinkSXFIToCreative(UsersPreferences.getUserToken(getContext()),
                                    UsersPreferences.getUserSXFIToken(getContext()));
                        })

                .setNegativeButton(R.string.cancel,
                        (dialogInterface, i) ->
                        {
                            dialogInterface.dismiss();
                        })
                .show();
    }

    /**
     * Expects "YYYY-MM..." with at least seven characters, because the month is taken from index 5
     * to 7 and substring throws on shorter input. Null gives "" and year 1800 gives "-". A month
     * outside 01 to 12 leaves the name empty, so "1990-13-01" becomes " 1990".
     */
    private String formatBirthdayToDisplay(String dob)
    {
        if (dob == null)
        {
            return "";
        }

        String[] dobParts = dob.split("-");
        String year = dobParts[0];
        if (year.equals("1800"))
        {
            // a birth year of 1800 is displayed as "-"
            return "-";
        }

        String month = "";
        String[] months = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        switch (dob.substring(5, 7))
        {
            case "01":
                month = months[0];
                break;
            case "02":
                month = months[1];
                break;
            case "03":
                month = months[2];
                break;
            case "04":
                month = months[3];
                break;
            case "05":
                month = months[4];
                break;
            case "06":
                month = months[5];
                break;
            case "07":
                month = months[6];
                break;
            case "08":
                month = months[7];
                break;
            case "09":
                month = months[8];
                break;
            case "10":
                month = months[9];
                break;
            case "11":
                month = months[10];
                break;
            case "12":
                month = months[11];
                break;
        }

        return month + " " + year;
    }

    private void setLinkUnlinkButtonUI(Button button, String state)
    {
        // The button background must be a GradientDrawable or this cast throws ClassCastException.
        // The stroke width passed below is 4 pixels.
        GradientDrawable buttonGradientDrawable = (GradientDrawable) button.getBackground();

        // UNLINK draws the button in element_5 colour and LINK in the accent colour, on both the
        // border and the text.
        if (state.equals(UNLINK))
        {
            buttonGradientDrawable.setStroke(4, ContextCompat.getColor(getContext(), R.color.element_5));
            button.setText(R.string.user_account_info_fragment_unlink);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.element_5));
        }
        else if (state.equals(LINK))
        {
            buttonGradientDrawable.setStroke(4, ContextCompat.getColor(getContext(), R.color.accent));
            button.setText(R.string.user_account_info_fragment_link);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.accent));
        }
    }

    private void updateAccountLinkingUI()
    {
        // When SXFI is not supported, both the SXFI row and the linked-accounts section are hidden
        // and the button is never styled.
        if (PreferencesUtils.getSXFISupported(getActivity()))
        {
            boolean isSXFILinked = mAccountLinkManager.isSXFILinked();

            if (isSXFILinked)
            {
                // Shows the SXFI email stored on the user record, not the SXFI manager's own
                // email.
                mTvSXFIEmail.setText(mUser.sxfiEmail);

                setLinkUnlinkButtonUI(mBtnSxfiLinkUnlink, UNLINK);
            }
            else
            {
                mTvSXFIEmail.setText(getString(R.string.user_account_info_fragment_not_linked));

                setLinkUnlinkButtonUI(mBtnSxfiLinkUnlink, LINK);
            }
        }
        else
        {
            mViewSxfi.setVisibility(View.GONE);
            mViewLinkedAccounts.setVisibility(View.GONE);
        }
    }

    //Alert Dialog prompt user to open SXFI app

    private void alertDialogPromptOpenSXFIApp()
    {
        // Closes any spinner left from the link click or from the continue dialog.
        MainActivity.dismissProgressSpinnerDialog();

        String appName = getResources().getString(R.string.app_name);
        String dialogOkButton = getResources().getString(android.R.string.ok);
        String dialogDescription = getResources().getString(R.string.prompt_open_app_desc, "SXFI App", appName);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);

        Intent intent = new Intent("com.fennolor.apps.superxfiplayer.ACTION_LOGIN");
        // An empty result means no installed activity handles this login action, so the text
        // switches to a download prompt.
        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);

        // if the SXFI App is not installed
        if (list.size() == 0)
        {
            dialogDescription = getResources().getString(R.string.prompt_download_app_desc, "SXFI App");
            dialogOkButton = getResources().getString(R.string.button_download);
        }

        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setTitle(getResources().getString(R.string.prompt_open_app_title, appName, "SXFI App"))
                .setMessage(dialogDescription)
                .setCancelable(false)

                .setPositiveButton(dialogOkButton, (dialog, which) ->
                {
                    // Enable the SXFI server connection before login
                    SbxSXFIManagerExt SXFIManager = SbxSXFIManagerExt.getInstance();
                    // The extended manager is initialised and its server connection enabled before
                    // login starts, as the inline comment requires.
                    SXFIManager.init(getContext());
                    SXFIManager.setServerConnection(true);

                    // All set ready to open SXFI App
                    mSbxSXFIManager.startUserLogin(getActivity(), 1000);
                })

                .setNegativeButton(getResources().getString(R.string.button_do_not_allow), (dialog, which) ->
                {
                    // Send analytics for not allowing open SXFI App
                    AnalyticsUtils.sendSuperXFISignIn(((SbxApplication) getActivity().getApplicationContext()), 0, true);
                });

        // Show Alert
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // With no data Intent there is no token extra to read, so nothing happens, including for
        // other request codes.
        if (data == null)
        {
            return;
        }

        // 1000 is the request code of the SXFI login
        if (requestCode == 1000)
        {
            // The result code is not checked; whatever token extra is present, possibly null, is
            // stored.
            String superXFIToken = data.getStringExtra("com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN");
            Log.d(TAG, "sxfi token received");

            // The token is saved first because the link call below reads it back from preferences.
            UsersPreferences.setUserSXFIToken(getContext(), superXFIToken);

            MainActivity.showProgressSpinnerDialog();
            // The spinner stays up until one of the link callbacks dismisses it.
            mAccountLinkManager.linkSXFIToCreative(UsersPreferences.getUserToken(getContext()),
                    UsersPreferences.getUserSXFIToken(getContext()));
        }
    }

    //
    //  UserManagerListener for Account Link
    //

    @Override
    public void onValidateSXFITokenSuccess()
    {
        // Both SXFI token validation callbacks only log; they change nothing on screen.
        Log.d(TAG, "onValidateSXFITokenSuccess");
    }

    @Override
    public void onValidateSXFITokenFailed(String errorMessage)
    {
        Log.d(TAG, "onValidateSXFITokenFailed status : " + errorMessage);
    }

    //
    // AccountLinkListener interfaces
    //

    @Override
    public void onLinkSXFIAccountSuccess()
    {
        // We can let the Creative User server response
        // and update the latest status for account linking.
        mUsersManager.validateUsersToken();
    }

    /**
     * Takes over from the spinner with a failure dialog.
     */
    @Override
    public void onLinkSXFIAccountFailed(String errorMessage)
    {
        Log.d(TAG, "onLinkSXFIAccountFailed : " + errorMessage);
        MainActivity.dismissProgressSpinnerDialog();


        // Only this exact server text gets the already-linked message; any other text gets the
        // generic try-again message.
        if (errorMessage.equals("SXFI email already linked to another Creative account"))
        {
            showSXFILinkingFailedDialog(getString(R.string.linkage_alerts_link_sxfi_failed_dialog_message));
        }
        else
        {
            showSXFILinkingFailedDialog(getString(R.string.linkage_alerts_link_failed_try_again));
        }
    }

    // for SXFI Unlinking

    @Override
    public void onUnlinkSXFIAccountSuccess()
    {
        // We can let the Creative User server response
        // and update the latest status for account linking.
        mUsersManager.validateUsersToken();
    }

    /**
     * Unlink failure shows a fixed Toast text and leaves the button as it was.
     */
    @Override
    public void onUnlinkSXFIAccountFailed(String errorMessage)
    {
        Log.d(TAG, "onUnlinkSXFIAccountFailed : " + errorMessage);
        MainActivity.dismissProgressSpinnerDialog();
        Toast.makeText(getContext(), "Unlink Failed", Toast.LENGTH_LONG).show();
    }

    //
    //  UserManagerListener
    //

    @Override
    public void OnHttpsError(int httpsError)
    {

    }

    /**
     * This callback and the others below with empty bodies change nothing on this screen.
     */
    @Override
    public void OnRegistrationSuccess(String msg, String token)
    {

    }

    @Override
    public void OnRegistrationFailed(String errorMsg)
    {

    }

    /**
     * Neither link nor unlink success redraws the screen directly; this is the only shown callback
     * that sets mUser and redraws.
     */
    @Override
    public void OnRetrieveUserSuccess(Users user)
    {
        MainActivity.dismissProgressSpinnerDialog();

        // setupUIComponents then replaces this value with getCurrentActiveUser, so the fields come
        // from the users manager and not directly from this argument.
        mUser = user;
        setupUIComponents();
    }

    @Override
    public void OnRetrieveUserFailed(String errorMsg)
    {
        Log.d(TAG, "onRetrieveUserFailed error : " + errorMsg);

        // The fields keep showing whatever they showed before the failed retrieve.
        MainActivity.dismissProgressSpinnerDialog();
        Toast.makeText(getContext(), "Retrieve User Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnUpdateUserInfoSuccess(String errorMsg)
    {

    }

    @Override
    public void OnUpdateUserInfoFailed(String errorMsg)
    {

    }

    /**
     * Completes the sign-out started in promptUserLogOut.
     */
    @Override
    public void onLogoutSuccessful()
    {
        Log.d(TAG, "onLogoutSuccessful");

        MainActivity.dismissProgressSpinnerDialog();

        // Stored user information is cleared before navigating home, so the home screen no longer
        // finds the signed-in user's details.
        PreferencesUtils.removeActiveUserInformation(getActivity());

        MainActivity.goHome(getActivity());
    }

    @Override
    public void onLogoutFailed(int httpsStatusCode)
    {

    }

    //
    //  ProductListener
    //

    @Override
    public void onProductRegistrationSuccessful(String s, String s1, String s2, String s3)
    {

    }

    @Override
    public void onProductRegistrationFailed(String s, String s1)
    {

    }

    @Override
    public void onProductMappingSuccessful(List<ResponseMapping> list)
    {

    }

    @Override
    public void onProductMappingFailed(int i, String s)
    {

    }

    /**
     * The returned list is not passed on; the products screen is pushed only after the request
     * succeeds.
     */
    @Override
    public void onGetRegisteredProductsSuccessful(List<ResponseRegisteredProduct> list)
    {
        MainActivity.dismissProgressSpinnerDialog();

        MainActivity.pushFragment(getActivity(), R.id.main_container, new ProductsListFragment(),
                ProductsListFragment.class.getName(), getString(R.string.user_account_main_fragment_products));
    }

    /**
     * On failure the spinner closes and no message is shown.
     */
    @Override
    public void onGetRegisteredProductsFailed(int i, String s)
    {
        MainActivity.dismissProgressSpinnerDialog();
    }

    @Override
    public void onValidateUserEmailSuccess()
    {

    }

    @Override
    public void onValidateUserEmailFailed()
    {

    }

    @Override
    public void onValidateFBTokenSuccess()
    {

    }

    @Override
    public void onValidateFBTokenFailed(String s)
    {

    }

    @Override
    public void onValidateGOOGLETokenSuccess()
    {

    }

    @Override
    public void onValidateGOOGLETokenFailed(String s)
    {

    }

    @Override
    public void onRequestResetCodeSuccess()
    {

    }

    @Override
    public void onRequestResetCodeFailed(String s)
    {

    }

    @Override
    public void onResetPasswordSuccess()
    {

    }

    @Override
    public void onResetPasswordFailed(String s)
    {

    }

    /**
     * One listener handles every clickable view, dispatched on view id; any exception is printed
     * and does not leave the handler.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                switch (v.getId())
                {
                    // Edit
                    case R.id.btn_edit:
                        // Pushes the edit screen into main_container; the updated values are read
                        // again when onStart runs setupUIComponents.
                        MainActivity.pushFragment(getActivity(), R.id.main_container,
                                new UserAccountInfoUpdateFragment(),
                                UserAccountInfoUpdateFragment.class.getName(),
                                getString(R.string.account_info));
                        break;
                    // Change Password
                    case R.id.view_change_password:
                        MainActivity.pushFragment(getActivity(), R.id.main_container,
                                new UserChangePasswordFragment(),
                                UserChangePasswordFragment.class.getName(),
                                getString(R.string.change_password));

                        break;
                    // Linked Accounts - SXFI
                    case R.id.btn_sxfi_link_unlink:
                        // Checks the current link state on each click, so the same button either
                        // unlinks or links.
                        if (mAccountLinkManager.isSXFILinked())
                        {
                            showSXFIUnlinkConfirmationDialog();
                        }
                        else
                        {
                            // Shown before branching; whichever dialog opens next dismisses it at
                            // once.
                            MainActivity.showProgressSpinnerDialog();

                            // offer the current SXFI session if already logged in, otherwise open the SXFI App
                            if (SbxSXFIManager.getInstance().isLoggedIn())
                            {
                                showContinueWithSXFIAccountDialog();
                            }
                            else
                            {
                                alertDialogPromptOpenSXFIApp();
                            }
                        }
                        break;
                    // User Products
                    case R.id.view_products:
                        MainActivity.showProgressSpinnerDialog();
                        // Results arrive in onGetRegisteredProductsSuccessful or
                        // onGetRegisteredProductsFailed, which close the spinner.
                        mProductsManager.getRegisteredProducts();
                        break;
                    // Sign out
                    case R.id.view_sign_out:
                        // Sign-out always asks for confirmation first.
                        promptUserLogOut();
                        break;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    };

}
