/*
 * A sign-up details form that collects name, country, birthday and two agreement checkboxes, then
 * registers a new user through the shared UsersManager. The host configures the fragment with
 * setFragment before its view is created, and setupUIComponents uses that mode and user to prefill
 * the form. A sign-up tap validates every field, shows a progress spinner and calls
 * registerNewUser. The listener callbacks, active only between onStart and onStop, then chain
 * token validation for the chosen mode and end in a success or failure dialog. Closing the success
 * dialog navigates to the account page.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.apps.restapi.Facebook.FacebookManager;
import com.fennolor.apps.restapi.Google.GoogleManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * Both the form and the UserManagerListener for the registration round trip, so callbacks can
 * update this fragment's dialogs and spinner directly.
 */
public class UserSignUpDetailFragment extends Fragment implements UsersManager.UserManagerListener{
    private final String TAG = "UserSignUpDetailFragment";

    /**
     * The inflated root view, kept for the keyboard-hiding calls and for finding the scroll view
     * during agreement validation.
     */
    private View mView;
    private TextView mSignUpMessage;
    private TextInputLayout mTilFirstName;
    private TextInputLayout mTilLastName;
    private Spinner mCountryRegionSpinner;
    private ImageButton mBtnCountryRegionInfo;
    private EditText mEtBirthday;
    private ImageButton mBtnBirthdayInfo;
    private Button mBtnSignUp;
    private CheckBox mCbPolicyAgreement;
    private TextView mTvPolicyAgreement;
    private CheckBox mCbNewsletterAgreement;
    private TextView mTvNewsletterAgreement;
    private TextView mTvErrorMsgCountry;
    private TextView mTvErrorMsgPrivacyPolicy;
    private TextView mTvDeclarations;
    private TextView mTvSignInNow;

    /**
     * Values sent to registerNewUser, filled from the user passed to setFragment and from the form
     * at tap time.
     */
    private String mFirstNameToSignUpWith = "";
    private String mLastNameToSignUpWith = "";
    private String mEmailToSignUpWith = "";
    private String mPasswordToSignUpWith = "";
    private String mCountryRegionToSignUpWith = "";
    /**
     * Sent as the birthday whenever the birthday field is still empty at sign-up.
     */
    private String mBirthdayToSignUpWith = "1800-01-01";

    private AlertDialog mAlertDialog;
    /**
     * Linkified dialog messages, built in setupTextLinks and read by the clickable spans only when
     * tapped, so their later assignment there is fine.
     */
    private SpannableString dialogMsgEUGDPR;
    private SpannableString dialogMsgNewsLetters;

    /**
     * Holds the picked year and month between date-picker selections; the day is hidden in the
     * dialog but still stored.
     */
    private Calendar mCalendar;
    private DatePickerDialog mDatePicker;
    /**
     * Sorted country names with the "select country" prompt at index 0, shared by the spinner
     * adapter and the SIM-based preselection.
     */
    private ArrayList<String> mArrayCountry = null;
    private ArrayAdapter<String> mCountryRegionSpinnerAdapter = null;
    /**
     * Set only after a successful user retrieval, so that cancelling the following dialog moves on
     * to the account page while other popups do nothing on close.
     */
    private boolean navigateToAccountInfo = false;

    private UsersManager mUsersManager;
    private Users mUser;

    /**
     * Mode chosen by setFragment, read by setupUIComponents, the sign-up click and
     * OnRegistrationSuccess; defaults to plain email sign-up.
     */
    private int fragmentType = SIGNUP;
    public final static int SIGNUP = 0;
    public final static int FACEBOOK = 1;
    public final static int GOOGLE = 2;
    public final static int SXFI = 3;

    public UserSignUpDetailFragment() {
    }

    /**
     * Builds the country list and date picker before the view exists, because onCreateView's
     * spinner setup needs mArrayCountry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is a shared instance; this fragment only becomes its listener while started.
        mUsersManager = UsersManager.getInstance(getActivity());

        getCountryList();
        setupDatePicker();
    }

    /**
     * Binds every view, wires the shared click listener, and then fills the form according to
     * fragmentType.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_signup_detail, container, false);

        mSignUpMessage = mView.findViewById(R.id.tv_social_sign_up_message);
        mTilFirstName = mView.findViewById(R.id.til_first_name);
        mTilLastName = mView.findViewById(R.id.til_last_name);
        mCountryRegionSpinner = mView.findViewById(R.id.spinner_country_selection);
        mBtnCountryRegionInfo = mView.findViewById(R.id.btn_country_region_info);
        mEtBirthday = mView.findViewById(R.id.et_birthday);
        mBtnBirthdayInfo = mView.findViewById(R.id.btn_birthday_info);
        mBtnSignUp = mView.findViewById(R.id.btn_signup);
        mCbPolicyAgreement = mView.findViewById(R.id.cb_policy_agreement);
        mTvPolicyAgreement = mView.findViewById(R.id.tv_policy_agreement);
        mCbNewsletterAgreement = mView.findViewById(R.id.cb_newsletter_agreement);
        mTvNewsletterAgreement = mView.findViewById(R.id.tv_newsletter_agreement);
        mTvErrorMsgCountry = mView.findViewById(R.id.tv_error_msg_country);
        mTvErrorMsgPrivacyPolicy = mView.findViewById(R.id.tv_error_privacy_policy);
        mTvDeclarations = mView.findViewById(R.id.tv_declarations);
        mTvSignInNow = mView.findViewById(R.id.tv_signin_now);

        // Add listener to buttons
        mBtnSignUp.setOnClickListener(mOnClickListener);
        mBtnCountryRegionInfo.setOnClickListener(mOnClickListener);
        mEtBirthday.setOnClickListener(mOnClickListener);
        mBtnBirthdayInfo.setOnClickListener(mOnClickListener);
        mTvSignInNow.setOnClickListener(mOnClickListener);

        // Must run before setupUIComponents only in the sense that all views are bound by now; the
        // dialog messages it builds are needed only on click.
        setupTextLinks();
        // The spinner gets its adapter before setupUIComponents selects a profile's country in it.
        setupCountryRegionSpinner();
        setupUIComponents();

        return mView;
    }

    /**
     * Registering in onStart and clearing in onStop means registration callbacks that arrive while
     * stopped are not delivered here.
     */
    @Override
    public void onStart() {
        super.onStart();
        mUsersManager.setUserManagerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden with mView, so this relies on the view having been created.
        mUsersManager.setUserManagerListener(null);
        Utils.hideKeyboard(getActivity(), mView);
    }

    /**
     * With no stored user token the sign-up never completed, so any Facebook or Google session
     * opened for it is signed out as the fragment goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String mUserToken = UsersPreferences.getUserToken(getContext());
        if (mUserToken.isEmpty()){
            FacebookManager.getInstance(getContext()).logoutFacebook();
            GoogleManager.Companion.getInstance(getContext()).signOut();
        }
    }

    /**
     * Must be called before the view is created, because setupUIComponents reads mUser and
     * fragmentType in onCreateView; returns this so it can be chained onto construction.
     */
    public UserSignUpDetailFragment setFragment(Users user, int type){
        mUser = user;
        fragmentType = type;
        return this;
    }

    /**
     * Prefills the form per mode: plain sign-up takes email and password from mUser, social modes
     * copy whichever profile fields are non-null, and SXFI shows only the email message.
     */
    private void setupUIComponents(){
        switch (fragmentType){
            case SIGNUP: {
                mSignUpMessage.setVisibility(View.VISIBLE);
                // In SIGNUP mode mUser is read without a null check, so the caller must pass a
                // user carrying the email and password already entered.
                mEmailToSignUpWith = mUser.email;
                mSignUpMessage.setText(getString(R.string.user_sign_up_detail_fragment_social_account_sign_up_message, mEmailToSignUpWith));
                mPasswordToSignUpWith = mUser.password;
                break;
            }
            case FACEBOOK:
            case GOOGLE:{
                mSignUpMessage.setVisibility(View.VISIBLE);
                if(mUser != null){
                    if(mUser.firstName != null && mTilFirstName.getEditText() != null){
                        mFirstNameToSignUpWith = mUser.firstName;
                        mTilFirstName.getEditText().setText(mFirstNameToSignUpWith);
                    }
                    if(mUser.lastName != null && mTilLastName.getEditText() != null){
                        mLastNameToSignUpWith = mUser.lastName;
                        mTilLastName.getEditText().setText(mLastNameToSignUpWith);
                    }
                    if(mUser.email != null && mSignUpMessage != null) {
                        mEmailToSignUpWith = mUser.email;
                        mSignUpMessage.setText(getString(R.string.user_sign_up_detail_fragment_social_account_sign_up_message, mEmailToSignUpWith));
                    }
                    // A profile country picks the matching spinner row, replacing the SIM-based
                    // preselection made in setupCountryRegionSpinner.
                    if(mUser.country != null && mTilLastName.getEditText() != null){
                        mCountryRegionToSignUpWith = mUser.country;
                        mCountryRegionSpinner.setSelection(mCountryRegionSpinnerAdapter.getPosition(mCountryRegionToSignUpWith));
                    }
                    if(mUser.dateOfBirth != null && mEtBirthday != null){
                        mBirthdayToSignUpWith = mUser.dateOfBirth;
                        mEtBirthday.setText(mBirthdayToSignUpWith);
                    }
                }
                break;
            }
            case SXFI:{
                mSignUpMessage.setVisibility(View.VISIBLE);
                if(mUser != null && mUser.email != null && mSignUpMessage != null) {
                    mEmailToSignUpWith = mUser.email;
                    mSignUpMessage.setText(getString(R.string.user_sign_up_detail_fragment_social_account_sign_up_message, mEmailToSignUpWith));
                }
            }
        }
    }

    /**
     * One listener for all clickable views, dispatched on view id; any exception thrown inside is
     * caught and printed so a tap never crashes the screen.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()){
                    case R.id.btn_signup:
                        // Store text inputs and spinner selection in string form
                        if(mTilFirstName.getEditText() != null)
                            mFirstNameToSignUpWith = mTilFirstName.getEditText().getText().toString().trim();
                        if(mTilLastName.getEditText() != null)
                            mLastNameToSignUpWith = mTilLastName.getEditText().getText().toString().trim();

                        // The country comes from the spinner text, so an untouched spinner yields
                        // the prompt string, which validateCountry rejects.
                        if(mCountryRegionSpinner.getSelectedItem().toString() != null)
                            mCountryRegionToSignUpWith = mCountryRegionSpinner.getSelectedItem().toString().trim();

                        // An empty birthday field leaves the previous value, by default
                        // 1800-01-01, in place; a picked date arrives as text like "Mar 1990".
                        if(!mEtBirthday.getText().toString().isEmpty())
                            mBirthdayToSignUpWith = mEtBirthday.getText().toString().trim();

                        // Non-short-circuit & makes all three validators run, so every invalid
                        // field shows its error at once instead of only the first.
                        if (!(validateUserName() & validateCountry() & validateAgreement())){
                            break;
                        }else{
                            if(mUsersManager != null){
                                // Only plain email sign-up is sent as email-validated; the social
                                // and SXFI modes pass false.
                                boolean emailValidated = fragmentType == SIGNUP;
                                // The spinner stays up until a registration, token or retrieval
                                // callback dismisses it.
                                MainActivity.showProgressSpinnerDialog();
                                mUsersManager.registerNewUser(mUsersManager.createUser(0, mFirstNameToSignUpWith, mLastNameToSignUpWith,
                                        mEmailToSignUpWith, mBirthdayToSignUpWith, mCountryRegionToSignUpWith, mPasswordToSignUpWith,
                                        mCbNewsletterAgreement.isChecked(), emailValidated, UsersManager.REGISTRATION_SOURCE,"","",""));
                            }
                        }
                        break;
                    case R.id.btn_country_region_info:
                        showPopUp(getString(R.string.user_sign_up_detail_fragment_country_region), new SpannableString(getString(R.string.user_sign_up_detail_fragment_country_region_info)), false);
                        break;
                    case R.id.et_birthday:
                        Utils.hideKeyboard(getActivity(), mView);
                        // Opens the month/year picker built in setupDatePicker; its callback
                        // writes the result back into mEtBirthday.
                        mDatePicker.show();
                        break;
                    case R.id.btn_birthday_info:
                        showPopUp(getString(R.string.birth_month), new SpannableString(getString(R.string.user_sign_up_detail_fragment_birthday_info)), false);
                        break;
                    // Leaves sign-up for an existing account via MainActivity's shared navigation
                    // helper.
                    case R.id.tv_signin_now:
                        MainActivity.goToAccountOrSignInPage(getActivity());
                        break;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     Setup and add links to text
     */
    private void setupTextLinks(){
        // The declarations link opens the GDPR dialog rather than a browser, with URLs inside the
        // message made tappable.
        ClickableSpan EUGDPR = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPopUp(null, dialogMsgEUGDPR, true);
            }
        };

        // Opens the privacy policy page in whatever app handles a view intent for that address.
        ClickableSpan clickableSpanPrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent goToPrivacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.company.example/home/privacy"));
                startActivity(goToPrivacyPolicy);
            }
        };

        ClickableSpan clickableSpanNewsletters = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPopUp(null, dialogMsgNewsLetters, true);
            }
        };

        // Each call turns one substring of a resource sentence into a tappable span; the link text
        // must occur inside the full sentence.
        addLinkToText(mTvDeclarations, getString(R.string.sign_up_declarations), getString(R.string.sign_up_declarations_spannable), EUGDPR);
        addLinkToText(mTvPolicyAgreement, getString(R.string.policy_agreement), getString(R.string.policy_agreement_spannable), clickableSpanPrivacyPolicy);
        addLinkToText(mTvNewsletterAgreement, getString(R.string.newsletters_agreement), getString(R.string.newsletters_agreement_spannable), clickableSpanNewsletters);

        // Linkify marks web addresses in the dialog text, and showPopUp with linkify true makes
        // those spans respond to taps.
        dialogMsgEUGDPR = new SpannableString(getString(R.string.user_sign_up_detail_fragment_EU_GDPR));
        Linkify.addLinks(dialogMsgEUGDPR, Linkify.WEB_URLS);

        dialogMsgNewsLetters = new SpannableString(getString(R.string.user_sign_up_detail_fragment_newsletter_dialog_message));
        Linkify.addLinks(dialogMsgNewsLetters, Linkify.WEB_URLS);
    }

    private void addLinkToText(TextView textView, String text, String linkText, ClickableSpan clickableSpan){
        SpannableString ss = new SpannableString(text);
        int endBlock = text.indexOf(linkText) + linkText.length();
        ss.setSpan(clickableSpan, text.indexOf(linkText), endBlock, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(ss);
        // Without LinkMovementMethod the TextView would draw the span but ignore taps on it.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     Get country list, sort it and populate it into an array list with the selection prompt first
     */
    private void getCountryList(){
        // Sorting happens before the prompt is inserted, so the prompt always stays first rather
        // than being sorted among names.
        mArrayCountry = Utils.getAllCountryNames();
        Collections.sort(mArrayCountry);
        mArrayCountry.add(0, getString(R.string.user_sign_up_detail_fragment_select_country));
    }

    /**
     Setup listener/controller for the date picker
     */
    private void setupDatePicker(){
        // Use Calendar instance to get the current day
        mCalendar = Calendar.getInstance();

        // Setup date picker dialog and add listener
        mDatePicker = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog_MinWidth,
                (view, year, month, day) -> {
                    // Update text view upon completed date selection
                    mCalendar.set(Calendar.YEAR, year);
                    // The month reaches this callback zero-based, as Calendar.MONTH also expects,
                    // so it is stored unchanged.
                    mCalendar.set(Calendar.MONTH, month);
                    mCalendar.set(Calendar.DAY_OF_MONTH, day);

                    // US locale keeps month abbreviations in English whatever the device language,
                    // giving text like "Mar 1990".
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.US);
                    mEtBirthday.setText(sdf.format(mCalendar.getTime()));
                },
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));

        // Do not allow user to pick days after today
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

        // Hide day
        mDatePicker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(View.GONE);

        // The dialog window background is cleared so only the themed picker content shows.
        mDatePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     Setup spinner to display a list of country and auto selects it based on user's SIM card
     */
    private void setupCountryRegionSpinner(){
        // Any failure while building the adapter or looking up the SIM country is caught and
        // printed, leaving the spinner without a preselection.
        try {
            if (mCountryRegionSpinner != null) {
                // Uses the custom layout for the closed spinner and, below, the platform dropdown
                // item layout for the open list.
                mCountryRegionSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.country_spinner_view, android.R.id.text1, mArrayCountry) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        // Each dropdown row that is a TextView gets the highlight background, so
                        // the touched item is visibly marked.
                        View view = super.getDropDownView(position, convertView, parent);
                        if (view instanceof TextView) {
                            view.setBackgroundResource(R.drawable.list_item_highlight);
                        }
                        return view;
                    }
                };
                mCountryRegionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mCountryRegionSpinner.setAdapter(mCountryRegionSpinnerAdapter);

                //Auto select user region based on user sim card country
                String country = Utils.getUserCountryBasedOnSimCard(getActivity());
                // The SIM's country code is mapped to a display name so it can be matched against
                // the names in mArrayCountry.
                country = Utils.getCountryNameBaseOnCountryCode(country);
                // Preselects only on an exact name match; otherwise the spinner stays on the
                // prompt at index 0.
                if(mArrayCountry.contains(country)){
                    int selectedItem = mArrayCountry.indexOf(country);
                    mCountryRegionSpinner.setSelection(selectedItem);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     Validate input user names and responsible to change the TextInputLayout view error message/display
     @return Return true upon valid input or false otherwise
     */
    private boolean validateUserName(){
        // Both names are checked even if the first fails, so each field shows or clears its own
        // error.
        boolean validate1, validate2;
        if(mFirstNameToSignUpWith.isEmpty()){
            mTilFirstName.setError(getString(R.string.first_name_error_msg));
            validate1 = false;
        }
        else{
            mTilFirstName.setError(null);
            validate1 = true;
        }

        if(mLastNameToSignUpWith.isEmpty()){
            mTilLastName.setError(getString(R.string.last_name_error_msg));
            validate2 = false;
        }
        else{
            mTilLastName.setError(null);
            validate2 = true;
        }

        // Non-short-circuit & again; both operands are already computed, so the result is the same
        // as &&.
        return validate1 & validate2;
    }

    /**
     Validate Country selection and sets the error message display if there is any error
     @return Return false if user did not selected a country or true upon successful validation
     */
    private boolean validateCountry(){
        boolean validate;

        // Compares against the prompt string inserted at index 0 by getCountryList; any other
        // entry counts as a chosen country.
        if(mCountryRegionToSignUpWith.equals(getString(R.string.user_sign_up_detail_fragment_select_country))){
            mTvErrorMsgCountry.setVisibility(View.VISIBLE);
            validate = false;
        }
        else{
            mTvErrorMsgCountry.setVisibility(View.INVISIBLE);
            validate = true;
        }
        return validate;
    }

    /**
     Validate if the checkbox is marked and sets the error message display if user did not mark the checkbox
     @return Return true upon successfully validation or false otherwise
     */
    private boolean validateAgreement(){
        boolean validate;

        // Only the privacy-policy checkbox is required; the newsletter checkbox is sent as a
        // preference and never validated.
        if (mCbPolicyAgreement.isChecked()){
            mTvErrorMsgPrivacyPolicy.setVisibility(View.INVISIBLE);
            validate = true;
        }
        else {
            mTvErrorMsgPrivacyPolicy.setVisibility(View.VISIBLE);
            validate = false;
            // Scroll to declarations
            final ScrollView scrollView = mView.findViewById(R.id.scrollView);
            // Posting the scroll defers it until the pending layout pass, so getBottom gives the
            // declarations view's laid-out position.
            scrollView.post(() -> scrollView.smoothScrollTo(0, mTvDeclarations.getBottom()));
        }
        return validate;
    }

    /**
     Show a popup dialog that reacts to user input
     @param title Accepts a string for the title of the dialog
     @param message Accepts a SpannableString for the message of the dialog
     @param linkify only true if you need url links in the msg box
     */
    private void showPopUp(String title, SpannableString message, boolean linkify){
        // Each call builds a new dialog and overwrites mAlertDialog. OK cancels the dialog, so the
        // cancel listener runs both for OK and for back or outside taps.
        mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(android.R.string.ok), (dialog, which) ->
                        dialog.cancel())
                .setOnCancelListener(dialogInterface ->{
                    // Only after a successful retrieval does closing the dialog navigate away;
                    // failure and info popups just close.
                    if(navigateToAccountInfo)
                        MainActivity.goToAccountOrSignInPage(getActivity());
                })
                .create();
        // The dialog must be shown before its message view exists, so the linkify step below comes
        // after show.
        mAlertDialog.show();

        // findViewById on android.R.id.message reaches the platform message TextView so its URL
        // spans can receive taps.
        if(linkify) {
            TextView textView = mAlertDialog.findViewById(android.R.id.message);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * First step after registration: social modes validate their provider token, SIGNUP validates
     * the user token directly, and any other mode, such as SXFI, just stops the spinner.
     */
    @Override
    public void OnRegistrationSuccess(String status, String msg) {
        Log.d(TAG, "OnRegistrationSuccess status " + status + " msg " + msg);
        switch (fragmentType){
            case GOOGLE:
                if(GoogleManager.Companion.getMGoogleProfile() != null){
                    mUsersManager.validateGoogleToken(GoogleManager.Companion.getMGoogleProfile().getToken());
                }
                break;
            // The Facebook token comes from the FacebookManager session opened earlier, and its
            // success callback continues with validateUsersToken.
            case FACEBOOK:
                mUsersManager.validateFacebookToken(FacebookManager.getInstance(getContext()).getFacebookToken());
                break;
            case SIGNUP:
                mUsersManager.validateUsersToken();
                break;
            default:
                MainActivity.dismissProgressSpinnerDialog();
        }
    }

    /**
     * Registration failed: the spinner is stopped and a failure dialog is shown that does not
     * navigate when closed.
     */
    @Override
    public void OnRegistrationFailed(String errorMessage) {
        Log.d(TAG, "OnRegistrationFailed " + errorMessage);
        MainActivity.dismissProgressSpinnerDialog();

        showPopUp(getString(R.string.user_sign_up_detail_fragment_fail), new SpannableString(getString(R.string.user_sign_up_detail_fragment_fail_message)), false);
    }

    /**
     * End of a successful chain: the spinner is dismissed and a success dialog shown, and the flag
     * makes dismissing it open the account page.
     */
    @Override
    public void OnRetrieveUserSuccess(Users users) {
        Log.d(TAG, "OnRetrieveUserSuccess");
        MainActivity.dismissProgressSpinnerDialog();
        navigateToAccountInfo = true;
        showPopUp(getString(R.string.user_sign_up_detail_fragment_success), new SpannableString(getString(R.string.user_sign_up_detail_fragment_success_message)), false);
    }

    /**
     * A failed retrieval only stops the spinner and shows a toast, leaving the user on the form.
     */
    @Override
    public void OnRetrieveUserFailed(String error) {
        Log.d(TAG, "OnRetrieveUserFailed");
        MainActivity.dismissProgressSpinnerDialog();
        Toast.makeText(getContext(), "Retrieve User Failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Callbacks below that only log or do nothing are required by UserManagerListener but take no
     * part in this sign-up flow.
     */
    @Override
    public void OnUpdateUserInfoSuccess(String s) {
        Log.d(TAG, "OnUpdateUserInfoSuccess");
    }

    @Override
    public void OnUpdateUserInfoFailed(String s) {
        Log.d(TAG, "OnUpdateUserInfoFailed");
    }

    @Override
    public void OnHttpsError(int i) {
        Log.d(TAG, "OnHttpsError");
    }

    @Override
    public void onResetPasswordSuccess() {

    }

    @Override
    public void onResetPasswordFailed(String s) {

    }

    @Override
    public void onRequestResetCodeSuccess() {

    }

    @Override
    public void onRequestResetCodeFailed(String s) {

    }

    @Override
    public void onLogoutSuccessful() {
        Log.d(TAG, "onLogoutSuccessful");
    }

    @Override
    public void onLogoutFailed(int i) {
        Log.d(TAG, "onLogoutFailed");
    }

    /**
     * Second step for Facebook: once its token is accepted, the user token is validated as in
     * plain sign-up.
     */
    @Override
    public void onValidateFBTokenSuccess() {
        Log.d(TAG, "onValidateFacebookTokenSuccess");
        mUsersManager.validateUsersToken();
    }

    /**
     * A rejected Facebook token ends the flow with the spinner dismissed and no dialog.
     */
    @Override
    public void onValidateFBTokenFailed(String s) {
        Log.d(TAG, "onValidateFBTokenFailed error " + s);
        MainActivity.dismissProgressSpinnerDialog();
    }

    @Override
    public void onValidateSXFITokenSuccess() {

    }

    @Override
    public void onValidateSXFITokenFailed(String s) {

    }

    @Override
    public void onValidateUserEmailSuccess() {

    }

    @Override
    public void onValidateUserEmailFailed() {

    }

    /**
     * Second step for Google, mirroring the Facebook path by continuing with validateUsersToken.
     */
    @Override
    public void onValidateGOOGLETokenSuccess() {
        Log.d(TAG, "onValidateGoogleTokenSuccess");
        mUsersManager.validateUsersToken();
    }

    /**
     * A rejected Google token only dismisses the spinner, as on the Facebook path.
     */
    @Override
    public void onValidateGOOGLETokenFailed(String s) {
        Log.d(TAG, "onValidateGoogleTokenFailed error " + s);
        MainActivity.dismissProgressSpinnerDialog();
    }
}
