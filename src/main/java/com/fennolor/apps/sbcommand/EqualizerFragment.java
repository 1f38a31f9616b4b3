/*
 * Shows and edits the equalizer of one sound-experience profile through an EQ graph, bass and
 * treble sliders, a preset spinner and a revert control. onActivityCreated reads the profile and
 * band info from the fragment arguments, binds the views, wires every listener and loads the
 * stored settings into mEQSettings. Each slider, graph or spinner change updates mEQSettings,
 * keeps the other two controls in step, pushes the settings to the settings manager through setEQ
 * and, through save, enters edit mode. Edit mode offers a revert option that restores
 * mPreviousEQSettings; a Handler fades the range labels after touches, and a broadcast receiver
 * lives between onResume and onPause.
 */
package com.fennolor.apps.sbcommand;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.EQGraphView;
import com.fennolor.apps.sbcommand.widget.SlideSeekBarView;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.BassTrebleAvenger;
import com.fennolor.logic.sbxapplogic.SoundExperience.BassTrebleMegatron;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager.ManagerType;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettings;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager.ProfileNotFoundException;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager.SoundSettingsNotSupportedException;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileSettingsManager.SoundSettingsValueInvalidException;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundProfileEqualizerSettings;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundProfileEqualizerSettings.EQPreset;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Implements Toolbar.OnMenuItemClickListener because the revert menu can be inflated into the
 * now-playing toolbar instead of the options menu, and clicks then arrive through onMenuItemClick;
 * the hosting context must implement FragmentCompleteListener, which onAttach enforces.
 */
@Deprecated
public class EqualizerFragment extends Fragment implements Toolbar.OnMenuItemClickListener
{

    //--------------------------------------------------------
    // Constants
    //--------------------------------------------------------
    private final String TAG = EqualizerFragment.class.getName();

    /**
     * These values equal the framework's Configuration.ORIENTATION_PORTRAIT (1) and
     * ORIENTATION_LANDSCAPE (2), which is what lets updateOrientation compare mOrientation with
     * config.orientation directly.
     */
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * onStop removes message codes 0 up to MESSAGE_COUNT - 1, that is 0 to 3, covering MSG_POST
     * through MSG_HIDE_OVERLAY; a new message code of 4 or more would need this count raised to be
     * cleared too.
     */
    public static final int MESSAGE_COUNT = 4;
    /**
     * The handler only logs this message.
     */
    public static final int MSG_INIT_DATASOURCE = 0x01;
    /**
     * Jumps the overlay alpha to 1 and schedules nothing, so the labels stay fully visible until a
     * MSG_HIDE_OVERLAY starts fading them.
     */
    public static final int MSG_SHOW_OVERLAY = 0x02;
    /**
     * Lowers the overlay alpha one step and re-posts itself every 200 ms until the alpha reaches
     * 0.
     */
    public static final int MSG_HIDE_OVERLAY = 0x03;

    public static final int MSG_POST = 0x00;


    private final boolean USE_ACTIONMODE = false;

    /**
     * Recomputed in onActivityCreated: in fragment mode on API 13 and later from
     * smallestScreenWidthDp and orientation, and forced to phone portrait in standalone mode.
     */
    private boolean LAYOUT_TABLET_LANDSCAPE = false;
    private boolean LAYOUT_TABLET_PORTRAIT = false;
    private boolean LAYOUT_PHONE_PORTRAIT = true;

    //--------------------------------------------------------
    // Members
    //--------------------------------------------------------
    private SbxDeviceManager mDeviceManager = null;
    /**
     * Device from the device manager; its ACTIVE_OUTPUT_SOURCE_MASK selects which stored settings
     * are read, and its LAST_CUSTOM_EQ array keeps the last custom gains so choosing CUSTOM in the
     * spinner can restore them.
     */
    private SbxDevice mDevice = null;
    /**
     * Keeps registration and unregistration paired; unregistering a receiver that was never
     * registered throws IllegalArgumentException, and registering twice would deliver each
     * broadcast twice.
     */
    private boolean mIsBroadcastListenerRegistered = false;

    /**
     * In fragment mode getContext ignores this field, but onCreate still sets it to the
     * application context, which the spinner labels and the revert-frame animator load from;
     * onDestroy clears it.
     */
    public Context   mContext = null;
    /**
     * True by default; setFragmentMode must change it before onCreate, because lifecycle super
     * calls, view lookup, text sizing and edit-mode handling all branch on it.
     */
    private boolean mIsFragment = true;

    /**
     * Set by every user edit and cleared by save, revert and reloadEffects; while it is true a
     * refresh broadcast is ignored.
     */
    private boolean  mIsDirty = false;
    /**
     * Becomes true at the end of the first spinner selection callback, so the selection made while
     * the screen is being set up never calls save.
     */
    private boolean  mIsTouched = false;
    /**
     * Set by revert so the spinner selection caused by restoring the old values is not taken as a
     * new edit; the next spinner callback clears it.
     */
    private boolean  mIsRevert = false;

    /**
     * Null in fragment mode; in standalone mode it holds the container passed to onCreateView and
     * views are looked up in it instead of in getView().
     */
    private View	 mRootView = null;
    private EQGraphView mEqGraphView = null;
    /**
     * Shown when the stored equalizer setting is disabled and hidden on the first touch-up or
     * preset change.
     */
    private ImageView  mEqGraphViewOverlay = null;
    private Spinner mEqSpinner = null;
    private ArrayAdapter<String> mEqSpinnerAdapter = null;
    /**
     * Slider progress is gain multiplied by the graph's DEFAULT_SCALING_RATIO, with a symmetric
     * range of plus and minus the graph's max gain.
     */
    private SlideSeekBarView mBassSlider = null;
    private SlideSeekBarView mTrebleSlider = null;
    private TextView mBassMinTextView;
    private TextView mBassMaxTextView;
    private TextView mTrebleMinTextView;
    private TextView mTrebleMaxTextView;
    private TextView mBassValueView;
    private TextView mTrebleValueView;

    private View mRevertFrame = null;
    private Button mRevertButton = null;
    private MenuItem menuitem = null;
    /**
     * Current alpha shared by the graph overlay and the four range labels; the handler keeps it
     * within 0 to 1.
     */
    private float mOverlayAlpha = 0.0f;

    /**
     * Set in onAttach and told onFragmentLoadingComplete at the start of onCreateView.
     */
    private FragmentCompleteListener mListener;

    private SbxSoundExpProfile mSbxSoundExpProfile = null;

    private SbxSoundExpProfileSettingsManager mSoundExpProfileSettingsManager = null;
    /**
     * Working settings that every control writes to and setEQ sends to the manager; null until
     * loading succeeds, which the slider and graph callbacks check.
     */
    private SbxSoundProfileEqualizerSettings mEQSettings = null;
    /**
     * What revert restores: the settings loaded first, or, when the stored preset is a built-in
     * one, that preset's own settings.
     */
    private SbxSoundProfileEqualizerSettings mPreviousEQSettings = null;
    private boolean mIsFirstStart = true;
    private boolean mIsChangingOrientation = false;
    /**
     * -1 until updateOrientation has run once.
     */
    private int mOrientation = -1;

    /**
     * Record which control the user changed since the last pause, revert or refresh; all three are
     * always cleared together.
     */
    private boolean mIsEqUsed = false;
    private boolean mIsBassUsed = false;
    private boolean mIsTrebleUsed = false;
    /**
     * Sized from the band count in the arguments, then replaced by a copy of the graph's gains on
     * each edit.
     */
    private float[] mLastUsedCustomEQGain;

    private Toolbar mNowPlayingToolbar;
    /**
     * Menu of the now-playing toolbar, captured once in fragment mode and cleared before each
     * options-menu build and on pause.
     */
    private Menu mNowPlayingToolbarMenu;
    // Action Mode
    private android.view.Menu mActionMenu = null;
    private ActionMode mActionMode = null;
    /**
     * Drives the revert item's visibility in onPrepareOptionsMenu and, in standalone mode, whether
     * the revert frame is shown.
     */
    private boolean mIsEditMode  = false;
    /**
     * Slide-in animation of the revert frame; any running one is ended before a new one starts or
     * the frame is hidden, and it is nulled when it finishes.
     */
    private AnimatorSet mMenuAnim = null;
    /**
     * Pixel size of the screen, refreshed by updateOrientation on create and on every
     * configuration change.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * Its panel state decides where the revert menu goes: EXPANDED or ANCHORED means the
     * now-playing toolbar.
     */
    private SlidingUpPanelLayout mNowPlayingSlidingLayout = null;

    //--------------------------------------------------------
    // Helpers
    //--------------------------------------------------------

    private BroadcastReceiver  mIntentActionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
    	    String action = intent.getAction();

    		// Only a REFRESH_VIEW intent whose UPDATE extra equals 1 is acted on; a missing UPDATE
    		// extra reads as 0 and is ignored.
    		if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW"))
            {
    			Log.d(TAG, "ACTION_REFRESH_VIEW");
                if (intent.getExtras() != null)
                {
                	int operationmainstudio = intent.getExtras().getInt("UPDATE");
                	Log.d(TAG, "operationmainstudio " + operationmainstudio);
                    if (operationmainstudio == 1)
                    {
                        // While an edit is pending the refresh is skipped, so the dirty and usage
                        // flags set by that edit stay in place.
                        if (mIsDirty == false)
                        {
                            reloadEffects();
                        }
                    }
                }
            }
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment; all its work is alpha changes on views.
     */
    public final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
	            case MSG_INIT_DATASOURCE:
	                Log.d(TAG, "[MSG_INIT_DATASOURCE]");
	                break;
				case MSG_SHOW_OVERLAY:
				{
					// Exceptions from the view updates are printed and swallowed so one failing
					// view does not stop the handler.
					try
					{
						mOverlayAlpha = 1.0f;
						if (mEqGraphView != null)
						{
							mEqGraphView.setOverlayAlpha(mOverlayAlpha);
						}
						if (mBassMinTextView != null)
						{
							mBassMinTextView.setAlpha(mOverlayAlpha);
						}
						if (mBassMaxTextView != null)
						{
							mBassMaxTextView.setAlpha(mOverlayAlpha);
						}
						if (mTrebleMinTextView != null)
						{
							mTrebleMinTextView.setAlpha(mOverlayAlpha);
						}
						if (mTrebleMaxTextView != null)
						{
							mTrebleMaxTextView.setAlpha(mOverlayAlpha);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				} break;
				case MSG_HIDE_OVERLAY:
				{
					try
					{
						// Fade step: from 1.0 the alpha goes 0.95, 0.90 and so on, reaching 0
						// after about 20 steps, roughly four seconds at 200 ms each; the clamps
						// absorb float drift so the value never leaves 0 to 1.
						mOverlayAlpha -= 0.05f;
						if (mOverlayAlpha > 1.0f)
						{
							mOverlayAlpha = 1.0f;
						}
						else if (mOverlayAlpha < 0.0f)
						{
							mOverlayAlpha = 0.0f;
						}
						if (mEqGraphView != null)
						{
							mEqGraphView.setOverlayAlpha(mOverlayAlpha);
						}
						if (mBassMinTextView != null)
						{
							mBassMinTextView.setAlpha(mOverlayAlpha);
						}
						if (mBassMaxTextView != null)
						{
							mBassMaxTextView.setAlpha(mOverlayAlpha);
						}
						if (mTrebleMinTextView != null)
						{
							mTrebleMinTextView.setAlpha(mOverlayAlpha);
						}
						if (mTrebleMaxTextView != null)
						{
							mTrebleMaxTextView.setAlpha(mOverlayAlpha);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// Re-posts only while something is still visible; removing first keeps at most
					// one pending fade step, so repeated touch-ups cannot stack faster fades.
					if (mOverlayAlpha > 0.0f)
					{
						removeMessages(MSG_HIDE_OVERLAY);
						sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 200);
					}
				} break;
			}
		}
    };

    /**
     * Whether the equalizer is in independent Activity
     *
     * @param isFragment
     * @param context
     */
    public void setFragmentMode(boolean isFragment, Context context)
    {
    	// In fragment mode the given context is dropped because getContext then uses the activity;
    	// standalone mode keeps it. onCreate later overwrites mContext with the application
    	// context in both modes.
    	mIsFragment = isFragment;

    	if (mIsFragment)
    	{
    		mContext = null;
    	}
    	else
    	{
    		mContext = context;
    	}
    }

    @Override
    public Context getContext()
    {
    	// Standalone mode returns mContext, which is the application context after onCreate and
    	// null after onDestroy.
    	if (mIsFragment)
    	{
        	return getActivity();
    	}
    	else
    	{
        	return mContext;
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "[onCreate]");

        super.onCreate(savedInstanceState);

    	// Requires an attached activity; this replaces whatever setFragmentMode stored.
    	mContext = getActivity().getApplicationContext();

        // Both views are looked up in the activity's layout, not this fragment's, and may be null;
        // every later use checks for that.
        mNowPlayingToolbar = (Toolbar) getActivity().findViewById(R.id.nowplaying_toolbar);
        mNowPlayingSlidingLayout = (SlidingUpPanelLayout) getActivity().findViewById(R.id.sliding_layout);

    	// Display metrics and dp sizes here only go to the log; the stored screen size comes from
    	// updateOrientation.
    	DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Log.d(TAG, "[onCreate] metrics "+metrics.widthPixels+"x"+metrics.heightPixels);

        Configuration config = getContext().getResources().getConfiguration();
        int screenWidthDp = TypedValue.complexToDimensionPixelSize(config.screenWidthDp, getContext().getResources().getDisplayMetrics());
        int screenHeightDp = TypedValue.complexToDimensionPixelSize(config.screenHeightDp, getContext().getResources().getDisplayMetrics());
        Log.d(TAG, "[onCreate] sw" + config.smallestScreenWidthDp + " " + config.screenWidthDp + "x" + config.screenHeightDp);

    	updateOrientation();

        Log.d(TAG, "[onCreate] Window screensize "+mScreenWidth+"x"+mScreenHeight);
}


    private void registerMainIntentReceiver()
    {
	    // Skips registration when already registered, so repeated onResume calls do not register
	    // the same receiver twice.
	    if (!mIsBroadcastListenerRegistered)
	    {
        	// Create Intent filters for our AsyncTask Receivers
            IntentFilter AsyncTaskFilters = new IntentFilter();
            AsyncTaskFilters.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
    	    // Register the Receiver
            getContext().registerReceiver(mIntentActionReceiver, AsyncTaskFilters);
	    }

	    mIsBroadcastListenerRegistered = true;
    }

    private void unregisterMainIntentReceiver()
    {
	    if (mIsBroadcastListenerRegistered)
	    {
            // Uses getContext, so in standalone mode this must run before onDestroy clears
            // mContext.
            getContext().unregisterReceiver(mIntentActionReceiver);
	    }
	    mIsBroadcastListenerRegistered = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.v(TAG, "[onCreateView]");

        // Notifies the host before the view exists; mListener is non-null here because onAttach
        // either sets it or throws.
        mListener.onFragmentLoadingComplete();

        // Both branches inflate the same layout; standalone mode additionally keeps the container
        // so onActivityCreated finds the views in it.
        if (mIsFragment)
        {
            mRootView = null;
            return inflater.inflate(R.layout.fragment_equalizer, container, false);
        }
        else
        {
        	mRootView = container;
            return inflater.inflate(R.layout.fragment_equalizer, container, false);
        }
    }

    // ===================================================
    // set up a reference to this mListener in onAttach method
    // ===================================================
    // make sure our parent (activity or fragment, whatever called this)
    // implements our FragmentCompleteListener!
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement FragmentCompleteListener makes attachment fail with a
            // ClassCastException naming that context.
            this.mListener = (FragmentCompleteListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        Log.v(TAG, "[onActivityCreated]");

    	// Super lifecycle calls happen only in fragment mode; onStart, onResume, onPause, onStop
    	// and onDestroy follow the same rule.
    	if (mIsFragment)
    	{
            super.onActivityCreated(savedInstanceState);
    	}

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        // The same "profile_basstrebleinfo" argument is read here as BassTrebleAvenger for the
        // band count and below as BassTrebleMegatron to set up the graph; a missing argument fails
        // here with a NullPointerException, outside any catch.
        BassTrebleAvenger basstrebleinfo = (BassTrebleAvenger) getArguments().getParcelable("profile_basstrebleinfo");
        mLastUsedCustomEQGain = new float[basstrebleinfo.getNumOfBands()];

        // Profile whose name keys every settings read and write in this class, including setEQ and
        // revert.
        mSbxSoundExpProfile = (SbxSoundExpProfile) getArguments().getParcelable("profile_name");
		mEqGraphViewOverlay = (ImageView) getView().findViewById(R.id.prostudio_eq_graph_overlay);

		try {
			// First load of the stored equalizer settings for this profile and the device's active
			// output source; they are copied into a new mEQSettings, and the enabled flag decides
			// the overlay: enabled hides it, disabled shows it.
			mSoundExpProfileSettingsManager = (SbxSoundExpProfileSettingsManager)SbxSoundExpProfileManager.getInstance(mDeviceManager, getActivity()).getAssistantManager(ManagerType.SOUND_SETTINGS);
			SbxSoundExpProfileSettings SoundExpProfileSettings = mSoundExpProfileSettingsManager.getSoundSettings(
					mSbxSoundExpProfile.getName(),
					SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER,
					(int)mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
			mEQSettings = new SbxSoundProfileEqualizerSettings();
			mEQSettings.syncup(SoundExpProfileSettings.getSbxSoundProfileEqualizerSettings());
			mPreviousEQSettings = mEQSettings;
			if (SoundExpProfileSettings.isEnable()) {
				mEqGraphViewOverlay.setVisibility(View.GONE);
			}
			else {
				mEqGraphViewOverlay.setVisibility(View.VISIBLE);
			}
		}
		catch (NullPointerException e)
		{
			// Failures are printed and swallowed; mEQSettings may then stay null, which the slider
			// callbacks guard against.
			e.printStackTrace();
		}
		catch (ProfileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SoundSettingsNotSupportedException e)
		{
			e.printStackTrace();
		}

    	if (mIsFragment == true)
    	{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            {
            	LAYOUT_TABLET_LANDSCAPE = false;
            	LAYOUT_TABLET_PORTRAIT = false;
            	LAYOUT_PHONE_PORTRAIT = false;

                // Tablet layouts start at smallestScreenWidthDp 600: for example sw 720 in
                // landscape sets only LAYOUT_TABLET_LANDSCAPE, sw 360 sets only
                // LAYOUT_PHONE_PORTRAIT. Below API 13 the initial field values are kept.
                Configuration config = getContext().getResources().getConfiguration();
                if (config.smallestScreenWidthDp >= 600)
                {
                    if (config.orientation ==  Configuration.ORIENTATION_PORTRAIT)
                    {
                    	LAYOUT_TABLET_PORTRAIT = true;
                    }
                    else	// landscape
                    {
                    	LAYOUT_TABLET_LANDSCAPE = true;
                    }
                }
                else
                {
                	LAYOUT_PHONE_PORTRAIT = true;
                }
            }
        }
        else
        {
        	LAYOUT_TABLET_LANDSCAPE = false;
        	LAYOUT_TABLET_PORTRAIT = false;
        	LAYOUT_PHONE_PORTRAIT = true;
        }

        // A saved state marks this as a recreation such as a rotation; both flags are reset to
        // false at the end of this method either way.
        if (savedInstanceState != null) {
            mIsFirstStart = false;
            mIsChangingOrientation = true;

            // Restore last state for checked position.
            int position = savedInstanceState.getInt("position", 0);
            int tab = savedInstanceState.getInt("tab", 0);
        }
        else
        {
            mIsFirstStart = true;
            mIsChangingOrientation = false;
        }

    	if (mIsFragment)
    	{
            // Fragment mode finds views in getView(), standalone mode in mRootView; the two lookup
            // blocks must stay in step.
            mBassSlider = (SlideSeekBarView) getView().findViewById(R.id.prostudio_bass);
            mTrebleSlider = (SlideSeekBarView) getView().findViewById(R.id.prostudio_treble);
            mBassMinTextView = (TextView) getView().findViewById(R.id.prostudio_bass_min);
            mBassMaxTextView = (TextView) getView().findViewById(R.id.prostudio_bass_max);
            mTrebleMinTextView = (TextView) getView().findViewById(R.id.prostudio_treble_min);
            mTrebleMaxTextView = (TextView) getView().findViewById(R.id.prostudio_treble_max);

            // The graph is set up from the band info before the sliders are configured, because
            // the slider ranges and labels read its max gain and scaling ratio.
            mEqGraphView = (EQGraphView) getView().findViewById(R.id.prostudio_eq_graph);
            // Set up EQGraphView
            mEqGraphView.setup((BassTrebleMegatron)getArguments().getParcelable("profile_basstrebleinfo"));

            mEqSpinner = (Spinner) getView().findViewById(R.id.prostudio_eq_spinner);
            mRevertFrame = getView().findViewById(R.id.revert_frame);
            mRevertButton = (Button) getView().findViewById(R.id.revert_button);
    	}
    	else
    	{
    		mBassSlider = (SlideSeekBarView) mRootView.findViewById(R.id.prostudio_bass);
    		mTrebleSlider = (SlideSeekBarView) mRootView.findViewById(R.id.prostudio_treble);
    		mBassMinTextView = (TextView) mRootView.findViewById(R.id.prostudio_bass_min);
    		mBassMaxTextView = (TextView) mRootView.findViewById(R.id.prostudio_bass_max);
    		mTrebleMinTextView = (TextView) mRootView.findViewById(R.id.prostudio_treble_min);
    		mTrebleMaxTextView = (TextView) mRootView.findViewById(R.id.prostudio_treble_max);

    		mEqGraphView = (EQGraphView) mRootView.findViewById(R.id.prostudio_eq_graph);
            // Set up EQGraphView
    		mEqGraphView.setup((BassTrebleMegatron)getArguments().getParcelable("profile_basstrebleinfo"));

            mEqSpinner = (Spinner) mRootView.findViewById(R.id.prostudio_eq_spinner);
            mRevertFrame = mRootView.findViewById(R.id.revert_frame);
            mRevertButton = (Button) mRootView.findViewById(R.id.revert_button);
    	}

        if (mBassSlider != null)
        {
            mBassSlider.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener()
            {

                @Override
                public void onProgressChanged(View seekBar, int progress, boolean fromUser)
                {
                    // Ignores programmatic progress changes and any change made before settings
                    // loaded.
                    if (fromUser == true && mEQSettings != null)
                    {
                        // Progress back to gain: with a ratio of 10, progress 35 gives 3.5; the
                        // result is then clamped to plus or minus getMaxGain().
                        float newBassGain = (float) progress / ((float) mEqGraphView.DEFAULT_SCALING_RATIO);

                    	if (newBassGain > mEqGraphView.getMaxGain())
                    	{
                    		newBassGain = mEqGraphView.getMaxGain();
                    	}
                    	if (newBassGain < -mEqGraphView.getMaxGain())
                    	{
                    		newBassGain = -mEqGraphView.getMaxGain();
                    	}

                        // Only a real change counts as an edit, so a repeated progress value does
                        // not mark the screen dirty.
                        if (newBassGain != mEQSettings.getBassValue())
                        {
                            mIsDirty = true;
				            mIsBassUsed = true;
                            mEQSettings.setBassValue(newBassGain);
                        	if (mBassValueView != null)
                        	{
                       			mBassValueView.setText(Utils.roundDownIntSigned(mEQSettings.getBassValue()));
                        	}
                            if (mEqGraphView != null)
                            {
                                // The graph recomputes all band gains from the new bass gain;
                                // those gains are cloned into the settings, the last-custom array
                                // and the device, so each holder gets its own array, and the
                                // settings are published as the CUSTOM preset.
                                mEqGraphView.setBassSyncGain(mEQSettings.getBassValue(), true);
                                float[] gains = mEqGraphView.getEQGains();
                                mEQSettings.setEQGains(gains.clone());
                                mLastUsedCustomEQGain = gains.clone();
                                mDevice.LAST_CUSTOM_EQ = gains.clone();
                                mSoundExpProfileSettingsManager.updateEQPreset(EQPreset.CUSTOM, mEQSettings);
                            }
                        }
                    }
                }

                @Override
                public void onTouchUp(View seekBar)
                {
                    // Any touch-up hides the disabled overlay and starts the label fade after 1000
                    // ms; pending show and hide messages are dropped first so only this schedule
                    // remains.
                    mEqGraphViewOverlay.setVisibility(View.GONE);

            		if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }

                @Override
                public void onTouchDown(View seekBar)
                {
            		// Cancels any fade in progress and shows the labels at full alpha at once.
            		if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                    }
                }

                @Override
                public void onStartTrackingTouch(View seekBar)
                {
                    if (mEqGraphView != null)
                    {
                        // setBassTrebleRef runs before bass sync is switched on, and the shadow is
                        // off while dragging; onStopTrackingTouch turns the shadow back on and
                        // sync off.
                        mEqGraphView.setBassTrebleRef();
                    	mEqGraphView.setShadow(false, true);
                    	mEqGraphView.setBassSync(true, true);
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar)
                {
            		if (mEqGraphView != null)
            		{
                    	mEqGraphView.setShadow(true, true);
            			mEqGraphView.setBassSync(false, true);
            		}
            		// Only at the end of a drag are the settings sent to the manager through
            		// setCustomEQ and edit mode entered through save; intermediate progress only
            		// updates local state and the CUSTOM preset.
            		setCustomEQ();
                    save();
                }
            });
            // The int cast binds to getMaxGain() before the multiply: a max gain of 12.5 with a
            // ratio of 10 gives 12 * 10 = 120, so the range uses the truncated gain.
            mBassSlider.setMaxValue((int)mEqGraphView.getMaxGain()*mEqGraphView.DEFAULT_SCALING_RATIO, true);

            mBassSlider.setColor(0xFFFF0D74);//start of gradient colors of the slider
            mBassSlider.setSecondaryColor(0xFFE20F69);//end of gradient colors of the slider

            // Only standalone mode gets the custom control-point drawable.
            if (mIsFragment == false)
            {
        	    mBassSlider.setCtrlPointResource(R.drawable.svg_slider_adjust);// adjust logo of the slider
            }
            // Range labels show the max gain truncated toward zero with opposite signs, for
            // example -12 and 12 for 12.5.
            String minGain = String.valueOf((int) -mEqGraphView.getMaxGain());
            String maxGain = String.valueOf((int) mEqGraphView.getMaxGain());
            if (mBassMinTextView != null)
            {
                mBassMinTextView.setText(minGain);//text value for minimum Bass
            }
            if (mBassMaxTextView != null)
            {
                mBassMaxTextView.setText(maxGain);//text value for Maximum Bass
            }
        }

        if (mTrebleSlider != null)
        {
            // Mirrors the bass slider listener but drives the treble value, treble sync gain,
            // treble value view and treble sync mode.
            mTrebleSlider.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener()
            {

                @Override
                public void onProgressChanged(View seekBar, int progress, boolean fromUser)
                {
                    if (fromUser == true && mEQSettings != null)
                    {
                    	// Same conversion and clamp as for bass: progress divided by the scaling
                    	// ratio, kept within plus or minus the max gain.
                    	float newTrebleGain = (float) progress / ((float) mEqGraphView.DEFAULT_SCALING_RATIO);

                    	if (newTrebleGain > mEqGraphView.getMaxGain())
                    	{
                    		newTrebleGain = mEqGraphView.getMaxGain();
                    	}
                    	if (newTrebleGain < -mEqGraphView.getMaxGain())
                    	{
                    		newTrebleGain = -mEqGraphView.getMaxGain();
                    	}

                        // Only a changed treble value marks the screen dirty and republishes the
                        // graph's gains as the CUSTOM preset.
                        if (newTrebleGain != mEQSettings.getTrebleValue())
                        {
                            mIsDirty = true;
				            mIsTrebleUsed = true;
                            mEQSettings.setTrebleValue(newTrebleGain);
                        	if (mTrebleValueView != null)
                        	{
                       			mTrebleValueView.setText(Utils.roundDownIntSigned(mEQSettings.getTrebleValue()));
                        	}
                            if (mEqGraphView != null)
                            {
                                // The graph derives all band gains from the treble gain; each
                                // holder receives its own clone.
                                mEqGraphView.setTrebleSyncGain(mEQSettings.getTrebleValue(), true);
                                float[] gains = mEqGraphView.getEQGains();
                                mEQSettings.setEQGains(gains.clone());
                                mLastUsedCustomEQGain = gains.clone();
                                mDevice.LAST_CUSTOM_EQ = gains.clone();
                                mSoundExpProfileSettingsManager.updateEQPreset(EQPreset.CUSTOM, mEQSettings);
                            }
                        }
                    }
                }

                @Override
                public void onTouchUp(View seekBar)
                {
                    mEqGraphViewOverlay.setVisibility(View.GONE);

            		if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }

                @Override
                public void onTouchDown(View seekBar)
                {
            		if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                    }
                }

                @Override
                public void onStartTrackingTouch(View seekBar)
                {
                    if (mEqGraphView != null)
                    {
                        mEqGraphView.setBassTrebleRef();
                    	// Shadow off and treble sync on while dragging; onStopTrackingTouch
                    	// reverses both before pushing and saving.
                    	mEqGraphView.setShadow(false, true);
                    	mEqGraphView.setTrebleSync(true, true);
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar)
                {
            		if (mEqGraphView != null)
            		{
                    	mEqGraphView.setShadow(true, true);
            			mEqGraphView.setTrebleSync(false, true);
            		}
            		// Pushes the settings and enters edit mode only when the drag ends.
            		setCustomEQ();
                    save();
                }
            });
            // Same truncation as the bass range: the cast applies to getMaxGain() before the
            // multiply.
            mTrebleSlider.setMaxValue((int)mEqGraphView.getMaxGain()*mEqGraphView.DEFAULT_SCALING_RATIO, true);

            mTrebleSlider.setColor(0xFF00FFFF);//start of gradient colors of the slider
            mTrebleSlider.setSecondaryColor(0xFF03E7E8);//end of gradient colors of the slider

        	if (mIsFragment == false)
            {
        	    mTrebleSlider.setCtrlPointResource(R.drawable.svg_slider_adjust);
            }
            // Treble labels use the same truncated, mirrored max gain as the bass labels.
            String minGain = String.valueOf((int) -mEqGraphView.getMaxGain());
            String maxGain = String.valueOf((int) mEqGraphView.getMaxGain());
            if (mTrebleMinTextView != null)
            {
                mTrebleMinTextView.setText(minGain);//text value for minimum Treble
            }
            if (mTrebleMaxTextView != null)
            {
                mTrebleMaxTextView.setText(maxGain);//text value for Maximum Treble
            }
        }

        if (mEqGraphView != null)
        {
            // Band edits on the graph flow back into the settings, both sliders and the spinner.
            mEqGraphView.setValueChangedListener(new EQGraphView.ValueChangedListener()
            {

                @Override
                public void onEQValueChanged(View graphView, float[] previousGains, float[] gains, boolean fromUser, boolean sync)
                {
                	try {
	                    // New EQ Gains
	                    if (gains != null && !Arrays.equals(gains, mEQSettings.getEQGains()))
	                    {
                            mIsDirty = true;
				            mIsEqUsed = true;
	                    	mEQSettings.setEQGains(gains);
			            	// Any direct graph edit turns the preset into CUSTOM.
			            	mEQSettings.setPresetName(EQPreset.CUSTOM.getTag());
	                    	mLastUsedCustomEQGain = gains.clone();
		                    mDevice.LAST_CUSTOM_EQ = gains.clone();
			                mSoundExpProfileSettingsManager.updateEQPreset(EQPreset.CUSTOM, mEQSettings);

	                        // Bass Mode
	                        if (mBassSlider != null)
	                        {
	                            // The sliders follow the graph: its bass sync gain is clamped to
	                            // plus or minus max gain and turned into progress, for example 3.5
	                            // with a ratio of 10 goes through Utils.roundUpInt as 35.0.
	                            float bassgain = mEqGraphView.getBassSyncGain();
	                        	if (bassgain > mEqGraphView.getMaxGain())
	                        	{
	                        		bassgain = mEqGraphView.getMaxGain();
	                        	}
	                        	if (bassgain < -mEqGraphView.getMaxGain())
	                        	{
	                        		bassgain = -mEqGraphView.getMaxGain();
	                        	}

	                        	mEQSettings.setBassValue(bassgain);
		                        Log.d(TAG, "mEQSettings.mBassGain " + mEQSettings.getBassValue());
		                        mBassSlider.setProgress(Utils.roundUpInt(mEQSettings.getBassValue() * ((float) mEqGraphView.DEFAULT_SCALING_RATIO)));
	                        	if (mBassValueView != null)
	                        	{
	                       			mBassValueView.setText(Utils.roundDownIntSigned(mEQSettings.getBassValue()));
	                        	}
	                        }

	    	                // Treble Mode
	                        if (mTrebleSlider != null)
	                        {
	                            // Treble follows the graph the same way, clamped and scaled by the
	                            // ratio.
	                            float tregain = mEqGraphView.getTrebleSyncGain();
	                        	if (tregain > mEqGraphView.getMaxGain())
	                        	{
	                        		tregain = mEqGraphView.getMaxGain();
	                        	}
	                        	if (tregain < -mEqGraphView.getMaxGain())
	                        	{
	                        		tregain = -mEqGraphView.getMaxGain();
	                        	}

	                        	mEQSettings.setTrebleValue(tregain);
	                            Log.d(TAG, "mEQSettings.mTrebleGain " + mEQSettings.getTrebleValue());
	                            mTrebleSlider.setProgress(Utils.roundUpInt(mEQSettings.getTrebleValue() * ((float) mEqGraphView.DEFAULT_SCALING_RATIO)));
	                        	if (mTrebleValueView != null)
	                        	{
	                       			mTrebleValueView.setText(Utils.roundDownIntSigned(mEQSettings.getTrebleValue()));
	                        	}
	                        }

	                        // Spinner positions equal EQPreset values, so this selects CUSTOM;
	                        // because the preset name is already CUSTOM, the spinner callback will
	                        // not reload gains, and the settings are pushed here at once.
	                        mEqSpinner.setSelection(EQPreset.CUSTOM.getValue());
	                        setEQ(true);
	                    }
	                }
                	catch (NullPointerException e)
                    {
                        // A NullPointerException, for example from mEQSettings still being null,
                        // is printed and the event dropped.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTouchUp(View seekBar)
                {
                    // Same touch handling as the sliders: hide the overlay and fade the labels
                    // after 1000 ms.
                    mEqGraphViewOverlay.setVisibility(View.GONE);

            		if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }

                @Override
                public void onTouchDown(View seekBar)
                {
            		// Same as the sliders: cancel the fade and show the labels at full alpha.
            		if (mHandler != null)
                    {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                    }
                }

                @Override
                public void onStartTrackingTouch(View seekBar)
                {
                }

                @Override
                public void onStopTrackingTouch(View seekBar)
                {
                	// End of a graph drag pushes the settings again and enters edit mode if
                	// anything changed.
                	setCustomEQ();
                    save();
                }
            });
        }

        if (mEqSpinner != null)
        {
            // setup drop down height increased little more
        	if (mIsFragment == false)
            {
		        // Reflection reaches the Spinner's private mPopup field, only in standalone mode;
		        // any failure, such as a missing field or a popup of another type, is printed and
		        // the default height stays.
		        try
		        {
		           Field popup = Spinner.class.getDeclaredField("mPopup");
		           popup.setAccessible(true);

		           // Get private mPopup member variable and try cast to ListPopupWindow
		           ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mEqSpinner);

		           // Set popupWindow height to 240dp
		           popupWindow.setHeight((int)Utils.DIP(240));
		        }
		        catch (Throwable e)
		        {
		            // silently fail...
		           e.printStackTrace();
		        }
            }
            //initialise the Adapter for Spinner
            String[] preset = new String[SbxSoundProfileEqualizerSettings.EQ_PRESET.length];
            // One label per EQ_PRESET entry, built from its tag with mContext; other code treats
            // the spinner position as the EQPreset value, so this order must match those values.
            for (int i=0; i<preset.length; i++) {
                preset[i] = Utils.getOriginalString(EQPreset.getTag(EQPreset.getEnum(SbxSoundProfileEqualizerSettings.EQ_PRESET[i])), mContext);
                Log.d(TAG,preset[i]);
            }
            mEqSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.eq_spinner_view, android.R.id.text1, preset)
            {
				// Closed spinner text: fragment mode uses the font_15 dimension in pixels,
				// standalone mode uses 15 in the default unit, which is sp.
				@Override public View getView(int position, View convertView, ViewGroup parent)
				{
					View view = super.getView(position, convertView, parent);
					if (view != null)
					{
						TextView textview = (TextView) view.findViewById(android.R.id.text1);
						if (textview != null)
						{
				        	if (mIsFragment == true)
				        	{
				        	    textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getContext().getResources().getDimensionPixelSize(R.dimen.font_15));
				        	}
				        	else
				        	{
				        		textview.setTextSize(15);
				        	}
						}

        				ImageView imageview = (ImageView) view.findViewById(R.id.spinner_icon);
					}
					return view;
				}

				// Only drop-down rows that are TextViews are restyled (centred, highlight
				// background, light typeface, shadow); other rows are returned as they come.
				@Override public View getDropDownView(int position, View convertView, ViewGroup parent)
				{
					View view = super.getDropDownView(position, convertView, parent);

					if (view != null)
					{
						if (view instanceof TextView)
						{
							TextView textview = (TextView) view;
							textview.setGravity(Gravity.CENTER);
					        textview.setBackgroundResource(R.drawable.list_item_highlight);

							textview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				        	if (mIsFragment == true)
				        	{
				        	    textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getContext().getResources().getDimensionPixelSize(R.dimen.font_15));
				        	}
				        	else
				        	{
				        		textview.setTextSize(15);
				        	}
				        	textview.setShadowLayer(2, 0, 2, 0x80000000);
						}
					}

					return view;
				}
            };
            mEqSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mEqSpinner.setAdapter(mEqSpinnerAdapter);

	        mEqSpinner.setOnTouchListener(new View.OnTouchListener()
	        {
	            // Returns false so the spinner's own touch handling always runs.
	            public boolean onTouch(View v, MotionEvent event)
	            {
	            	if (event.getAction() == MotionEvent.ACTION_UP)
	                {
	            	}
        			return false;
	        	}
	        });

            mEqSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
            {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
                {
                    //Get selected Tag of the Spinner
                    Log.d(TAG, "[onItemSelected] "+parent.getItemAtPosition(pos).toString() + " pos :"+String.valueOf(pos));
                    // The position is turned straight into an EQPreset; the tag is compared
                    // case-insensitively with the current preset name, so reselecting the current
                    // preset only clears mIsRevert.
                    String newEQTag = SbxSoundProfileEqualizerSettings.EQPreset.getEnum(pos).getTag();

                    try {
                    	Log.d(TAG, "[onItemSelected] "+parent.getItemAtPosition(pos).toString() + " newEQTag :" + newEQTag + ", old EQ preset: " + mEQSettings.getPresetName());

                        if (newEQTag != null && !newEQTag.equalsIgnoreCase(mEQSettings.getPresetName()))
                        {
                        	float[] gains;

                            mIsDirty = true;
			                mIsEqUsed = true;

                            //switch between the Selected Tags
                            if (newEQTag != null && newEQTag.equalsIgnoreCase(EQPreset.CUSTOM.getTag()))
                            {
                        	    // For CUSTOM, the device's last custom gains are used when that
                        	    // array has more than one element, otherwise the gains stored for
                        	    // this profile and output source.
                        	    if (mDevice.LAST_CUSTOM_EQ.length > 1)
                                {
                        	        gains = mDevice.LAST_CUSTOM_EQ.clone();
                                }
                        	    else
                                {
                        		    gains = mSoundExpProfileSettingsManager.getSoundSettings(
															                mSbxSoundExpProfile.getName(),
																			SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER,
																			(int)mDevice.ACTIVE_OUTPUT_SOURCE_MASK).
																			getSbxSoundProfileEqualizerSettings().getEQGains();
                                    Log.d(TAG, "custom EQ=== "  );
                                }
                            }
                            else
                            {
                            	// A built-in preset's gains come from the manager and are cloned
                            	// before use.
                            	gains = mSoundExpProfileSettingsManager.getPresetEqualizerSettings(EQPreset.getEnum(pos)).getEQGains().clone();
                            }

                        	// Bass and treble are first taken from the gains at the graph's bass
                        	// and treble indices, then replaced below by the graph's own sync
                        	// gains once it shows the new gains.
                        	mEQSettings.setBassValue(gains[mEqGraphView.getBassIndex()]);
                        	mEQSettings.setTrebleValue(gains[mEqGraphView.getTrebleIndex()]);
                        	mEQSettings.setPresetName(newEQTag);
                        	mEQSettings.setEQGains(gains);

                            if (mEqGraphViewOverlay != null)
                            {
                            	mEqGraphViewOverlay.setVisibility(View.GONE);
                        	}
                            if (mEqGraphView != null)
                            {
                                // The graph is updated before the sliders because the slider
                                // values are read back from its sync gains.
                                mEqGraphView.setEQGains(gains, true);
	                        }
	                        // Bass Mode
	                        if (mBassSlider != null)
	                        {
	                            // Same clamp and scaling as the graph listener: the bass sync gain
	                            // is kept within plus or minus max gain and multiplied by the
	                            // ratio for the slider.
	                            float bassgain = mEqGraphView.getBassSyncGain();
	                        	if (bassgain > mEqGraphView.getMaxGain())
	                        	{
	                        		bassgain = mEqGraphView.getMaxGain();
	                        	}
	                        	if (bassgain < -mEqGraphView.getMaxGain())
	                        	{
	                        		bassgain = -mEqGraphView.getMaxGain();
	                        	}

	                        	mEQSettings.setBassValue(bassgain);
		                        Log.d(TAG, "Spinner mEQSettings.mBassGain " + mEQSettings.getBassValue());
		                        mBassSlider.setProgress(Utils.roundUpInt(mEQSettings.getBassValue() * ((float) mEqGraphView.DEFAULT_SCALING_RATIO)));
	                        	if (mBassValueView != null)
	                        	{
	                       			mBassValueView.setText(Utils.roundDownIntSigned(mEQSettings.getBassValue()));
	                        	}
	                        }

	                        // Treble Mode
	                        if (mTrebleSlider != null)
	                        {
	                            // Treble is read back from the graph the same way.
	                            float tregain = mEqGraphView.getTrebleSyncGain();
	                        	if (tregain > mEqGraphView.getMaxGain())
	                        	{
	                        		tregain = mEqGraphView.getMaxGain();
	                        	}
	                        	if (tregain < -mEqGraphView.getMaxGain())
	                        	{
	                        		tregain = -mEqGraphView.getMaxGain();
	                        	}

	                        	mEQSettings.setTrebleValue(tregain);
	                            Log.d(TAG, "Spinner mEQSettings.mTrebleGain " + mEQSettings.getTrebleValue());
	                            mTrebleSlider.setProgress(Utils.roundUpInt(mEQSettings.getTrebleValue() * ((float) mEqGraphView.DEFAULT_SCALING_RATIO)));
	                        	if (mTrebleValueView != null)
	                        	{
	                       			mTrebleValueView.setText(Utils.roundDownIntSigned(mEQSettings.getTrebleValue()));
	                        	}
	                        }

                        	// Sends the new settings to the manager for this profile.
                        	setEQ(((EQPreset.getEnum(pos)) == EQPreset.CUSTOM));

                            // The first callback, with mIsTouched still false, never saves, which
                            // covers the selection made during setup; later callbacks call save,
                            // entering edit mode, unless the change came from revert.
                            if (mIsTouched == true)
                    		{
                                if (mIsRevert == true)
                            	{
                                	mIsRevert = false;
                            	}
                                else
                            	{
                                	save();
                            	}
                    		}
                        }
                        else
                        {
                            // Reselecting the current preset still consumes a pending revert flag,
                            // so it cannot leak into a later selection.
                            if (mIsRevert == true)
                        	{
                            	mIsRevert = false;
                        	}
                        }


	                    mIsTouched = true;
	               }
                  	catch (NullPointerException e)
                    {
                      	// Failures are printed and swallowed; the spinner then shows the new entry
                      	// while the settings may be unchanged.
                      	e.printStackTrace();
                    }
                	catch (ProfileNotFoundException e)
                   	{
                        e.printStackTrace();
                   	}
                	catch (SoundSettingsNotSupportedException e)
                   	{
                        e.printStackTrace();
                   	}
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
        }


        if (mRevertButton != null)
        {
            // The on-screen revert button does the same as the revert menu item.
            mRevertButton.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    //When Revert button is clicked, this listener is invoked and it reverts all the changes done on the screen
                    revert();
                }
            });
        }

        try {
            // Second load: reads the stored settings again into a fresh mEQSettings and shows
            // them. For a stored CUSTOM preset the loaded gains are shown, republished as CUSTOM
            // and kept as the device's last custom EQ; for a built-in preset that preset's own
            // settings are shown and become the revert target.
            mSoundExpProfileSettingsManager = (SbxSoundExpProfileSettingsManager)SbxSoundExpProfileManager.getInstance(mDeviceManager, getActivity()).getAssistantManager(ManagerType.SOUND_SETTINGS);
            SbxSoundExpProfileSettings SoundExpProfileSettings = mSoundExpProfileSettingsManager.getSoundSettings(
                    mSbxSoundExpProfile.getName(),
                    SbxSoundExpProfileSettings.SbxSoundSettingType.EQUALIZER,
                    (int) mDevice.ACTIVE_OUTPUT_SOURCE_MASK);
            mEQSettings = new SbxSoundProfileEqualizerSettings();
            mEQSettings.syncup(SoundExpProfileSettings.getSbxSoundProfileEqualizerSettings());
		    if (SoundExpProfileSettings.getSbxSoundProfileEqualizerSettings() != null) {
			    // The stored preset name is mapped to its EQPreset to pick between the custom and
			    // built-in paths.
			    EQPreset preset = SbxSoundProfileEqualizerSettings.EQPreset.getEnum(SoundExpProfileSettings.getSbxSoundProfileEqualizerSettings().getPresetName());
			    if (preset == EQPreset.CUSTOM) {
                    String previousCustomPreset = mEQSettings.getPresetName();
                    EQPreset setPreset = SbxSoundProfileEqualizerSettings.EQPreset.getEnum(previousCustomPreset);

                    Log.d(TAG, "setValues for CUSTOM EQ, preset name: " + previousCustomPreset + ", preset value: "+ setPreset.getValue());

                    // setValues also moves the spinner, whose first callback does not save because
                    // mIsTouched is still false.
                    setValues(mEQSettings);
    			    mSoundExpProfileSettingsManager.updateEQPreset(EQPreset.CUSTOM, mEQSettings);
    				mDevice.LAST_CUSTOM_EQ = mEQSettings.getEQGains();
                }
			    else {
                    // Built-in presets are shown from the manager's copy rather than from the
                    // loaded settings.
                    SbxSoundProfileEqualizerSettings presetEQSettings = mSoundExpProfileSettingsManager.getPresetEqualizerSettings(preset);

                    String setPresetName = presetEQSettings.getPresetName();
                    EQPreset setPreset = SbxSoundProfileEqualizerSettings.EQPreset.getEnum(setPresetName);

                    Log.d(TAG, "setValues for PRESET EQ, preset name: " + setPresetName + ", preset value: "+ setPreset.getValue());

                    setValues(presetEQSettings);
                    mPreviousEQSettings = presetEQSettings;
                }
			}
		}
		catch (NullPointerException e)
	    {
		    // Failures are printed and the controls keep their layout defaults.
		    e.printStackTrace();
		}
		catch (ProfileNotFoundException e)
		{
		    e.printStackTrace();
		} catch (SoundSettingsNotSupportedException e)
		{
		    e.printStackTrace();
		}

        // Fragment mode captures the toolbar menu and asks for options-menu callbacks, which is
        // how the revert item appears.
        if (mIsFragment)
        {
        	if (mNowPlayingToolbar != null)
        	{
        		mNowPlayingToolbarMenu = mNowPlayingToolbar.getMenu();
        	}
        	setHasOptionsMenu(true);
        }

        // Setup is done, so later callbacks run in the normal state.
        mIsFirstStart = false;
        mIsChangingOrientation = false;
    }

    /**
     * Pushes the current settings; setEQ does the same work for either flag.
     */
    private void setPresetEQ()
    {
        setEQ(false);
    }

    private void setCustomEQ()
    {
        setEQ(true);
    }

    private void setEQ(boolean isCustom)
    {
        // set the EQ effect

		try
		{
            // Reads the profile from the arguments on each call and writes mEQSettings for it; all
            // listed failures, including a null profile or manager, are printed and swallowed with
            // no feedback to the user.
            SbxSoundExpProfile mSbxSoundExpProfile = (SbxSoundExpProfile) getArguments().getParcelable("profile_name");
			mSoundExpProfileSettingsManager.setEqualizerSettings(mSbxSoundExpProfile.getName(), mEQSettings);
		}
		catch (ProfileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (SoundSettingsNotSupportedException e)
		{
			e.printStackTrace();
		} catch (SoundSettingsValueInvalidException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
    }

    private void setValues(SbxSoundProfileEqualizerSettings Settings)
    {
    	// Shows the given settings without marking anything dirty; a null argument does nothing.
    	if (Settings != null)
    	{
	        // Bass Mode
	        if (mBassSlider != null)
	        {
                Log.d(TAG, "SetValue mEQSettings.mBassGain " + Settings.getBassValue());
                // Progress is gain multiplied by the scaling ratio, for example 3.5 times 10 goes
                // through Utils.roundUpInt as 35.0.
                mBassSlider.setProgress(Utils.roundUpInt(Settings.getBassValue() * ((float) mEqGraphView.DEFAULT_SCALING_RATIO)));
	        	if (mBassValueView != null)
	        	{
	       			mBassValueView.setText(Utils.roundDownIntSigned(Settings.getBassValue()));
	        	}
	        }

	        // Treble Mode
	        if (mTrebleSlider != null)
	        {
                Log.d(TAG, "SetValue mEQSettings.mTrebleGain " + Settings.getTrebleValue());
                mTrebleSlider.setProgress(Utils.roundUpInt(Settings.getTrebleValue() * ((float) mEqGraphView.DEFAULT_SCALING_RATIO)));
	        	if (mTrebleValueView != null)
	        	{
	       			mTrebleValueView.setText(Utils.roundDownIntSigned(Settings.getTrebleValue()));
	        	}
	        }

            if (mEqGraphView != null)
            {
                // Sync gains are set with false here, while user drags pass true; the band gains
                // are set last.
                mEqGraphView.setBassSyncGain(Settings.getBassValue(), false);
                mEqGraphView.setTrebleSyncGain(Settings.getTrebleValue(), false);
                mEqGraphView.setEQGains(Settings.getEQGains(), true);
            }

            if (mEqSpinner != null)
            {
            	// The adapter is set again before the selection is moved.
            	mEqSpinner.setAdapter(mEqSpinnerAdapter);
                // The spinner position is the preset's value, found from the stored preset name.
                EQPreset EQPreset = SbxSoundProfileEqualizerSettings.EQPreset.getEnum(Settings.getPresetName());
                mEqSpinner.setSelection(EQPreset.getValue());
            }
    	}
    }

    /**
     * Restores mPreviousEQSettings on screen and in the manager, then leaves edit mode, but only
     * when a revert target with a preset name exists; the dirty and usage flags are cleared in
     * every case.
     */
    private void revert()
    {
        Log.v(TAG, "[revert]");

        if (mPreviousEQSettings != null)
        {
	        if (mPreviousEQSettings.getPresetName() != null)
	        {
		        setValues(mPreviousEQSettings);
		        // Redraws the spinner rows after the restore.
		        mEqSpinnerAdapter.notifyDataSetChanged();
		        try
				{
		            SbxSoundExpProfile mSbxSoundExpProfile = (SbxSoundExpProfile) getArguments().getParcelable("profile_name");

					// Writes the revert target itself, not mEQSettings, for the profile from the
					// arguments.
					mSoundExpProfileSettingsManager.setEqualizerSettings(mSbxSoundExpProfile.getName(), mPreviousEQSettings);
				}
				catch (ProfileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (SoundSettingsNotSupportedException e)
				{
					e.printStackTrace();
				}
				catch (SoundSettingsValueInvalidException e)
				{
					e.printStackTrace();
				}
		        // Exit Edit Mode after Revert
                mIsRevert = true;
	            // mIsRevert is set before leaving edit mode so the spinner selection caused by
	            // setValues clears the flag instead of calling save and reopening edit mode.
	            exitEditMode();
	        }
        }

        mIsDirty = false;
        mIsEqUsed = false;
		mIsBassUsed = false;
		mIsTrebleUsed = false;
    }

    private void save()
    {
        Log.v(TAG, "[save]");

        // Enters edit mode only if something changed since the last save; the flag is cleared
        // afterwards, so a second save with no new edit does nothing.
        if (mIsDirty)
        {
            // Show Edit Mode
            enterEditMode();
        }

        mIsDirty = false;
    }

    public void enterEditMode()
    {
        Log.v(TAG, "[enterEditMode]");

    	// Fragment mode sets the flag and rebuilds the options menu, so onPrepareOptionsMenu shows
    	// the revert item.
    	if (mIsFragment == true)
    	{
            // Set Action Mode to edit
            mIsEditMode = true;

            // Invalidate options menu
            Log.v(TAG, "[enterEditMode] invalidating Options Menu");
            getActivity().invalidateOptionsMenu();
    	}
    	else
    	{
		    // Switch to Edit mode if necessary
		    if (mRevertFrame != null && mRevertFrame.getVisibility() != View.VISIBLE)
		    {
		        // Cancel animator before starting any of them
		        if (Build.VERSION.SDK_INT >= 14)
		        {
		        	// Ends any earlier animation first: isStarted from API 14, isRunning below it.
		        	if (mMenuAnim != null && mMenuAnim.isStarted())
		        	{
		        		mMenuAnim.end();
		        	}
		        }
		        else
		        {
		        	if (mMenuAnim != null && mMenuAnim.isRunning())
		        	{
		        		mMenuAnim.end();
		        	}
		        }

		        // Loaded from mContext, so this needs onCreate to have run and onDestroy not yet.
		        mMenuAnim = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.menu_slideup_fadein);
		        mMenuAnim.setStartDelay(0L);
		        mMenuAnim.setTarget(mRevertFrame);
		        mMenuAnim.addListener(new AnimatorListenerAdapter()
		        {
		            @Override
		            public void onAnimationStart(Animator animator)
		            {
		                // The frame is made visible at both start and end of the animation, so it
		                // ends up shown even if the animation is ended early.
		                mRevertFrame.setVisibility(View.VISIBLE);
		            }

		            @Override
		            public void onAnimationEnd(Animator animator)
		            {
		                mRevertFrame.setVisibility(View.VISIBLE);
		                mMenuAnim = null;
		            }
		        });
			    mMenuAnim.start();
    			// Set as soon as the animation starts, not when it finishes.
    			mIsEditMode = true;
		    }
    	}
    }

    public void exitEditMode()
    {
        Log.v(TAG, "[exitEditMode]");

    	// Unlike enterEditMode, the revert frame is hidden in both modes, at once and without
    	// animation, after ending any running slide-in.
    	if (mIsFragment == true)
    	{
    		// Set Action MOde to Normal
	        mIsEditMode = false;

	        // Invalidate options menu
	        Log.v(TAG, "[exitEditMode] invalidating Options Menu");
	        getActivity().invalidateOptionsMenu();
    	}

        // Switch to Out of Edit Mode if necessary
        if (mRevertFrame != null)
        {
            // Cancel animator before starting any of them
            if (Build.VERSION.SDK_INT >= 14)
            {
            	if (mMenuAnim != null && mMenuAnim.isStarted())
            	{
            		mMenuAnim.end();
            	}
            }
            else
            {
            	if (mMenuAnim != null && mMenuAnim.isRunning())
            	{
            		mMenuAnim.end();
            	}
            }

	            mRevertFrame.setVisibility(View.GONE);
	            mIsEditMode = false;
        }
    }

    @Override
    public void onStart()
    {
        Log.v(TAG, "[onStart]");

    	if (mIsFragment)
    	{
            super.onStart();
    	}
    }

    @Override
    public void onResume()
    {
        // Registers the refresh receiver, reports screen usage, where any failure is printed and
        // ignored, and shows the labels at full alpha; they stay visible until a touch-up starts
        // the fade.
        Log.v(TAG, "[onResume]");

    	if (mIsFragment)
    	{
            super.onResume();
    	}

        registerMainIntentReceiver();

        try
        {
            AnalyticsUtils.sendScreenUsage((SbxApplication) getActivity().getApplicationContext(), "EQ and Voicing");
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

		if (mHandler != null)
        {
            mHandler.removeMessages(MSG_SHOW_OVERLAY);
            mHandler.removeMessages(MSG_HIDE_OVERLAY);
            mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
        }
    }

    @Override
    public void onPause()
    {
        // Leaves edit mode, so the revert offer is dropped when the screen is paused; then
        // unregisters the receiver and clears the usage flags and the toolbar menu.
        Log.v(TAG, "[onPause]");

    	if (mIsFragment)
    	{
            super.onPause();
    	}

        // Switch to Action Mode before exit
        exitEditMode();

        unregisterMainIntentReceiver();

        mIsEqUsed = false;
		mIsBassUsed = false;
		mIsTrebleUsed = false;

    	if (mNowPlayingToolbarMenu != null)
    	{
        	mNowPlayingToolbarMenu.clear();
    	}
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	// Stores whether an action mode and edit mode were active.
    	outState.putBoolean("actionmode", (mActionMode != null));
    	outState.putBoolean("editmode", mIsEditMode);

        Log.v(TAG, "[onSaveInstanceState]");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        Log.v(TAG, "[onStop]");

    	if (mIsFragment)
    	{
            super.onStop();
    	}

        // Removes message codes 0 to MESSAGE_COUNT - 1 so no fade step runs while stopped;
        // onResume shows the labels again.
        if (mHandler != null)
        {
            int i = 0;
            while(i < MESSAGE_COUNT)
            {
                mHandler.removeMessages(i);
                i++;
            }
        }

        // Switch to Action Mode before exit
        exitEditMode();
    }

    @Override
    public void onDestroyView()
    {
        Log.v(TAG, "[onDestroyView]");
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // Switch to Action Mode before exit
        exitEditMode();

        // Edit mode is left before the context is cleared; afterwards getContext returns null in
        // standalone mode.
        mRootView = null;
        mContext = null;

        Log.v(TAG, "[onDestroy]");

    	if (mIsFragment)
    	{
            super.onDestroy();
    	}
    }

    @Override
    public void onDetach()
    {
        Log.v(TAG, "[onDetach]");
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration)
    {
        // Only the orientation and screen size are recomputed; views and settings are kept.
        Log.v(TAG, "[onConfigurationChanged]");

        super.onConfigurationChanged(newConfiguration);

    	// If rotated, update the screen size.
    	updateOrientation();
    }

    private void updateOrientation()
    {
        // Stores orientation and pixel screen size, first from DisplayMetrics, then on API 13 and
        // later with positive dp sizes from the configuration's dp sizes rounded to the nearest
        // pixel: 411 dp at density 2.625 gives 1078.875 + 0.5, stored as 1079. The unchanged case
        // is only logged and the values are still recomputed.
        int width = 0;
        int height = 0;
        Configuration config = getContext().getResources().getConfiguration();

        if (mOrientation == config.orientation)
        {
            Log.d(TAG, "[updateOrientation] unchanged.");
        }

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;

    	if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
    	{
            Log.v(TAG, "[updateOrientation] LANDSCAPE.");

        	mOrientation = ORIENTATION_LANDSCAPE;
            mScreenWidth = width;
            mScreenHeight = height;
    	}
    	else
    	{
            Log.v(TAG, "[updateOrientation] PORTRAIT.");

        	mOrientation = ORIENTATION_PORTRAIT;
            mScreenWidth = width;
            mScreenHeight = height;
    	}

		if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			if (config.screenWidthDp > 0 && config.screenHeightDp > 0)
			{
				mScreenWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, metrics) + 0.5f);
				mScreenHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenHeightDp, metrics) + 0.5f);
				Log.d(TAG, "[updateOrientation] sw" + config.smallestScreenWidthDp + " " + config.screenWidthDp + "x" + config.screenHeightDp);
			}
		}
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
    	// Clears the toolbar menu, then inflates the revert menu into the now-playing toolbar when
    	// its panel is expanded or anchored, otherwise into the given options menu; the toolbar
    	// path makes this fragment the toolbar's click listener.
    	super.onCreateOptionsMenu(menu, null);
    	if (mNowPlayingToolbarMenu != null)
    	{
    	    mNowPlayingToolbarMenu.clear();
    	}
        if (mNowPlayingSlidingLayout != null && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            if (mNowPlayingToolbar != null && mNowPlayingToolbarMenu != null)
            {
                mNowPlayingToolbar.inflateMenu(R.menu.prostudio_actionmode);
                mNowPlayingToolbar.setOnMenuItemClickListener(this);
                mActionMenu = mNowPlayingToolbarMenu;
            }
        }
        else {
            if (menu != null)
            {
                inflater.inflate(R.menu.prostudio_actionmode, menu);
                mActionMenu = menu;
            }
        }

		if (mActionMenu != null)
		{
			// Prepares the menu right away so the revert item's visibility matches mIsEditMode
			// from the start.
			onPrepareOptionsMenu(mActionMenu);
		}
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The same panel test as onCreateOptionsMenu picks the menu; the revert item is visible
        // exactly in edit mode, and a menu without that item is left as it is.
        if (mNowPlayingSlidingLayout != null && (mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || mNowPlayingSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            if ((mNowPlayingToolbar != null) && (mNowPlayingToolbarMenu != null)) {
                if (mIsEditMode) {
                    menuitem = mNowPlayingToolbarMenu.findItem(R.id.prostudio_revert);
                    if (menuitem != null) {
                        menuitem.setVisible(true);
                    }
                } else {
                    menuitem = mNowPlayingToolbarMenu.findItem(R.id.prostudio_revert);
                    if (menuitem != null) {
                        menuitem.setVisible(false);
                    }
                }
            }
        }
        else {
            if (menu != null)
            {
                if (mIsEditMode) {
                    menuitem = menu.findItem(R.id.prostudio_revert);
                    if (menuitem != null)
                        menuitem.setVisible(true);
                } else {
                    menuitem = menu.findItem(R.id.prostudio_revert);
                    if (menuitem != null)
                        menuitem.setVisible(false);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Null from onMenuClick means unhandled and falls back to the superclass.
        Boolean done = onMenuClick(item);
        return done != null ? done : super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Toolbar clicks are reported as handled even when onMenuClick does not recognise them.
        Boolean done = onMenuClick(item);
        return done != null ? done : true;
    }

    private Boolean onMenuClick(MenuItem item)
    {
        // Returns TRUE for the revert item and null otherwise; home is matched but left unhandled,
        // and null lets each caller choose its own default.
        boolean done = false;

        switch (item.getItemId())
        {
            case R.id.prostudio_revert:
                {
                    revert();
                }
                done = true;
                break;
            case android.R.id.home:
                break;
        }

        // Was handled by an Action Bar item
        if (done == true)
        {
            return true;
        }

        return null;
    }

    // ListView
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
    {
        // Only checks the menu info type and the view, adding no items; a menu info of another
        // type is logged and ignored.
        Log.v(TAG, "[onCreateContextMenu]");

        AdapterContextMenuInfo info;
        try
        {
            info = (AdapterContextMenuInfo) menuInfo;
        }
        catch (ClassCastException e)
        {
            Log.e(TAG, "bad menuInfo", e);
            return;
        }

        if (v == null)
        {
            Log.e(TAG, "[onCreateContextMenu] invalid item.");
            return;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Returns false for every item, so context selections pass on to other handlers.
        Log.v(TAG, "[onContextItemSelected]");

        if (item == null)
        {
            return false;
        }

        switch (item.getItemId())
        {
            default:
                break;
        }

        return false;
    }

    //--------------------------------------------------------
    // Data Handlers
    //--------------------------------------------------------

    private void reloadEffects()
    {
        // Handles a refresh broadcast by clearing the dirty and usage flags only; the shown values
        // and settings stay as they are.
        mIsDirty = false;
        mIsEqUsed = false;
		mIsBassUsed = false;
		mIsTrebleUsed = false;
    }
}
