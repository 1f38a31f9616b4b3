/*
 * Shows the header of a sound experience profile's detail screen and lets the user install the
 * profile into a slot, uninstall it, rename it or open more details. Construction fetches the
 * device manager, the profile manager and the full profile list. It then binds its child views by
 * id through the hosting activity and inflates the header layout into itself, so the context must
 * be an Activity that also implements ProfileDetailInfo. setTextView fills those views from one
 * profile, picks the install or uninstall controls from the profile's state and slot, and attaches
 * click listeners that call performOperation on the profile manager. handleMenuClick and
 * getProfileName both read the cached profile list, which handleMenuClick reloads before it acts.
 */
package com.fennolor.apps.sbcommand.widget.ScrollableViewPager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.AppServices;
import com.fennolor.apps.sbcommand.Log;
import com.fennolor.apps.sbcommand.MainActivity;
import com.fennolor.apps.sbcommand.PreferencesUtils;
import com.fennolor.apps.sbcommand.R;
import com.fennolor.apps.sbcommand.Utils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;

import java.util.ArrayList;

public class SampleHeaderView extends FrameLayout {

    /**
     * Log tag, read only by the debug message in renameCustomProfileFromSP.
     */
    private static final String TAG = "SBCommand.SampleHeaderView";
    /**
     * Implemented by the hosting activity: the More details link hands the profile bound by
     * setTextView to this callback.
     */
    public interface ProfileDetailInfo {
        void openProfileDetailInfo(SbxSoundExpProfile profile);
    }

    private SbxSoundExpProfileManager mSoundExpProfileManager;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * Profiles of every type as last read from the manager. The list is loaded in init, reloaded
     * on each slot pick, and read by getProfileName for the popup titles. It stays null if the
     * first load throws ProfileNotFoundException.
     */
    private ArrayList<SbxSoundExpProfile> mSbxSoundExpProfiles;
    private Context mContext = null;
    private Activity mActivity = null;

    private TextView mSlotNumber;
    private TextView mProfileName;
    private TextView mProfileCreatorName;
    private TextView mProfileCreatorProfession;
    private LinearLayout mProfileCreatorLayout;
    private ImageView mProfileIcon;
    /**
     * Install and uninstall controls come in plain and pressed pairs, each with a text label.
     * setTextView toggles the plain ones by profile state, and confirming an uninstall swaps the
     * plain uninstall pair for the pressed one.
     */
    private ImageView mProfileInstall;
    private TextView mProfileInstallText;
    private ImageView mProfileInstallPressed;
    private TextView mProfileInstallPressedText;
    private ImageView mProfileUninstall;
    private TextView mProfileUninstallText;
    private ImageView mProfileUninstallPressed;
    private TextView mProfileUninstallPressedText;
    private TextView mMoreDetails;
    private TextView mProfileShortDescription;
    private TextView mProfileComma;
    private ImageView mProfileBackgroundImage;
    /**
     * Rename control. Its visibility, set by setTextView, also decides which layout params
     * refreshProfileTextLayout applies.
     */
    private ImageView mProfileRename;
    private ProfileDetailInfo mProfileDetailInfo;

    public SampleHeaderView(Context context) {
        this(context, null);
    }

    public SampleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here with null attributes and style 0.
     */
    public SampleHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
        mContext = context;
        // This cast throws ClassCastException unless the view is created with an Activity context.
        mActivity = (Activity)context;
    }

    /**
     * Lookups go through the activity, so they search the activity's whole view hierarchy rather
     * than only this view's children. Any id not found there leaves its field null, and the header
     * layout is inflated into this view only as the last step.
     */
    private void init(Context context, AttributeSet attrs) {

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        mSoundExpProfileManager = SbxSoundExpProfileManager.getInstance(mDeviceManager, mContext);

        // A missing profile list is only printed as a stack trace, and construction carries on.
        try {
            mSbxSoundExpProfiles = mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.ALL);
        } catch (SbxSoundExpProfileManager.ProfileNotFoundException e) {
            e.printStackTrace();
        }

        Activity a = (Activity) context;
        mProfileRename = ViewUtils.findView(a, R.id.rename_profile);
        mProfileName = ViewUtils.findView(a, R.id.profile_name_detail);
        mProfileCreatorLayout = ViewUtils.findView(a, R.id.author_layout);
        mProfileCreatorName = ViewUtils.findView(a, R.id.profile_creator_name_detail);
        mProfileCreatorProfession = ViewUtils.findView(a, R.id.profile_creator_profession_detail);
        mProfileComma = ViewUtils.findView(a, R.id.comma_symbol);
        mProfileIcon = ViewUtils.findView(a, R.id.item_icon);
        mSlotNumber = ViewUtils.findView(a, R.id.slot_number);
        mProfileInstall = ViewUtils.findView(a, R.id.install_button);
        mProfileInstallText = ViewUtils.findView(a, R.id.install_text);
        mProfileInstallPressed = ViewUtils.findView(a, R.id.install_button_pressed);
        mProfileInstallPressedText = ViewUtils.findView(a, R.id.install_text_pressed);
        mProfileUninstall = ViewUtils.findView(a, R.id.uninstall_button);
        mProfileUninstallText = ViewUtils.findView(a, R.id.uninstall_text);
        mProfileUninstallPressed = ViewUtils.findView(a, R.id.uninstall_button_pressed);
        mProfileUninstallPressedText = ViewUtils.findView(a, R.id.uninstall_text_pressed);
        mMoreDetails = ViewUtils.findView(a, R.id.more_details);
        mProfileShortDescription = ViewUtils.findView(a, R.id.short_description);

        mProfileBackgroundImage = ViewUtils.findView(a, R.id.background_image);

        // Fails with ClassCastException if the hosting activity does not implement
        // ProfileDetailInfo.
        mProfileDetailInfo = (ProfileDetailInfo) context;

        // Attaches the inflated header layout as children of this FrameLayout.
        inflate(context, R.layout.profile_header, this);
    }

    /**
     * Installs profile into slot_id, which the popup passes as 1 to 4, then updates the slot label
     * and title layout. The list is reloaded first so the current slot owners are known. If a
     * profile already occupies slot_id, INSTALL_AND_REPLACE is sent with that profile's name as
     * the one to replace. Otherwise a plain INSTALL is sent with the slot number as a string; for
     * example, picking an empty slot 3 sends INSTALL, the profile name and "3".
     */
    private void handleMenuClick(SbxSoundExpProfile profile, int slot_id) {
        try {
            mSbxSoundExpProfiles = mSoundExpProfileManager.getProfileList(SbxSoundExpProfile.Type.ALL);
        } catch (SbxSoundExpProfileManager.ProfileNotFoundException e) {
            e.printStackTrace();
        }
        SbxSoundExpProfile source = null;
        // The loop does not break, so if several profiles report this slot, the last one in list
        // order is the one replaced.
        for (SbxSoundExpProfile currentProfile : mSbxSoundExpProfiles) {
            if (currentProfile.getSlotIndex() == slot_id) {
                source = currentProfile;
            }
        }
        if (source != null) {
            mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.INSTALL_AND_REPLACE, profile.getName(), source.getName());
        } else {
            if (mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.INSTALL, profile.getName(), String.valueOf(slot_id)).equals(SbxSoundExpProfile.OperationError.NO_ERROR)) {
            }
        }

        // Slots 1 to 4 make the slot label visible, and any other value hides both uninstall
        // controls instead. The popup only ever passes 1 to 4.
        if (slot_id > 0 && slot_id < 5) {
            mSlotNumber.setVisibility(View.VISIBLE);
        } else {
            mProfileUninstall.setVisibility(View.GONE);
            mProfileUninstallPressed.setVisibility(View.GONE);
        }
        // Formats the slot_number string resource with the slot, then re-applies the title row
        // params, because those params depend on whether rename is visible.
        mSlotNumber.setText(getResources().getString(R.string.slot_number, slot_id));
        refreshProfileTextLayout();
    }

    /**
     * Returns the short name of the profile in slot for a popup title. It returns an empty string
     * if no cached profile holds that slot or if its short name is null. When several profiles
     * match, the last one wins.
     */
    private String getProfileName (int slot) {
        String profileName = "";
        for(SbxSoundExpProfile profile:mSbxSoundExpProfiles) {
            if(profile.getSlotIndex() == slot) {
                if (profile.getShortName() != null) {
                    // Retrieve the original wording from packageResource if it's a default profile
                    profileName = profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)? Utils.getOriginalString(profile.getShortName(), mContext): profile.getShortName();
                }
            }
        }
        return profileName;
    }

    /**
     * Applies LinearLayout params to the title row, so these views must sit in a LinearLayout.
     * With rename visible, the rename icon and name wrap their content and the slot label fills
     * the width, all with weight 0. Otherwise the slot label and name get zero width and weights 2
     * and 8, so they split the leftover width in a 2 to 8 ratio.
     */
    private void refreshProfileTextLayout() {
        if(mProfileRename.getVisibility() == View.VISIBLE) {
            mProfileRename.setLayoutParams(customParam(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            mSlotNumber.setLayoutParams(customParam(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            mProfileName.setLayoutParams(customParam(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        } else {
            mSlotNumber.setLayoutParams(customParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            mProfileName.setLayoutParams(customParam(0, ViewGroup.LayoutParams.WRAP_CONTENT, 8));
        }
    }

    /**
     * The int weight widens to the float that LinearLayout.LayoutParams takes.
     */
    private LinearLayout.LayoutParams customParam (int width, int height, int weight) {
        return new LinearLayout.LayoutParams(width, height, weight);
    }

    /**
     * Binds one profile to the header and wires every click handler. Each call replaces the
     * earlier listeners, and the new ones capture this profile. Default profiles show their
     * resolved name and the creator block and hide rename. Other types show their raw short name
     * and the rename control, and hide both the creator block and More details. The state switch
     * then decides whether install or uninstall is offered and whether the slot label shows.
     */
    public void setTextView(SbxSoundExpProfile profile) {
        mProfileShortDescription.setText(Utils.getOriginalString(profile.getDescriptionShort(), mContext));
        mProfileBackgroundImage.setImageDrawable(getResources().getDrawable(Utils.getDrawable(mContext, profile.getImageBackground())));
        if (profile.getType().equals(SbxSoundExpProfile.Type.DEFAULT)) {
            mProfileName.setText(Utils.getOriginalString(profile.getShortName(), mContext));
            mProfileRename.setVisibility(View.GONE);
            mProfileCreatorLayout.setVisibility(View.VISIBLE);
            // A null or empty creator name or profession leaves its text view's current text in
            // place.
            if (profile.getCreatorName() != null && !profile.getCreatorName().isEmpty()) {
                mProfileCreatorName.setText(profile.getCreatorName());
                mProfileComma.setVisibility(View.VISIBLE);
            } else {
                mProfileComma.setVisibility(View.GONE);
            }
            if (profile.getCreatorProfession() != null && !profile.getCreatorProfession().isEmpty()) {
                mProfileCreatorProfession.setText(profile.getCreatorProfession());
                mProfileComma.setVisibility(View.VISIBLE);
            } else {
                mProfileComma.setVisibility(View.GONE);
            }
        } else {
            mProfileName.setText(profile.getShortName());
            mProfileCreatorLayout.setVisibility(View.GONE);
            mProfileRename.setVisibility(View.VISIBLE);
            mMoreDetails.setVisibility(View.GONE);
        }
        mProfileIcon.setImageDrawable(getResources().getDrawable(Utils.getDrawable(mContext, profile.getImageSmall())));
        // Chooses between offering install and offering uninstall; no profile state shows both
        // plain buttons.
        switch (profile.getState()) {
            case NOT_INSTALLED:
                mProfileInstall.setVisibility(View.VISIBLE);
                mProfileInstallText.setVisibility(View.VISIBLE);

                mSlotNumber.setVisibility(View.GONE);
                mProfileUninstall.setVisibility(View.GONE);
                mProfileUninstallText.setVisibility(View.GONE);
                break;
            // Slot 0 counts as being in no slot, so install is offered again. Any other slot gets
            // its label text and uninstall. Label visibility is switched on only for slots 1 to 4;
            // any other nonzero slot keeps whatever visibility the label already had.
            case INSTALLED:
                if (profile.getSlotIndex() > 0 && profile.getSlotIndex() < 5) {
                    mSlotNumber.setVisibility(View.VISIBLE);
                }
                if (profile.getSlotIndex() == 0) {
                    mSlotNumber.setVisibility(View.GONE);
                    mProfileUninstall.setVisibility(View.GONE);
                    mProfileUninstallText.setVisibility(View.GONE);
                    mProfileInstall.setVisibility(View.VISIBLE);
                    mProfileInstallText.setVisibility(View.VISIBLE);
                } else {
                    mSlotNumber.setText(getResources().getString(R.string.slot_number, profile.getSlotIndex()));
                    refreshProfileTextLayout();
                    mProfileUninstall.setVisibility(View.VISIBLE);
                    mProfileUninstallText.setVisibility(View.VISIBLE);
                    mProfileInstall.setVisibility(View.GONE);
                    mProfileInstallText.setVisibility(View.GONE);
                }
                break;
            // Treated like an installed profile in a nonzero slot, with no special case for slot
            // 0.
            case ACTIVATED_AND_INSTALLED:
                if (profile.getSlotIndex() > 0 && profile.getSlotIndex() < 5) {
                    mSlotNumber.setVisibility(View.VISIBLE);
                }
                mSlotNumber.setText(getResources().getString(R.string.slot_number, profile.getSlotIndex()));
                refreshProfileTextLayout();
                mProfileUninstall.setVisibility(View.VISIBLE);
                mProfileUninstallText.setVisibility(View.VISIBLE);
                mProfileInstall.setVisibility(View.GONE);
                mProfileInstallText.setVisibility(View.GONE);
                break;
            case ACTIVATED_NOT_INSTALLED:
                mProfileInstall.setVisibility(View.VISIBLE);
                mProfileInstallText.setVisibility(View.VISIBLE);
                mSlotNumber.setVisibility(View.GONE);
                mProfileUninstall.setVisibility(View.GONE);
                mProfileUninstallText.setVisibility(View.GONE);
                break;
            // Any other state only shows the install button and leaves the other controls as they
            // were.
            default:
                mProfileInstall.setVisibility(View.VISIBLE);
                break;
        }

        // Install opens a popup of slots. Item positions 1 to 4 get a title with the slot number
        // and the name of that slot's occupant from the list as last loaded. The menu resource
        // therefore needs at least five items, and the first keeps its own title.
        if (mProfileInstall != null) {
            mProfileInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popup = new PopupMenu((Activity) mContext, mProfileInstall);
                    MenuInflater mInflater = popup.getMenuInflater();
                    mInflater.inflate(R.menu.profile_install_slots_menu, popup.getMenu());
                    for (int i = 1; i <= 4; i++) {
                        popup.getMenu().getItem(i).setTitle(mContext.getString(R.string.slot_index_with_name, i, getProfileName(i)) );
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            mProfileUninstall.setVisibility(View.VISIBLE);
                            mProfileUninstallText.setVisibility(View.VISIBLE);
                            mProfileInstall.setVisibility(View.GONE);
                            mProfileInstallText.setVisibility(View.GONE);
                            switch (item.getItemId()) {
                                case R.id.slot1: {
                                    handleMenuClick(profile, 1);
                                    break;
                                }
                                case R.id.slot2: {
                                    handleMenuClick(profile, 2);
                                    break;
                                }
                                case R.id.slot3: {
                                    handleMenuClick(profile, 3);
                                    break;
                                }
                                case R.id.slot4: {
                                    handleMenuClick(profile, 4);
                                    break;
                                }
                            }
                            // Returning false reports the menu click as not consumed.
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }

        // Asks for confirmation before uninstalling. Custom profiles show their short name in the
        // title, and other types show the resolved original string. On OK, the pressed uninstall
        // pair replaces the plain one, the slot label hides, UNINSTALL is sent, and
        // MainActivity.goBack runs with the context cast to FragmentActivity.
        if (mProfileUninstall != null) {
            mProfileUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    if (profile.getType().equals(SbxSoundExpProfile.Type.CUSTOM)) {
                        dialog.setTitle(getResources().getString(R.string.uninstall_profile_title, profile.getShortName()));
                    } else {
                        dialog.setTitle(getResources().getString(R.string.uninstall_profile_title, Utils.getOriginalString(profile.getShortName(), mContext)));
                    }
                    dialog.setMessage(getResources().getString(R.string.uninstall_profile_message));
                    dialog.setCancelable(true);
                    dialog.setPositiveButton(
                            getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    mProfileUninstall.setVisibility(View.GONE);
                                    mProfileUninstallText.setVisibility(View.GONE);
                                    mProfileUninstallPressed.setVisibility(View.VISIBLE);
                                    mProfileUninstallPressedText.setVisibility(View.VISIBLE);

                                    mSlotNumber.setVisibility(View.GONE);
                                    mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.UNINSTALL, profile.getName());
                                    MainActivity.goBack((FragmentActivity) mContext);
                                }
                            });

                    dialog.setNegativeButton(
                            getResources().getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    dialog.show();
                }
            });
        }

        // Prompts for a new name in a bare EditText inset by 50 on the left and right.
        if(mProfileRename != null) {
            mProfileRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setTitle(R.string.rename);
                    dialog.setMessage(mContext.getResources().getString(R.string.rename_profile));
                    final EditText input = new EditText(mContext);
                    dialog.setView(input, 50, 0, 50, 0);
                    dialog.setCancelable(true);
                    dialog.setPositiveButton(
                            getResources().getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Only names of 1 to 31 characters are sent as RENAME; a
                                    // 32-character name fails this check and gets the length error
                                    // alert. On NO_ERROR the title and the saved preference are
                                    // updated. PROFILE_IS_ALREADY_CREATED shows a duplicate-name
                                    // alert, and other results show nothing.
                                    if (input.getText().toString().length() > 0 && input.getText().toString().length() < 32) {
                                        SbxSoundExpProfile.OperationError returnValue = mSoundExpProfileManager.performOperation(SbxSoundExpProfile.Operation.RENAME, profile.getName(), input.getText().toString());
                                        if (returnValue == SbxSoundExpProfile.OperationError.NO_ERROR) {
                                            // Read before setText, because this old title is the
                                            // current name handed to renameCustomProfileFromSP.
                                            String currentProfileName = mProfileName.getText().toString();
                                            mProfileName.setText(input.getText().toString());
                                            renameCustomProfileFromSP(currentProfileName, input.getText().toString());

                                        } else if (returnValue == SbxSoundExpProfile.OperationError.PROFILE_IS_ALREADY_CREATED) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                            alertDialogBuilder.setTitle(getContext().getString(R.string.rename_sound_profile_error));
                                            alertDialogBuilder.setMessage(getContext().getString(R.string.add_sound_profile_already_exist));
                                            alertDialogBuilder.setCancelable(true);
                                            alertDialogBuilder.setPositiveButton(
                                                    getResources().getString(android.R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                            alertDialogBuilder.show();
                                        }
                                    } else {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                        alertDialogBuilder.setTitle(getContext().getString(R.string.rename_sound_profile_error));
                                        alertDialogBuilder.setMessage(getContext().getString(R.string.rename_sound_profile_name_length_error));
                                        alertDialogBuilder.setCancelable(true);
                                        alertDialogBuilder.setPositiveButton(
                                                getResources().getString(android.R.string.ok),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialogBuilder.show();
                                    }
                                }
                            });

                    dialog.setNegativeButton(
                            getResources().getString(android.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    dialog.show();
                }
            });
        }
        // More details passes the bound profile to the activity, which init cast to
        // ProfileDetailInfo.
        if (mMoreDetails != null) {
            mMoreDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mProfileDetailInfo.openProfileDetailInfo(profile);
                }
            });
        }
    }

    /**
     * Renames the profile in saved preferences. It reads the stored last-selected profile count,
     * passes it with the old and new names to PreferencesUtils.renameSbxProfile, and then logs the
     * old name.
     */
    private void renameCustomProfileFromSP (String currentName, String newName){
        int selectIndex  = PreferencesUtils.getLastSelectedSbxProfileCount(mContext);
        PreferencesUtils.renameSbxProfile(mContext, currentName, selectIndex, newName);
        Log.d(TAG, "removeSelectedProfilefromSP : " + currentName);
    }
}
