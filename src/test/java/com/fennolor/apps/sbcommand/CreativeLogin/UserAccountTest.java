package com.fennolor.apps.sbcommand.CreativeLogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.AppStandIns;
import com.fennolor.apps.sbcommand.ConnectedApp;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.stubs.account.AccountServer;
import com.fennolor.stubs.speaker.SpeakerStandIn;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account pages from the drawer's Sign in, against the account server stand-in, with the
 * speaker connected: a new user signs up with a birthday, signs out and in again, sees and edits
 * the account info (the birthday kept), changes the password, registers the connected speaker and sees it listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SpeakerStandIn.BluetoothDeviceShadow.class})
public class UserAccountTest {

    @ClassRule
    @Rule
    public static final AppStandIns APP = new AppStandIns();

    private static final String EMAIL = "new.user@example.com";

    // Set once the app is launched; page() reads it, so no helper may run before the launch below.
    private MainActivity mMain;

    @Test
    public void newUserSignsUpEditsTheAccountAndRegistersTheConnectedSpeaker() throws Exception {
        // the catalogue holds the speaker, under the name the app knows it by
        APP.account.addProduct("900", "", "1700", "70SB170000000", SpeakerStandIn.NAME);
        mMain = (MainActivity) APP.launch();
        APP.connectSpeakerAudio();
        SbxDeviceManager deviceManager = SbxDeviceManager.getInstance();
        APP.runUntil("the speaker connected", () -> deviceManager.isDeviceConnected()
                && SpeakerStandIn.FIRMWARE_VERSION.equals(deviceManager.getDevice().FIRMWARE_VERSION));

        // sign up: email and password, then the details
        APP.openDrawerItem(mMain, R.id.navdrawer_sign_in);
        // From here each tap or type first waits for its named page, so a page that never opens
        // times out in page() rather than failing on a missing view.
        tap(UserLoginMainFragment.class, R.id.tv_signup);
        type(UserSignUpEmailFragment.class, R.id.til_email, EMAIL);
        type(UserSignUpEmailFragment.class, R.id.til_password, "first-password");
        type(UserSignUpEmailFragment.class, R.id.til_password_confirm, "first-password");
        tap(UserSignUpEmailFragment.class, R.id.btn_continue);
        type(UserSignUpDetailFragment.class, R.id.til_first_name, "Dee");
        type(UserSignUpDetailFragment.class, R.id.til_last_name, "Nolan");
        Spinner country = view(UserSignUpDetailFragment.class, R.id.spinner_country_selection);
        // Index 1 is the second entry of the country list, whichever country that is.
        country.setSelection(1);
        ((CheckBox) view(UserSignUpDetailFragment.class, R.id.cb_policy_agreement)).setChecked(true);
        tap(UserSignUpDetailFragment.class, R.id.et_birthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March; this is why the info page later
        // shows "Mar 1990".
        birthday.updateDate(1990, 2, 15);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the date callback fill in the birthday field before Sign up is tapped.
        APP.run(200);
        tap(UserSignUpDetailFragment.class, R.id.btn_signup);
        pressOk(R.string.user_sign_up_detail_fragment_success_message);
        AccountServer.User user = APP.account.getUser(EMAIL);
        assertEquals("Dee", user.firstName);

        // sign out, and in again with the new account
        tap(UserAccountMainFragment.class, R.id.view_sign_out);
        // Confirms the sign-out alert; the half second lets the app return from the account pages
        // before the drawer is used again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        APP.run(500);
        APP.openDrawerItem(mMain, R.id.navdrawer_sign_in);
        type(UserLoginMainFragment.class, R.id.til_email, EMAIL);
        type(UserLoginMainFragment.class, R.id.til_password, "first-password");
        tap(UserLoginMainFragment.class, R.id.btn_login);

        // the account info, edited
        tap(UserAccountMainFragment.class, R.id.view_account_info);
        assertEquals(EMAIL, text(UserAccountInfoFragment.class, R.id.tv_email_address));
        assertEquals("Dee", text(UserAccountInfoFragment.class, R.id.tv_first_name));
        // The birthday picked at sign-up (1990, month index 2) comes back from the server as month
        // and year.
        assertEquals("Mar 1990", text(UserAccountInfoFragment.class, R.id.tv_birthday));
        tap(UserAccountInfoFragment.class, R.id.btn_edit);
        type(UserAccountInfoUpdateFragment.class, R.id.til_first_name, "Deirdre");
        tap(UserAccountInfoUpdateFragment.class, R.id.btn_update);
        assertEquals("Deirdre", text(UserAccountInfoFragment.class, R.id.tv_first_name));
        assertEquals("Deirdre", user.firstName);
        // After the update the birthday must still be there, not blanked by an edit that only
        // changed the first name.
        assertEquals("Mar 1990", text(UserAccountInfoFragment.class, R.id.tv_birthday));

        // the password changed
        mMain.onBackPressed();
        // Back from the info page, the account main page is waited for before Change password is
        // tapped.
        tap(UserAccountMainFragment.class, R.id.view_change_password);
        type(UserChangePasswordFragment.class, R.id.til_current_password, "first-password");
        type(UserChangePasswordFragment.class, R.id.til_new_password, "second-password");
        type(UserChangePasswordFragment.class, R.id.til_new_password_confirm, "second-password");
        tap(UserChangePasswordFragment.class, R.id.btn_update);
        pressOk(R.string.user_change_password_fragment_success_msg);
        assertEquals("second-password", user.password);

        // the connected speaker registered (its name and serial number filled in), then listed
        tap(UserAccountMainFragment.class, R.id.view_products);
        tap(ProductsListFragment.class, R.id.btn_register);
        tap(ProductRegistrationFragment.class, R.id.et_date_of_purchase);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        APP.run(200);
        ((Spinner) view(ProductRegistrationFragment.class, R.id.spinner_country_of_purchase)).setSelection(1);
        ((CheckBox) view(ProductRegistrationFragment.class, R.id.cb_policy_agreement)).setChecked(true);
        tap(ProductRegistrationFragment.class, R.id.btn_register);
        pressOk(R.string.product_registered_success_message);
        assertEquals(SpeakerStandIn.SERIAL_NUMBER, user.products.get(0).get("serialNumber"));
        RecyclerView list = view(ProductsListFragment.class, R.id.recycler_view_products);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The page shown once the app has got there (it waits on the server for some). */
    private Fragment page(Class<? extends Fragment> type) throws Exception {
        // The fragment class's simple name labels the wait. Pending transactions are run on every
        // check, because a committed page switch is not in the container until they are.
        APP.runUntil(type.getSimpleName(), () -> {
            mMain.getSupportFragmentManager().executePendingTransactions();
            return type.isInstance(mMain.getSupportFragmentManager().findFragmentById(R.id.main_container));
        });
        return mMain.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(Class<? extends Fragment> type, int id) throws Exception {
        // The cast is unchecked: a wrong type only fails, with ClassCastException, where the
        // caller uses the result.
        return (T) page(type).getView().findViewById(id);
    }

    private void tap(Class<? extends Fragment> type, int id) throws Exception {
        ConnectedApp.click(APP, view(type, id));
        APP.run(200);
    }

    private void type(Class<? extends Fragment> type, int id, String text) throws Exception {
        // The field is tapped first, as a user would focus it. The id must be a TextInputLayout,
        // whose inner EditText receives the text.
        ConnectedApp.click(APP, view(type, id));
        ((TextInputLayout) view(type, id)).getEditText().setText(text);
    }

    private String text(Class<? extends Fragment> type, int id) throws Exception {
        return ((TextView) view(type, id)).getText().toString();
    }

    /** Waits for the dialog with this message and presses its OK. */
    private void pressOk(int message) throws Exception {
        // The message text labels the wait. The dialog's message may be any CharSequence, hence
        // String.valueOf before comparing.
        APP.runUntil(mMain.getString(message), () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing()
                    && mMain.getString(message).equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        // Presses OK on the dialog the wait just matched; the 200 ms lets the app act on it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        APP.run(200);
    }
}
