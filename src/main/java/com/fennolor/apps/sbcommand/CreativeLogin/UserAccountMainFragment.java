/*
 * Shows the account menu, where each row opens a screen, loads the user's registered products or
 * signs the user out. Both the users and products managers report to this fragment only between
 * onStart and onStop. Account info and change password push their fragments at once. Products and
 * sign-out first show the progress spinner, make a request, and then wait for a callback that
 * dismisses the spinner and moves on. Sign-out first asks for confirmation in a dialog.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennolor.apps.restapi.Facebook.FacebookManager;
import com.fennolor.apps.restapi.Google.GoogleManager;
import com.fennolor.apps.restapi.RESTAPI.Products.ProductsManager;
import com.fennolor.apps.restapi.RESTAPI.Products.ResponseMapping;
import com.fennolor.apps.restapi.RESTAPI.Products.ResponseRegisteredProduct;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.PreferencesUtils;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

import java.util.List;

public class UserAccountMainFragment extends Fragment implements UsersManager.UserManagerListener, ProductsManager.ProductsListener {
    private final String TAG = "UserAccountMainFragment";
    private View mView;
    private UsersManager mUsersManager;
    private ProductsManager mProductsManager;

    private View mViewAccountInfo;
    private View mViewProducts;
    private View mViewBackup;
    private View mViewContactTechSupport;
    private View mViewChangePassword;
    private View mViewSignOut;

    /**
     * Holds the tech support text, whose web addresses setupUIComponents makes tappable.
     */
    private TextView mTvContactTechSupportMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUsersManager = UsersManager.getInstance(getActivity());
        mProductsManager = ProductsManager.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_account_main, container, false);

        mViewAccountInfo = mView.findViewById(R.id.view_account_info);
        mViewProducts = mView.findViewById(R.id.view_products);
        mViewBackup = mView.findViewById(R.id.view_backup);
        mViewContactTechSupport = mView.findViewById(R.id.view_contact_tech_support);
        mViewChangePassword = mView.findViewById(R.id.view_change_password);
        mViewSignOut = mView.findViewById(R.id.view_sign_out);

        mTvContactTechSupportMessage = (TextView) mView.findViewById(R.id.tv_contact_tech_support_message);

        mViewAccountInfo.setOnClickListener(mOnClickListener);
        mViewProducts.setOnClickListener(mOnClickListener);
        mViewBackup.setOnClickListener(mOnClickListener);
        mViewContactTechSupport.setOnClickListener(mOnClickListener);
        mViewChangePassword.setOnClickListener(mOnClickListener);
        mViewSignOut.setOnClickListener(mOnClickListener);
        // This view is routed to the shared listener, but its id has no case there, so a plain tap
        // does nothing.
        mTvContactTechSupportMessage.setOnClickListener(mOnClickListener);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The logout and products callbacks call getActivity to navigate, so both managers report
        // here only while the fragment is started.
        mUsersManager.setUserManagerListener(this);
        mProductsManager.setProductListener(this);

        setupUIComponents();
    }

    @Override
    public void onStop() {
        super.onStop();

        mUsersManager.setUserManagerListener(null);
        mProductsManager.setProductListener(null);

        Utils.hideKeyboard(getActivity(), mView);
    }

    /**
     * Dispatches on the view id. Backup, contact tech support and the message text have no case
     * and fall to default.
     */
    View.OnClickListener mOnClickListener = v -> {
        switch (v.getId()) {
            case R.id.view_account_info:
                // Account info and change password open directly. Products and sign-out wait for a
                // reply from the server.
                MainActivity.pushFragment(getActivity(), R.id.main_container, new UserAccountInfoFragment(), UserAccountInfoFragment.class.getName(), getString(R.string.account_info));
                break;
            case R.id.view_change_password:
                MainActivity.pushFragment(getActivity(), R.id.main_container, new UserChangePasswordFragment(), UserChangePasswordFragment.class.getName(), getString(R.string.change_password));
                break;
            case R.id.view_products:
                // The spinner is dismissed in onGetRegisteredProductsSuccessful or
                // onGetRegisteredProductsFailed, and only success opens the product list.
                MainActivity.showProgressSpinnerDialog();
                mProductsManager.getRegisteredProducts();
                break;
            case R.id.view_sign_out:
                promptUserLogOut();
                break;
            default:
                break;
        }
    };

    private void setupUIComponents() {
        // Linkify turns web URLs in the string into URL spans, and LinkMovementMethod makes taps
        // on those spans open them. This is rebuilt on every start.
        SpannableString spannable = new SpannableString(getString(R.string.user_account_main_fragment_tech_support_message));
        Linkify.addLinks(spannable, Linkify.WEB_URLS);

        mTvContactTechSupportMessage.setText(spannable);
        mTvContactTechSupportMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void promptUserLogOut() {
        try {
            // Cancel only closes the dialog, so nothing is sent without confirmation.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
            builder.setTitle(R.string.user_account_main_fragment_signing_out)
                    .setMessage(R.string.user_account_main_fragment_sign_out_confirmation_msg)
                    .setPositiveButton(getString(R.string.sign_out), (dialogInterface, which) -> {
                        // This spinner is dismissed in onLogoutSuccessful or onLogoutFailed.
                        MainActivity.showProgressSpinnerDialog();

                        // send a logout request
                        mUsersManager.logoutUser();

                        // invoke google sign out
                        GoogleManager.Companion.getInstance(getContext()).signOut();

                        // invoke facebook log out
                        FacebookManager.getInstance(getContext()).logoutFacebook();

                    })
                    .setNegativeButton(getString(R.string.cancel), (dialogInterface, which) -> {
                        dialogInterface.cancel();
                    })
                    .show();
            return;
        } catch (Exception e) {
            // If building or showing the dialog throws, the exception is printed and no sign-out
            // is started.
            e.printStackTrace();
        }
    }

    /*
     *  UsersManager callback
     */
    @Override
    public void OnRegistrationSuccess(String msg1, String msg2) {

    }

    /**
     * This and the other empty callbacks only satisfy the listener interfaces. This screen reacts
     * to logout and registered-product results.
     */
    @Override
    public void OnRegistrationFailed(String errorCode) {

    }

    @Override
    public void OnRetrieveUserSuccess(Users user) {

    }

    @Override
    public void OnRetrieveUserFailed(String errorCode) {

    }

    @Override
    public void OnUpdateUserInfoSuccess(String msg) {

    }

    @Override
    public void OnUpdateUserInfoFailed(String errorCode) {

    }

    @Override
    public void OnHttpsError(int errorCode) {

    }

    @Override
    public void onLogoutSuccessful() {
        // After the server confirms logout, the spinner is dismissed, the stored active user's
        // information is removed, and the app goes to the home screen.
        Log.d(TAG, "onLogoutSuccessful");

        MainActivity.dismissProgressSpinnerDialog();

        // remove active user's information
        PreferencesUtils.removeActiveUserInformation(getActivity());

        MainActivity.goHome(getActivity());
    }

    @Override
    public void onLogoutFailed(int httpStatusCode) {
        // Only the spinner is dismissed. The stored user information is kept, and the user stays
        // on this menu.
        Log.d(TAG, "onLogoutFailed");

        MainActivity.dismissProgressSpinnerDialog();
    }

    @Override
    public void onRequestResetCodeSuccess() {

    }

    @Override
    public void onRequestResetCodeFailed(String errorCode) {

    }

    @Override
    public void onResetPasswordSuccess() {

    }

    @Override
    public void onResetPasswordFailed(String errorCode) {

    }

    @Override
    public void onValidateUserEmailSuccess() {

    }

    @Override
    public void onValidateUserEmailFailed() {

    }

    @Override
    public void onValidateFBTokenSuccess() {

    }

    @Override
    public void onValidateFBTokenFailed(String errorCode) {

    }

    @Override
    public void onValidateGOOGLETokenSuccess() {

    }

    @Override
    public void onValidateGOOGLETokenFailed(String errorCode) {

    }

    @Override
    public void onValidateSXFITokenSuccess() {

    }

    @Override
    public void onValidateSXFITokenFailed(String errorCode) {

    }

    /*
     *  Products callback
     */
    @Override
    public void onProductRegistrationSuccessful(String name, String sid, String description, String registeredDate) {

    }

    /**
     * Registration and mapping results are ignored here, because this menu starts neither request.
     */
    @Override
    public void onProductRegistrationFailed(String name, String errorCode) {

    }

    @Override
    public void onProductMappingSuccessful(List<ResponseMapping> responseMapping) {

    }

    @Override
    public void onProductMappingFailed(int responseCode, String message) {

    }

    @Override
    public void onGetRegisteredProductsSuccessful(List<ResponseRegisteredProduct> responseProducts) {
        // Dismisses the spinner from the products click and then opens the product list screen
        // under the products title.
        MainActivity.dismissProgressSpinnerDialog();

        MainActivity.pushFragment(getActivity(), R.id.main_container, new ProductsListFragment(), ProductsListFragment.class.getName(), getString(R.string.user_account_main_fragment_products));
    }

    @Override
    public void onGetRegisteredProductsFailed(int responseCode, String message) {
        // Dismisses the spinner and stays on the menu without showing a message.
        MainActivity.dismissProgressSpinnerDialog();
    }
}
