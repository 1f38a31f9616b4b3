package com.fennolor.apps.sbcommand;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.fennolor.apps.restapi.Photo.PhotoManager;
import com.fennolor.apps.restapi.RESTAPI.Users.Users;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersManager;
import com.fennolor.apps.sbcommand.CreativeLogin.UserLoginMainFragment;
import com.fennolor.apps.sbcommand.widget.EQView;
import com.fennolor.apps.sbcommand.widget.FragmentLayout;
import com.fennolor.apps.sbcommand.widget.ScrollableViewPager.SampleHeaderView;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;

/**
 * Main screen host. It owns the bottom status bar, the drawer header and several dialogs, and it
 * receives device, user-account, photo, fragment and firmware-update callbacks.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        AudioManager.OnAudioFocusChangeListener,
        LightingSettingsFragment.onSegmentClicked,
        SampleHeaderView.ProfileDetailInfo,
        UsersManager.UserManagerListener,
        PhotoManager.PhotoListener,
        FragmentCompleteListener,
        UpdateFirmwareManager.UpdateFirmwareListener {

    FragmentLayout main_container;

    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private Context mContext = null;

    // Bottom Bar LAYOUT
    private View mViewMinibar = null;
    private View mViewMinibarVertical = null;

    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;
    private View mBottomBarView = null;
    private ImageView mBottomBarBg = null;
    private TextView mBottomBarTextView = null;
    // 0: connecting, 1: connected, 2: no speaker, 5: in use
    private int mBottomBarState = 2;

    // Drawer Layout
    private TextView mDrawerHeaderText1 = null;
    private DrawerListAdapter mDrawerListAdapter = null;

    private Ringtone mErrorTone = null;
    private AnimatorSet mMenuAnim1 = null;
    private AnimatorSet mMenuAnim2 = null;
    /**
     * Flashes the bottom bar background and plays the error tone. Nothing happens, not even the
     * tone, while mBottomBarBg is null.
     */
    public void blinkBottomBar() {
        if (mBottomBarBg != null) {
            // isStarted() also covers the start-delay phase but exists only from API 14, so older
            // releases fall back to isRunning(). A blink already in progress is ended so two never
            // overlap on the same view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mMenuAnim2 != null) {
                    if (mMenuAnim2.isStarted()) {
                        mMenuAnim2.end();
                    }
                }
            } else {
                if (mMenuAnim2 != null) {
                    if (mMenuAnim2.isRunning()) {
                        mMenuAnim2.end();
                    }
                }
            }

            mMenuAnim2 = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.bottombar_blink);
            mMenuAnim2.setStartDelay(0);
            mMenuAnim2.setTarget(mBottomBarBg);
            mMenuAnim2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field lets the next call skip the end() step.
                    mMenuAnim2 = null;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                }
            });

            mMenuAnim2.start();


            try {
                // The tone is built once and reused. If getRingtone returns null, the next blink
                // tries again.
                if (mErrorTone == null) {
                    Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/tethys");
                    mErrorTone = RingtoneManager.getRingtone(mContext, notification);
                }
                if (mErrorTone != null) {
                    // Stop first so a repeated blink restarts the tone from the beginning instead
                    // of being ignored.
                    if (mErrorTone.isPlaying() == true) {
                        mErrorTone.stop();
                    }
                    mErrorTone.play();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Animates the bar in, or hides it at once. Showing is allowed only over the listed fragments.
     * Over any other fragment the call navigates home instead.
     */
    public void showBottomBar(boolean show) {
        if (mBottomBarView == null) return;

        // This must run before the GONE below. Ending a show animation fires its onAnimationEnd,
        // which sets VISIBLE, so ending it later would undo the hide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mMenuAnim1 != null) {
                if (mMenuAnim1.isStarted()) {
                    mMenuAnim1.end();
                }
            }
        } else {
            if (mMenuAnim1 != null) {
                if (mMenuAnim1.isRunning()) {
                    mMenuAnim1.end();
                }
            }
        }

        if (show == true) {
            // only allow Dashboard/Connection/About/UserLogin fragments
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (fragment instanceof DashboardFragment
                    || fragment instanceof ConnectionFragment2
                    || fragment instanceof AboutFragment
                    || fragment instanceof UserLoginMainFragment) {
                // double check the status
                if (mBottomBarView.getVisibility() == View.VISIBLE) return;

                mMenuAnim1 = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.bottombar_show);
                mMenuAnim1.setStartDelay(0);
                mMenuAnim1.setTarget(mBottomBarView);
                mMenuAnim1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Set on start as well as end so the view is drawn while it animates in,
                        // not just after.
                        mBottomBarView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBottomBarView.setVisibility(View.VISIBLE);
                        mMenuAnim1 = null;
                    }
                });

                mMenuAnim1.start();
            } else {
                // by default, goto Home-Screen dashboard
                goHome();
            }
        } else {
            mBottomBarView.setVisibility(View.GONE);
        }
    }

    /**
     * 0 disables the text. 1, 5 and 2 each install their own click action. Any other value is
     * treated as 2, "no speaker".
     */
    private void setBottomBarState(int state) {
        if (state == 0) {
            // connecting
            mBottomBarState = 0;

            // update TextView and click listener
            if (mBottomBarTextView != null) {
                // setBackgroundResource can replace padding with the drawable's own. The padding
                // is read first and restored afterwards, and the same applies in every branch
                // below.
                int paddingLeft = mBottomBarTextView.getPaddingLeft();
                int paddingRight = mBottomBarTextView.getPaddingRight();
                int paddingTop = mBottomBarTextView.getPaddingTop();
                int paddingBottom = mBottomBarTextView.getPaddingBottom();
                mBottomBarTextView.setText(R.string.please_wait);
                mBottomBarTextView.setBackgroundResource(R.drawable.item_selector_holo);
                mBottomBarTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mBottomBarTextView.setEnabled(false);
                mBottomBarTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // do nothing...
                    }
                });
            }

        } else if (state == 1) {
            // connected
            mBottomBarState = 1;

            // update TextView and click listener
            if (mBottomBarTextView != null) {
                int paddingLeft = mBottomBarTextView.getPaddingLeft();
                int paddingRight = mBottomBarTextView.getPaddingRight();
                int paddingTop = mBottomBarTextView.getPaddingTop();
                int paddingBottom = mBottomBarTextView.getPaddingBottom();
                mBottomBarTextView.setText(R.string.communicating);
                mBottomBarTextView.setBackgroundResource(R.drawable.item_selector_holo);
                mBottomBarTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mBottomBarTextView.setEnabled(true);
                mBottomBarTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoConnectionPage(-1); // goto selected tab
                    }
                });
            }

        } else if (state == 5) {
            // in use
            mBottomBarState = 5;

            // update TextView and click listener
            if (mBottomBarTextView != null) {
                int paddingLeft = mBottomBarTextView.getPaddingLeft();
                int paddingRight = mBottomBarTextView.getPaddingRight();
                int paddingTop = mBottomBarTextView.getPaddingTop();
                int paddingBottom = mBottomBarTextView.getPaddingBottom();
                mBottomBarTextView.setText(R.string.offline_in_use);
                mBottomBarTextView.setBackgroundResource(R.drawable.item_selector_holo);
                mBottomBarTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mBottomBarTextView.setEnabled(true);
                mBottomBarTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // auto re-connect
                        mDeviceManager.connect(mDevice.ADDRESS);
                    }
                });
            }

        } else {
            // no speaker
            mBottomBarState = 2;

            // update TextView and click listener
            if (mBottomBarTextView != null) {
                int paddingLeft = mBottomBarTextView.getPaddingLeft();
                int paddingRight = mBottomBarTextView.getPaddingRight();
                int paddingTop = mBottomBarTextView.getPaddingTop();
                int paddingBottom = mBottomBarTextView.getPaddingBottom();
                mBottomBarTextView.setText(R.string.offline_no_speaker);
                mBottomBarTextView.setBackgroundResource(R.drawable.item_selector_holo);
                mBottomBarTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                mBottomBarTextView.setEnabled(true);
                mBottomBarTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gotoConnectionPage(-1); // goto selected tab
                        // Hide SlidingPanel for minibar
                        if (mNowPlayingSlidingLayout != null) {
                            // Hide Now Playing
                            mNowPlayingSlidingLayout.setPanelStateFast(
                                    SlidingUpPanelLayout.PanelState.HIDDEN
                            );
                        }
                        // Hide Minibar
                        if (mViewMinibar != null) {
                            mViewMinibar.setVisibility(View.GONE);
                            mViewMinibarVertical.setVisibility(View.GONE);
                        }
                        // Show Bottom Bar
                        if (mHandler != null) {
                            // Drops any pending what=1 message before showing the bar directly, so
                            // a queued update cannot act after this one.
                            mHandler.removeMessages(1);
                            updateBottomBar(true);
                        }
                    }
                });
            }
        }
    }

    // Copies the device's current EQ state into the selected profile's effect data and,
    // if it differs, switches the selection to the personal sound profile
    private synchronized void updateEffectData() {
        // synchronized keeps concurrent calls from interleaving the read, compare and select steps
        // on the shared card data.
        Log.v("SBCommand.MainActivity", "[updateEffectData]");

        SoundProfileEffectData currentEffect = SbxCardsManager.SbxProfileMainCards.getEffectData(
                SbxCardsManager.SbxProfileMainCards.getSelectedValue(mContext));
        // Two separate copies: oldEffect keeps the stored state for comparison while newEffect
        // takes the device values, and the stored effect itself is left unchanged.
        SoundProfileEffectData oldEffect = SbxCardsManager.SbxProfileMainCards.copyEffectData(currentEffect);
        SoundProfileEffectData newEffect = SbxCardsManager.SbxProfileMainCards.copyEffectData(currentEffect);

        // show the current effect's changes from mDevice
        newEffect.mEqPresetIndex = mDevice.EQPRESETINDEX;
        newEffect.mEqEnable = mDevice.EQ_ENABLED;
        newEffect.mRoar = mDevice.ROAR;

        int eqPresetIndex = mDevice.EQPRESETINDEX;
        Log.d("SBCommand.MainActivity", "eqPresetIndex " + eqPresetIndex);
        // Index bands: 0–63 predefined, 64–191 user custom. For any other index, including
        // negatives, only the preset index, EQ enable and roar take part in the comparison.
        if (eqPresetIndex >= 0 && eqPresetIndex <= 63) {
            // predefined
            Log.d("SBCommand.MainActivity", "DO NOT store EQ values. Speaker will return all 0");
        } else if (eqPresetIndex >= 64 && eqPresetIndex <= 191) {
            // user custom
            // Update mGraphEqName & mGraphEqGains & bass/treble from mDevice directly
            newEffect.mGraphEqGains = mDevice.EQGAINS.clone();
            newEffect.mGraphEqName = SbxEffectsManager.SbxEqualizer.getTagFromIndex(mContext, newEffect.mEqPresetIndex);
            newEffect.mBassGain = mDevice.EQGAINS[EQView.BASS_INDEX];
            newEffect.mTrebleGain = mDevice.EQGAINS[EQView.TREBLE_INDEX];

            // bass/treble as a percentage of the maximum gain
            newEffect.mBass = (mDevice.EQGAINS[EQView.BASS_INDEX] * 100.0f / EQView.MAXGAIN);
            newEffect.mTreble = (mDevice.EQGAINS[EQView.TREBLE_INDEX] * 100.0f / EQView.MAXGAIN);

            Log.d("SBCommand.MainActivity", "newEffect.mGraphEqName " + newEffect.mGraphEqName);
            Log.d("SBCommand.MainActivity", "newEffect.mEqPresetIndex  " + newEffect.mEqPresetIndex);
            for (int i = 0; i < newEffect.mGraphEqGains.length; i++) {
                Log.d("SBCommand.MainActivity", "[updateEffectData] " + newEffect.mGraphEqGains[i] + " mDevice.EQGAINS " + mDevice.EQGAINS[i]);
            }
        }

        if (isSameEffect(oldEffect, newEffect)) {
            Log.d("SBCommand.MainActivity", "isSameEffect");
        } else {
            Log.d("SBCommand.MainActivity", "isNotSameEffect");
            // On any difference the selection moves to the entry named "PersonalSound".
            newEffect.mName = "PersonalSound";

            // Effects and card values are reloaded before the selection is set, so the name is
            // looked up in the latest data.
            SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(mContext);
            SbxCardsManager.SbxProfileMainCards.loadValues(mContext); // reload latest data
            SbxCardsManager.SbxProfileMainCards.setSelectedValue(mContext, newEffect.mName);

            // ask the UI to refresh the profile view
            mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW",
                    "UPDATE", 1);

        }
    }

    /**
     * Arguments reach equalsToEffectData in the order new, old.
     */
    private boolean isSameEffect(SoundProfileEffectData oldEffect, SoundProfileEffectData newEffect) {
        return SbxCardsManager.SbxProfileMainCards.equalsToEffectData(newEffect, oldEffect);
    }

    /**
     * Asks whether to interrupt recording. Yes pauses it, reports it, then schedules message 5.
     */
    private void promptMsgIsRecording() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

            String title = getResources().getString(R.string.recording_interrupt_title);
            String message = getResources().getString(R.string.recording_interrupt_message);
            //set the alert dialog attributes
            alertDialogBuilder.setTitle(title);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(getResources()
                    .getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (mDeviceManager != null) {
                        mDeviceManager.getRemoteManager().recPause();
                    }
                    // Analytics errors, including a null mDevice here, are caught so the handler
                    // message and dismiss still happen.
                    try {
                        Log.d("SBCommand.MainActivity", "Recording Duration : " + mDevice.SDCARD_RECORD_DURATION_TIME);
                        AnalyticsUtils.sendRecording(
                                (SbxApplication)MainActivity.this.getApplicationContext(),
                                13,
                                mDevice.SDCARD_RECORD_DURATION_TIME);
                    } catch (Throwable err) {
                        err.printStackTrace();
                    }
                    if (mHandler != null) {
                        // Remove-then-send keeps only one what=5 message queued, firing 500 ms
                        // after the latest confirmation.
                        mHandler.removeMessages(5);
                        mHandler.sendEmptyMessageDelayed(5, 500);
                    }
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            //create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog(final int stringId, final Drawable drawable, final String message) {
        // The dialog is built inside mHandler's queue, on that handler's thread rather than the
        // caller's.
        mHandler.post(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setTitle(stringId)
                    .setIcon(drawable)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(
                            getResources().getString(android.R.string.ok),
                            (dialog, id) -> {
                            });
            builder.show();
        });
    }

    @Override
    public void openProfileDetailInfo(SbxSoundExpProfile profileName) {
        Fragment fragment = new ProfileDetailInfoFragment();
        Bundle bundle = new Bundle();
        // The profile is passed to the fragment under the key "profile_name".
        bundle.putParcelable("profile_name", profileName);
        fragment.setArguments(bundle);
        MainActivity.pushFragment(MainActivity.this, -1, fragment, ProfileDetailInfoFragment.class.getName(), getString(R.string.details));

    }

    /**
     * Defaults to true, so below Android M, or when the package lookup throws, every permission
     * counts as granted.
     */
    private boolean isPermissionGranted(String permission) {
        boolean bGranted = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                // Apps targeting M or later use runtime grants. For older targets,
                // PermissionChecker also reports permissions the user revoked through app ops.
                if (pinfo.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                    // check if it is an "ungranted" runtime permission
                    bGranted = ContextCompat.checkSelfPermission(this, permission)
                            == PackageManager.PERMISSION_GRANTED;
                } else {
                    // check if it is an "ungranted" install permission
                    bGranted = PermissionChecker.checkSelfPermission(this, permission)
                            == PermissionChecker.PERMISSION_GRANTED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bGranted;
    }

    private void requestRuntimePermissions() {
        boolean bRequestPermissions = false;
        // The result callback sees this request code.
        final int REQUEST_PERMISSION_CODE = 1111;
        final String[] permissions = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        };

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // One missing permission is enough to request the whole set in a single system
                // dialog. Nothing is requested below M.
                for (String permission : permissions) {
                    if (isPermissionGranted(permission) == false) {
                        bRequestPermissions = true;
                        break;
                    }
                }

                if (bRequestPermissions == true) {
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Login
    @Override
    public void OnRegistrationSuccess(String email, String password) {
        Log.d("SBCommand.MainActivity", "OnRegistrationSuccess");
    }

    @Override
    public void OnRegistrationFailed(String error) {
        Log.d("SBCommand.MainActivity", "OnRegistrationFailed");
    }

    @Override
    public void OnRetrieveUserSuccess(Users user) {
        Log.d("SBCommand.MainActivity", "OnRetrieveUserSuccess");
        try {

            if (mDrawerHeaderText1 != null) {
                // Shown as "last first". A null name field throws before the user is stored in
                // preferences, and the catch below skips the rest.
                String name = user.lastName.toString() + " " + user.firstName.toString();
                mDrawerHeaderText1.setText(name);
            }

            // The drawer list is refreshed after saving so it reads the new user information.
            PreferencesUtils.setActiveUserInformation(this, user);

            if (mDrawerListAdapter != null) {
                mDrawerListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnRetrieveUserFailed(String error) {
        Log.d("SBCommand.MainActivity", "OnRetrieveUserFailed");
        try {
            if (mDrawerHeaderText1 != null) {
                // On failure the header falls back to the sign-in prompt.
                mDrawerHeaderText1.setText(R.string.sign_in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnUpdateUserInfoSuccess(String firstName) {
        Log.d("SBCommand.MainActivity", "OnUpdateUserInfoSuccess");
    }

    @Override
    public void OnUpdateUserInfoFailed(String error) {
        Log.d("SBCommand.MainActivity", "OnUpdateUserInfoFailed");
    }

    @Override
    public void OnHttpsError(int errorCode) {
        Log.d("SBCommand.MainActivity", "OnHttpsError");
    }

    @Override
    public void onLogoutSuccessful() {
        Log.d("SBCommand.MainActivity", "onLogoutSuccessful");
        // Stored user details are removed only once logout succeeds. A failed logout leaves them
        // in place.
        PreferencesUtils.removeActiveUserInformation(this);
    }

    @Override
    public void onLogoutFailed(int errorCode) {
        Log.d("SBCommand.MainActivity", "onLogoutFailed");
    }

    @Override
    public void onFileDeleted() {
        Log.d("SBCommand.MainActivity", "onFileDeleted");
    }

    @Override
    public void onFileRotated(File file) {
        Log.d("SBCommand.MainActivity", "onFileRotated");
    }

    @Override
    public void onImageCaptured(File file) {
        Log.d("SBCommand.MainActivity", "onImageCaptured");
    }

    @Override
    public void onImageSeleted(File file) {
        Log.d("SBCommand.MainActivity", "onImageSeleted");
    }

    @Override
    public void onValidateFBTokenSuccess() {
        Log.d("SBCommand.MainActivity", "onValidateFBTokenSuccess");
    }

    @Override
    public void onValidateFBTokenFailed(String error) {
        Log.d("SBCommand.MainActivity", "onValidateFBTokenFailed "+ error);
    }

    /**
     * Acts only when focus is in an EditText. Focus is cleared first, then the keyboard is hidden
     * using that view's window token.
     */
    public void hideKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        if (v instanceof EditText) {
            Log.d("SBCommand.MainActivity","[HideKeyboard]");
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

}
