/*
 * Shows the connected speaker's input sources as a single-choice list. For AVATAR devices it also
 * shows the output targets on a second ViewPager page. onActivityCreated binds the views, builds
 * the pager and attaches two adapters, which read each row's data by position from the
 * SbxCardsManager page lists loaded just before. onItemClick sends commands through the remote
 * manager; the answers return as broadcasts that mIntentActionReceiver turns into refreshUI or
 * getCurrentMode calls, which move the check to the active row. getCurrentMode also fills
 * mFeatureFlag, which findAvailability reads. The receiver is registered from onResume until
 * onPause.
 */
package com.fennolor.apps.sbcommand;

import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.apps.sbcommand.widget.PagerSlidingTabStrip;
import com.fennolor.apps.sbcommand.widget.ViewPagerChild;
import com.fennolor.lib.protocolmgr.definitions.DeviceMode;
import com.fennolor.lib.protocolmgr.definitions.SpeakerOutputTarget;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.vendor.ibluz.BluzRemoteManager;

import java.util.ArrayList;

public class SourceFragment extends Fragment implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SBCommand.SourceFragment";
    
    /**
     * Values that updateOrientation stores in mOrientation. They equal the platform's
     * Configuration portrait and landscape constants, so updateOrientation can compare
     * mOrientation with conf.orientation directly and a matching value means the orientation has
     * not changed.
     */
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_LANDSCAPE = 2;
    
    /**
     * When either tablet flag is true, initDataSource shrinks the measured width to three fifths
     * before dividing it among the tabs. For example, 1080 pixels become 648, and with two tabs
     * that gives a minimum tab width of 324.
     */
    private boolean LAYOUT_TABLET_LANDSCAPE = false;
    private boolean LAYOUT_TABLET_PORTRAIT = false;
    @SuppressWarnings("unused")
	private boolean LAYOUT_PHONE_PORTRAIT = true;
    /**
     * Chooses how initDataSource computes the tab width. When true, the width comes from the
     * screen size stored by updateOrientation. When false, the code walks up the pager's parents
     * to the first one that has been measured.
     */
    private boolean mIsFragment = true;
    
    /**
     * Bound in OnInitialize. The input list runs in single-choice mode, and its one checked row is
     * how the active device mode is shown; getCurrentMode moves that check.
     */
    ListView LvSource;
    /**
     * Output target list, shown only on the second pager page that initDataSource enables for
     * AVATAR devices. getCurrentOutputTarget checks its row from the device's active output mask.
     */
    ListView LvSource_output;

    /**
     * Three localized labels, filled in onActivityCreated from string resources once the fragment
     * is attached and getResources can be used.
     */
    String mText[];

    /**
     * The host activity, cast in onAttach. onCreateView tells it when the fragment layout has been
     * inflated.
     */
    private FragmentCompleteListener mListener;

    /**
     * Auto-Bluetooth controls bound in OnInitialize. updateAutoBluetoothSettings greys out the
     * texts and disables the switch unless a connected device supports the feature.
     */
    SwitchCompat autoBluetooth;
    LinearLayout autoBluetoothLayout;
    TextView autoBluetoothText;
    TextView autoBluetoothDesc;
    /**
     * Fetched again from AppServices in both onActivityCreated and onResume, so after each resume
     * the fragment works with whatever device the manager holds at that moment.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    /**
     * Lets registerMainIntentReceiver, which runs from both onActivityCreated and onResume,
     * register the receiver only once. It also lets unregisterMainIntentReceiver remove only a
     * receiver that was actually registered.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    
    /**
     * Screen size in pixels. updateOrientation writes it and initDataSource reads it to work out
     * the tab widths.
     */
    public int mScreenWidth;
    public int mScreenHeight;
    
    private static final boolean USE_CARD_ONLY_STYLE = true;
    
    private static final boolean USE_CARD_HEADER_STYLE = false;
    private static final boolean USE_CARD_FOOTER_STYLE = false;
        
    private static final int SDCARD = 1;
    /**
     * Feature id that the auto-Bluetooth switch passes to setFeatureState,
     * isFeatureControlSupported and isFeatureControlEnabled on the remote manager.
     */
    private static final int AUTO_BLUETOOTH = 17;
    
    /**
     * View Pager Tab Index
     */
    public static final int TAB_INPUT = 0;
    /**
     * TAB_OUTPUT also serves as a plain row index with value 1 in MainListAdapter.isEnabled, where
     * it selects the ACE2C and SKYHAWK card that skips the availability check.
     */
    public static final int TAB_OUTPUT = 1;
    /**
     * Page count when both pages are shown. initDataSource uses TAB_INPUT+1, which is one page,
     * for every family other than AVATAR.
     */
    public static final int TAB_COUNT = 2;
    
    /**
     * Feature control
     */
    public static final int FEATURE_DISABLE = 0;
    /**
     * State values that onCheckedChanged sends with AUTO_BLUETOOTH to setFeatureState.
     */
    public static final int FEATURE_ENABLE = 1;    
      
    ArrayList<String> mArrayListSource;
    
    /**
     * Cached card counts, refreshed from SbxCardsManager on every adapter getCount call. These
     * initializers run when the fragment object is built, which is before loadAllCardsInfo runs in
     * onActivityCreated.
     */
    private int mCardCount = SbxCardsManager.SourcePage.getCount();
    private int mOutputCardCount = SbxCardsManager.OutputSourcePage.getCount();
    
    private boolean mIsOn = true;
    /**
     * Each row's ViewHolder records the id that was current when the row was inflated. getView
     * inflates a fresh row whenever a recycled view's holder carries a different id, so changing
     * these values forces every row of that list to be rebuilt.
     */
    private int mDataSetId = 0;
    private int mOutputDataSetId = 0;
    private MainListAdapter mAdapter = null;
    /**
     * The input row that MainListAdapter.getView draws in bold. getCurrentMode sets it for
     * AVENGER, AVATAR and MEGATRONBT devices and leaves it unchanged for the other families.
     */
    private int mSelectedPosition = -1;
    private boolean isFlexibleList = false;
    
    /**
     * Copy of mDevice.ACTIVE_DEVICE_MODE taken by getCurrentMode, which switches on it to decide
     * which row to check.
     */
    private int mCurrentMode = -1;
    /**
     * Feature flags from the remote manager, refreshed by every getCurrentMode call.
     * findAvailability indexes this array for ACE2C, SKYHAWK, TEXAS and CHRONOS cards, and it
     * stays null until getCurrentMode has run once.
     */
    private boolean[] mFeatureFlag;
    
    private ImageView mViewPagerTabStripBg = null;
    private PagerSlidingTabStrip mViewPagerTabStrip = null;
    private ViewPagerChild mViewPager = null;
    private ViewPagerAdapter mViewPagerAdapter = null;
    private ViewPagerOnPageChangeListener mViewPagerOnPageChangeListener = null;
    /**
     * Number of pager pages: TAB_COUNT for AVATAR devices and one otherwise, chosen by
     * initDataSource before the adapter is attached.
     */
    private int mViewPagerTabCount = TAB_COUNT;
    /**
     * Previous and current page. The show*PagerView methods update them when the pager makes a
     * page primary.
     */
    private int mPrevTabPage = TAB_OUTPUT;
    private int mCurTabPage = TAB_INPUT;
    /**
     * Page layouts found in OnInitialize. ViewPagerAdapter hands out these existing views as its
     * two pages instead of inflating new ones.
     */
    private FrameLayout mInputTab = null;
    private FrameLayout mOutputTab = null;
    /**
     * Ended by both show*PagerView methods before each page switch.
     */
    private AnimatorSet mTabAnim1 = null;
    private AnimatorSet mMenuAnim1 = null;
	/**
	 * Holds ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE once updateOrientation has run, and -1
	 * before that.
	 */
	private int mOrientation = -1;
    /**
     * The output row that OutputSourceListAdapter.getView draws in bold.
     */
    private int mOutputSelectedPosition = -1;
    private OutputSourceListAdapter mOutputAdapter = null;
    
    /**
     * Last answer from isFeatureControlSupported for AUTO_BLUETOOTH. It is refreshed only while a
     * device is connected.
     */
    private boolean mIsAutoBluetoothSupported = false;
    /**
     * The rename dialog most recently built and shown by popDialogBox.
     */
    private AlertDialog mRenameDialogBox;
    private RadioButton mSelectedRB;
    
    @Override
    public void onAttach(Context context) {
    	super.onAttach(context); 
    	// The host must implement FragmentCompleteListener. The cast fails at attach time, and the
    	// rethrown exception names the host in its message so the mistake shows early.
    	try {
            mListener = (FragmentCompleteListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_source, container,
                false);
        
        // The listener runs before the view is returned, so it runs before the view is attached
        // and before onActivityCreated binds anything.
        mListener.onFragmentLoadingComplete();
        return view;
    }

    @Override    
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		Log.d(TAG, "[onCreate]");
        
		// The fragment is already attached in onCreate, so getContext inside updateOrientation has
		// a context. The screen size must be known before initDataSource computes the tab widths.
		updateOrientation();

		Log.d(TAG, "[onCreate] Window screensize " + mScreenWidth + "x" + mScreenHeight);

    }
    

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		Log.d(TAG, "[onActivityCreated]");
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();      

		// Built here rather than as a field initializer because getResources needs the fragment to
		// be attached to its activity.
		mText = new String[]{
				getResources().getString(R.string.sd_card),
				getResources().getString(R.string.usb_playback),
				getResources().getString(R.string.aux_playback) , };
        
        // Card data must be loaded before initDataSource and before the adapters are attached.
        // Their counts, titles, tags, icons and modes are all read from the SbxCardsManager page
        // lists.
        SbxCardsManager.loadAllCardsInfo(getActivity());
                
		// OnInitialize looks views up through getView, which is set now that onCreateView has
		// returned. It must come before initDataSource and the adapter setup, because both use the
		// views it binds.
		OnInitialize();
        initDataSource(true);
        addListener();
                
        // Also called in onResume. The registration flag keeps that second call from registering
        // the same receiver twice.
        registerMainIntentReceiver();   
           
        if (LvSource != null) {
            // Prepare the ListView.
            LvSource.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            LvSource.setOnItemClickListener(this);
            LvSource.setAdapter(mAdapter = new MainListAdapter());
            mAdapter.notifyDataSetChanged();
        }  
        
        // Because the listener is set here, later setChecked calls in updateAutoBluetoothSettings
        // also reach onCheckedChanged whenever they change the switch state.
        if (autoBluetooth != null) {
            autoBluetooth.setOnCheckedChangeListener(this);
        }
            
        // For AVATAR devices, asks the device for each mode's custom name that mDevice has not
        // cached yet. The second argument is the index among inputs of the same kind; for example,
        // a null SDCARD_3 name requests SD_PLAYBACK with index 2.
        try {
            if (mDevice != null && DeviceUtils.isAVATAR(mDevice.NAME)) {
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_BLUETOOTH == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.BLUETOOTH.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_1_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.SD_PLAYBACK.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_2_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.SD_PLAYBACK.getValue(), 1);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_3_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.SD_PLAYBACK.getValue(), 2);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_SDCARD_4_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.SD_PLAYBACK.getValue(), 3);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_USB_1_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_USB_2_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.USB_FLASH_DRIVE_PLAYBACK.getValue(), 1);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.AUX_PLAYBACK.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 1);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 2);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 3);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.RCA_PLAYBACK.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.OPTICAL_PLAYBACK.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.OPTICAL_PLAYBACK.getValue(), 1);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.OTT_PLAYBACK.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue(), 0);
                }
                if (mDevice.DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK == null) {
                    mDeviceManager.getRemoteManager().getDeviceModeCustomName(DeviceMode.MODES.WIFI_PLAYBACK.getValue(), 0);
                }
            }
        } catch (Exception e) {
            // A failure stops the remaining name requests but not the rest of the setup below.
            e.printStackTrace();
        }    
        // The output list shares onItemClick with the input list, and onItemClick tells the two
        // apart by the parent's view id.
        if (LvSource_output != null) {
          
            // Prepare the ListView.
            LvSource_output.setOnItemClickListener(this);
            LvSource_output.setAdapter(mOutputAdapter = new OutputSourceListAdapter());
            mOutputAdapter.notifyDataSetChanged();
        }    


    }
    
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            // Each action added here has a matching branch in mIntentActionReceiver.onReceive, so
            // adding an action means editing both places.
            final IntentFilter intentActionFilter = new IntentFilter();
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICEMODE_CUSTOM_NAME");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            intentActionFilter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE_AVAILABILITY");
            this.getActivity().registerReceiver(mIntentActionReceiver, intentActionFilter);
        }
        mIsBroadcastListenerRegistered = true;
    }
    
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            // Unregistering only after a registration matters, because Context.unregisterReceiver
            // throws for a receiver that is not registered.
            this.getActivity().unregisterReceiver(mIntentActionReceiver);
            
        }
        mIsBroadcastListenerRegistered = false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
		Log.d(TAG, "[onResume]");
        // Re-read on every resume so the fragment uses the device the manager holds now.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        registerMainIntentReceiver();
        
        if (mDeviceManager != null) {
            // Asks the device for its feature flags and active mode. refreshUI below draws from
            // the state already cached on mDevice and the remote manager.
            mDeviceManager.getRemoteManager().queryFeatureControl();
            mDeviceManager.getRemoteManager().getDeviceMode();
        }
        
        updateAutoBluetoothSettings();
        this.refreshUI();
        
        try {
			// Catching Throwable keeps an analytics failure from breaking onResume.
			AnalyticsUtils.sendScreenUsage((SbxApplication)getActivity().getApplicationContext(), "Sources");
		} catch (Throwable e) {
			e.printStackTrace();
		}
    }
    
    public void refreshUI() {
        // getCurrentMode re-checks the input row and refreshes mFeatureFlag,
        // getCurrentOutputTarget re-checks the output row, and updateAutoBluetoothSettings syncs
        // the switch with the device's feature state.
        getCurrentMode();
        getCurrentOutputTarget();
        updateAutoBluetoothSettings();
    }
    
    @Override
    public void onPause() {
        super.onPause();
		Log.d(TAG, "[onPause]");
        // Broadcasts are not received while paused. onResume registers the receiver again and
        // refreshes the UI to catch up.
        unregisterMainIntentReceiver();
        
    }
    
    public void OnInitialize() {

        // Must run after onCreateView because every lookup goes through getView. A layout without
        // one of these ids leaves the matching field null.
        mViewPagerTabStripBg = (ImageView)getView().findViewById(R.id.pager_tab_strip_bg);
        mViewPagerTabStrip = (PagerSlidingTabStrip)getView().findViewById(R.id.pager_tab_strip);
        mViewPager = (ViewPagerChild)getView().findViewById(R.id.pager);
        mInputTab = (FrameLayout)getView().findViewById(R.id.input_source_tabpage);
        mOutputTab = (FrameLayout)getView().findViewById(R.id.output_source_tabpage);
        LvSource = (ListView) getView().findViewById(R.id.lvSource);
        LvSource_output = (ListView)getView().findViewById(R.id.lvSource_output);
        autoBluetoothLayout = (LinearLayout) getView().findViewById(R.id.auto_bluetooth);
        autoBluetooth = (SwitchCompat) getView().findViewById(R.id.bluetooth_switch);
        autoBluetoothText = (TextView) getView().findViewById(R.id.enable_bluetooth);
        autoBluetoothDesc = (TextView) getView().findViewById(R.id.autoBluetooth_desc);
    }

    public void addListener() {
        
    }



	private void popDialogBox(String sourceName ,String tag){
        
        try {
            // Shows a rename dialog for one source. OK sends the trimmed text, Default restores
            // sourceName and Cancel only closes. tag picks the branch in setDeviceModeCustomName,
            // and sourceName is the row's current ITEMS_STR title.
            View rename_editTextView = View.inflate(getActivity(), R.layout.rename_edittext, null);
            final EditText etRename = (EditText) rename_editTextView.findViewById(R.id.edittext_rename);
            etRename.setHint(getString(R.string.rename_source_desc));
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
            builder.setMessage(getResources().getString(R.string.rename_source_title, sourceName));
            builder.setCancelable(true);
            builder.setView(rename_editTextView);
            etRename.requestFocus();
            builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The trimmed length decides the outcome. For example, "  Living room  "
                        // becomes an 11-character name and is applied. A name of 21 or more
                        // characters only shows a toast. An empty field passes the check and is
                        // sent as an empty name.
                        final String newName = etRename.getText().toString().trim();
                        final int length = newName.length();
                        // With no device, the OK button does nothing apart from closing the
                        // dialog.
                        if (mDevice != null) {
                            if (length > 20) {
                                Toast.makeText(getActivity(),getString(R.string.max_custom_name_length), Toast.LENGTH_SHORT).show();
                            } else {
                                // The success toast appears only when a tag branch matched and the
                                // name was applied. The dialog is dismissed either way.
                                if (setDeviceModeCustomName(tag,newName,sourceName)) {
                                    Toast.makeText(getActivity(),getString(R.string.rename_sucess), Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setNeutralButton(getResources().getString(R.string.default_name), new DialogInterface.OnClickListener() {
               
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Passes the literal "default", which setDeviceModeCustomName treats as a
                    // request to restore sourceName. A user who types "Default" in any letter case
                    // takes the same route, because that check ignores case.
                    dialog.dismiss();
                    setDeviceModeCustomName(tag,"default",sourceName);
                }
            });
            
            mRenameDialogBox = builder.create();
            mRenameDialogBox.show();
        } catch (final Exception e) {
            // Any exception while building or showing the dialog is printed, and no dialog
            // appears.
            e.printStackTrace();
        }
       
    }
    	
	/**
	 * Applies a rename for the matched tag in three places: on the device (mode and index), in the
	 * stored preference that getView reads for the title, and in the field on mDevice that
	 * onActivityCreated checks before asking the device. A tag with no branch (the output cards,
	 * SD and USB) changes nothing and returns false, as does a failure on the way; true means the
	 * name was applied. mDevice has to be set whenever a tag matches.
	 */
	private boolean setDeviceModeCustomName(String tag,String name,String sourceName) {
        try {
            // Without a device manager, nothing is sent and the method falls through to return
            // false.
            if (mDeviceManager != null) {
                // The "default" branch writes sourceName and the other branch writes the typed
                // name. Both branches map each tag to the same mode and index; for example,
                // card_HDMI_3 maps to HDMI_PLAYBACK with index 2.
                if (name.equalsIgnoreCase("default")) {
                    if (tag.equalsIgnoreCase("card_Bluetooth")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.BLUETOOTH.getValue(), 0, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_Bluetooth", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = sourceName;
                    } else if (tag.equalsIgnoreCase("card_HDMI_1")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 0, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_1", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_HDMI_2")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 1, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_2", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_HDMI_3")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 2, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_3", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = sourceName;
                    }  else if (tag.equalsIgnoreCase("card_HDMI_4")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 3, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_4", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_OPTICAL_1")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.OPTICAL_PLAYBACK.getValue(), 0, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_OPTICAL_1", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_OPTICAL_2")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.OPTICAL_PLAYBACK.getValue(), 1, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_OPTICAL_2", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_ANDROID_TV")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.OTT_PLAYBACK.getValue(), 0, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_ANDROID_TV", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_WIFI_AUDIO")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.WIFI_PLAYBACK.getValue(), 0, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_WIFI_AUDIO", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_RCA")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.RCA_PLAYBACK.getValue(), 0, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_RCA", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_HDMI_ARC")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue(), 0, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_ARC", sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = sourceName;
                    } else if (tag.equalsIgnoreCase("card_AUX_1")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.AUX_PLAYBACK.getValue(), 0, sourceName);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_AUX_1",sourceName);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = sourceName;
                    } else {
                        return false;
                    }
                } else {


                    if (tag.equalsIgnoreCase("card_Bluetooth")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.BLUETOOTH.getValue(), 0, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_Bluetooth", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_BLUETOOTH = name;
                    } else if (tag.equalsIgnoreCase("card_HDMI_1")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 0, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_1", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_1_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_HDMI_2")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 1, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_2", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_2_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_HDMI_3")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 2, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_3", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_3_PLAYBACK = name;
                    }  else if (tag.equalsIgnoreCase("card_HDMI_4")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_PLAYBACK.getValue(), 3, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_4", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_4_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_OPTICAL_1")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.OPTICAL_PLAYBACK.getValue(), 0, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_OPTICAL_1", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_1_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_OPTICAL_2")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.OPTICAL_PLAYBACK.getValue(), 1, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_OPTICAL_2", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_OPTICAL_2_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_ANDROID_TV")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.OTT_PLAYBACK.getValue(), 0, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_ANDROID_TV", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_OTT_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_WIFI_AUDIO")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.WIFI_PLAYBACK.getValue(), 0, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_WIFI_AUDIO", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_WIFI_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_RCA")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.RCA_PLAYBACK.getValue(), 0, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_RCA", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_RCA_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_HDMI_ARC")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.HDMI_ARC_PLAYBACK.getValue(), 0, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_HDMI_ARC", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_HDMI_ARC_PLAYBACK = name;
                    } else if (tag.equalsIgnoreCase("card_AUX_1")) {
                        mDeviceManager.getRemoteManager().setDeviceModeCustomName(DeviceMode.MODES.AUX_PLAYBACK.getValue(), 0, name);
                        PreferencesUtils.setCustomDeviceModeName(getActivity(),"card_AUX_1", name);
                        mDevice.DEVICE_MODE_CUSTOM_NAME_AUX_PLAYBACK = name;
                    } else {
                        return false;
                    }
                }
                
                // Redraws the titles from the preference just written, then re-applies the active
                // row's check and bold text.
                Log.d(TAG,"Rename successful");
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    getCurrentMode();  
                }
                return true;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Adapter for the input list. A row position indexes the SbxCardsManager.SourcePage lists
     * (ITEMS_TAG, ITEMS_STR, ITEMS_DESC, ITEMS_ICON), and each row is a header, a partition line
     * or a source card.
     */
    private class MainListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater = null;
        
        MainListAdapter() {
            mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count is read live, so a reload of the card lists shows up. This log line prints
            // the value cached by the previous call.
            Log.d(TAG,"mCardCount " + mCardCount);
            mCardCount = SbxCardsManager.SourcePage.getCount();
            return mCardCount;
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by position only; getItem and getItemId both return the
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Set as each row's tag. position and datasetId record what the row was built for, and any
         * view that a layout does not contain stays null.
         */
        class ViewHolder {
            int position = -1;
            int datasetId = -1;
            ImageView icon = null;
            TextView text = null;
            TextView description = null;
            TextView imagetext1 = null;
            ImageView imgSource = null;
            ImageView overFlow = null;
            View line = null;
        }
         
        
        @Override
        public boolean isEnabled(int position) {
        	// Decides whether ListView accepts taps on a row, and getView uses the same answer to
        	// draw the row at full or 0.2 alpha. Cards are checked with findAvailability only
        	// while a device is connected, so every card counts as enabled when disconnected.
        	// Non-card rows are always enabled.
        	if (SbxCardsManager.SourcePage.isCard(position)) {
	            boolean isEnabled = true;
	        	if (DeviceUtils.isAVATAR(mDevice.NAME)) {
        			if (mDeviceManager.isDeviceConnected()) {
        				// Example: on a connected AVATAR device with
        				// ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK false, the card_HDMI_2 row returns
        				// false, so taps on it are ignored and getView dims it.
        				isEnabled  = findAvailability(SbxCardsManager.SourcePage.ITEMS_TAG.get(position));
        			}
        			return isEnabled;
	        	} else if (DeviceUtils.isACE2C(mDevice.NAME) || DeviceUtils.isSKYHAWK(mDevice.NAME)) {
        			// For ACE2C and SKYHAWK, row 1 skips the availability check and is always
        			// enabled.
        			if (position == TAB_OUTPUT) {
        				return true;
        			} else {
        				if (mDeviceManager.isDeviceConnected()) {
        				    isEnabled  = findAvailability(SbxCardsManager.SourcePage.ITEMS_TAG.get(position));
        				}
        				return isEnabled;
        			}
    			} else if (DeviceUtils.isCHRONOS(mDevice.NAME) || DeviceUtils.isTEXAS(mDevice.NAME)) {
                    // For CHRONOS and TEXAS, rows 1 and 2 are always enabled and the other cards
                    // are checked.
                    if (position == 1 || position == 2) {
                        return true;
                    } else {
                        if (mDeviceManager.isDeviceConnected()) {
                            isEnabled  = findAvailability(SbxCardsManager.SourcePage.ITEMS_TAG.get(position));
                        }
                        return isEnabled;
                    }                    
                }  else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
                    if (mDeviceManager.isDeviceConnected()) {
                        isEnabled  = findAvailability(SbxCardsManager.SourcePage.ITEMS_TAG.get(position));
                    }
                    return isEnabled;        
                } else if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                    if (mDeviceManager.isDeviceConnected()) {
                        isEnabled  = findAvailability(SbxCardsManager.SourcePage.ITEMS_TAG.get(position));
                    }
                    return isEnabled;        
                } else {        			
	        		// Families not matched above keep row 1 always enabled and check every other
	        		// card.
	        		if (position == 1) {
	        			return true;
	        		} else {
	        			if (mDeviceManager.isDeviceConnected()) {
	        			    isEnabled  = findAvailability(SbxCardsManager.SourcePage.ITEMS_TAG.get(position));
	        			}
	        			return isEnabled;
	        		}
	        	}
        	} else if (SbxCardsManager.SourcePage.isPartitionLine(position)) {
        		return true;
        	}
        	return true;
        }
        

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d(TAG,"[getView] getCount " + SbxCardsManager.SourcePage.getCount());
            // Out-of-range positions return the recycled view unchanged. AVATAR devices get
            // header, partition and card layouts with custom titles and a rename overflow. Other
            // families get title or card layouts with plain titles, and the source image replaces
            // the overflow.
            if (position < 0 || position >= SbxCardsManager.SourcePage.getCount()) {
            	return convertView;
            }

            View layoutView = convertView;
            ViewHolder holder = null;
            try {
            	
            if (DeviceUtils.isAVATAR(mDevice.NAME)) {
            	if (SbxCardsManager.SourcePage.isHeader(position)) {
	            	// A recycled row is reused only when its holder was built for this same
	            	// position and the current dataset id. Otherwise a fresh row is inflated, so a
	            	// row built for one position is never rebound to another.
	            	if (convertView == null || convertView.getTag() == null || 
	            			((ViewHolder)convertView.getTag()).position != position) {
	                    layoutView = mLayoutInflater.inflate(R.layout.speaker_source_title_item, parent, false);
	                    holder = new ViewHolder();
		            	holder.position = position;
		            	holder.datasetId = mDataSetId;
		                holder.text = (TextView)layoutView.findViewById(R.id.tvtitle);
		                holder.description = null;
		                holder.imagetext1 = null;
		                holder.imgSource = null;
		                holder.overFlow = null;
		                layoutView.setTag(holder);
	            	} else if (((ViewHolder)convertView.getTag()).datasetId != mDataSetId) {
	                    layoutView = mLayoutInflater.inflate(R.layout.speaker_source_title_item, parent, false);
	                    holder = new ViewHolder();
		            	holder.position = position;
		            	holder.datasetId = mDataSetId;
		                holder.text = (TextView)layoutView.findViewById(R.id.tvtitle);
		                holder.description = null;
		                holder.imagetext1 = null;
		                holder.imgSource = null;
		                holder.overFlow = null;
		                layoutView.setTag(holder);
		            } else {
	                    layoutView = convertView;
	                    holder = (ViewHolder)convertView.getTag();
		            }
                    // Headers show the plain ITEMS_STR title and never look up a custom name.
                    if (holder != null && holder.text != null) 
                        holder.text.setText(SbxCardsManager.SourcePage.ITEMS_STR.get(position));
            	} else if (SbxCardsManager.SourcePage.isPartitionLine(position)) {
	            	// Partition rows hold only the divider line. Their text and description stay
	            	// null, so the typeface and title steps below skip them.
	            	if (convertView == null || convertView.getTag() == null || 
	            			((ViewHolder)convertView.getTag()).position != position) {
	                    layoutView = mLayoutInflater.inflate(R.layout.speaker_source_partition, parent, false);
	                    holder = new ViewHolder();
		            	holder.position = position;
		            	holder.datasetId = mDataSetId;
		                holder.line = (View)layoutView.findViewById(R.id.source_item_line);
		                layoutView.setTag(holder);
	            	} else if (((ViewHolder)convertView.getTag()).datasetId != mDataSetId) {
	                    layoutView = mLayoutInflater.inflate(R.layout.speaker_source_partition, parent, false);
	                    holder = new ViewHolder();
		            	holder.position = position;
		            	holder.datasetId = mDataSetId;
		                holder.line = (View)layoutView.findViewById(R.id.source_item_line);
		                layoutView.setTag(holder);
		            } else {
	                    layoutView = convertView;
	                    holder = (ViewHolder)convertView.getTag();
		            }
            	} else {
            		
                	// Card rows follow the same reuse rule and bind the text, description, icon,
                	// source image and overflow views.
                	if (convertView == null || convertView.getTag() == null || 
                			((ViewHolder)convertView.getTag()).position != position) {
                        layoutView = mLayoutInflater.inflate(R.layout.speaker_source_item, parent, false);
                        holder = new ViewHolder();
                    	holder.position = position;
                    	holder.datasetId = mDataSetId;
                        holder.text = (TextView)layoutView.findViewById(R.id.tvsource);
                        holder.description = (TextView)layoutView.findViewById(R.id.tvDesc);
                        holder.icon = (ImageView)layoutView.findViewById(R.id.imgIcon);
                        holder.imgSource = (ImageView)layoutView.findViewById(R.id.imageButton_source);
                        holder.overFlow = (ImageView)layoutView.findViewById(R.id.imageButton_overflow_menu);
                        layoutView.setTag(holder);
                	} else if (((ViewHolder)convertView.getTag()).datasetId != mDataSetId) {
                        layoutView = mLayoutInflater.inflate(R.layout.speaker_source_item, parent, false);
                        holder = new ViewHolder();
                    	holder.position = position;
                    	holder.datasetId = mDataSetId;
                        holder.text = (TextView)layoutView.findViewById(R.id.tvsource);
                        holder.description = (TextView)layoutView.findViewById(R.id.tvDesc);
                        holder.icon = (ImageView)layoutView.findViewById(R.id.imgIcon);
                        holder.imgSource = (ImageView)layoutView.findViewById(R.id.imageButton_source);
                        holder.overFlow = (ImageView)layoutView.findViewById(R.id.imageButton_overflow_menu);
                        layoutView.setTag(holder);
                    } else {
                        layoutView = convertView;
                        holder = (ViewHolder)convertView.getTag();
                    }
            	}
                    
                // Bold marks the row that getCurrentMode stored in mSelectedPosition. Every other
                // row is reset to normal, which undoes bold left on a reused view.
                if (holder.text != null) {
                	if (position == mSelectedPosition) {
                    	holder.text.setTypeface(null, Typeface.BOLD);
                	} else {
                		holder.text.setTypeface(null, Typeface.NORMAL);
                	}
                }
                if (holder.description != null) {
                	if (position == mSelectedPosition) {
                		holder.description.setTypeface(null, Typeface.BOLD);
                	} else {
                		holder.description.setTypeface(null, Typeface.NORMAL);
                	}
                }
                
                // Only card rows have both views, so only cards get the overflow button, and on
                // AVATAR devices it replaces the source image.
                if (holder != null && holder.overFlow != null && holder.imgSource != null) {
                    holder.overFlow.setVisibility(View.VISIBLE);
                    holder.imgSource.setVisibility(View.GONE);                                           
                    // The listener captures this row's position, so the rename uses the tag and
                    // title that belong to this row.
                    holder.overFlow.setOnClickListener(new View.OnClickListener() {
                                                    
                        @Override
                        public void onClick(final View view) {
                        	// Without a connection, the bottom bar blinks instead of opening the
                        	// menu.
                        	if (mDeviceManager.isDeviceConnected()) {
                        	    Log.d (TAG, "overFlow onclick ");
                        	    PopupMenu popup = new PopupMenu(getActivity(), view);
                        	    popup.getMenuInflater().inflate(R.menu.source_overflow_menu, popup.getMenu());
                        	    popup.show();
                        	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
										
										@Override
										public boolean onMenuItemClick(MenuItem item) {
											int id = item.getItemId();
											// Rename is the only menu item handled. Every menu
											// click is reported as consumed by returning true.
											if (id == R.id.rename){
												popDialogBox(SbxCardsManager.SourcePage.ITEMS_STR.get(position) ,SbxCardsManager.SourcePage.ITEMS_TAG.get(position));
        
											}  
											return true;
    										
										}
									});      	                                              
                        	} else {
                        		MainActivity.blinkBottomBar(getActivity());
                        	}
                        }
                    });
                }
                
                //
                // Display input source card title and desc from the
                // cards information.
                //
                if (holder != null) {
                    
                    // Renamable cards take their title from the stored custom name. "UNKNOWN"
                    // means no name is stored, so the resource default is shown; for example,
                    // card_HDMI_2 with no stored name shows R.string.HDMI_2. Tags not listed here
                    // leave the title untouched.
                    if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_Bluetooth")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_Bluetooth");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.bluetooth));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_HDMI_1")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_HDMI_1");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.HDMI_1));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_HDMI_2")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_HDMI_2");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.HDMI_2));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_HDMI_3")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_HDMI_3");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.HDMI_3));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    }  else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_HDMI_4")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_HDMI_4");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.HDMI_4));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_AUX_1")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_AUX_1");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.aux_in_1));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_OPTICAL_1")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_OPTICAL_1");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.optical_1));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_OPTICAL_2")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_OPTICAL_2");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.optical_2));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_RCA")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_RCA");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.rca));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_ANDROID_TV")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_ANDROID_TV");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.home));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    } else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_HDMI_ARC")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_HDMI_ARC");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.hdmi_arc));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    }  else if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_WIFI_AUDIO")){
                        String customName = PreferencesUtils.getCustomDeviceModeName(getActivity(),"card_WIFI_AUDIO");
                        if (customName.equalsIgnoreCase("UNKNOWN")){
                            holder.text.setText(getResources().getString(R.string.wifi_audio));                        
                        } else {
                            holder.text.setText(customName);
                        }
                    }
                    // The icon always comes from ITEMS_ICON at this position, whatever the title
                    // source.
                    if (holder.icon != null)
                      holder.icon.setImageResource(
                           
                            SbxCardsManager.SourcePage.ITEMS_ICON.get(position));
                }
                
                if (holder != null && holder.description != null) { 
                    // The ANDROID_TV card hides its description row; every other card shows it.
                    // ITEMS_DESC is set on all of them.
                    if(SbxCardsManager.SourcePage.ITEMS_TAG.get(position).equalsIgnoreCase("card_ANDROID_TV")){
                        holder.description.setVisibility(View.GONE);
                    }else{ 
                        holder.description.setVisibility(View.VISIBLE);
                    }                    
                    holder.description.setText(SbxCardsManager.SourcePage.ITEMS_DESC.get(position));
                }
            } else {
                // Non-AVATAR devices: every non-card row, partition lines included, uses the title
                // layout. Reuse requires both the same position and the same dataset id in one
                // check.
                if (!SbxCardsManager.SourcePage.isCard(position)) {
                    if (convertView == null || convertView.getTag() == null || 
                            ((ViewHolder)convertView.getTag()).position != position ||
                            ((ViewHolder)convertView.getTag()).datasetId != mDataSetId) {
                        layoutView = mLayoutInflater.inflate(R.layout.speaker_source_title_item, parent, false);
                        holder = new ViewHolder();
                        holder.position = position;
                        holder.datasetId = mDataSetId;
                        holder.text = (TextView)layoutView.findViewById(R.id.tvtitle);
                        holder.description = null;
                        holder.imagetext1 = null;
                        holder.imgSource = null;
                        holder.overFlow = null;
                        layoutView.setTag(holder);
                    } else {
                        layoutView = convertView;
                        holder = (ViewHolder)convertView.getTag();
                    }
                    if (holder != null && holder.text != null) 
                        holder.text.setText(SbxCardsManager.SourcePage.ITEMS_STR.get(position));
                } else {
                    if (convertView == null || convertView.getTag() == null || 
                            ((ViewHolder)convertView.getTag()).position != position ||
                            ((ViewHolder)convertView.getTag()).datasetId != mDataSetId) {
                        layoutView = mLayoutInflater.inflate(R.layout.speaker_source_item, parent, false);
                        holder = new ViewHolder();
                        holder.position = position;
                        holder.datasetId = mDataSetId;
                        holder.text = (TextView)layoutView.findViewById(R.id.tvsource);
                        holder.description = (TextView)layoutView.findViewById(R.id.tvDesc);
                        holder.icon = (ImageView)layoutView.findViewById(R.id.imgIcon);
                        holder.imgSource = (ImageView)layoutView.findViewById(R.id.imageButton_source);
                        holder.overFlow = (ImageView)layoutView.findViewById(R.id.imageButton_overflow_menu);
                        layoutView.setTag(holder);
                    } else {
                        layoutView = convertView;
                        holder = (ViewHolder)convertView.getTag();
                    }
                }

                // Non-AVATAR cards show the plain ITEMS_STR title, with no description and no
                // overflow, so they cannot be renamed. The source image is shown instead.
                if (holder != null) {
                    if (holder.description != null) {
                        holder.description.setVisibility(View.GONE);
                    }
                    if (holder.text != null) {
                        holder.text.setText(SbxCardsManager.SourcePage.ITEMS_STR.get(position));
                    }
                    if (holder.icon != null) {
                        holder.icon.setImageResource(SbxCardsManager.SourcePage.ITEMS_ICON.get(position));
                    }
                    if (holder.overFlow != null) {
                        holder.overFlow.setVisibility(View.GONE);
                    }
                    if (holder.imgSource != null) {
                        holder.imgSource.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (holder != null) {

            	// Dimming reuses isEnabled, so a card that findAvailability reports as unavailable
            	// is drawn at 0.2 alpha. A reused row that becomes enabled again is restored to
            	// 1.0.
            	if (isEnabled(position)) {
            		layoutView.setAlpha(1.0f);
                } else {
                	layoutView.setAlpha(0.2f);
                }
            }
            } catch (Exception e) {
            	// On any exception, the view built so far is returned so the list still gets a
            	// row; this may be the recycled view.
            	Log.e(TAG,"[getView] Exception - " + e);
            	e.printStackTrace();
            }
            return layoutView;
        }
    }
    
    /**
     * Adapter for the output list over SbxCardsManager.OutputSourcePage. It follows
     * MainListAdapter's holder and reuse rules with its own outputDatasetId and
     * mOutputSelectedPosition.
     */
    private class OutputSourceListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater = null;

        OutputSourceListAdapter() {
            mLayoutInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() {
            Log.d(TAG,"mOutputCardCount " + mOutputCardCount);
            mOutputCardCount = SbxCardsManager.OutputSourcePage.getCount();
            return mOutputCardCount;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            int outputPosition = -1;
            int outputDatasetId = -1;
            ImageView outputIcon = null;
            TextView outputText = null;
            TextView outputDescription = null;
            TextView outputImagetext1 = null;
            ImageView outputImgSource = null;
            ImageView outputOverFlow = null;
            View outputLine = null;
        }
        
        @Override
        public boolean isEnabled(int outputPosition) {
            // Every AVATAR card is enabled, connected or not. Cards on any other family are
            // disabled, and non-card rows are enabled.
            if (SbxCardsManager.OutputSourcePage.isCard(outputPosition)) {
                if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                    if (mDeviceManager.isDeviceConnected()) {
                        findOutputSourceAvailability(SbxCardsManager.OutputSourcePage.ITEMS_TAG.get(outputPosition));
                    }
                    return true;
                } else {
                    return false;
                }

            } else if (SbxCardsManager.OutputSourcePage.isPartitionLine(outputPosition)) {
                return true;
            }
            return true;
        }
        

        @Override
        public View getView(int outputPosition, View convertView, ViewGroup parent) {
            Log.d(TAG,"[getView] getCount " + SbxCardsManager.OutputSourcePage.getCount());
            // Headers use the title layout and all other rows use the card layout. Titles always
            // come from ITEMS_STR, so output names are never looked up in the custom-name
            // preferences.
            if (outputPosition < 0 || outputPosition >= SbxCardsManager.OutputSourcePage.getCount()) {
                return convertView;
            }

            View layoutView = convertView;
            ViewHolder holder = null;
            try {
                
            if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                if (SbxCardsManager.OutputSourcePage.isHeader(outputPosition)) {
                    if (convertView == null || convertView.getTag() == null || 
                            ((ViewHolder)convertView.getTag()).outputPosition != outputPosition) {
                        layoutView = mLayoutInflater.inflate(R.layout.speaker_source_title_item, parent, false);
                        holder = new ViewHolder();
                        holder.outputPosition = outputPosition;
                        holder.outputDatasetId = mOutputDataSetId;
                        holder.outputText = (TextView)layoutView.findViewById(R.id.tvtitle);
                        holder.outputDescription = null;
                        holder.outputImagetext1 = null;
                        holder.outputImgSource = null;
                        holder.outputOverFlow = null;
                        layoutView.setTag(holder);
                    } else if (((ViewHolder)convertView.getTag()).outputDatasetId != mOutputDataSetId) {
                        layoutView = mLayoutInflater.inflate(R.layout.speaker_source_title_item, parent, false);
                        holder = new ViewHolder();
                        holder.outputPosition = outputPosition;
                        holder.outputDatasetId = mOutputDataSetId;
                        holder.outputText = (TextView)layoutView.findViewById(R.id.tvtitle);
                        holder.outputDescription = null;
                        holder.outputImagetext1 = null;
                        holder.outputImgSource = null;
                        holder.outputOverFlow = null;
                        layoutView.setTag(holder);
                    } else {
                        layoutView = convertView;
                        holder = (ViewHolder)convertView.getTag();
                    }
                    if (holder != null && holder.outputText != null) 
                        holder.outputText.setText(SbxCardsManager.OutputSourcePage.ITEMS_STR.get(outputPosition));
                } else {
                    
                    if (convertView == null || convertView.getTag() == null || 
                            ((ViewHolder)convertView.getTag()).outputPosition != outputPosition) {
                        layoutView = mLayoutInflater.inflate(R.layout.speaker_source_item, parent, false);
                        holder = new ViewHolder();
                        holder.outputPosition = outputPosition;
                        holder.outputDatasetId = mOutputDataSetId;
                        holder.outputText = (TextView)layoutView.findViewById(R.id.tvsource);
                        holder.outputDescription = (TextView)layoutView.findViewById(R.id.tvDesc);
                        holder.outputIcon = (ImageView)layoutView.findViewById(R.id.imgIcon);
                        holder.outputImgSource = (ImageView)layoutView.findViewById(R.id.imageButton_source);
                        holder.outputOverFlow = (ImageView)layoutView.findViewById(R.id.imageButton_overflow_menu);
                        layoutView.setTag(holder);
                    } else if (((ViewHolder)convertView.getTag()).outputDatasetId != mOutputDataSetId) {
                        layoutView = mLayoutInflater.inflate(R.layout.speaker_source_item, parent, false);
                        holder = new ViewHolder();
                        holder.outputPosition = outputPosition;
                        holder.outputDatasetId = mOutputDataSetId;
                        holder.outputText = (TextView)layoutView.findViewById(R.id.tvsource);
                        holder.outputDescription = (TextView)layoutView.findViewById(R.id.tvDesc);
                        holder.outputIcon = (ImageView)layoutView.findViewById(R.id.imgIcon);
                        holder.outputImgSource = (ImageView)layoutView.findViewById(R.id.imageButton_source);
                        holder.outputOverFlow = (ImageView)layoutView.findViewById(R.id.imageButton_overflow_menu);
                        layoutView.setTag(holder);
                    } else {
                        layoutView = convertView;
                        holder = (ViewHolder)convertView.getTag();
                    }
                                        
                    if (holder != null && holder.outputText != null) 
                        holder.outputText.setText(SbxCardsManager.OutputSourcePage.ITEMS_STR.get(outputPosition));
                }
                
                    // Bold marks mOutputSelectedPosition; every other row is reset to normal for
                    // reused views.
                    if (holder.outputText != null) {
                        if (outputPosition == mOutputSelectedPosition) {
                            holder.outputText.setTypeface(null, Typeface.BOLD);
                        } else {
                            holder.outputText.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                    if (holder.outputDescription != null) {
                        if (outputPosition == mOutputSelectedPosition) {
                            holder.outputDescription.setTypeface(null, Typeface.BOLD);
                        } else {
                            holder.outputDescription.setTypeface(null, Typeface.NORMAL);
                        }
                    }
                    
                    // Card rows get the same overflow rename menu as input cards, and they pass
                    // the output tag and title to popDialogBox.
                    if (holder != null && holder.outputOverFlow != null && holder.outputImgSource != null) {
                        holder.outputOverFlow.setVisibility(View.VISIBLE);
                        holder.outputImgSource.setVisibility(View.GONE);                                           
                        holder.outputOverFlow.setOnClickListener(new View.OnClickListener() {
                                                        
                            @Override
                            public void onClick(final View view) {
                                if (mDeviceManager.isDeviceConnected()) {
                                    Log.d (TAG, "overFlow onclick ");
                                    PopupMenu popup = new PopupMenu(getActivity(), view);
                                    popup.getMenuInflater().inflate(R.menu.source_overflow_menu, popup.getMenu());
                                    popup.show();
                                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                            
                                            @Override
                                            public boolean onMenuItemClick(MenuItem item) {
                                                int id = item.getItemId();
                                                if (id == R.id.rename){
                                                    popDialogBox(SbxCardsManager.OutputSourcePage.ITEMS_STR.get(outputPosition),SbxCardsManager.OutputSourcePage.ITEMS_TAG.get(outputPosition));
    
                                                }  
                                                return true;
                                                
                                            }
                                        });         
                                    
                                } else {
                                    MainActivity.blinkBottomBar(getActivity());
                                }
                            }
                        });
                    }
                    
                    if (holder != null && holder.outputIcon != null)
                        holder.outputIcon.setImageResource(
                        	SbxCardsManager.OutputSourcePage.ITEMS_ICON.get(outputPosition));
                    
                    // Output cards always show their ITEMS_DESC text.
                    if (holder != null && holder.outputDescription != null) {
                        holder.outputDescription.setText(SbxCardsManager.OutputSourcePage.ITEMS_DESC.get(outputPosition));
                        holder.outputDescription.setVisibility(View.VISIBLE);
                    }
                    
                }

                if (holder != null) {
                    
                    // Rows are dimmed to 0.2 alpha exactly when isEnabled returns false, which for
                    // cards means a family other than AVATAR.
                    if (isEnabled(outputPosition)) {
                        layoutView.setAlpha(1.0f);
                    } else {
                        layoutView.setAlpha(0.2f);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG,"[getView] Exception - " + e);
                e.printStackTrace();
            }
            return layoutView;
        }
    }
    
    /**
     * UI
     * Handles clicks on the input and output source lists.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
    	// The two lists share this handler and are told apart by the parent's view id. position
    	// indexes the matching SbxCardsManager page lists.
    	switch(parent.getId()) {
        case R.id.lvSource:
	        // ITEMS_MODE at this position is the device mode number that the card selects.
	        int item = SbxCardsManager.SourcePage.ITEMS_MODE.get(position);            
            Log.d(TAG,"  UPdated last tapped");
            try {
                if (mDeviceManager.isDeviceConnected()) {
                    if (DeviceUtils.isACE2C(mDevice.NAME)) {
                        // On ACE2C, while the active mode is 13 or 21 the tap is refused.
                        // getCurrentMode moves the check back, and a REFRESH_ERROR broadcast with
                        // ERROR_MSG set to 1 goes out instead of a mode change.
                        if (mDevice.ACTIVE_DEVICE_MODE == 13 ||
                                mDevice.ACTIVE_DEVICE_MODE == 21 ) {
                            getCurrentMode();  
                            mDeviceManager.sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", BluzRemoteManager.ERROR_MSG, 1);
                        }
                        else 
                            mDeviceManager.getRemoteManager().setDeviceMode(SbxCardsManager.SourcePage.ITEMS_MODE.get(position));
                    } else if (DeviceUtils.isSKYHAWK(mDevice.NAME) || DeviceUtils.isCHRONOS(mDevice.NAME) ||
                            DeviceUtils.isTEXAS(mDevice.NAME)) {
                        // These families take the mode number alone, with no index and no record
                        // of the tap.
                        mDeviceManager.getRemoteManager().setDeviceMode(SbxCardsManager.SourcePage.ITEMS_MODE.get(position));
                    } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                            // AVATAR sends the mode plus the card's index among inputs of the same
                            // kind, taken from SbxCardsManager.getIndex. It then records the
                            // tapped tag with a running counter; for example, a stored count of 4
                            // saves the tag with 5 and stores 5 as the new count.
                            mDeviceManager.getRemoteManager().setDeviceMode(SbxCardsManager.SourcePage.ITEMS_MODE.get(position),SbxCardsManager.getIndex(SbxCardsManager.SourcePage.ITEMS_TAG.get(position)));
                            Log.d(TAG,"SbxCardsManager.SourcePage.ITEMS_MODE.get(position) "+ SbxCardsManager.SourcePage.ITEMS_MODE.get(position)+ " index " +SbxCardsManager.getIndex(SbxCardsManager.SourcePage.ITEMS_TAG.get(position)));
                            int prefCount = PreferencesUtils.getLastSelectedSourceCount(getActivity());
                            prefCount ++;
                            PreferencesUtils.setLastSelectedSource(getActivity(),SbxCardsManager.SourcePage.ITEMS_TAG.get(position).toString(),prefCount);
                            PreferencesUtils.setLastSelectedSourceCount(getActivity(), prefCount);
                            Log.d(TAG,"setSelectedSource : " +  SbxCardsManager.SourcePage.ITEMS_TAG.get(position).toString()+ " prefCount : " +prefCount);
                    } else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
                        // AVENGER and MEGATRONBT always send index 0 and record the tap in the
                        // same way. A family matched by no branch sends no command at all.
                        mDeviceManager.getRemoteManager().setDeviceMode(SbxCardsManager.SourcePage.ITEMS_MODE.get(position),0);
                        Log.d(TAG,"SbxCardsManager.SourcePage.ITEMS_MODE.get(position) "+ SbxCardsManager.SourcePage.ITEMS_MODE.get(position)+ " index " +SbxCardsManager.getIndex(SbxCardsManager.SourcePage.ITEMS_TAG.get(position)));
                        int prefCount = PreferencesUtils.getLastSelectedSourceCount(getActivity());
                        prefCount ++;
                        PreferencesUtils.setLastSelectedSource(getActivity(),SbxCardsManager.SourcePage.ITEMS_TAG.get(position).toString(),prefCount);
                        PreferencesUtils.setLastSelectedSourceCount(getActivity(), prefCount);
                    } else if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                        mDeviceManager.getRemoteManager().setDeviceMode(SbxCardsManager.SourcePage.ITEMS_MODE.get(position),0);
                        Log.d(TAG,"SbxCardsManager.SourcePage.ITEMS_MODE.get(position) "+ SbxCardsManager.SourcePage.ITEMS_MODE.get(position)+ " index " +SbxCardsManager.getIndex(SbxCardsManager.SourcePage.ITEMS_TAG.get(position)));
                        int prefCount = PreferencesUtils.getLastSelectedSourceCount(getActivity());
                        prefCount ++;
                        PreferencesUtils.setLastSelectedSource(getActivity(),SbxCardsManager.SourcePage.ITEMS_TAG.get(position).toString(),prefCount);
                        PreferencesUtils.setLastSelectedSourceCount(getActivity(), prefCount);
                    }

                
                } else  {
                    MainActivity.blinkBottomBar(getActivity());
                    // The tap has already moved the single-choice check, so getCurrentMode puts
                    // it back on the active mode's row.
                    getCurrentMode();
                }
            
                
            } catch(Exception e) {
                e.printStackTrace();
            }      
            
            break;
        case R.id.lvSource_output:
            try {
                if (mDeviceManager.isDeviceConnected()) {
                    Log.d(TAG,"lvSource_output ");                    
                    Log.d(TAG,"setSelectedOutputSource : " +  SbxCardsManager.OutputSourcePage.ITEMS_TAG.get(position).toString());
                    String outputTag = SbxCardsManager.OutputSourcePage.ITEMS_TAG.get(position).toString();
                    long exclusive = 0;
                    // Each output tag maps to the value sent with SET_OUTPUT; for example,
                    // card_RCA_OUT sends 8. A tag not listed sends 0.
                    if (outputTag.equalsIgnoreCase("card_SPEAKER")) {
                        exclusive = 2L;
                    } else if (outputTag.equalsIgnoreCase("card_BT_HEADPHONE")) {
                        exclusive = 16L;
                    } else if (outputTag.equalsIgnoreCase("card_RCA_OUT")) {
                        exclusive = 8L;
                    }
                    mDeviceManager.getRemoteManager().setOutputTarget(SpeakerOutputTarget.OPERATIONS.SET_OUTPUT.getValue(), exclusive);
                    Log.d(TAG,"exclusive : " + exclusive);
                }
                else {
                    // Without a connection the bottom bar blinks and the check is put back on row
                    // 0.
                    MainActivity.blinkBottomBar(getActivity());
                    LvSource_output.setItemChecked(0, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            break;
    	}
    }
    
    /*
     * Receives refresh broadcasts from the device logic.
     */ 
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
                // Runs on the main thread for broadcasts registered in registerMainIntentReceiver.
                // Every filter entry matches by action, so the action is present.
                final String action = intent.getAction();
                if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON_ENABLE")) {
                    Log.d(TAG, "ACTION_REFRESH_HW_BUTTON_ENABLE");
                    // Button-enable, device-mode and disconnect broadcasts all redraw through
                    // refreshUI.
                    refreshUI();
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {
                    Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE");
                    refreshUI();
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICEMODE_CUSTOM_NAME")) {
                    Log.d(TAG, "ACTION_REFRESH_DEVICEMODE_CUSTOM_NAME");
                    // A rename changes only titles, so the input list is redrawn and its check
                    // re-applied without rebuilding the adapters.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                        getCurrentMode(); 
                    }   
                }                 
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE")) {
                    Log.d(TAG, "ACTION_REFRESH_DEVICE");
                    
                    // A device change can change which cards exist. Both lists therefore get new
                    // adapters whose getCount reads the card lists again, and both checks are
                    // recomputed for the new device.
                    if (LvSource != null) {
                        // Prepare the ListView.
                        LvSource.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        LvSource.setOnItemClickListener(SourceFragment.this);
                        LvSource.setAdapter(mAdapter = new MainListAdapter());
                        mAdapter.notifyDataSetChanged();
                    } 
                    if (LvSource_output != null) {
                        // Prepare the ListView.
                        LvSource_output.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        LvSource_output.setOnItemClickListener(SourceFragment.this);
                        LvSource_output.setAdapter(mOutputAdapter = new OutputSourceListAdapter());
                        mOutputAdapter.notifyDataSetChanged();
                    }
                    
                    getCurrentMode();  
                    getCurrentOutputTarget();  
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_OUTPUT_TARGET")) {
                    Log.d(TAG, "ACTION_REFRESH_OUTPUT_TARGET");
                    getCurrentOutputTarget();  
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE_AVAILABILITY")) {
                    Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE_AVAILABILITY");
                    // mAdapter is created only when LvSource exists, so the LvSource check also
                    // guards mAdapter. The redraw re-runs isEnabled for every row, so availability
                    // changes show as alpha changes.
                    if (LvSource != null)
                        mAdapter.notifyDataSetChanged(); 
                }
                else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                    Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                    refreshUI();
                }
        }
    };
    /**
     * UI
     * Click handler that blinks the bottom bar when no device is connected.
     */
    public View.OnClickListener mOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            // Without a connection, the bottom bar blinks and the click goes no further.
            if (!mDeviceManager.isDeviceConnected()) {
                MainActivity.blinkBottomBar(getActivity());
                return;
            }
            switch (view.getId()) {

                default:
                    break;
            }
        }
    };

    /**
     * To handle auto bluetooth check box settings
     */
    @Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	Log.d(TAG, "Auto Bluetooth is on "+ isChecked);  
    	
    	 // The new state is sent only while connected. The feature query after it asks the device
    	 // for its feature state again in every case.
    	 if(mDeviceManager!=null && mDeviceManager.isDeviceConnected()){
    	     if (isChecked)
                 mDeviceManager.getRemoteManager().setFeatureState(AUTO_BLUETOOTH, FEATURE_ENABLE);
             else
                 mDeviceManager.getRemoteManager().setFeatureState(AUTO_BLUETOOTH, FEATURE_DISABLE);
    	    } 
    	    mDeviceManager.getRemoteManager().queryFeatureControl();
    }
    
    /**
     * Whether the input source card with the given tag is available on the connected device.
     */
    public synchronized boolean findAvailability( String cardTag)
    {
        // Returns false without a device manager and for any tag its device family does not list.
        // ACE2C and SKYHAWK read mFeatureFlag[2] for card_AUXPlayback and [3] for card_USBSpeaker;
        // TEXAS reads [0] for card_MP3 and CHRONOS [2] for card_AUXPlayback. The other families
        // read mDevice's ENABLE_ flags.
        boolean retVal = false;
        
        if ( mDeviceManager != null )
        {
        	// mFeatureFlag is filled by getCurrentMode, so these first branches depend on it
        	// having run at least once.
        	if (DeviceUtils.isACE2C(mDevice.NAME) || DeviceUtils.isSKYHAWK(mDevice.NAME)) {
	            if ( cardTag.equalsIgnoreCase( "card_AUXPlayback" ) )
	                retVal = mFeatureFlag[2];
	            else if ( cardTag.equalsIgnoreCase( "card_USBSpeaker" ) )
	                retVal = mFeatureFlag[3];
        	} else if (DeviceUtils.isTEXAS(mDevice.NAME)) {
                if ( cardTag.equalsIgnoreCase( "card_MP3" ) )
                    retVal = mFeatureFlag[0];               
            } else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
                if ( cardTag.equalsIgnoreCase( "card_AUXPlayback" ) )
                    retVal = mFeatureFlag[2];
            } else if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                if ( cardTag.equalsIgnoreCase( "card_Bluetooth" ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_BLUETOOTH;
                } else if (cardTag.equalsIgnoreCase("card_HDMI_1" ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_HDMI_2" ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_HDMI_3" ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_HDMI_4") ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_OPTICAL_1" ) ) {                
                    retVal =  mDevice.ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_OPTICAL_2"  ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_ANDROID_TV" ) ) {                
                    retVal = mDevice.ENABLE_DEVICE_MODE_OTT_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_WIFI_AUDIO" ) ) {
                   retVal = mDevice.ENABLE_DEVICE_MODE_WIFI_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_RCA" ) ) {                
                    retVal = mDevice.ENABLE_DEVICE_MODE_RCA_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_HDMI_ARC" ) ) {                
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_AUX_1" ) ) {
                    retVal =  mDevice.ENABLE_DEVICE_MODE_AUX_PLAYBACK;                
                } else 
                    retVal = false;                
            }  else if (DeviceUtils.isAVENGER(mDevice.NAME)) {
                if ( cardTag.equalsIgnoreCase( "card_Bluetooth" ) )
                     retVal = mDevice.ENABLE_DEVICE_MODE_BLUETOOTH;
                else if (cardTag.equalsIgnoreCase("card_HDMI_1" ) )
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK;
                    else if (cardTag.equalsIgnoreCase("card_HDMI_2" ) )
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK;
                    else if (cardTag.equalsIgnoreCase("card_HDMI_3" ) )
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK;
                    else if (cardTag.equalsIgnoreCase("card_HDMI_4") )
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK; 
                else if (cardTag.equalsIgnoreCase("card_OPTICAL_1" ) )
                    retVal =  mDevice.ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK;
                else if (cardTag.equalsIgnoreCase("card_OPTICAL_2"  ) )
                    retVal = mDevice.ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK;
                else if (cardTag.equalsIgnoreCase("card_ANDROID_TV" ) )
                    retVal = mDevice.ENABLE_DEVICE_MODE_OTT_PLAYBACK;
                else if (cardTag.equalsIgnoreCase("card_WIFI_AUDIO" ) )
                    retVal = mDevice.ENABLE_DEVICE_MODE_WIFI_PLAYBACK;
                else if (cardTag.equalsIgnoreCase("card_RCA" ) )
                    retVal = mDevice.ENABLE_DEVICE_MODE_RCA_PLAYBACK;
                else if (cardTag.equalsIgnoreCase("card_HDMI_ARC" ) )
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK;
                else if (cardTag.equalsIgnoreCase("card_AUX_1" ) )
                    retVal =  mDevice.ENABLE_DEVICE_MODE_AUX_PLAYBACK;
                else if (cardTag.equalsIgnoreCase("card_Computer") ) {
                    Log.d(TAG,"card_Computer");
                    retVal = mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK;
                } else 
                    retVal = false;                
            }  else if (DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                // MEGATRONBT maps card_SDPlayback to the first SD flag and card_USBSpeaker to the
                // computer-playback flag.
                if ( cardTag.equalsIgnoreCase( "card_Bluetooth" ) ) {
                     retVal = mDevice.ENABLE_DEVICE_MODE_BLUETOOTH;
                }
                else if (cardTag.equalsIgnoreCase("card_SDPlayback") ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_SDCARD_1_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_USBSpeaker") ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK;
                } else {
                    retVal = false;                
                }
            
            } else {        
                // Families not matched above use the same tag table as AVENGER, card_Computer
                // included.
                if ( cardTag.equalsIgnoreCase( "card_Bluetooth" ) ) {
                     retVal = mDevice.ENABLE_DEVICE_MODE_BLUETOOTH;                
                } else if (cardTag.equalsIgnoreCase("card_HDMI_1" ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_1_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_HDMI_2" ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_2_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_HDMI_3" ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_3_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_HDMI_4") ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_4_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_OPTICAL_1" ) ) {                
                    retVal =  mDevice.ENABLE_DEVICE_MODE_OPTICAL_1_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_OPTICAL_2"  ) ) {
                    retVal = mDevice.ENABLE_DEVICE_MODE_OPTICAL_2_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_ANDROID_TV" ) ) {                
                    retVal = mDevice.ENABLE_DEVICE_MODE_OTT_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_WIFI_AUDIO" ) ) {
                   retVal = mDevice.ENABLE_DEVICE_MODE_WIFI_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_RCA" ) ) {                
                    retVal = mDevice.ENABLE_DEVICE_MODE_RCA_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_HDMI_ARC" ) ) {                
                    retVal = mDevice.ENABLE_DEVICE_MODE_HDMI_ARC_PLAYBACK;
                } else if (cardTag.equalsIgnoreCase("card_AUX_1" ) ) {
                    retVal =  mDevice.ENABLE_DEVICE_MODE_AUX_PLAYBACK;                
                } else if (cardTag.equalsIgnoreCase("card_Computer") ) {
                    Log.d(TAG,"card_Computer");
                    retVal = mDevice.ENABLE_DEVICE_MODE_COMPUTER_PLAYBACK;
                } else 
                    retVal = false;                
            } 
        }
         
        return retVal;
        
    }
    
    public synchronized boolean findOutputSourceAvailability( String outputName) {
        // Maps an AVATAR output tag to mDevice's matching ENABLE_OUTPUT flag. Any other family,
        // and any unlisted tag, gives false.
        boolean retVal = false;
        if ( mDeviceManager != null ) {
            if (DeviceUtils.isAVATAR(mDevice.NAME)) {
                if ( outputName.equalsIgnoreCase("card_SPEAKER") )
                    retVal = mDevice.ENABLE_OUTPUT_SPEAKER;
                else if ( outputName.equalsIgnoreCase("card_BT_HEADPHONE") )
                    retVal = mDevice.ENABLE_OUTPUT_BT_HEADPHONE;
                else if ( outputName.equalsIgnoreCase("card_RCA_OUT") )
                    retVal = mDevice.ENABLE_OUTPUT_RCA_OUT;
            }
        }
        return retVal;
    }    

    /**
     * To get output target and highlight the current output target
     */
    public void getCurrentOutputTarget() {
        try {
            if (mDevice != null) {
                // Masks are tested in a fixed order and the first set bit wins. LINE_OUT and
                // HEADPHONE match without checking a row, so a mask with both the LINE_OUT and
                // RCA_OUT bits leaves the output check where it was.
                if(checkOutputTarget(SpeakerOutputTarget.OUTPUTMASK.LINE_OUT.getMask())) {
                    // no list entry to highlight
                } else if(checkOutputTarget(SpeakerOutputTarget.OUTPUTMASK.POWER_AMP_OUT.getMask())) {
                    LvSource_output.setItemChecked(
                            SbxCardsManager.OutputSourcePage.ITEMS_TAG.indexOf("card_SPEAKER"),true);
                } else if(checkOutputTarget(SpeakerOutputTarget.OUTPUTMASK.HEADPHONE.getMask())) {
                    // no list entry to highlight
                } else if(checkOutputTarget(SpeakerOutputTarget.OUTPUTMASK.RCA_OUT.getMask())) {
                    LvSource_output.setItemChecked(
                            SbxCardsManager.OutputSourcePage.ITEMS_TAG.indexOf("card_RCA_OUT"),true);
                } else if(checkOutputTarget(SpeakerOutputTarget.OUTPUTMASK.BT_OUT.getMask())) {
                    LvSource_output.setItemChecked(
                            SbxCardsManager.OutputSourcePage.ITEMS_TAG.indexOf("card_BT_HEADPHONE"),true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public boolean checkOutputTarget(long bitmask) {
        // True when any bit of bitmask is set in the active output mask. For example, an active
        // mask of 10 with bitmask 2 gives 2 and true, while bitmask 4 gives 0 and false. With no
        // device the result is false.
        boolean isOutputTarget = false;
        if (mDevice != null) {
            if ((mDevice.ACTIVE_OUTPUT_SOURCE_MASK & bitmask) !=0 ) {
                isOutputTarget = true;
            }
            Log.d(TAG,"[checkOutputTarget] ACTIVE_OUTPUT_SOURCE_MASK " + mDevice.ACTIVE_OUTPUT_SOURCE_MASK + " bitmask : " + bitmask + " isOutputTarget : " + isOutputTarget);
        }        
        return isOutputTarget;
    }
    
    /**
     * To get the current mode and highlight the active mode
     */
    public void getCurrentMode() {
        // Does nothing without a device manager. A null device or list raises an exception that
        // the catch below prints.
        if (mDeviceManager != null) {
	        try {
	        	mCurrentMode = mDevice.ACTIVE_DEVICE_MODE;
	        	Log.d(TAG," CURRENT MODE === "+ mCurrentMode);
	        	// Refreshed on every call; findAvailability reads this array for the feature-flag
	        	// families.
	        	mFeatureFlag = mDeviceManager.getRemoteManager().getFeatureFlag();
	        	// Each family maps its mode numbers to card tags and checks that tag's row through
	        	// ITEMS_TAG.indexOf. The mode numbers come straight from the device and are used
	        	// unchanged.
	        	if (DeviceUtils.isACE2C(mDevice.NAME)) {
	        	    switch(mCurrentMode) {        
	        	    case 0:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
                        break;
                    case 3:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_AUXPlayback"), true);
                        break;                
                    case 5:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_USBSpeaker" ), true);
                        break;
                    case 13:                    
                        // On ACE2C, mode 13 checks a row chosen from MainActivity.mLastMode rather
                        // than from the active mode itself.
                        switch (MainActivity.mLastMode) {
                        case 0:
                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
                            break;
                        case 1:
                            LvSource.setItemChecked(0, true);
                            break;
                        case 2:
                            LvSource.setItemChecked(0, true);
                            break;
                        case 3:
                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_USBSpeaker" ), true);
                            break;
                        case 5:
                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_AUXPlayback" ), true);
                            break;
                        default:
                            break;
                        }       
                        break;
	        	    default:
	        	        LvSource.setItemChecked(0, true);
	        	        break;
	        	    }
	        	} else if (DeviceUtils.isSKYHAWK(mDevice.NAME)) {
	        	    switch(mCurrentMode) {        
                    case 0:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
                        break;
                    case 3:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_AUXPlayback"), true);
                        break;                
                    case 5:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_USBSpeaker" ), true);
                        break;
                    default:
                        LvSource.setItemChecked(0, true);
                        break;
                    }
	        	} else if (DeviceUtils.isTEXAS(mDevice.NAME)) {
                    switch(mCurrentMode) {        
                    case 0:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
                        break;
                    case 1:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_MP3" ), true);
                        break;
                    default:
                        LvSource.setItemChecked(0, true);
                        break;
                    }
                } else if (DeviceUtils.isCHRONOS(mDevice.NAME)) {
                    switch(mCurrentMode) {        
                    case 0:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
                        break;
                    case 3:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_AUXPlayback"), true);
                        break;
                    case 4: 
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Radio"), true);                        
                        break;
                    default:
                        LvSource.setItemChecked(0, true);
                        break;
                    }
                } else if(DeviceUtils.isAVENGER(mDevice.NAME)) {
                    switch(mCurrentMode) {        
	                    case 0:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
	                        // AVENGER, AVATAR and MEGATRONBT also store the row for bold text,
	                        // found with SbxCardsManager.SourcePage.getPosition for the same tag.
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_Bluetooth",0);
	                        break;
	                    case 2:
	                        LvSource.setItemChecked(0, true);
	                        break;                
	                    case 3:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_AUX_1"), true);
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_AUX_1",0);
	                        break;
	                    case 25:
	                        // Modes with several inputs of one kind choose the card by
	                        // ACTIVE_DEVICE_MODE_INDEX; for example, mode 25 with index 1 checks
	                        // card_OPTICAL_2. An unknown index leaves the check and the bold row
	                        // unchanged.
	                        switch (mDevice.ACTIVE_DEVICE_MODE_INDEX) {
	                        case 0:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_OPTICAL_1"), true);
	                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_OPTICAL_1",0);
	                            break;
	                        case 1:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_OPTICAL_2"), true);
	                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_OPTICAL_2",0);
	                            break;
	                        default:
	                            break;
	                        }
	                        break;
	                    case 24:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_RCA"), true); 
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_RCA",0);
	                        break;
	                    case 27:
                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_HDMI_ARC"), true);
                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_HDMI_ARC",0);
                            break;
	                    case 26:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_ANDROID_TV"), true);
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_ANDROID_TV",0);
	                        break;
	                    case 28:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_WIFI_AUDIO"), true);
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_WIFI_AUDIO",0);
	                        break;
	                    case 5:
                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Computer"), true);  
                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_Computer",0);
                            break;
	                    default :
	                        // Unknown modes check row 1 for AVENGER, AVATAR and MEGATRONBT, and
	                        // row 0 for the other families.
	                        LvSource.setItemChecked(1, true); 
	                        break;                   
                    }
                }  else if(DeviceUtils.isAVATAR(mDevice.NAME)) {
                    switch(mCurrentMode) {        
	                    case 0:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_Bluetooth",0);
	                        break;
	                    case 23:                   
	                        // For example, AVATAR mode 23 with index 2 checks card_HDMI_3 and
	                        // stores its position for bold.
	                        switch (mDevice.ACTIVE_DEVICE_MODE_INDEX) {
	                        case 0:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_HDMI_1"), true);
	                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_HDMI_1",0);
	                            break;
	                        case 1:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_HDMI_2"), true);
	                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_HDMI_2",0);
	                            break;
	                        case 2:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_HDMI_3"), true);
	                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_HDMI_3",0);
	                            break;
	                        case 3:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_HDMI_4"), true);
	                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_HDMI_4",0);
	                            break;
	                        default:
	                            break;
	                        }
	                        
	                        break;
	                    case 3:                
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_AUX_1" ), true);
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_AUX_1",0);
	                        break;
	                    case 25:
	                        switch (mDevice.ACTIVE_DEVICE_MODE_INDEX) {
	                        case 0:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_OPTICAL_1"), true);
	                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_OPTICAL_1",0);
	                            break;
	                        case 1:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_OPTICAL_2"), true);
	                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_OPTICAL_2",0);
	                            break;
	                        default:
	                            break;
	                        }
	                        break;
	                    case 24:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_RCA"), true); 
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_RCA",0);
	                        break;
	                    case 27:
                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_HDMI_ARC"), true);
                            mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_HDMI_ARC",0);
                            break;
	                    case 26:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_ANDROID_TV"), true);
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_ANDROID_TV",0);
	                        break;
	                    case 28:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_WIFI_AUDIO"), true);
	                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_WIFI_AUDIO",0);
	                        break;
	                    default :
	                        LvSource.setItemChecked(1, true); 
	                        break;                   
                    }
                } else if(DeviceUtils.isMEGATRONBT(mDevice.NAME)) {
                    switch(mCurrentMode) {        
                    case 0:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_Bluetooth",0);
                        break;
                  
                    case 1:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_SDPlayback"), true); 
                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_SDPlayback",0);
                        break;
                    case 5:
                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_USBSpeaker"), true);
                        mSelectedPosition = SbxCardsManager.SourcePage.getPosition(getActivity(),"card_USBSpeaker",0);
                        break;
                    default :
                        Log.e(TAG," Hit Default "+mCurrentMode);
                        LvSource.setItemChecked(1, true); 
                        break;                   
                    }
                    Log.e(TAG," SelectedPos "+mSelectedPosition);
                } else {
                    switch(mCurrentMode) {        
	                    case 0:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
	                        break;
	                    case 3:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_AUXPlayback"), true);
	                        break;                
	                    case 5:
	                        LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_USBSpeaker" ), true); 
	                        break;
	                    case 13:
	                        switch (MainActivity.mLastMode) {
	                        case 0:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_Bluetooth"), true);
	                            break;
	                        case 1:
	                            LvSource.setItemChecked(0, true);
	                            break;
	                        case 2:
	                            LvSource.setItemChecked(0, true);
	                            break;
	                        case 3:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_USBSpeaker"), true);
	                            break;
	                        case 5:
	                            LvSource.setItemChecked(SbxCardsManager.SourcePage.ITEMS_TAG.indexOf("card_AUXPlayback"), true);
	                            break;
	                        default:
	                            break;
	                        }       
	                        break;
	                    default:
	                        LvSource.setItemChecked(0, true);
	                        break;
                    }
                }
	            // Redraws the rows so bold text and alpha follow the new selection and
	            // availability.
	            mAdapter.notifyDataSetChanged();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }      
        }
    }
      
    /**
     * Refreshes orientation and screen size on configuration change.
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {    	
		Log.v(TAG, "[onConfigurationChanged]");
        super.onConfigurationChanged(newConfig);
        // Updates mOrientation and the stored screen size for the new configuration.
        updateOrientation();
    }

    /**
	 * Get screen orientation information.
	 */
	private void updateOrientation() {
        final Configuration conf = getContext().getResources().getConfiguration();
        // An unchanged orientation is only logged; the size is recomputed either way.
        if (mOrientation == conf.orientation) {
			Log.d(TAG, "[updateOrientation] unchanged.");
        }

        // Pixel size from the display metrics is the starting value in both orientations.
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "[updateOrientation] LANDSCAPE.");
            mOrientation = ORIENTATION_LANDSCAPE;
            
            mScreenWidth = screenWidth;
            mScreenHeight = screenHeight;
		} else {
            Log.v(TAG, "[updateOrientation] PORTRAIT.");
            mOrientation = ORIENTATION_PORTRAIT;

            mScreenWidth = screenWidth;
            mScreenHeight = screenHeight;
		}

        // When the configuration reports its size in dp, that size is converted back to pixels and
        // rounded. For example, 360 dp at density 3.0 gives 1080 + 0.5, which truncates to 1080. A
        // zero dp size keeps the metrics values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2
                && conf.screenWidthDp > 0 && conf.screenHeightDp > 0) {
            mScreenWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    conf.screenWidthDp, metrics) + 0.5f);
            mScreenHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    conf.screenHeightDp, metrics) + 0.5f);
    		Log.d(TAG, "[updateOrientation] sw" + conf.smallestScreenWidthDp + " "
        			+ conf.screenWidthDp + "x" + conf.screenHeightDp);
	    }
	}
    
    /**
     * Handed to the tab strip in initDataSource. All three callbacks ignore their events.
     */
    private class ViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
    
    /**
     * Serves the two page layouts bound in OnInitialize instead of creating views, and supplies
     * the tab strip's titles and colors. getCount follows mViewPagerTabCount.
     */
    private class ViewPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.TextTabProvider {

    @Override
    public int getCount() {
        return mViewPagerTabCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.v(TAG, "[ViewPagerAdapter.instantiateItem] " + position);
        View objItem = null;
        // TAB_OUTPUT returns the output page and any other position returns the input page.
        // Translation, scale and alpha are reset so the page appears in place, at full size and
        // opaque.
        if (position == TAB_OUTPUT) {
            objItem = mOutputTab;
        } else {
            objItem = mInputTab;
        }
        if (objItem != null) {
            objItem.setTranslationX(0);
            objItem.setScaleX(1);
            objItem.setScaleY(1);
            objItem.setAlpha(1);
            objItem.setVisibility(View.VISIBLE);
        }
        return(objItem);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.v(TAG, "[ViewPagerAdapter.destroyItem] " + position);
        // Pages are only hidden, never removed, because instantiateItem returns the same two views
        // again.
        View objItem = (View) object;
        if (objItem != null) {
            objItem.setTranslationX(0);
            objItem.setScaleX(1);
            objItem.setScaleY(1);
            objItem.setAlpha(1);
            objItem.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Log.v(TAG, "[ViewPagerAdapter.setPrimaryItem] " + position);
        // Making a page primary updates mCurTabPage and mPrevTabPage through the show methods,
        // which do nothing for a page that is already current.
        if (position == 0) {
            showInputSourcePagerView(false);
        } else if (position == 1) {
            showOutputSourcePagerView(false);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Log.v(TAG, "[ViewPagerAdapter.isViewFromObject]");
        // Pages are the views themselves, so an identity check matches them.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        Log.v(TAG, "[ViewPagerAdapter.saveState]");
        // No adapter state is saved, and restoreState reads nothing back.
        return(null);
    }

    @Override
    public void restoreState(Parcelable parcel, ClassLoader classloader) {
        Log.v(TAG, "[ViewPagerAdapter.restoreState]");
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.v(TAG, "[ViewPagerAdapter.getPageTitle]");
        if (position == TAB_INPUT) {
            return(getContext().getResources().getString(R.string.input_source));
        } else if (position == TAB_OUTPUT) {
            return(getContext().getResources().getString(R.string.output_source));
        }
        // Positions beyond the two tabs get an empty title.
        return("");
    }

    @Override
    public float getPageWidth(int position) {
        Log.v(TAG, "[ViewPagerAdapter.getPageWidth]");
        return(1);
    }

    @Override
    public int getPageTitleColor(int position, boolean selected) {
        // 0xffffffff is opaque white in ARGB.
        final int WHITE = 0xffffffff;
        Log.v(TAG, "[ViewPagerAdapter.getPageTitleColor]");
        if (selected) {
            return(getResources().getColor(R.color.colorAccent));
        } else {
            return(WHITE);
        }
    }
    
    }

    /**
     * Show input source page.
     * @param autoCaptureView When true, runs even if the page is already current and keeps the page state unchanged.
     */
    private void showInputSourcePagerView(boolean autoCaptureView) {
        if(mCurTabPage == TAB_INPUT && !autoCaptureView) {
            return;
        }
        // Animator.isStarted exists from API 14, so older releases check isRunning before ending
        // mTabAnim1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mTabAnim1 != null && mTabAnim1.isStarted()) {
                mTabAnim1.end();
            }
        } else {
            if (mTabAnim1 != null && mTabAnim1.isRunning()) {
                mTabAnim1.end();
            }
        }
        if (!autoCaptureView) {
            mPrevTabPage = mCurTabPage;
            mCurTabPage = TAB_INPUT;
        }

        // mViewPagerTabStrip is set to null when initDataSource hides a single tab, so the strip
        // is notified only while it is shown.
        if (mViewPagerTabStrip != null) {
            mViewPagerTabStrip.notifyPageTabsChanged();
        }
    }
    /**
     * Show output source page.
     * @param autoCaptureView When true, runs even if the page is already current and keeps the page state unchanged.
     */
    private void showOutputSourcePagerView(boolean autoCaptureView) {
        if(mCurTabPage == TAB_OUTPUT && !autoCaptureView) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mTabAnim1 != null && mTabAnim1.isStarted()) {
                mTabAnim1.end();
            }
        } else {
            if (mTabAnim1 != null && mTabAnim1.isRunning()) {
                mTabAnim1.end();
            }
        }
        // The page state is recorded only when the switch comes from the pager, not when the call
        // is forced.
        if (!autoCaptureView) {
            mPrevTabPage = mCurTabPage;
            mCurTabPage = TAB_OUTPUT;
        }

        if (mViewPagerTabStrip != null) {
            mViewPagerTabStrip.notifyPageTabsChanged();
        }
    }
    private void initDataSource(boolean bRebuildList) {
		Log.v(TAG, "[initDataSource]");

        // With no device the previous page count is kept, which starts at TAB_COUNT.
        if(mDevice != null) {
    	    if (DeviceUtils.isAVATAR(mDevice.NAME)) {
    	        // Show Input/Output Source Tab
    	        mViewPagerTabCount = TAB_COUNT;
    	    } else {
    	        // Show Input Source Tab
    	        mViewPagerTabCount = TAB_INPUT+1;
    	    }
        }
        
        if (mViewPager != null) {
        	mViewPager.setChildMode(false);
            // An offscreen limit equal to the page count keeps both pages alive while the user
            // swipes between them.
            mViewPager.setOffscreenPageLimit(mViewPagerTabCount);
            // The adapter is attached after the page count is fixed, because getCount reads
            // mViewPagerTabCount.
            mViewPager.setAdapter(mViewPagerAdapter = new ViewPagerAdapter());

            if (mIsFragment) 
            {
                if (mViewPagerTabStrip != null) 
                {
                    /*
                     * Set tab underline width
                     */
                    int w = mViewPager.getWidth();
                    int tabcnt = mViewPagerTabCount;
                    if (mIsFragment) {
                        // When mIsFragment is true, the width comes from the stored screen size:
                        // two thirds in landscape and all of it in portrait. For example, 1920
                        // landscape pixels give 1280, and two tabs then get a minimum width of
                        // 640.
                        if(mOrientation == ORIENTATION_LANDSCAPE) {
                            w = mScreenWidth * 2 / 3;
                        } else {
                            w = mScreenWidth;
                        }
                    } else {
                        // Otherwise the width starts at 410 dp and is replaced by the first
                        // ancestor of the pager that has a measured width.
                        w = (int)Utils.DIP(410);
                        try {
                            View vg = mViewPager;
                            while (vg != null && (vg.getParent() instanceof View)) {
                                vg = (View)vg.getParent();
                                if(vg != null) {
                                    if(vg.getWidth() > 0) {
                                        w = vg.getWidth();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                    }
                    Log.d(TAG, "mScreenWidth : " + mScreenWidth);
                    
                    
                    // A zero width leaves the strip's minimum tab width unchanged. tabcnt is 1 or
                    // 2 here, so the division always has a positive divisor.
                    if(w>0) {
                    if (LAYOUT_TABLET_LANDSCAPE || LAYOUT_TABLET_PORTRAIT) {
                        w = w * 3 / 5;
                    }
                    int tabMinWidth = (w*1) / tabcnt;
                    Log.d(TAG, "w : " + w + " tabMinWidth : " + tabMinWidth );
                    mViewPagerTabStrip.setTabMinWidth(tabMinWidth);
                    }
                    
                    mViewPagerTabStrip.setOnPageChangeListener(mViewPagerOnPageChangeListener = new ViewPagerOnPageChangeListener());
                    // The strip is bound after the adapter is set, so it reads the page count,
                    // titles and colors from ViewPagerAdapter.
                    mViewPagerTabStrip.setViewPager(mViewPager);
                }
            } else {
                if (mViewPagerTabStrip != null) {
                    /*
                     * Set tab underline width
                     */
                    int w = mViewPager.getWidth();
                    int tabcnt = mViewPagerTabCount;
                    if (mIsFragment) {
                        if(mOrientation == ORIENTATION_LANDSCAPE) {
                            w = mScreenWidth * 2 / 3;
                        } else {
                            w = mScreenWidth;
                        }
                    } else {
                        w = (int)Utils.DIP(410);
                        try {
                            View vg = mViewPager;
                            while (vg != null && (vg.getParent() instanceof View)) {
                                vg = (View)vg.getParent();
                                if(vg != null) {
                                    if(vg.getWidth() > 0) {
                                        w = vg.getWidth();
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                    }
                    
                    int tabMinWidth = 0;
                    if(w>0) {
                        if (LAYOUT_TABLET_LANDSCAPE || LAYOUT_TABLET_PORTRAIT) {
                            w = w * 3 / 5;
                        }
                        tabMinWidth = (w*1) / tabcnt;
                        mViewPagerTabStrip.setTabMinWidth(tabMinWidth);
                    }

                    mViewPagerTabStrip.setOnPageChangeListener(mViewPagerOnPageChangeListener = new ViewPagerOnPageChangeListener());
                    mViewPagerTabStrip.setViewPager(mViewPager);
                }
            }
            
            // With a single page, the tab strip and its background are hidden and the strip
            // reference is dropped so the show methods skip it. The pager then fills its parent
            // with no top margin.
            if (mViewPagerTabCount <= 1) {

                if (mViewPagerTabStrip != null) {
                    mViewPagerTabStrip.setVisibility(View.GONE);
                    mViewPagerTabStrip = null;
                }
                if (mViewPagerTabStripBg != null) {
                    mViewPagerTabStripBg.setVisibility(View.GONE);
                }
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                param.topMargin = 0;
                mViewPager.setLayoutParams(param);
            } else {
                if (mViewPagerTabStrip != null) {
                    mViewPagerTabStrip.setVisibility(View.VISIBLE);
                }
                if (mViewPagerTabStripBg != null) {
                    mViewPagerTabStripBg.setVisibility(View.VISIBLE);
                }

                // With two pages the pager starts 48 dp down, below the strip. Utils.mMetrics is
                // filled first if it is empty, because Utils.DIP is called next.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if(Utils.mMetrics == null) {
                    Utils.mMetrics = getResources().getDisplayMetrics();
                }
                param.topMargin = (int)Utils.DIP(48);
                mViewPager.setLayoutParams(param);
            }
        }
    }
    
    public void updateAutoBluetoothSettings() {
    	
        // Support is re-read only while connected. When disconnected the last answer is kept, but
        // the controls below are greyed out anyway.
        if (mDeviceManager.isDeviceConnected() && mDeviceManager != null) {
            mIsAutoBluetoothSupported = mDeviceManager.getRemoteManager().isFeatureControlSupported(AUTO_BLUETOOTH);
            Log.d(TAG,"mIsAutoBluetoothSupported "+ mIsAutoBluetoothSupported);
        }
        
        // Connected and supported gives the normal text color and an enabled switch. Any other
        // case gives the scrollbar_bg color and a disabled switch.
        if ((mDeviceManager.isDeviceConnected()) && (mIsAutoBluetoothSupported)) {         
            autoBluetoothDesc.setTextColor(getResources().getColor(R.color.main_text));
            autoBluetoothText.setTextColor(getResources().getColor(R.color.main_text));
            autoBluetooth.setEnabled(true);
        } else {         
            autoBluetoothDesc.setTextColor(getResources().getColor(R.color.scrollbar_bg));
            autoBluetoothText.setTextColor(getResources().getColor(R.color.scrollbar_bg));
            autoBluetooth.setEnabled(false);

        }
        // The checked state follows the device only while connected. This setChecked call reaches
        // onCheckedChanged when it changes the switch state.
        if (mDeviceManager.isDeviceConnected() && mDeviceManager != null) {
            final boolean isAutoBluetoothEnable = mDeviceManager.getRemoteManager().isFeatureControlEnabled(AUTO_BLUETOOTH); 
            Log.d(TAG,"isAutoBluetoothEnable "+ isAutoBluetoothEnable);
            autoBluetooth.setChecked(isAutoBluetoothEnable);
        }
    }

}
