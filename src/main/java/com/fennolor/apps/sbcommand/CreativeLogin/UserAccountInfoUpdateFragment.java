/*
 * Lets the signed-in user edit their first name, last name and a month-and-year birthday, then
 * sends the changes through the users manager. onCreate reads the current user and builds the date
 * picker, and onCreateView wires the views to one click listener. onStart registers this fragment
 * as the manager's listener and fills the fields, and onStop unregisters it. The update button
 * validates the fields, shows the progress spinner and requests the update;
 * OnUpdateUserInfoSuccess then calls validateUsersToken, and the retrieve callbacks dismiss the
 * spinner. Birthdays are shown as "MMM yyyy" and sent as yyyy-MM-dd, with year 1800 meaning no
 * birthday in both directions.
 */
package com.fennolor.apps.sbcommand.CreativeLogin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class UserAccountInfoUpdateFragment extends Fragment implements UsersManager.UserManagerListener {
    private final String TAG = "UserAccountInfoUpdateFragment";
    private View mView;
    private UsersManager mUsersManager;
    private AlertDialog mAlertDialog;
    /**
     * Read once in onCreate. While it is null, setupUIComponents leaves the form empty and the
     * update button sends nothing.
     */
    private Users mUser = null;
    private String mUserFirstName = "";
    private String mUserLastName = "";
    /**
     * "-" means no birthday. It is replaced only when the birthday field holds text at update
     * time, and it is sent as "1800-01-01".
     */
    private String mUserBirthday = "-";
    private DatePickerDialog mDatePicker;
    /**
     * Starts at the current date, so it sets the picker's initial year, month and day. Each pick
     * overwrites it.
     */
    private Calendar mCalendar;

    private TextInputLayout mTilFirstName;
    private TextInputLayout mTilLastName;
    private EditText mEtBirthday;
    private ImageView mImgBirthdayInfo;

    private Button mBtnUpdate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUsersManager = UsersManager.getInstance(getActivity());
        mUser = mUsersManager.getCurrentActiveUser();

        // Built once per fragment instance, so every tap on the birthday field reuses the same
        // dialog with its max date and hidden day column.
        setupDatePicker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_account_info_update, container, false);

        mTilFirstName = (TextInputLayout) mView.findViewById(R.id.til_first_name);
        mTilLastName = (TextInputLayout) mView.findViewById(R.id.til_last_name);
        mEtBirthday = (EditText) mView.findViewById(R.id.et_birthday);
        mImgBirthdayInfo = (ImageView) mView.findViewById(R.id.btn_birthday_info);
        mBtnUpdate = (Button) mView.findViewById(R.id.btn_update);

        mImgBirthdayInfo.setOnClickListener(mOnClickListener);
        mBtnUpdate.setOnClickListener(mOnClickListener);
        mEtBirthday.setOnClickListener(mOnClickListener);

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The callbacks below use getActivity and getContext, so the manager reports to this
        // fragment only between onStart and onStop.
        mUsersManager.setUserManagerListener(this);

        // Runs on every start, so edits that were never sent are replaced by the stored user's
        // values when the fragment comes back to the foreground.
        setupUIComponents();
    }

    @Override
    public void onStop() {
        super.onStop();

        mUsersManager.setUserManagerListener(null);

        Utils.hideKeyboard(getActivity(), mView);
    }

    /**
     * One listener serves the info icon, the update button and the birthday field, and it
     * dispatches on the view id. Any exception thrown while handling a click is printed, and the
     * rest of that click is skipped.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_birthday_info:
                        showBirthdayInfo();
                        break;
                    case R.id.btn_update:
                        // If getEditText is null, the earlier value is kept. It starts empty,
                        // which then fails validation.
                        if (mTilFirstName.getEditText() != null)
                            mUserFirstName = mTilFirstName.getEditText().getText().toString().trim();
                        if (mTilLastName.getEditText() != null)
                            mUserLastName = mTilLastName.getEditText().getText().toString().trim();
                        // The field normally holds "-" or a picked value such as "Mar 1995", both
                        // set by this class.
                        if (!mEtBirthday.getText().toString().isEmpty())
                            mUserBirthday = mEtBirthday.getText().toString().trim();

                        // Runs before the null checks, so both name errors are shown even when no
                        // request is sent.
                        boolean userNameValidated = validateUserName();
                        if (userNameValidated && mUsersManager != null && mUser != null) {
                            // Send data to update selective user's information
                            MainActivity.showProgressSpinnerDialog();
                            // A new Users object carries only the three edited fields to the
                            // selective update.
                            Users user = new Users();
                            user.firstName = mUserFirstName;
                            user.lastName = mUserLastName;
                            // "-" gets here when the user had no stored birthday and picked none.
                            // formatBirthdayDisplay turns year 1800 back into "-" when the user is
                            // shown again.
                            if (mUserBirthday.equals("-"))
                                user.dateOfBirth = "1800-01-01";
                            else
                                user.dateOfBirth = formatBirthdayToUpdate(mUserBirthday);

                            mUsersManager.updateSelectiveUserInformation(user);
                        }
                        break;

                    case R.id.et_birthday:
                        Utils.hideKeyboard(getActivity(), mView);
                        // Hides the soft keyboard before the picker dialog opens over the form.
                        mDatePicker.show();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void setupDatePicker() {
        mCalendar = Calendar.getInstance();
        // On a pick, the date is stored in mCalendar and written to the birthday field. For
        // example, picking 15 March 1995 shows "Mar 1995".
        mDatePicker = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Locale.US keeps the month abbreviation in English, matching the names that
                // formatBirthdayToUpdate switches on. Another locale could leave the month empty
                // at update time.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy", Locale.US);
                mEtBirthday.setText(sdf.format(mCalendar.getTime()));
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

        // Capping the picker one second before now rules out future dates while the current month
        // stays selectable.
        mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        // hide the day column so only month and year can be picked
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        // The id is looked up at run time from the platform's own resources, because the day
        // spinner has no public id.
        mDatePicker.getDatePicker().findViewById(dayId).setVisibility(View.GONE);

        // A transparent window background leaves only the themed dialog content visible.
        mDatePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Each field is set only when both the user value and its view exist. An exception is printed
     * and stops the remaining steps, so names already set stay filled while the birthday does not.
     */
    private void setupUIComponents() {
        try {
            if (mUser == null)
                return;

            // first name
            if (mUser.firstName != null && mTilFirstName.getEditText() != null)
                mTilFirstName.getEditText().setText(mUser.firstName);
            // last name
            if (mUser.lastName != null && mTilLastName.getEditText() != null)
                mTilLastName.getEditText().setText(mUser.lastName);
            // birthday
            if (mUser.dateOfBirth != null && mEtBirthday != null) {
                mEtBirthday.setText(formatBirthdayDisplay(mUser.dateOfBirth));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks both names without short-circuiting, so each field shows or clears its own error.
     * Returns true only when both trimmed names are non-empty.
     */
    private boolean validateUserName() {
        boolean firstNameValidated = false;
        if (mUserFirstName.isEmpty()) {
            mTilFirstName.setError(getString(R.string.first_name_error_msg));
        } else {
            mTilFirstName.setError(null);
            firstNameValidated = true;
        }

        boolean lastNameValidated = false;
        if (mUserLastName.isEmpty()) {
            mTilLastName.setError(getString(R.string.last_name_error_msg));
        } else {
            mTilLastName.setError(null);
            lastNameValidated = true;
        }

        if (firstNameValidated && lastNameValidated)
            return true;

        return false;
    }

    /*
     *  date of birth
     */
    private String formatBirthdayDisplay(String dateOfBirth) {
        // Expects yyyy-MM-dd. For example, "1995-03-30" splits into 1995, 03 and 30 and gives "Mar
        // 1995", while any date in 1800 gives "-". A string with no dash throws when dateStr[1] is
        // read, and setupUIComponents catches that.
        Log.d(TAG, "dateOfBirth: " + dateOfBirth);

        // do not format birthday if it is 1800
        String[] dateStr = dateOfBirth.split("-");

        String year = dateStr[0];
        if (year.equals("1800"))
            return "-";

        String month = "";
        switch (dateStr[1]) {
            case "01":
                month = "Jan";
                break;
            case "02":
                month = "Feb";
                break;
            case "03":
                month = "Mar";
                break;
            case "04":
                month = "Apr";
                break;
            case "05":
                month = "May";
                break;
            case "06":
                month = "Jun";
                break;
            case "07":
                month = "Jul";
                break;
            case "08":
                month = "Aug";
                break;
            case "09":
                month = "Sep";
                break;
            case "10":
                month = "Oct";
                break;
            case "11":
                month = "Nov";
                break;
            case "12":
                month = "Dec";
                break;
        }

        // The day is dropped because the picker offers only month and year.
        dateOfBirth = month + " " + year;
        return dateOfBirth;
    }


    /**
     * Reverses the picker format. For example, "Jan 1995" becomes "1995-01-30". The day is 30
     * (28 in February), because only month and year are chosen. An unknown month name gives "1995--30".
     */
    private String formatBirthdayToUpdate(String birthday) {
        /*
        Sample of date of birth for update: 1995-01-30
        */
        String[] dateStr = birthday.split(" ");

        // Expects the "MMM yyyy" text written by the date picker. For example, "Mar 1995" splits
        // into "Mar" and "1995".
        String year = dateStr[1];

        String month = "";
        switch (dateStr[0]) {
            case "Jan":
                month = "01";
                break;
            case "Feb":
                month = "02";
                break;
            case "Mar":
                month = "03";
                break;
            case "Apr":
                month = "04";
                break;
            case "May":
                month = "05";
                break;
            case "Jun":
                month = "06";
                break;
            case "Jul":
                month = "07";
                break;
            case "Aug":
                month = "08";
                break;
            case "Sep":
                month = "09";
                break;
            case "Oct":
                month = "10";
                break;
            case "Nov":
                month = "11";
                break;
            case "Dec":
                month = "12";
                break;
        }
        // default date to update birthday back in yyyy-MM-dd e.g 1995-01-30
        String birthdayForUpdate = year + "-" + month + (month.equals("02") ? "-28" : "-30");

        return birthdayForUpdate;
    }

    private void showBirthdayInfo() {
        // The OK button only cancels the dialog. The field keeps a reference to the most recently
        // built dialog.
        mAlertDialog = new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(getString(R.string.birth_month))
                .setMessage(getString(R.string.user_sign_up_detail_fragment_birthday_info))
                .setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        mAlertDialog.show();
    }

    /*
     *  UsersManager callback
     */
    @Override
    public void OnRegistrationSuccess(String msg1, String msg2) {

    }

    /**
     * This and the other empty callbacks only satisfy the listener interface. The screen reacts to
     * update, retrieve and logout events.
     */
    @Override
    public void OnRegistrationFailed(String errorCode) {

    }

    @Override
    public void OnRetrieveUserSuccess(Users user) {
        // Ends a successful update: the spinner shown by the update button is dismissed and the
        // fragment pops back. The returned user is not used here.
        Log.d(TAG, "OnRetrieveUserSuccess");

        MainActivity.dismissProgressSpinnerDialog();

        MainActivity.goBack(getActivity());
    }

    @Override
    public void OnRetrieveUserFailed(String error) {
        Log.d(TAG, "OnRetrieveUserFailed");

        // Dismisses the spinner and stays on the form, so the user can try again.
        MainActivity.dismissProgressSpinnerDialog();

        Toast.makeText(getContext(), "Retrieve User Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnUpdateUserInfoSuccess(String msg) {
        Log.d(TAG, "OnUpdateUserInfoSuccess");

        // The spinner stays up here. Among this class's callbacks, only the retrieve and
        // update-failure ones dismiss it.
        mUsersManager.validateUsersToken();
    }

    @Override
    public void OnUpdateUserInfoFailed(String errorCode) {
        Log.d(TAG, "OnUpdateUserInfoFailed");

        // Dismisses the spinner, shows a toast and leaves the entered values in the form.
        MainActivity.dismissProgressSpinnerDialog();

        Toast.makeText(getContext(), "Update User Info Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnHttpsError(int errorcode) {

    }

    @Override
    public void onLogoutSuccessful() {
        // Logout events are only logged on this screen.
        Log.d(TAG, "onLogoutSuccessful");
    }

    @Override
    public void onLogoutFailed(int httpStatusCode) {
        Log.d(TAG, "onLogoutFailed");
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
}
