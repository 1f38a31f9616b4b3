/*
 * Drives a sound-profile editor screen where the user adjusts EQ gains, bass and treble, five
 * stepped effect dials and a list of voicing presets. Every control writes into one working
 * SoundProfileEffectData, mCurEffectData, and touch-end handlers call save(), which stores that
 * data as the device's custom slot and commits it as the selected "PersonalSound" profile.
 * setValues() pushes the data back into every control, while revert() restores the profile
 * captured when the screen opened. The class runs either as an ordinary fragment or as a
 * controller driven by a host that passes its own context and container. onCreate, onCreateView
 * and onActivityCreated must run in that order before any handler fires.
 */
package com.fennolor.apps.sbcommand;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolor.apps.sbcommand.widget.DialSeekBarView;
import com.fennolor.apps.sbcommand.widget.EQView;
import com.fennolor.apps.sbcommand.widget.PagerSlidingTabStrip;
import com.fennolor.apps.sbcommand.widget.SlideSeekBarView;
import com.fennolor.apps.sbcommand.widget.ViewPagerChild;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Works in one of two modes chosen through setFragmentMode: as a normal Fragment, where views come
 * from getView() and super lifecycle calls run, or as a hosted controller, where views are looked
 * up in the container handed to onCreateView and most super lifecycle calls are skipped.
 */
public class ProStudioFragmentV2 extends Fragment {

    private static final String TAG = "SBCommand.ProStudioFragmentV2";
    
    /**
     * Upper bound for the message codes that onStop and onDestroy purge; the loop removes codes 0
     * through 5, which covers MSG_POST up to MSG_HIDE_PROGRESS.
     */
    static final public int MESSAGE_COUNT = 6;
    public static final int MSG_POST = 0;
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_LANDSCAPE = 2;
    public static final int MSG_INIT_DATASOURCE = 1;
    public static final int MSG_SHOW_OVERLAY = 2;
    public static final int MSG_HIDE_OVERLAY = 3;
    
    public static final int MSG_SHOW_PROGRESS = 4;
    public static final int MSG_HIDE_PROGRESS = 5;
    
    /**
     * Alpha levels used by updateDim: the dimmed EQ sub-panel is drawn at 0.2 opacity and the
     * active one at full opacity.
     */
    private static final float DIM = 0.2f;
    private static final float BRIGHT = 1.0f;
    
    /**
     * Tab positions double as ViewPager page indexes, so their order has to match the page mapping
     * in ViewPagerAdapter.instantiateItem and the titles in getPageTitle.
     */
    public static final int TAB_COUNT = 6;
    public static final int TAB_EQ = 0;
    public static final int TAB_CRYSTALIZER = 1;
    public static final int TAB_SURROUND = 2;
    public static final int TAB_DIALOGPLUS = 3;
    public static final int TAB_DOLBY = 4;
    public static final int TAB_SMART_VOLUME = 5;

    /**
     * Layout class flags; only the tablet ones change behaviour here, shrinking the tab strip
     * width to three fifths in initDataSource.
     */
    private boolean LAYOUT_TABLET_LANDSCAPE = false;
    private boolean LAYOUT_TABLET_PORTRAIT = false;
    private boolean LAYOUT_PHONE_PORTRAIT = true;
    
    /**
     * Fetched again in onResume, so the device reference follows whatever the shared device
     * manager currently reports.
     */
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;
    private boolean mIsBroadcastListenerRegistered = false;

    // Fragment/activity.	
    public Context mContext = null;
    /**
     * Set true only at the end of onActivityCreated; while false, tab changes jump without
     * animation and the show*PagerView methods refresh even the current tab.
     */
    private boolean mIsInit = false;
    /**
     * True by default; when false, getContext() returns mContext and the super lifecycle calls in
     * onCreate, onActivityCreated, onStart, onResume, onPause, onStop and onDestroy are skipped.
     */
    private boolean mIsFragment = true;
    /**
     * Holds the host container only in hosted mode; view lookups in onActivityCreated search it
     * instead of getView().
     */
    private View mRootView = null;
    /**
     * Index into SbxProfileMainCards.VALUES_STR used to build the title, taken from saved state or
     * from the selected card position.
     */
    private int mPosition = 0;

    private Fragment mMainFragment = null;

    // Fragment state.
    private boolean mIsMultiWindow = false;
    @SuppressWarnings("unused")
    private boolean mIsFirstStart = true;


    /**
     * True only while onActivityCreated restores from saved state; reset to false once setup
     * finishes.
     */
    private boolean mIsChangingOrientation = false;
    /**
     * Holds ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE after updateOrientation; -1 until the
     * first call.
     */
    private int mOrientation = -1;
    public int mScreenWidth;
    public int mScreenHeight;


    private Menu mActionMenu = null;
    private ActionMode mActionMode = null;
    private ProStudioActionModeHandler mActionModeHandler = null;
    private boolean mIsEditMode = false;
    /**
     * Toolbar found in the grandparent of the fragment view; when present the revert item lives on
     * it instead of the options menu.
     */
    private Toolbar mNowPlayingToolbar = null;
    
    private ImageView mViewPagerTabStripBg = null;
    private PagerSlidingTabStrip mViewPagerTabStrip = null;
    private ViewPagerChild mViewPager = null;
    private ViewPagerAdapter mViewPagerAdapter = null;
    private ViewPagerOnPageChangeListener mViewPagerOnPageChangeListener = null;
    
    private View mEQSub1 = null;
    private View mEQSub2 = null;
    private View mEQTitle = null;
    
    private LinearLayout mEqTabPage = null;
    private FrameLayout mCrystalizerTabPage = null;
    private FrameLayout mSurroundTabPage = null;
    private FrameLayout mDialogPlusTabPage = null;
    private FrameLayout mDolbyTabPage = null;
    private FrameLayout mSmartVolumeTabPage = null;
    
    private SlideSeekBarView mBassSlider = null;
    private SlideSeekBarView mTrebleSlider = null;
    private TextView mBassMinTextView = null;
    private TextView mBassMaxTextView = null;
    private TextView mTrebleMinTextView = null;
    private TextView mTrebleMaxTextView = null;
    private DialSeekBarView mCrystalizerSlider = null;
    private DialSeekBarView mSurroundSlider = null;
    private DialSeekBarView mDialogPlusSlider = null;
    private DialSeekBarView mDolbySlider = null;
    private DialSeekBarView mSmartVolumeSlider = null;
    private ImageView mCrystalizerDialValue = null;
    private ImageView mSurroundDialValue = null;
    private ImageView mDialogPlusDialValue = null;
    private TextView mBassValueView = null;
    private TextView mTrebleValueView = null;
    private TextView mCrystalizerValueView = null;
    private TextView mCrystalizerValue2View = null;
    private TextView mSurroundValueView = null;
    private TextView mSurroundValue2View = null;
    private TextView mDialogPlusValueView = null;
    private TextView mDialogPlusValue2View = null;
    private TextView mDolbyValueView = null;
    private TextView mDolbyValue2View = null;
    private TextView mSmartVolumeValueView = null;
    private TextView mSmartVolumeValue2View = null;
    private EQView mEqGraphView = null;
    private Spinner mEqSpinner = null;
    private ArrayAdapter<String> mEqSpinnerAdapter = null;
    private View mRevertFrame = null;
    private Button mRevertButton = null;
    /**
     * Set by every control handler once the working data changes, read by save() to decide whether
     * to write, and checked by the refresh broadcast so an external refresh never overwrites edits
     * in progress.
     */
    private boolean mIsDirty = false;
    private RecyclerView mVoicingList =null;
    private GridLayoutManager lLayout;
    private VoicingAdapter mVoicingListAdapter = null;
    /**
     * Last voicing row chosen; tapping the EQ sub-panel 1 copies it into mEqPresetIndex, and
     * onBindViewHolder keeps it in step with the stored preset index.
     */
    private int mSelectedVoicingPos = 0;
  
    /**
     * Records which EQ sub-panel updateDim last dimmed: 1 for EQVIEW, 2 for VOICINGVIEW.
     */
    private int mCurrentView = 0;
    private static final int EQVIEW = 1;
    private static final int VOICINGVIEW = 2;
    private static final int INDEX_BOUNDARY = 64;
    
    private boolean mIsEqUsed = false;
    private boolean mIsBassUsed = false;
    private boolean mIsTrebleUsed = false;
    
    // Animation values.
    private static final boolean USE_2_STEP_UNDIM = false;
    private static final boolean USE_ACTIONMODE = false;

    private AnimatorSet mTabAnim1 = null;
    private AnimatorSet mMenuAnim1 = null;
    
    private ArrayList<Button> mTabs = new ArrayList<Button>();

    // ViewPager.
    private int mCurTabPage = TAB_EQ;
    /**
     * Updated by the show*PagerView methods with the tab that was current before the switch.
     */
    private int mPrevTabPage = 5;
    /**
     * Number of pages the adapter reports; also the ViewPager offscreen limit and the divisor for
     * tab strip width.
     */
    private int mViewPagerTabCount = TAB_COUNT;
    /**
     * Profile as it was when the screen opened; revert() restores it and save() compares against
     * it to skip unchanged presets.
     */
    private SoundProfileEffectData mPrevEffectData = null;
    /**
     * Working copy that all controls edit; its name is cleared to "" on load so save() can tell an
     * untouched preset from an already saved custom profile.
     */
    private SoundProfileEffectData mCurEffectData = null;
    /**
     * Copy of the stored "PersonalSound" profile taken at start; revert() writes it back into the
     * custom slot when the screen was opened on another preset.
     */
    private SoundProfileEffectData mRecycledCustomEffectData = null;
    /**
     * Device name used as the key for the custom slot and the last-used custom EQ preference;
     * fixed at the first open and carried over through the static sProStudioDeviceName on restore.
     */
    private String mEffectDataDeviceName = "";
    
    /**
     * Opacity of the EQ graph overlay and the bass and treble range labels; MSG_SHOW_OVERLAY sets
     * it to 1 and each MSG_HIDE_OVERLAY takes 0.05 off.
     */
    private float mOverlayAlpha = 0.0f;
    /**
     * Band gains most recently set by hand; written to preferences on each change and reloaded
     * when the user picks the CustomEQ entry in the spinner.
     */
    private float[] mLastUsedCustomEQGain = new float[BassTreble.NUM_OF_BANDS];
    
    private ProStudioFragmentV2Listener mListener = null;
    /**
     * Callbacks to the host: onProStudioSetTitle is called after setup and after revert with the
     * profile name, and onProStudioExit when the action mode is destroyed.
     */
    public static interface ProStudioFragmentV2Listener {
        
        abstract void onProStudioExit();
        abstract void onProStudioSetTitle(String title);
    
    }

    
    /**
     * Sets the starting tab for a fresh start, since onActivityCreated takes mCurTabPage as the
     * tab when there is no saved state; it has to be called before that method runs and returns
     * this for chaining.
     */
    public Fragment setViewPagerPage(int page) {
         mCurTabPage = page;
        return (Fragment)this;
    }
    
    /**
     * In fragment mode the stored context is dropped and getContext() falls back to the activity;
     * in hosted mode the passed context is kept and used for every resource and preference call.
     */
    public void setFragmentMode(boolean mode, Context context) {
        mIsFragment = mode;
        if (mIsFragment) {
            mContext = null;
        } else {
            mContext = context;
        }
    }
    
    
    public void setListener(ProStudioFragmentV2Listener listener) {
    	mListener = listener;
    }
    
    /**
     * Every resource, preference and receiver call goes through this method, so in hosted mode
     * nothing depends on the fragment being attached to an activity.
     */
    @Override
    public Context getContext() {
        if (mIsFragment == true) {
            return getActivity();
        } else {
            return mContext;
        }
    }
    
    
    @Override
    public void onAttach(Activity activity) {
        Log.v(TAG, "[onAttach]");
        super.onAttach(activity);
    }
    
    /**
     * Reads the display size before any view exists; getContext() must already work here, which in
     * hosted mode means setFragmentMode was called with a context first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "[onCreate]");
        if (mIsFragment) {
            super.onCreate(savedInstanceState);
        }
        mIsInit = false;
            mIsMultiWindow = false;
            // Raw pixel metrics, compared below with the configuration's dp size converted to
            // pixels.
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int w = dm.widthPixels;
            int h = dm.heightPixels;
            Log.d(TAG, "[onCreate] metrics " + dm.widthPixels + "x" + dm.heightPixels);

            Configuration conf = getContext().getResources().getConfiguration();
            int displayWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, conf.screenWidthDp, getContext().getResources().getDisplayMetrics());
            int displayHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, conf.screenHeightDp, getContext().getResources().getDisplayMetrics());
            Log.d(TAG, "[onCreate] sw" + conf.smallestScreenWidthDp + " " + conf.screenWidthDp + "x" + conf.screenHeightDp);
            
            // Flags a multi-window layout when the configuration reports exactly 480 by 640 dp and
            // the pixel size derived from those dp values is smaller than the raw display metrics
            // in both directions.
            if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
                    && (conf.screenWidthDp == 480) && (conf.screenHeightDp == 640)
                    && (displayWidth < w) && (displayHeight < h)) {
                Log.d(TAG, "[onCreate] ### MULTIWINDOW_APP ###");
                mIsMultiWindow = true;
            }
            // Fills mOrientation, mScreenWidth and mScreenHeight, which initDataSource later reads
            // to size the tab strip.
            updateOrientation();
        Log.d(TAG, "[onCreate] Window screensize " + mScreenWidth + "x" + mScreenHeight);
    }
    
    /**
     * The flag guard keeps repeated onResume calls from registering the same receiver twice.
     */
    private void registerMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == false) {
     		IntentFilter itf = new IntentFilter();
     		itf.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
     		getContext().registerReceiver(mIntentActionReceiver, itf);
        }
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException, so the
     * call is made only when the flag says it is registered.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered == true) {
            getContext().unregisterReceiver(mIntentActionReceiver);
        }
        mIsBroadcastListenerRegistered = false;
    }
    
    // Reloads the effects when the logic layer asks for a view refresh.
	private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, but the check keeps the handler tied to the
			// REFRESH_VIEW action.
			if (intent.getAction().equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {

			    Log.d(TAG, "ACTION_REFRESH_VIEW");
				if (intent.getExtras() != null) {

					// getInt returns 0 when the "UPDATE" extra is absent, so only an explicit
					// value of 1 triggers a reload.
					int state = intent.getExtras().getInt("UPDATE");
					Log.d(TAG, "operationmainstudio " + state);
					// With unsaved edits pending the refresh is ignored, because reloadEffects
					// replaces mCurEffectData and would discard them.
					if (state == 1 && mIsDirty == false) {
					    reloadEffects();
					    reloadView();
					}
				}
			}
		}
	};

    /**
     * Tapping EQ sub-panel 1 applies the last chosen voicing through enableEQSub1; the sub-panel 2
     * listener below does the same for the graph EQ through enableEQSub2.
     */
    public View.OnClickListener mEQSub1ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.v(TAG, "[mEQSub1ClickListener]");
            enableEQSub1();
        }
    };

    public View.OnClickListener mEQSub2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.v(TAG, "[mEQSub2ClickListener]");
            enableEQSub2();
        }
    };
    
    /**
     * Fragment mode returns the inflated layout and leaves mRootView null; hosted mode keeps the
     * container as mRootView, and later lookups search that container, not the view returned here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "[onCreateView]");
        View rootView = null;
        if(mIsFragment) {
            mRootView = null;
            return inflater.inflate(R.layout.fragment_prostudio, container, false);
        } else {
            mRootView = container;
            rootView = inflater.inflate(R.layout.fragment_prostudio, container, false);
        }
        return rootView;
    }
    
    /**
     * Builds the whole screen: resolves layout flags and the toolbar, loads or restores the three
     * effect data copies, wires every control, pushes the data into the controls, sets up the
     * pager and selects the starting tab.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.v(TAG, "[onActivityCreated]");
        if (mIsFragment) {
            super.onActivityCreated(savedInstanceState);    
        }
        // The device must be known before the fresh-start branch reads mDevice.NAME.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        
        // In fragment mode on newer platforms the smallest screen width decides phone or tablet:
        // 600 dp or more is tablet, split by orientation; on older platforms the defaults are
        // kept.
        if (mIsFragment == true) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                LAYOUT_TABLET_LANDSCAPE = false;
                LAYOUT_TABLET_PORTRAIT = false;
                LAYOUT_PHONE_PORTRAIT  = false;
                Configuration conf = getContext().getResources().getConfiguration();
                if (conf.smallestScreenWidthDp >= 600)
                {
                    if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        LAYOUT_TABLET_PORTRAIT = true;
                    } else {
                        LAYOUT_TABLET_LANDSCAPE = true;
                    }
                } else {
                    LAYOUT_PHONE_PORTRAIT = true;
                }
            }
        }else {
            // Hosted mode always uses the phone portrait layout, so the tab strip is never
            // narrowed.
            LAYOUT_TABLET_LANDSCAPE = false;
            LAYOUT_TABLET_PORTRAIT = false;
            LAYOUT_PHONE_PORTRAIT  = true;
        }
        
        // Any failure while walking up to the grandparent view is caught and leaves the toolbar
        // null, which moves the revert item back to the options menu.
        if (mIsFragment == true) {
            try {
                 if ( (View)getView().getParent().getParent() != null) {
                    mNowPlayingToolbar = (Toolbar)((View)getView().getParent().getParent()).findViewById(R.id.nowplaying_toolbar);
                 }
                 
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    
        int position = 0;
        int tab = 0;
        // Restored state reuses the effect data kept in the static sProStudio* fields while they
        // are still set, so the working data survives recreation. A fresh start, or a restore
        // after those fields were lost, builds the data and publishes it to those fields below.
        if (savedInstanceState != null && SbxCardsManager.SbxProfileMainCards.sProStudioEffectData1 != null) {
            // The saved tab and position replace the defaults, and saved edit mode is re-entered
            // so the revert item shows again.
            mIsFirstStart = false;
            mIsChangingOrientation = true;
            position = savedInstanceState.getInt("position", 0);
            tab = savedInstanceState.getInt("tab", 0);
            if (mIsFragment == true) {
                if (savedInstanceState.getBoolean("editmode", false)) {
                    enterEditMode();
                }
            }
            mPrevEffectData = SbxCardsManager.SbxProfileMainCards.sProStudioEffectData0;
            mCurEffectData = SbxCardsManager.SbxProfileMainCards.sProStudioEffectData1;
            mRecycledCustomEffectData = SbxCardsManager.SbxProfileMainCards.sProStudioEffectData2;
            mEffectDataDeviceName = SbxCardsManager.SbxProfileMainCards.sProStudioDeviceName;

        } else {
            // A fresh start reads the selected card position and uses mCurTabPage, set earlier
            // through setViewPagerPage, as the starting tab.
            mIsFirstStart = true;
            mIsChangingOrientation = false;
            position = SbxCardsManager.SbxProfileMainCards.getSelectedPosition(getContext(), 0);
            tab = mCurTabPage;
            // Takes a private copy of the selected profile as the revert baseline so later edits
            // never touch the card data itself.
            mPrevEffectData = SbxCardsManager.SbxProfileMainCards.copyEffectData(
                    SbxCardsManager.SbxProfileMainCards.getEffectData(
                            SbxCardsManager.SbxProfileMainCards.getSelectedValue(getContext())));
            mCurEffectData = SbxCardsManager.SbxProfileMainCards.copyEffectData(mPrevEffectData);
            // Clearing the name marks the working copy as not yet saved; save() renames it
            // "PersonalSound" on the first write.
            mCurEffectData.mName = "";
            // Keeps the stored custom profile so revert() can put it back if the user edits a
            // preset and then reverts.
            mRecycledCustomEffectData = SbxCardsManager.SbxProfileMainCards.copyEffectData(
                    SbxCardsManager.SbxProfileMainCards.getEffectData("PersonalSound"));
            mEffectDataDeviceName = mDevice.NAME;
            
            // Publishing the copies to the static fields lets a recreated screen pick up the same
            // objects instead of rebuilding them.
            SbxCardsManager.SbxProfileMainCards.sProStudioEffectData0 = mPrevEffectData;
            SbxCardsManager.SbxProfileMainCards.sProStudioEffectData1 = mCurEffectData;
            SbxCardsManager.SbxProfileMainCards.sProStudioEffectData2 = mRecycledCustomEffectData;
            SbxCardsManager.SbxProfileMainCards.sProStudioDeviceName  = mEffectDataDeviceName;
        }

        // Fragment mode searches the fragment's own view; each lookup may return null when the
        // layout lacks that view, and later code checks each reference before use.
        if(mIsFragment == true) {
            mEQSub1 = (View) getView().findViewById(R.id.eqSub1);
            // Sub-panel 1 and the EQ title are hidden only in fragment mode.
            if(mEQSub1!=null)
            	mEQSub1.setVisibility(View.GONE);
            mEQSub2 = (View) getView().findViewById(R.id.eqSub2);
            mEQTitle = (TextView) getView().findViewById(R.id.prostudio_eq_title_text);
            if(mEQTitle!=null)
            mEQTitle.setVisibility(View.GONE);

            mViewPagerTabStripBg = (ImageView)getView().findViewById(R.id.pager_tab_strip_bg);
            mViewPagerTabStrip = (PagerSlidingTabStrip)getView().findViewById(R.id.pager_tab_strip);
            mViewPager = (ViewPagerChild)getView().findViewById(R.id.pager);
            mEqTabPage = (LinearLayout)getView().findViewById(R.id.prostudio_eq_tabpage);
            mCrystalizerTabPage = (FrameLayout)getView().findViewById(R.id.prostudio_crystalizer_tabpage);
            mSurroundTabPage =     (FrameLayout)getView().findViewById(R.id.prostudio_surround_tabpage);
            mDialogPlusTabPage = (FrameLayout)getView().findViewById(R.id.prostudio_dialogplus_tabpage);
            mDolbyTabPage =     (FrameLayout)getView().findViewById(R.id.prostudio_dolby_tabpage);
            mSmartVolumeTabPage = (FrameLayout)getView().findViewById(R.id.prostudio_svm_tabpage);

            mBassSlider = (SlideSeekBarView) getView().findViewById(R.id.prostudio_bass);
            mTrebleSlider = (SlideSeekBarView) getView().findViewById(R.id.prostudio_treble);

            mBassMinTextView = (TextView) getView().findViewById(R.id.prostudio_bass_min);
            mBassMaxTextView = (TextView) getView().findViewById(R.id.prostudio_bass_max);
            mTrebleMinTextView = (TextView) getView().findViewById(R.id.prostudio_treble_min);
            mTrebleMaxTextView = (TextView) getView().findViewById(R.id.prostudio_treble_max);

            mCrystalizerSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_crystalizer);

            mSurroundSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_surround);
            
            mDialogPlusSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_dialogplus);

            mDolbySlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_dolby);
            
            mSmartVolumeSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_svm);
            // ---
            mCrystalizerValueView = (TextView)getView().findViewById(R.id.prostudio_crystalizer_value);
            mCrystalizerValue2View = (TextView)getView().findViewById(R.id.prostudio_crystalizer_value2);
            mSurroundValueView = (TextView)getView().findViewById(R.id.prostudio_surround_value);
            mSurroundValue2View = (TextView)getView().findViewById(R.id.prostudio_surround_value2);
            mDialogPlusValueView = (TextView)getView().findViewById(R.id.prostudio_dialogplus_value);
            mDialogPlusValue2View = (TextView)getView().findViewById(R.id.prostudio_dialogplus_value2);
            mDolbyValueView = (TextView)getView().findViewById(R.id.prostudio_dolby_value);
            mDolbyValue2View = (TextView)getView().findViewById(R.id.prostudio_dolby_value2);
            mSmartVolumeValueView = (TextView)getView().findViewById(R.id.prostudio_svm_value);
            mSmartVolumeValue2View = (TextView)getView().findViewById(R.id.prostudio_svm_value2);
            
            // ---
            mEqGraphView = (EQView) getView().findViewById(R.id.prostudio_eq_graph);

            mEqSpinner = (Spinner) getView().findViewById(R.id.prostudio_eq_spinner);
            mVoicingList =(RecyclerView) getView().findViewById(R.id.voicing_list);
            mRevertFrame = (View) getView().findViewById(R.id.revert_frame);
            mRevertButton = (Button) getView().findViewById(R.id.revert_button);
            
            // Marks the effect name labels selected; a TextView set to marquee ellipsizing scrolls
            // only while selected.
            TextView tv1 = (TextView)getView().findViewById(R.id.prostudio_crystalizer_text);
            if (tv1 != null) {
                tv1.setSelected(true);  
            }
            TextView tv2 = (TextView)getView().findViewById(R.id.prostudio_surround_text);
            if (tv2 != null) {
                tv2.setSelected(true);  
            }
            TextView tv3 = (TextView)getView().findViewById(R.id.prostudio_dialogplus_text);
            if (tv3 != null) {
                tv3.setSelected(true);  
            }

        } else {
            // Hosted mode repeats the same lookups against the container kept in mRootView.
            mEQSub1 = (View) mRootView.findViewById(R.id.eqSub1);
            mEQSub2 = (View) mRootView.findViewById(R.id.eqSub2);
            mEQTitle = (TextView) mRootView.findViewById(R.id.prostudio_eq_title_text);

            mViewPagerTabStripBg = (ImageView)mRootView.findViewById(R.id.pager_tab_strip_bg);
            mViewPagerTabStrip = (PagerSlidingTabStrip)mRootView.findViewById(R.id.pager_tab_strip);
            mViewPager = (ViewPagerChild)mRootView.findViewById(R.id.pager);
            mEqTabPage = (LinearLayout)mRootView.findViewById(R.id.prostudio_eq_tabpage);
            mCrystalizerTabPage = (FrameLayout)mRootView.findViewById(R.id.prostudio_crystalizer_tabpage);
            mSurroundTabPage =     (FrameLayout)mRootView.findViewById(R.id.prostudio_surround_tabpage);
            mDialogPlusTabPage = (FrameLayout)mRootView.findViewById(R.id.prostudio_dialogplus_tabpage);
            mDolbyTabPage =     (FrameLayout)mRootView.findViewById(R.id.prostudio_dolby_tabpage);
            mSmartVolumeTabPage = (FrameLayout)mRootView.findViewById(R.id.prostudio_svm_tabpage);

            mBassSlider = (SlideSeekBarView) mRootView.findViewById(R.id.prostudio_bass);
            mTrebleSlider = (SlideSeekBarView) mRootView.findViewById(R.id.prostudio_treble);

            mBassMinTextView = (TextView) mRootView.findViewById(R.id.prostudio_bass_min);
            mBassMaxTextView = (TextView) mRootView.findViewById(R.id.prostudio_bass_max);
            mTrebleMinTextView = (TextView) mRootView.findViewById(R.id.prostudio_treble_min);
            mTrebleMaxTextView = (TextView) mRootView.findViewById(R.id.prostudio_treble_max);

            mCrystalizerSlider = (DialSeekBarView) mRootView.findViewById(R.id.prostudio_crystalizer);

            mSurroundSlider = (DialSeekBarView) mRootView.findViewById(R.id.prostudio_surround);
            
            mDialogPlusSlider = (DialSeekBarView) mRootView.findViewById(R.id.prostudio_dialogplus);

            mDolbySlider = (DialSeekBarView) mRootView.findViewById(R.id.prostudio_dolby);
            
            mSmartVolumeSlider = (DialSeekBarView) mRootView.findViewById(R.id.prostudio_svm);

            // --
            mCrystalizerValueView = (TextView)mRootView.findViewById(R.id.prostudio_crystalizer_value);
            mCrystalizerValue2View = (TextView)mRootView.findViewById(R.id.prostudio_crystalizer_value2);
            mSurroundValueView = (TextView)mRootView.findViewById(R.id.prostudio_surround_value);
            mSurroundValue2View = (TextView)mRootView.findViewById(R.id.prostudio_surround_value2);
            mDialogPlusValueView = (TextView)mRootView.findViewById(R.id.prostudio_dialogplus_value);
            mDialogPlusValue2View = (TextView)mRootView.findViewById(R.id.prostudio_dialogplus_value2);
            mDolbyValueView = (TextView)mRootView.findViewById(R.id.prostudio_dolby_value);
            mDolbyValue2View = (TextView)mRootView.findViewById(R.id.prostudio_dolby_value2);
            mSmartVolumeValueView = (TextView)mRootView.findViewById(R.id.prostudio_svm_value);
            mSmartVolumeValue2View = (TextView)mRootView.findViewById(R.id.prostudio_svm_value2);
            
            // --
            mEqGraphView = (EQView) mRootView.findViewById(R.id.prostudio_eq_graph);

            mEqSpinner = (Spinner) mRootView.findViewById(R.id.prostudio_eq_spinner);
            
            mVoicingList =(RecyclerView) mRootView.findViewById(R.id.voicing_list);
            
            
            mRevertFrame = (View) mRootView.findViewById(R.id.revert_frame);
            mRevertButton = (Button) mRootView.findViewById(R.id.revert_button);
            
            TextView tv1 = (TextView)mRootView.findViewById(R.id.prostudio_crystalizer_text);
            if (tv1 != null) {
                tv1.setSelected(true);  
            }
            TextView tv2 = (TextView)mRootView.findViewById(R.id.prostudio_surround_text);
            if (tv2 != null) {
                tv2.setSelected(true);  
            }
            TextView tv3 = (TextView)mRootView.findViewById(R.id.prostudio_dialogplus_text);
            if (tv3 != null) {
                tv3.setSelected(true);  
            }

        }
        // Lays voicings out in two columns, each item taking one span; the adapter reads
        // mCurEffectData, so the working data must already exist here.
        if (mVoicingList != null) { 
              
             lLayout = new GridLayoutManager(mContext, 2);
              
             lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                 @Override
                 public int getSpanSize(int position) {
                     return 1;
                 }
             });
              
             
             mVoicingList.setHasFixedSize(true);
             mVoicingList.setLayoutManager(lLayout);
             mVoicingListAdapter = new VoicingAdapter(mContext);
             mVoicingList.setAdapter(mVoicingListAdapter);
              
        }
        if (mBassSlider != null) {
            mBassSlider.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(
                        View seekBar,
                        int progress,
                        boolean fromUser) {
                    // Programmatic setProgress calls from setValues and the graph listener arrive
                    // with fromUser false and are ignored, so only finger drags write back into
                    // the data.
                    if (fromUser) {
                        float value = (float)progress;
                        // With half steps the slider runs in half-unit ticks, so progress 7
                        // becomes a gain of 3.5.
                        if (EQView.USE_HALF_STEP) {
                            value = value/2.0f;
                        }
                        // Clamping keeps the gain within plus or minus EQView.MAXGAIN whatever the
                        // slider reports.
                        if (value > EQView.MAXGAIN) {
                            value = EQView.MAXGAIN;
                        }
                        if (value < -EQView.MAXGAIN) {
                            value = -EQView.MAXGAIN;
                        }
                        // Stores bass as a percentage of the limit as well as the raw gain: a gain
                        // equal to MAXGAIN gives 100, half of it 50, and the negative limit -100.
                        float percent = 100.0f * value / EQView.MAXGAIN;
                        // Only a real change marks the data dirty, so repeated callbacks at the
                        // same tick do not trigger a save later.
                        if (value != mCurEffectData.mBassGain) {
                            mIsDirty = true;
                            mIsBassUsed = true;
                            mCurEffectData.mBass = percent;
                            mCurEffectData.mBassGain = value;
                            if (mBassValueView != null) {
								mBassValueView.setText(Utils
										.roundDownIntSigned(mCurEffectData.mBassGain));
                            }
                            // Moves the graph's bass region to the new gain, then copies the
                            // resulting band gains so the stored curve matches what the graph
                            // shows.
                            if (mEqGraphView != null) {
                                mEqGraphView.setBassSyncGain(mCurEffectData.mBassGain, true);
                                float[] eqGains = mEqGraphView.getEQGains();
                                mCurEffectData.mGraphEqGains = eqGains.clone();
                                mLastUsedCustomEQGain = eqGains.clone();
                                // The reshaped curve also becomes the last-used custom EQ,
                                // reloaded when the user later picks CustomEQ.
                                PreferencesUtils.setLastUsedCustomEQ(getContext(), mEffectDataDeviceName, mLastUsedCustomEQGain);
                            }
                        }
                    }
                }

                @Override
                public void onTouchDown(View seekBar) {
                    // Removing both pending overlay messages before posting SHOW cancels any fade
                    // in progress, so the overlay snaps back to full opacity.
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                        
                    }
                        // Touching the bass slider switches the EQ mode to the graph EQ panel and
                        // saves at once.
                        enableEQSub2();
                }

                @Override
				public void onStartTrackingTouch(View seekBar) {
                    // Records the current bass and treble as reference and links the bass region
                    // for dragging; the stop handler undoes the shadow and link settings.
                    if (mEqGraphView != null) {
						mEqGraphView.setBassTrebleRef();						
						mEqGraphView.setShadow(false, true);
						mEqGraphView.setBassSync(true, true);
                    }
                }

                @Override
				public void onStopTrackingTouch(View seekBar) {
                    if (mEqGraphView != null) {
                        mEqGraphView.setShadow(true, true);
                        mEqGraphView.setBassSync(false, true);
                    }
                    // If dragging moved the curve away from the named preset's stored gains, the
                    // profile is renamed CustomEQ and the spinner is reset to that entry; an
                    // unchanged curve keeps the preset name.
                    if (mCurEffectData.mGraphEqName != null) {
                        if (!mCurEffectData.mGraphEqName.equalsIgnoreCase("CustomEQ")) {
                            float[] prevEqGains = SbxEffectsManager.SbxEqualizer.getEqGains(getContext(), SbxEffectsManager.SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                            if (prevEqGains != null) {
                                if (!Arrays.equals(prevEqGains, mCurEffectData.mGraphEqGains)) {
                                    mCurEffectData.mGraphEqName = "CustomEQ";    // override name
                                    mCurEffectData.mGraphEqMode = SbxEffectsManager.SbxEqualizer.getEqMode(getContext(), mCurEffectData.mGraphEqName);
                                    mCurEffectData.mEqPresetIndex = SbxEffectsManager.SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
                                    if (mEqSpinner != null) {
                                        mEqSpinner.setAdapter(mEqSpinnerAdapter);
                                        mEqSpinner.setSelection(SbxEffectsManager.SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                                    }
                                }
                            }
                        }
                    }
                    // Saves once per drag at release rather than on each progress tick.
                    save();
                }

                @Override
                public void onTouchUp(View seekBar) {
                    // Starts the fade one second after release; MSG_HIDE_OVERLAY then keeps
                    // rescheduling itself until the alpha reaches 0.
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }
            });
            // Range matches the handler above: in half-step mode the maximum is twice the integer
            // limit, because the cast applies to MAXGAIN before the multiply.
            if (EQView.USE_HALF_STEP) {
                mBassSlider.setMaxValue((int)EQView.MAXGAIN * 2, true);
            } else {
                mBassSlider.setMaxValue((int)EQView.MAXGAIN, true);
            }
            mBassSlider.setColor(0xFFFF0D74);
            mBassSlider.setSecondaryColor(0xFFE20F69);
            if (!mIsFragment) {
                mBassSlider.setCtrlPointResource(R.drawable.svg_slider_adjust);
            }

            // Range labels show the integer limits, for example -12 and 12 if MAXGAIN were 12.
            String bassMinStr = String.valueOf(-(int)EQView.MAXGAIN);
            String bassMaxStr = String.valueOf((int)EQView.MAXGAIN);
            if (mBassMinTextView != null) {
                mBassMinTextView.setText(bassMinStr);
            }
            if (mBassMaxTextView != null) {
                mBassMaxTextView.setText(bassMaxStr);
            }
        }

        // Treble mirrors the bass slider, but updates mTreble, mTrebleGain and the graph's treble
        // region.
        if (mTrebleSlider != null) {
            mTrebleSlider.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(
                        View seekBar,
                        int progress,
                        boolean fromUser) {
                    if (fromUser) {
                        float value = (float)progress;
                        if (EQView.USE_HALF_STEP) {
                            value = value/2.0f;
                        }
                        if (value > EQView.MAXGAIN) {
                            value = EQView.MAXGAIN;
                        }
                        if (value < -EQView.MAXGAIN) {
                            value = -EQView.MAXGAIN;
                        }
                        float percent = 100.0f * value / EQView.MAXGAIN;
                        if (value != mCurEffectData.mTrebleGain) {
                            mIsDirty = true;
                            mIsTrebleUsed = true;
                            mCurEffectData.mTreble = percent;
                            mCurEffectData.mTrebleGain = value;
                            if (mTrebleValueView != null) {
								mTrebleValueView.setText(Utils
										.roundDownIntSigned(mCurEffectData.mTrebleGain));
                            }
                            if (mEqGraphView != null) {
                                    mEqGraphView.setTrebleSyncGain(mCurEffectData.mTrebleGain, true);
                                float[] eqGains = mEqGraphView.getEQGains();
                                mCurEffectData.mGraphEqGains = eqGains.clone();
                                mLastUsedCustomEQGain = eqGains.clone();
                                PreferencesUtils.setLastUsedCustomEQ(getContext(), mEffectDataDeviceName, mLastUsedCustomEQGain);
                            }
                        }
                    }
                }

                @Override
                public void onTouchDown(View seekBar) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                    }
                    enableEQSub2();
                }

                @Override
				public void onStartTrackingTouch(View seekBar) {
					if (mEqGraphView != null) {
						mEqGraphView.setBassTrebleRef();
						mEqGraphView.setShadow(false, true);
						mEqGraphView.setTrebleSync(true, true);
					}
                    
                }

                @Override
				public void onStopTrackingTouch(View seekBar) {
                    if (mEqGraphView != null) {
						mEqGraphView.setShadow(true, true);
						mEqGraphView.setTrebleSync(false, true);
                    }
                    if (mCurEffectData.mGraphEqName != null) {
                        if (!mCurEffectData.mGraphEqName.equalsIgnoreCase("CustomEQ")) {
                            float[] prevEqGains = SbxEffectsManager.SbxEqualizer.getEqGains(getContext(), SbxEffectsManager.SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                            if (prevEqGains != null) {
                                if (!Arrays.equals(prevEqGains, mCurEffectData.mGraphEqGains)) {
                                    mCurEffectData.mGraphEqName = "CustomEQ";    // override name
                                    mCurEffectData.mGraphEqMode = SbxEffectsManager.SbxEqualizer.getEqMode(getContext(), mCurEffectData.mGraphEqName);
                                    mCurEffectData.mEqPresetIndex = SbxEffectsManager.SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
                                    if (mEqSpinner != null) {
                                        mEqSpinner.setAdapter(mEqSpinnerAdapter);
                                        mEqSpinner.setSelection(SbxEffectsManager.SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                                    }
                                }
                            }
                        }
                    }
                    save();
                }

                @Override
                public void onTouchUp(View seekBar) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }
            });
            if (EQView.USE_HALF_STEP) {
                mTrebleSlider.setMaxValue((int)EQView.MAXGAIN * 2, true);
            } else {
                mTrebleSlider.setMaxValue((int)EQView.MAXGAIN, true);
            }
            mTrebleSlider.setColor(0xFF00FFFF);
            mTrebleSlider.setSecondaryColor(0xFF03E7E8);

            if (!mIsFragment) {
                mTrebleSlider.setCtrlPointResource(R.drawable.svg_slider_adjust);    
            }
            
            String trebleMinStr = String.valueOf(-(int)EQView.MAXGAIN);
            String trebleMaxStr = String.valueOf((int)EQView.MAXGAIN);
            if (mTrebleMinTextView != null) {
                mTrebleMinTextView.setText(trebleMinStr);
            }
            if (mTrebleMaxTextView != null) {
                mTrebleMaxTextView.setText(trebleMaxStr);
            }
        }

        // Maps the dial to three crystalizer levels stored as 0, 0.65 and 0.8, enabling the effect
        // for any level above 0.
        if (mCrystalizerSlider != null) {
            mCrystalizerSlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
                // Step boundaries in percent of the dial
                private int[] STEPS = {0, 33, 66};
                // STEPS is replaced when a drag starts; when the callback's m argument is false,
                // STEPS is reset to these defaults before the value is mapped.
                private int[] STEPS2 = {0, 33, 66};
                @Override
                public void onProgressChanged(View seekBar, int value, boolean fromUser, boolean m) {
                    // Out-of-range dial values are pinned to 0 through 100 before they are mapped.
                    if (fromUser) {
                        if (value > 100) {
                            value = 100;
                        } else if (value < 0) {
                            value = 0;
                        }
                        if (!m) {
                            STEPS = STEPS2;
                        }
                        float percent = 0.0f;
                        // With the default steps, a value of 20 gives level 0, 50 gives 0.65 and
                        // 80 gives 0.8.
                        if (value < STEPS[1]) {
                            percent = 0.0f;
                        } else if (value < STEPS[2]) {
                            percent = 0.65f;
                        } else {
                            percent = 0.8f;
                        }
                        // Colour and labels change only when the level actually changes.
                        if (percent != mCurEffectData.mCrystalizerLevel) {
                            mIsDirty = true;
                            mCurEffectData.mCrystalizerLevel = percent;
                            mCurEffectData.mIsCrystalizerEnabled = (percent > 0.0f) ? true : false;
                            if (mCrystalizerValueView != null) {
                                if (value < STEPS[1]) {
                                    if (mCrystalizerSlider != null) {
                                        mCrystalizerSlider.setColor(0xFF25A5A7);
                                    }
                                    mCrystalizerValueView.setText("0");
                                    if (mCrystalizerValue2View != null) {
                                        mCrystalizerValue2View.setText(R.string.crystalizer_0);
                                    }
                                } else if (value < STEPS[2]) {
                                    if (mCrystalizerSlider != null) {
                                        mCrystalizerSlider.setColor(0xFF2ABCBE);
                                    }
                                    mCrystalizerValueView.setText("1");
                                    if (mCrystalizerValue2View != null) {
                                        mCrystalizerValue2View.setText(R.string.crystalizer_1);
                                    }
                                } else {
                                    if (mCrystalizerSlider != null) {
                                        mCrystalizerSlider.setColor(0xFF30D4D7);
                                    }
                                    mCrystalizerValueView.setText("2");
                                    if (mCrystalizerValue2View != null) {
                                        mCrystalizerValue2View.setText(R.string.crystalizer_2);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(View seekBar) {
                    // Picks boundaries from the level in effect when the drag starts: a level of
                    // 0.8 gives 80 percent and boundaries 42 and 84, so the dial has to drop below
                    // 84 before the level changes.
                    float percent = mCurEffectData.mCrystalizerLevel * 100;

                    if (percent < 65) {
                        STEPS = new int[] {0, 16, 58};
                    } else if (percent < 80) {
                        STEPS = new int[] {0, 42, 58};
                    } else {
                        STEPS = new int[] {0, 42, 84};
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar) {
                    // The level is saved before the dial snaps, so the snap does not feed back
                    // into the data.
                    save();
                    if (mCrystalizerSlider != null) {

                        float offset = 3;
                        float percent = mCurEffectData.mCrystalizerLevel * 100;

                        // Snap the dial to the selected step
                        float progress = 0;
                        // Snaps to 0, 50 or 100 from the saved level: level 0 goes to 0 and level
                        // 0.8 (80 percent) goes to 100.
                        if (percent < 65) {
                            progress = 0;
                            offset = 0;
                        } else if (percent < 80) {
                            progress = 50;
                            offset = 50;
                        } else {
                            progress = 100;
                            offset = 100;
                        }


                        mCrystalizerSlider.setProgress((int)progress, (int)offset, true);
                    }
                }
                @Override public void onTouchDown(View seekBar) {}
                @Override public void onTouchUp(View seekBar) {}
                
            });
            mCrystalizerSlider.setMaxValue(100);
            mCrystalizerSlider.setColor(0xFF00B4FF);
            if (!mIsFragment) {
                mCrystalizerSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
                mCrystalizerSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
            }

        }
        /////////// SURROUND
        if (mSurroundSlider != null) {
            // Surround maps the dial to three strengths, 0, 0.33 and 0.66, and stores a matching
            // mode of 0, 1 or 2 alongside each strength.
            mSurroundSlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
                // Step boundaries in percent of the dial
                private int[] STEPS = {0, 33, 66};
                private int[] STEPS2 = {0, 33, 66};
                @Override
                public void onProgressChanged(View seekBar, int value, boolean fromUser, boolean m) {
                    if (fromUser) {
                        if (value > 100) {
                            value = 100;
                        } else if (value < 0) {
                            value = 0;
                        }
                        if (!m) {
                            STEPS = STEPS2;
                        }
                        float percent = 0.0f;
                        float mode = 0.0f;
                        // With default steps, a value of 40 gives strength 0.33 and mode 1.
                        if (value < STEPS[1]) {
                            percent = 0.0f;
                            mode = 0.0f;
                        } else if (value < STEPS[2]) {
                            percent = 0.33f;
                            mode = 1.0f;
                        } else {
                            percent = 0.66f;
                            mode = 2.0f;
                        }
                        if (percent != mCurEffectData.mSurroundStrength) {
                            mIsDirty = true;
                            mCurEffectData.mSurroundStrength = percent;
                            mCurEffectData.mSurroundMode = mode;
                            mCurEffectData.mIsSurroundEnabled = (percent > 0.0f) ? true : false;

                            if (mSurroundValueView != null) {
                                if (value < STEPS[1]) {
                                    if (mSurroundSlider != null) {
                                        mSurroundSlider.setColor(0xFF25A5A7);
                                    }
                                    mSurroundValueView.setText("0");
                                    if (mSurroundValue2View != null) {
                                        mSurroundValue2View.setText(R.string.surround_0);
                                    }
                                } else if (value < STEPS[2]) {
                                    if (mSurroundSlider != null) {
                                        mSurroundSlider.setColor(0xFF2ABCBE);
                                    }
                                    mSurroundValueView.setText("1");
                                    if (mSurroundValue2View != null) {
                                        mSurroundValue2View.setText(R.string.surround_1);
                                    }
                                } else {
                                    if (mSurroundSlider != null) {
                                        mSurroundSlider.setColor(0xFF30D4D7);
                                    }
                                    mSurroundValueView.setText("2");
                                    if (mSurroundValue2View != null) {
                                        mSurroundValue2View.setText(R.string.surround_2);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(View seekBar) {
                    // Boundaries for this drag depend on the strength in effect at touch-down,
                    // using 33 and 66 percent as cut-offs.
                    float percent = mCurEffectData.mSurroundStrength * 100;

                    if (percent < 33) {
                        STEPS = new int[] {0, 16, 58};
                    } else if (percent < 66) {
                        STEPS = new int[] {0, 42, 58};
                    } else {
                        STEPS = new int[] {0, 42, 84};
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar) {
                    save();
                    if (mSurroundSlider != null) {

                        float offset = 3;
                        float percent = mCurEffectData.mSurroundStrength * 100;

                        // Snap the dial to the selected step
                        float progress = 0;
                        // A saved 0.33 gives about 33, which is not below 33, so the dial snaps to
                        // 50; 0.66 snaps to 100.
                        if (percent < 33) {
                            progress = 0;
                            offset = 0;
                        } else if (percent < 66) {
                            progress = 50;
                            offset = 50;
                        } else {
                            progress = 100;
                            offset = 100;
                        }

                        mSurroundSlider.setProgress((int)progress, (int)offset, true);
                    }
                }
                @Override public void onTouchDown(View seekBar) {}
                @Override public void onTouchUp(View seekBar) {}
            });
            mSurroundSlider.setMaxValue(100);
            mSurroundSlider.setColor(0xFF35EBEE);
            if (!mIsFragment) {
                mSurroundSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
                mSurroundSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
            }

        }
        
        if (mDialogPlusSlider != null) {
            // Dialog enhancement has four strengths, 0, 0.33, 0.66 and 1, with quarter boundaries
            // that stay the same on every drag.
            mDialogPlusSlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
                // Step boundaries in percent of the dial
                private int[] STEPS = {0, 25, 50, 75};
                private int[] STEPS2 = {0, 25, 50, 75};
                @Override
                public void onProgressChanged(View seekBar, int value, boolean fromUser, boolean m) {
                    if (fromUser) {
                        if (value > 100) {
                            value = 100;
                        } else if (value < 0) {
                            value = 0;
                        }
                        if (!m) {
                            STEPS = STEPS2;
                        }
                        
                        float percent = 0.0f;
                        // A value of 60 falls between 50 and 75, giving strength 0.66.
                        if (value < STEPS[1]) {
                            percent = 0.0f;
                        } else if (value < STEPS[2]) {
                            percent = 0.33f;
                        } else if (value < STEPS[3]) {
                            percent = 0.66f;
                        } else {
                            percent = 1f;
                        }

                        if (percent != mCurEffectData.mDialogPlusStrength) {
                            mIsDirty = true;
                            mCurEffectData.mDialogPlusStrength = percent;
                            mCurEffectData.mIsDialogPlusEnabled = (percent > 0.0f) ? true : false;
                            if (mDialogPlusValueView != null) {
                                // The first label string goes with strength 0 and the rest follow
                                // in order, while steps 1 and 2 share the numeric label "1".
                                if (value < STEPS[1]) {
                                    mDialogPlusSlider.setColor(0xFF00628C);
                                    mDialogPlusValueView.setText("0");
                                    if (mDialogPlusValue2View != null) {
                                        mDialogPlusValue2View.setText(R.string.dialogplus_3);
                                    }
                                } else if (value < STEPS[2]) {
                                    mDialogPlusSlider.setColor(0xFF0086BF);
                                    mDialogPlusValueView.setText("1");
                                    if (mDialogPlusValue2View != null) {
                                        mDialogPlusValue2View.setText(R.string.dialogplus_0);
                                    }
                                } else if (value < STEPS[3]) {
                                    mDialogPlusSlider.setColor(0xFF0086BF);
                                    mDialogPlusValueView.setText("1");
                                    if (mDialogPlusValue2View != null) {
                                        mDialogPlusValue2View.setText(R.string.dialogplus_1);
                                    }
                                } else {
                                    mDialogPlusSlider.setColor(0xFF0098D9);
                                    mDialogPlusValueView.setText("2");
                                    if (mDialogPlusValue2View != null) {
                                        mDialogPlusValue2View.setText(R.string.dialogplus_2);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(View seekBar) {
                    // Each branch assigns the same quarter boundaries, so the strength at
                    // touch-down has no effect on the steps.
                    float percent = mCurEffectData.mDialogPlusStrength * 100;

                    if (percent < 50f) {
                        STEPS = new int[] {0, 25, 50, 75};
                    } else if (percent < 100f) {
                        STEPS = new int[] {0, 25, 50, 75};
                    } else {
                        STEPS = new int[] {0, 25, 50, 75};
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar) {
                    if (mDialogPlusSlider != null) {

                        float offset = 3;
                        float percent = mCurEffectData.mDialogPlusStrength * 100;
                        Log.d(TAG,"[onStopTrackingTouch]");
                        // Snap the dial to the selected step
                        float progress = 0;
                        // Snaps to 0, 33, 66 or 100 and sets the matching mode 0 to 3; a saved
                        // strength of 0.33 gives 33 percent, so progress 33 and mode 1.
                        if (percent < 25) {
                            progress = 0;
                            offset = 0;
                            mCurEffectData.mDialogPlusMode = 0.0f;
                        } 
						else if (percent < 50) {
							progress = 33;
							offset = 33;
							mCurEffectData.mDialogPlusMode = 1.0f;
						} 
						else if (percent < 75) {
							progress = 66;
							offset = 66;
							mCurEffectData.mDialogPlusMode = 2.0f;
						} 
						else {
                            progress = 100;
							offset = 100;
                            mCurEffectData.mDialogPlusMode = 3.0f;
                        }
                        // Here save() runs after the mode is set, so the mode written with the
                        // profile matches the snapped step.
                        save();
                        
                        mDialogPlusSlider.setProgress((int)progress, (int)offset, true);
                    }
                }
                @Override public void onTouchDown(View seekBar) {}
                @Override public void onTouchUp(View seekBar) {}
            });
            mDialogPlusSlider.setMaxValue(100);
            mDialogPlusSlider.setColor(0xFF00B4FF);
            if (!mIsFragment) {
                mDialogPlusSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
                mDialogPlusSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
            }
            
        }
        
        //----DOLBY-------
        
        if (mDolbySlider != null) {
            // This dial has only two stored states: any value at or above STEPS[1] stores strength
            // 1.0, and anything below stores 0.
            mDolbySlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
                // Step boundaries in percent of the dial
                private int[] STEPS = {0, 50, 100};
                private int[] STEPS2 = {0, 50, 100};
                @Override
                public void onProgressChanged(View seekBar, int value, boolean fromUser, boolean m) {
                    if (fromUser) {
                        if (value > 100) {
                            value = 100;
                        } else if (value < 0) {
                            value = 0;
                        }
                        if (!m) {
                            STEPS = STEPS2;
                        }
                    
                        float percent = 0.0f;

                        // Because values are clamped to 100, both the middle and last branches
                        // store 1.0.
                        if (value < STEPS[1]) {
                            percent = 0.0f;
                        } else if (value < STEPS[2]) {
                            percent = 1.0f;
                        } else {
                            percent = 1.0f;
                        }
                        if (percent != mCurEffectData.mDolbyProcessStrength) {
                            mIsDirty = true;
                            mCurEffectData.mDolbyProcessStrength = percent;
                            mCurEffectData.mDolbyEnabled = (percent > 0.0f) ? true : false;
                            
                            if (mDolbyValueView != null) {
                            
                                if (value < STEPS[1]) {
                                    mDolbySlider.setColor(0xFF00628C);
                                    mDolbyValueView.setText("0");
                                    if (mDolbyValue2View != null) {
                                        mDolbyValue2View.setText(R.string.off);
                                    }
                                    
                                } else if (value < STEPS[2]) {
                                    mDolbySlider.setColor(0xFF0086BF);
                                    mDolbyValueView.setText("1");
                                    if (mDolbyValue2View != null) {
                                        mDolbyValue2View.setText(R.string.on);
                                    }
                                    
                                } else  {
                                    mDolbySlider.setColor(0xFF0098D9);
                                    mDolbyValueView.setText("2");
                                    if (mDolbyValue2View != null) {
                                        mDolbyValue2View.setText(R.string.on);
                                    }
                                    
                                    
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(View seekBar) {
                    // Steps chosen at touch-down use the same three boundary sets as the
                    // crystalizer dial.
                    float percent = mCurEffectData.mDolbyProcessStrength * 100;

                    if (percent < 50) {
                        STEPS = new int[] {0, 16, 58};
                    } else if (percent < 100) {
                        STEPS = new int[] {0, 42, 58};
                    } else {
                        STEPS = new int[] {0, 42, 84};
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar) {
                    save();
                    if (mDolbySlider != null) {

                        float offset = 3;
                        float percent = mCurEffectData.mDolbyProcessStrength * 100;
                        // Dolby is either off or on
                        float progress = 0;
                        // Any strength of 50 percent or more snaps to 100, so the dial rests only
                        // at its ends.
                        if (percent < 50) {
                            progress = 0;
                            offset = 0;
                        } else if (percent < 100) {
                            progress = 100;
                            offset = 100;
                        } else {
                            progress = 100;
                            offset = 100;
                        }
                    
                        mDolbySlider.setProgress((int)progress, (int)offset, true); 
                        
                    }
                }
                @Override public void onTouchDown(View seekBar) {}
                @Override public void onTouchUp(View seekBar) {}
            });
            mDolbySlider.setMaxValue(100);
            mDolbySlider.setColor(0xFF00B4FF);
            if (!mIsFragment) {
                mDolbySlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
                mDolbySlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
            }
            
        }
        
        if (mSmartVolumeSlider != null) {
            // Smart volume maps the dial to strengths 0, 0.5 and 1.0.
            mSmartVolumeSlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {

                // Step boundaries in percent of the dial
                private int[] STEPS = {0, 33, 66};
                private int[] STEPS2 = {0, 33, 66};
                @Override
                public void onProgressChanged(View seekBar, int value, boolean fromUser, boolean m) {
                    if (fromUser) {
                        if (value > 100) {
                            value = 100;
                        } else if (value < 0) {
                            value = 0;
                        }
                        if (!m) {
                            STEPS = STEPS2;
                        }
                        float percent = 0.0f;

                        // With default steps, 30 gives 0, 40 gives 0.5 and 70 gives 1.0.
                        if (value < STEPS[1]) {
                            Log.d(TAG, "[onProgressChanged] value < STEPS[1] " + (float) value);
                            percent = 0.0f;
                        } else if (value < STEPS[2]) {
                            Log.d(TAG, "[onProgressChanged] value < STEPS[2] "+ (float) value);
                            percent = 0.5f;
                        } else {
                            Log.d(TAG, "[onProgressChanged] else " + (float) value);
                            percent = 1.0f;
                        }
                        if (percent != mCurEffectData.mSvmStrength) {
                            mIsDirty = true;
                            mCurEffectData.mSvmStrength = percent;
                            mCurEffectData.mIsSvmEnabled = (percent > 0.0f) ? true : false;
                            if (mSmartVolumeValueView != null) {
                                if (value < STEPS[1]) {
                                    mSmartVolumeSlider.setColor(0xFF00628C);
                                    mSmartVolumeValueView.setText("0");
                                    if (mSmartVolumeValue2View != null) {
                                        mSmartVolumeValue2View.setText(R.string.smart_vol_0);
                                    }
                                    
                                } else if (value < STEPS[2]) {
                                    mSmartVolumeSlider.setColor(0xFF0086BF);
                                    mSmartVolumeValueView.setText("1");
                                    if (mSmartVolumeValue2View != null) {
                                        mSmartVolumeValue2View.setText(R.string.smart_vol_1);
                                    }
                                    
                                } else {
                                    mSmartVolumeSlider.setColor(0xFF0098D9);
                                    mSmartVolumeValueView.setText("2");
                                    if (mSmartVolumeValue2View != null) {
                                        mSmartVolumeValue2View.setText(R.string.smart_vol_2);
                                    }
                                   
                                    
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(View seekBar) {
                    // Steps for this drag come from the strength at touch-down, split at 50 and
                    // 100 percent.
                    float percent = mCurEffectData.mSvmStrength * 100;

                    if (percent < 50) {
                        STEPS = new int[] {0, 16, 58};
                    } else if (percent < 100) {
                        STEPS = new int[] {0, 42, 58};
                    } else {
                        STEPS = new int[] {0, 42, 84};
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar) {
                    if (mSmartVolumeSlider != null) {

                        float offset = 3;
                        float percent = mCurEffectData.mSvmStrength * 100;

                        // Snap the dial to the selected step
                        float progress = 0;

                        // Mode order differs from the strength order: strength 0 stores mode 2,
                        // 0.5 stores mode 0 and 1.0 stores mode 1.
                        if (percent < 33) {
                            progress = 0;
                            offset = 0;
                            mCurEffectData.mSvmPlusMode = 2.0f;
                        } else if (percent < 66) {
                            progress = 50;
                            offset = 50;
                            mCurEffectData.mSvmPlusMode = 0.0f;
                        } else {
                            progress = 100;
                            offset = 100;
                            mCurEffectData.mSvmPlusMode = 1.0f;
                        }
                        // As with dialog enhancement, save() follows the mode assignment so the
                        // stored mode matches the snapped position.
                        save();

                        mSmartVolumeSlider.setProgress((int)progress, (int)offset, true);
                    }
                }
                @Override public void onTouchDown(View seekBar) {}
                @Override public void onTouchUp(View seekBar) {}
            });
            mSmartVolumeSlider.setMaxValue(100);
            mSmartVolumeSlider.setColor(0xFF00B4FF);
            if (!mIsFragment) {
                mSmartVolumeSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
                mSmartVolumeSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
            }

        }
        
        // Lifting a finger from the graph switches to the graph EQ; returning false lets the
        // graph's own touch handling run as well.
        if (mEqGraphView != null) {
            mEqGraphView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                            enableEQSub2();
                            
                    }
                    return false;
                }
            });
            // Keeps the bass and treble sliders in step with the graph: after each curve change
            // the graph's bass and treble sync gains are clamped and written both to the data and
            // to the sliders.
            mEqGraphView.setValueChangedListener(new EQView.ValueChangedListener() {
                
                @Override
                public void onEQValueChanged(View view, float[] freqs, float[] gains,
                        boolean  m, boolean b ) {
                        
                    if (gains != null) {
                        // Comparing contents skips callbacks that report an unchanged curve, so
                        // redraws do not mark the data dirty.
                        if (!Arrays.equals(gains, mCurEffectData.mGraphEqGains)) {
                            mIsDirty = true;
                            mIsEqUsed = true;
                            mCurEffectData.mGraphEqGains = gains.clone();
                            mLastUsedCustomEQGain = gains.clone();
                            PreferencesUtils.setLastUsedCustomEQ(getContext(), mEffectDataDeviceName, mLastUsedCustomEQGain);
                            
                            if (mBassSlider != null) {

                                // Bass follows the graph's sync gain, not the slider, so a curve
                                // dragged on the graph moves the bass slider too.
                                float bass = mEqGraphView.getBassSyncGain();
                                if (bass > EQView.MAXGAIN) {
                                    bass = EQView.MAXGAIN;
                                }
                                if (bass < -EQView.MAXGAIN) {
                                    bass = -EQView.MAXGAIN;
                                }
                                float percent = 100.0f * bass / EQView.MAXGAIN;
                                mCurEffectData.mBass = percent;
                                mCurEffectData.mBassGain = bass;
                                Log.d(TAG, "mCurEffectData.mBassGain " + mCurEffectData.mBassGain);
                                if (EQView.USE_HALF_STEP) {
                                    mBassSlider.setProgress(Utils.roundUpInt(mCurEffectData.mBassGain * 2.0f));
                                } else {
                                    mBassSlider.setProgress(Utils.roundDownInt(mCurEffectData.mBassGain));
                                }
								if (mBassValueView != null) {
									mBassValueView
											.setText(Utils
													.roundDownIntSigned(mCurEffectData.mBassGain));
                                }
                            }
                            // Treble follows the graph's sync gain the same way as bass.
                            if (mTrebleSlider != null) {

                                float treble = mEqGraphView.getTrebleSyncGain();
                                if (treble > EQView.MAXGAIN) {
                                    treble = EQView.MAXGAIN;
                                }
                                if (treble < -EQView.MAXGAIN) {
                                    treble = -EQView.MAXGAIN;
                                }
                                float percent = 100.0f * treble / EQView.MAXGAIN;

                                mCurEffectData.mTreble = percent;
                                mCurEffectData.mTrebleGain = treble;
                                Log.d(TAG, "mCurEffectData.mTrebleGain " + mCurEffectData.mTrebleGain);
                                if (EQView.USE_HALF_STEP) {
                                    mTrebleSlider.setProgress(Utils.roundUpInt(mCurEffectData.mTrebleGain * 2.0f));
                                } else {
                                    mTrebleSlider.setProgress(Utils.roundDownInt(mCurEffectData.mTrebleGain));
                                }
								if (mTrebleValueView != null) {
									mTrebleValueView
											.setText(Utils
													.roundDownIntSigned(mCurEffectData.mTrebleGain));
                                }
                                
                            }
                        }
                    }
                }

                // Same overlay and EQ-mode switch as touching the bass slider.
                @Override
                public void onTouchDown(View view) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                    }
                        enableEQSub2();
                }

                @Override
                public void onStartTrackingTouch(View view) {
                }

                @Override
                public void onStopTrackingTouch(View view) {
                    // Same CustomEQ renaming as the slider stop handlers, then one save per graph
                    // drag.
                    if (mCurEffectData.mGraphEqName != null) {
                        if (!mCurEffectData.mGraphEqName.equalsIgnoreCase("CustomEQ")) {
                            float[] prevEqGains = SbxEffectsManager.SbxEqualizer.getEqGains(getContext(), SbxEffectsManager.SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                            if (prevEqGains != null) {
                                if (!Arrays.equals(prevEqGains, mCurEffectData.mGraphEqGains)) {
                                    mCurEffectData.mGraphEqName = "CustomEQ";    // override name
                                    mCurEffectData.mGraphEqMode = SbxEffectsManager.SbxEqualizer.getEqMode(getContext(), mCurEffectData.mGraphEqName);
                                    mCurEffectData.mEqPresetIndex = SbxEffectsManager.SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
                                    if (mEqSpinner != null) {
                                        mEqSpinner.setAdapter(mEqSpinnerAdapter);
                                        mEqSpinner.setSelection(SbxEffectsManager.SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                                    }
                                }
                            }
                        }
                    }
                    save();
                }

                @Override
                public void onTouchUp(View view) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }
            });
        }

        // Sets up the preset spinner; entries are the SbxEqualizer.VALUES_STR names and positions
        // map to preset tags through getTagFromPosition.
        if (mEqSpinner != null) {
        
            if (!mIsFragment) {
                try {
                    // Hosted mode reaches the spinner's private popup by reflection to cap its
                    // height at 240 dip; any failure is caught and leaves the default height.
                    Field popup = Spinner.class.getDeclaredField("mPopup");
                    popup.setAccessible(true);
    
                    // Get private mPopup member variable and try cast to ListPopupWindow
                    ListPopupWindow popupWindow = (ListPopupWindow) popup.get(mEqSpinner);
    
                    popupWindow.setHeight((int)Utils.DIP(240));    
                } catch (Throwable e) {
                    e.printStackTrace();
                }
           }


            // The closed spinner shows the preset name with an icon looked up from the preset tag
            // at that position.
            mEqSpinnerAdapter = new ArrayAdapter<String>(
                    getContext(),
                    R.layout.eq_spinner_view,
                    android.R.id.text1,
                    SbxEffectsManager.SbxEqualizer.VALUES_STR) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view =super.getView(position, convertView, parent);
                            if (view != null) {
                                TextView tv = (TextView)view.findViewById(android.R.id.text1);
                                if (tv != null) {
                                    if (mIsFragment) {
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_15));
                                    } else {
                                        tv.setTextSize(15);
                                    }
                                }
                                ImageView imageView = (ImageView)view.findViewById(R.id.spinner_icon);
                                if (imageView != null) {
                                    // The icon is resolved per position, so each row shows its own
                                    // preset's icon rather than one shared image.
                                    imageView.setImageResource(SbxEffectsManager.SbxEqualizer.getEqSpinnerIcon(getContext(), (SbxEffectsManager.SbxEqualizer.getTagFromPosition(getContext(), position))));
                                }
                            }
                            return view;
                        }
                    
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            // Drop-down rows are centred, highlighted on press and given a light
                            // font with a soft shadow.
                            View view =super.getDropDownView(position, convertView, parent);
                            if (view != null) {
                                if (view instanceof TextView) {
                                    TextView tv = (TextView) view;
                                    tv.setGravity(Gravity.CENTER);
                                    tv.setBackgroundResource(R.drawable.list_item_highlight);
                                    tv.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                                    if (mIsFragment) {
                                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_15));
                                    } else {
                                        tv.setTextSize(15);
                                    }
                                    tv.setShadowLayer(2f, 0, 2f, 0x80000000);
                                }
                        }
                        return view;
                    }
            };

            mEqSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mEqSpinner.setAdapter(mEqSpinnerAdapter);
    
            // Touching the spinner switches to the graph EQ before the list opens; returning false
            // lets the spinner still open.
            mEqSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        enableEQSub2();
                    }
                    return false;
                }
            });
            mEqSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position,long id) {
                    Log.d(TAG, "[onItemSelected] " + adapterView.getItemAtPosition(position).toString() + " pos :" + String.valueOf(position));
                    
                    // Picking a preset loads its gains into the graph and data, refreshes bass and
                    // treble from the graph, then saves.
                    String spinnerEqName = SbxEffectsManager.SbxEqualizer.getTagFromPosition(getContext(), position);
                    if (spinnerEqName != null) {
                        // A programmatic setSelection to the current preset's position, as
                        // setValues does, ends here because the tag matches.
                        if (!spinnerEqName.equalsIgnoreCase(mCurEffectData.mGraphEqName)) {
                            mIsDirty = true;
                            mIsEqUsed = true;
                            float[] prevEqGains = null;
                            // CustomEQ restores the last hand-set curve from preferences and reads
                            // bass and treble straight from its bass and treble band indexes.
                            if ((spinnerEqName != null) && spinnerEqName.equalsIgnoreCase("CustomEQ")) {
                                mLastUsedCustomEQGain = PreferencesUtils.getLastUsedCustomEQ(getContext(), mEffectDataDeviceName);
                                prevEqGains = mLastUsedCustomEQGain.clone();
                                mCurEffectData.mBassGain = prevEqGains[EQView.BASS_INDEX];
                                mCurEffectData.mTrebleGain = prevEqGains[EQView.TREBLE_INDEX];
                                mCurEffectData.mBass = 100.0f * prevEqGains[EQView.BASS_INDEX] / EQView.MAXGAIN;
                                mCurEffectData.mTreble = 100.0f * prevEqGains[EQView.TREBLE_INDEX] / EQView.MAXGAIN;
                            } else {
                                // Any other entry loads that preset's stored gains by spinner
                                // position.
                                prevEqGains = SbxEffectsManager.SbxEqualizer.getEqGains(getContext(), position);
                            }
                            mCurEffectData.mGraphEqGains = prevEqGains.clone();
                            mCurEffectData.mGraphEqName = spinnerEqName;
                            mCurEffectData.mGraphEqMode = SbxEffectsManager.SbxEqualizer.getEqMode(getContext(), mCurEffectData.mGraphEqName);
                            mCurEffectData.mEqPresetIndex = SbxEffectsManager.SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
                            // Redraws the voicing list before the graph is updated.
                            reloadView();
                            
                            if (mEqGraphView != null) {
                                // Setting the graph first matters because the bass and treble
                                // values below are read back from the graph's sync gains.
                                mEqGraphView.setEQGains(prevEqGains, true);
                            }
                            // Overwrites any bass and treble taken from the custom curve with the
                            // graph's own sync values.
                            if (mBassSlider != null) {
                                float bass = mEqGraphView.getBassSyncGain();
                                if (bass > EQView.MAXGAIN) {
                                    bass = EQView.MAXGAIN;
                                }
                                if (bass < -EQView.MAXGAIN) {
                                    bass = -EQView.MAXGAIN;
                                }
                                float percent = 100.0f * bass / EQView.MAXGAIN;
                                mCurEffectData.mBass = percent;
                                mCurEffectData.mBassGain = bass;
                                Log.d(TAG, "Spinner mCurEffectData.mBassGain " + mCurEffectData.mBassGain);
                                if (EQView.USE_HALF_STEP) {
                                    mBassSlider.setProgress(Utils.roundUpInt(mCurEffectData.mBassGain * 2.0f));
                                } else {
                                    mBassSlider.setProgress(Utils.roundDownInt(mCurEffectData.mBassGain));
                                }
								if (mBassValueView != null) {
									mBassValueView
											.setText(Utils
													.roundDownIntSigned(mCurEffectData.mBassGain));
                                }
                            }
                            if (mTrebleSlider != null) {
                                float treble = mEqGraphView.getTrebleSyncGain();
                                if (treble > EQView.MAXGAIN) {
                                    treble = EQView.MAXGAIN;
                                }
                                if (treble < -EQView.MAXGAIN) {
                                    treble = -EQView.MAXGAIN;
                                }
                                float percent = 100.0f * treble / EQView.MAXGAIN;
                                mCurEffectData.mTreble = percent;
                                mCurEffectData.mTrebleGain = treble;
                                Log.d(TAG, "Spinner mCurEffectData.mTrebleGain " + mCurEffectData.mTrebleGain);
                                if (EQView.USE_HALF_STEP) {
                                    mTrebleSlider.setProgress(Utils.roundUpInt(mCurEffectData.mTrebleGain * 2.0f));
                                } else {
                                    mTrebleSlider.setProgress(Utils.roundDownInt(mCurEffectData.mTrebleGain));
                                }
								if (mTrebleValueView != null) {
									mTrebleValueView
											.setText(Utils
													.roundDownIntSigned(mCurEffectData.mTrebleGain));
                                }

                            }
                            
                            // Saves the new preset at once, since choosing from the spinner has no
                            // release event.
                            save();
                        }
                    }
                }
    
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    return;
                }
            });
        }
        
        // The on-screen revert button does the same as the revert menu item.
        if (mRevertButton != null) {
            mRevertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    revert();
                }
            });
        }
        
        // Pushes the loaded or restored data into every control before the pager is built.
        setValues(mCurEffectData);
        // Builds the pager and tab strip now; passing true runs the same code as the deferred
        // MSG_INIT_DATASOURCE path.
        initDataSource(true);
        int startViewPagerPage = 0;
        // A saved or preset tab outside 0 to 5 falls back to the EQ tab.
        if (0 <= tab && tab < TAB_COUNT) {
            startViewPagerPage = tab;
        }
        mPosition = position;
        // mIsInit is still false here, so the pager jumps to the start tab without animating.
        setSelectedNavigationItem(startViewPagerPage);
        
        if (mIsFragment == true) {
            // Only a real fragment adds to the activity's options menu.
            setHasOptionsMenu(true);    
        }
        
        try {
            // Edit mode shows the personal sound title; otherwise the title is the profile name at
            // mPosition, and a bad index is caught and logged.
            if (mListener != null) {
                if(mIsEditMode==false)
    				mListener.onProStudioSetTitle(SbxCardsManager.SbxProfileMainCards.VALUES_STR.get(mPosition));
                else
                	mListener.onProStudioSetTitle(getContext().getResources().getString(R.string.personal_sound));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on tab changes animate and repeated selections of the current tab are ignored.
        mIsInit = true;
        mIsFirstStart = false;
        mIsChangingOrientation = false;
        }


    /**
     * Creates a fresh adapter, keeps every page alive, sizes the tab strip and hides it when there
     * is only one tab; the force argument is not read.
     */
    private void initDataSource(boolean force) {
        Log.v(TAG, "[initDataSource]");

        
        if (mViewPager != null) {
            mViewPager.setChildMode(false);
            // An offscreen limit equal to the tab count keeps all six pages instantiated, so
            // controls on other tabs keep their state.
            mViewPager.setOffscreenPageLimit(mViewPagerTabCount);
            mViewPagerAdapter = new ViewPagerAdapter();
            mViewPager.setAdapter(mViewPagerAdapter);
            if (mIsFragment) {
                if (mViewPagerTabStrip != null) {
                    // Fragment mode sizes the strip from the screen: two thirds of the width in
                    // landscape and the full width in portrait.
                    int width = mViewPager.getWidth();
                    if (mIsFragment) {
                        if (mOrientation == ORIENTATION_LANDSCAPE) {
                            width = mScreenWidth * 2 / 3;
                        } else {
                            width = mScreenWidth;
                        }
                    } else {
                        width = (int)Utils.DIP(410);
                        try {
                            if (mViewPager != null) {
                                View v1 = mViewPager;
                                while (true) {
                                    if ((v1 != null) && (v1.getParent() instanceof View)) {
                                        v1 = (View)v1.getParent();
                                        if (v1 == null) {
                                            break;
                                        } else {
                                            if (v1.getWidth() > 0) {
                                                width = v1.getWidth();
                                                break;
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (width > 0) {
                        // Tablets use three fifths of that width for the strip.
                        if (LAYOUT_TABLET_LANDSCAPE || LAYOUT_TABLET_PORTRAIT) {
                            width = width * 3/5;
                        }
                        // Each tab gets an equal share: a 1080 pixel portrait phone gives 180
                        // pixels per tab, and a 1920 pixel tablet landscape gives 1280, then 768,
                        // then 128.
                        mViewPagerTabStrip.setTabMinWidth(width * 1/mViewPagerTabCount);
                    }
            
                    mViewPagerOnPageChangeListener = new ViewPagerOnPageChangeListener();
                    mViewPagerTabStrip.setOnPageChangeListener(mViewPagerOnPageChangeListener);
                    mViewPagerTabStrip.setViewPager(mViewPager);
                }    
            } else {
                // Hosted mode starts from 410 dip and takes the width of the first ancestor of the
                // pager that has been laid out.
                if (mViewPagerTabStrip != null) {            
                    int width = mViewPager.getWidth();
                    if (mIsFragment) {
                        if (mOrientation == ORIENTATION_LANDSCAPE) {
                            width = mScreenWidth * 2 / 3;
                        } else {
                            width = mScreenWidth;
                        }
                    } else {
                        width = (int)Utils.DIP(410);
                        try {
                            if (mViewPager != null) {
                                View v1 = mViewPager;
                                // Stops at the first ancestor wider than zero or when the parent
                                // is no longer a View; exceptions leave the 410 dip default.
                                while (true) {
                                    if ((v1 != null) && (v1.getParent() instanceof View)) {
                                        v1 = (View)v1.getParent();
                                        if (v1 == null) {
                                            break;
                                        } else {
                                            if (v1.getWidth() > 0) {
                                                width = v1.getWidth();
                                                break;
                                            }
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (width > 0) {
                        if (LAYOUT_TABLET_LANDSCAPE || LAYOUT_TABLET_PORTRAIT) {
                            width = width * 3/5;
                        }
                        mViewPagerTabStrip.setTabMinWidth(width * 1/mViewPagerTabCount);
                    }
            
                    mViewPagerOnPageChangeListener = new ViewPagerOnPageChangeListener();
                    mViewPagerTabStrip.setOnPageChangeListener(mViewPagerOnPageChangeListener);
                    mViewPagerTabStrip.setViewPager(mViewPager);
                }            
            }
            
            // Hide the tab strip if only one tab exists
            if (mViewPagerTabCount <= 1) {
                // The strip reference is nulled too, so later notifyPageTabsChanged calls skip it.
                if (mViewPagerTabStrip != null) {
                    mViewPagerTabStrip.setVisibility(View.GONE);
                    // Callers check mViewPagerTabStrip for null, so clearing it here disables tab
                    // updates for the rest of the screen's life.
                    mViewPagerTabStrip = null;
                }
                if (mViewPagerTabStripBg != null) {
                    mViewPagerTabStripBg.setVisibility(View.GONE);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.topMargin = 0;
                mViewPager.setLayoutParams(lp);
            } else {
                if (mViewPagerTabStrip != null) {
                    mViewPagerTabStrip.setVisibility(View.VISIBLE);    
                }
                if (mViewPagerTabStripBg != null) {
                    mViewPagerTabStripBg.setVisibility(View.VISIBLE);    
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // Utils.mMetrics is filled, if still empty, before Utils.DIP is used for the 48
                // dip top margin.
                if (Utils.mMetrics == null) {
                    Utils.mMetrics = getResources().getDisplayMetrics();    
                }
                // The top margin leaves room for the visible tab strip above the pages.
                lp.topMargin = (int)Utils.DIP(48);
                mViewPager.setLayoutParams(lp);
            }
        }
    }
    /**
     * Pushes stored values into every control without marking anything dirty; bass and treble read
     * mCurEffectData while the dials read the argument, and every call in this file passes
     * mCurEffectData.
     */
    private void setValues(SoundProfileEffectData effectData) {

        
        if (mBassSlider != null) {
            Log.d(TAG, "SetValue mCurEffectData.mBassGain " + mCurEffectData.mBassGain);
            // In half-step mode a gain of 3.5 gives slider progress 7, matching the halving in the
            // slider handler.
            if (EQView.USE_HALF_STEP) {
                mBassSlider.setProgress(Utils.roundUpInt(mCurEffectData.mBassGain * 2.0f));
            } else {
                mBassSlider.setProgress(Utils.roundDownInt(mCurEffectData.mBassGain));    
            }
                if (mBassValueView != null) {
					mBassValueView.setText(Utils
							.roundDownIntSigned(mCurEffectData.mBassGain));
                }
        }
        if (mTrebleSlider != null) {
            Log.d(TAG, "SetValue mCurEffectData.mTrebleGain " + mCurEffectData.mTrebleGain);
            if (EQView.USE_HALF_STEP) {
                mTrebleSlider.setProgress(Utils.roundUpInt(mCurEffectData.mTrebleGain * 2.0f));
            } else {
                mTrebleSlider.setProgress(Utils.roundDownInt(mCurEffectData.mTrebleGain));
            }
                if (mTrebleValueView != null) {
					mTrebleValueView.setText(Utils
							.roundDownIntSigned(mCurEffectData.mTrebleGain));
                }
        }
        // Dial position uses 65 and 80 percent cut-offs: level 0 goes to 0, level 0.8 (80 percent)
        // to 100; the colour and label use 33 and 66.
        if (mCrystalizerSlider != null) {

            float value1 = 0.0f;
            float value2 = 0.0f;
            float percent = effectData.mCrystalizerLevel * 100;

            if (percent < 65) {
                value1 = 0;
                value2 = 0;
            } else if (percent < 80) {
                value1 = 50;
                value2 = 50;
            } else {
                value1 = 100;
                value2 = 100;
            }    

            mCrystalizerSlider.setProgress((int)value1, (int)value2, false);
            if (mCrystalizerValueView != null) {
                // For the stored levels this gives label "0" for level 0 and label "2" for level
                // 0.8.
                if (percent < 33) {
                    if (mCrystalizerSlider != null) {
                        mCrystalizerSlider.setColor(0xFF25A5A7);
                    }
                    mCrystalizerValueView.setText("0");
                    if (mCrystalizerValue2View != null) {
                        mCrystalizerValue2View.setText(R.string.crystalizer_0);
                    }
                } else if (percent < 66) {
                    if (mCrystalizerSlider != null) {
                        mCrystalizerSlider.setColor(0xFF2ABCBE);
                    }
                    mCrystalizerValueView.setText("1");
                    if (mCrystalizerValue2View != null) {
                        mCrystalizerValue2View.setText(R.string.crystalizer_1);
                    }
                } else {
                    if (mCrystalizerSlider != null) {
                        mCrystalizerSlider.setColor(0xFF30D4D7);
                    }
                    mCrystalizerValueView.setText("2");
                    if (mCrystalizerValue2View != null) {
                        mCrystalizerValue2View.setText(R.string.crystalizer_2);
                    }
                }
            }
        }
        
        // Surround position and label share the 33 and 66 percent cut-offs.
        if (mSurroundSlider != null) {

            float value1 = 0.0f;
            float value2 = 0.0f;

            float percent = effectData.mSurroundStrength * 100;

            if (percent < 33) {
                value1 = 0;
                value2 = 0;
            } else if (percent < 66) {
                value1 = 50;
                value2 = 50;
            } else {
                value1 = 100;
                value2 = 100;
            }        

            mSurroundSlider.setProgress((int)value1, (int)value2, false);
            if (mSurroundValueView != null) {
                if (percent < 33) {
                    if (mSurroundSlider != null) {
                        mSurroundSlider.setColor(0xFF25A5A7);
                    }
                    mSurroundValueView.setText("0");
                    if (mSurroundValue2View != null) {
                        mSurroundValue2View.setText(R.string.surround_0);
                    }
                } else if (percent < 66) {
                    if (mSurroundSlider != null) {
                        mSurroundSlider.setColor(0xFF2ABCBE);
                    }
                    mSurroundValueView.setText("1");
                    if (mSurroundValue2View != null) {
                        mSurroundValue2View.setText(R.string.surround_1);
                    }
                } else {
                    if (mSurroundSlider != null) {
                        mSurroundSlider.setColor(0xFF30D4D7);
                    }
                    mSurroundValueView.setText("2");
                    if (mSurroundValue2View != null) {
                        mSurroundValue2View.setText(R.string.surround_2);
                    }
                }
            }
        }
        
        // Dialog enhancement uses quarter cut-offs: 0.66 gives 66 percent, placing the dial at 66
        // with the third label string.
        if (mDialogPlusSlider != null) {
            float value1 = 0.0f;
            float value2 = 0.0f;
            float percent = effectData.mDialogPlusStrength * 100;
            
            if (percent < 25) {
                value1 = 0;
                value2 = 0;
            } else if (percent < 50) {
                value1 = 33;
                value2 = 33;
            } else if (percent < 75) {
                value1 = 66;
                value2 = 66;
            } else {
                value1 = 100;
                value2 = 100;
            }    
            mDialogPlusSlider.setProgress((int)value1, (int)value2, false);
            if (mDialogPlusValueView != null) {
                if (percent < 25) {
                    mDialogPlusSlider.setColor(0xFF00628C);
                    mDialogPlusValueView.setText("0");
                    if (mDialogPlusValue2View != null) {
                        mDialogPlusValue2View.setText(R.string.dialogplus_3);
                    }
                } else if (percent < 50) {
                    mDialogPlusSlider.setColor(0xFF0086BF);
                    mDialogPlusValueView.setText("1");
                    if (mDialogPlusValue2View != null) {
                        mDialogPlusValue2View.setText(R.string.dialogplus_0);
                    }
                } else if(percent < 75){
                    mDialogPlusSlider.setColor(0xFF0086BF);
                    mDialogPlusValueView.setText("1");
                    if (mDialogPlusValue2View != null) {
                        mDialogPlusValue2View.setText(R.string.dialogplus_1);
                    }
                }
                else{
                    mDialogPlusSlider.setColor(0xFF0098D9);
                    mDialogPlusValueView.setText("2");
                    if (mDialogPlusValue2View != null) {
                        mDialogPlusValue2View.setText(R.string.dialogplus_2);
                    }
                }
            }
        }

        
        // Any strength of 50 percent or more draws the dial at 100 and shows the on label.
        if (mDolbySlider != null) {
            float value1 = 0.0f;
            float value2 = 0.0f;
            float percent = effectData.mDolbyProcessStrength * 100;

            if (percent < 50) {
                value1 = 0;
                value2 = 0;
            } else {
                value1 = 100;
                value2 = 100;
            }
            mDolbySlider.setProgress((int)value1, (int)value2, false);
            if (mDolbyValueView != null) {
            
                if (percent < 50) {
                    mDolbySlider.setColor(0xFF00628C);
                    mDolbyValueView.setText("0");
                    if (mDolbyValue2View != null) {
                        mDolbyValue2View.setText(R.string.off);
                    }
                    
                } else if (percent < 100) {
                    mDolbySlider.setColor(0xFF0086BF);
                    mDolbyValueView.setText("1");
                    if (mDolbyValue2View != null) {
                        mDolbyValue2View.setText(R.string.on);
                    }
                    
                } else {
                    mDolbySlider.setColor(0xFF0098D9);
                    mDolbyValueView.setText("2");
                    if (mDolbyValue2View != null) {
                        mDolbyValue2View.setText(R.string.on);
                    }
                    
                    
                }
            }
        }        

        
        // Smart volume strength 0.5 gives 50 percent, which lands in the middle band at progress
        // 50.
        if (mSmartVolumeSlider != null) {

            float value1 = 0.0f;
            float value2 = 0.0f;
            float percent = effectData.mSvmStrength * 100;
            if (percent < 33) {
                value1 = 0;
                value2 = 0;
            } else if (percent < 66) {
                value1 = 50;
                value2 = 50;
            } else {
                value1 = 100;
                value2 = 100;
            }

            
            mSmartVolumeSlider.setProgress((int)value1, (int)value2, false);
            if (mSmartVolumeValueView != null) {
                if (percent < 33) {
                    mSmartVolumeSlider.setColor(0xFF00628C);
                    mSmartVolumeValueView.setText("0");
                    if (mSmartVolumeValue2View != null) {
                        mSmartVolumeValue2View.setText(R.string.smart_vol_0);
                    }
                    
                } else if (percent < 66) {
                    mSmartVolumeSlider.setColor(0xFF0086BF);
                    mSmartVolumeValueView.setText("1");
                    if (mSmartVolumeValue2View != null) {
                        mSmartVolumeValue2View.setText(R.string.smart_vol_1);
                    }
                    
                } else {
                    mSmartVolumeSlider.setColor(0xFF0098D9);
                    mSmartVolumeValueView.setText("2");
                    
                    if (mSmartVolumeValue2View != null) {
                        mSmartVolumeValue2View.setText(R.string.smart_vol_2);
                    }
                    
                    
                }
            }
        }
        // The sync gains are set before the band gains are applied.
        if (mEqGraphView != null) {
            mEqGraphView.setBassSyncGain(effectData.mBassGain, false);
            mEqGraphView.setTrebleSyncGain(effectData.mTrebleGain, false);
            mEqGraphView.setEQGains(effectData.mGraphEqGains, true);
        }
        // Reattaching the adapter and selecting the stored preset refreshes the spinner; the name
        // check in onItemSelected stops this from saving again.
        if (mEqSpinner != null) {
            mEqSpinner.setAdapter(mEqSpinnerAdapter);
            mEqSpinner.setSelection(SbxEffectsManager.SbxEqualizer.getPosition(getContext(), effectData.mGraphEqName));
        }
    }

    /**
     * Puts the profile active when the screen opened back in place, resets the working copy from
     * it, clears every dirty and used flag and leaves edit mode.
     */
    private void revert() {
        if (mPrevEffectData != null) {
            if (mPrevEffectData.mName != null) {
                Log.d(TAG, "first ");
                // When the screen opened on the custom profile, that baseline is written back into
                // the custom slot and reselected.
                if (mPrevEffectData.mName.equalsIgnoreCase("PersonalSound")) {
                    Log.d(TAG, "second ");
                    Log.d(TAG, "mDevice.EQ_ENABLED " + mDevice.EQ_ENABLED + " mPrevEffectData.mEqEnable " + mPrevEffectData.mEqEnable);
                    PreferencesUtils.setCustom(getContext(), 0, mEffectDataDeviceName, mPrevEffectData);
                    SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(getContext());
                    SbxCardsManager.SbxProfileMainCards.loadValues(getContext());
                    SbxCardsManager.SbxProfileMainCards.setSelectedValue(getContext(), "PersonalSound");
                    SbxCardsManager.SbxProfileMainCards.commitEffect(getContext(), "PersonalSound");
                    
                    SbxCardsManager.SbxProfileMainCards.sIsProStudioEffectDataDirty = true;
                } else {
                    Log.d(TAG, "third");
                    // Opened on a preset: the custom slot gets the original custom profile back
                    // and the preset becomes the selected profile again.
                    PreferencesUtils.setCustom(getContext(), 0, mEffectDataDeviceName, mRecycledCustomEffectData);
                    SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(getContext());
                    SbxCardsManager.SbxProfileMainCards.loadValues(getContext());
                    SbxCardsManager.SbxProfileMainCards.setSelectedValue(getContext(), mPrevEffectData.mName);
                    SbxCardsManager.SbxProfileMainCards.commitEffect(getContext(), mPrevEffectData.mName);
                }
            }
            
        }
            Log.d(TAG, "fourth ");
            // Runs outside the null check, rebuilding the working copy from the baseline and
            // republishing it to the static field.
            mCurEffectData = SbxCardsManager.SbxProfileMainCards.copyEffectData(mPrevEffectData);
            mCurEffectData.mName = "";
            SbxCardsManager.SbxProfileMainCards.sProStudioEffectData1 = mCurEffectData;
            setValues(mCurEffectData);
        
        // Clearing these flags lets the next refresh broadcast reload the profile freely.
        mIsDirty = false;
        mIsEqUsed = false;
        mIsBassUsed = false;
        mIsTrebleUsed = false;
        // Exiting edit mode hides the revert item or revert frame, since nothing differs from the
        // baseline any more.
        exitEditMode();
        reloadView();
        try {
            if (mListener != null) {
                // Restores the profile name as title in place of the personal sound title.
                mListener.onProStudioSetTitle(SbxCardsManager.SbxProfileMainCards.VALUES_STR.get(mPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;

    }
    /**
     * Writes the working data as the device's custom profile and makes it the active one; every
     * path leaves mIsDirty false. After the first write the name is "PersonalSound", so later
     * saves skip the unchanged-preset check and always write.
     */
    private void save() {
        if (mIsDirty) {
            // Without a connected device the edits are undone: the controls return to the baseline
            // and the bottom bar blinks.
            if (mDeviceManager.isDeviceConnected() == false) {
                mCurEffectData = SbxCardsManager.SbxProfileMainCards.copyEffectData(mPrevEffectData);
                mCurEffectData.mName = "";
                SbxCardsManager.SbxProfileMainCards.sProStudioEffectData1 = mCurEffectData;
                setValues(mCurEffectData);
                MainActivity.blinkBottomBar(getActivity());
                mIsDirty = false;
                return;
            }
            // Nothing to save if a preset is unchanged
            if (((mCurEffectData.mName == null ) || (!mCurEffectData.mName.equalsIgnoreCase("PersonalSound")))
                    && SbxCardsManager.SbxProfileMainCards.equalsToEffectData(mCurEffectData, mPrevEffectData)) {
                mIsDirty = false;
                return;
            }
                
                Log.d(TAG, "save() mCurEffectData.mEqPresetIndex " + mCurEffectData.mEqPresetIndex);
                for (int i = 0; i < mCurEffectData.mGraphEqGains.length; i++) {
                    Log.d(TAG, "save() mCurEffectData.mGraphEqGains " + i + " " + mCurEffectData.mGraphEqGains[i]);
                }
                Log.d(TAG, "save() mCurEffectData.mRoar " + mCurEffectData.mRoar);
                Log.d(TAG, "save() mCurEffectData.mEqEnable " + mCurEffectData.mEqEnable);
                Log.d(TAG, "save() mCurEffectData.mSvmStrength " + mCurEffectData.mSvmStrength);
                Log.d(TAG, "save() mCurEffectData.mDolbyProcessStrength " + mCurEffectData.mDolbyProcessStrength);
                Log.d(TAG, "save() mCurEffectData.mSvmPlusMode " + mCurEffectData.mSvmPlusMode);
                Log.d(TAG, "save() mCurEffectData.mDialogPlusMode " + mCurEffectData.mDialogPlusMode);
                
                // From now on the working copy counts as the custom profile.
                mCurEffectData.mName = "PersonalSound";
                // The custom slot 0 for this device stores the profile, then effects and card
                // values are reloaded so the new data is what gets selected and committed.
                PreferencesUtils.setCustom(getContext(), 0, mEffectDataDeviceName, mCurEffectData);
                SbxEffectsManager.SpeakerSoundProfileEffects.loadEffects(getContext());
                SbxCardsManager.SbxProfileMainCards.loadValues(getContext());
                SbxCardsManager.SbxProfileMainCards.setSelectedValue(getContext(), "PersonalSound");
                SbxCardsManager.SbxProfileMainCards.commitEffect(getContext(), "PersonalSound");
                
                // The static dirty flag tells other screens that the shared effect data changed.
                SbxCardsManager.SbxProfileMainCards.sIsProStudioEffectDataDirty = true;
                
                // The first successful save shows the revert control.
                enterEditMode();
                try {
                	// Preset indexes 0 to 63 are reported as voicing choices and 64 to 191 as EQ
                	// presets; any failure in reporting is caught.
                	if(mCurEffectData.mEqPresetIndex >= 0 && mCurEffectData.mEqPresetIndex <= 63)
			           AnalyticsUtils.sendVoicingPreset(((SbxApplication)getActivity().getApplicationContext()),0);
					else if(mCurEffectData.mEqPresetIndex >= 64 && mCurEffectData.mEqPresetIndex <= 191)
					   AnalyticsUtils.sendEQPreset(((SbxApplication)getActivity().getApplicationContext()),0);
				    } catch (Throwable e) {
				 		e.printStackTrace();
				    }
        }
        // Clearing the flag here too covers the path where mIsDirty was false on entry.
        mIsDirty = false;
    }
    
    /**
     * Fragment mode shows the revert item through the toolbar and options menu; hosted mode slides
     * in the revert frame.
     */
    public void enterEditMode() {
        if (mIsFragment == true) {
            mIsEditMode = true;
            prepareToolbarMenu();
            getActivity().invalidateOptionsMenu();
        } else {
            if (mRevertFrame != null) {
                if (mRevertFrame.getVisibility() != View.VISIBLE) {
                    // Any animation still running on the frame is ended first, so the new one
                    // starts from a known state.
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
                    // Both animation callbacks make the frame visible, and the end callback drops
                    // the reference so the next call loads a fresh animator.
                    mMenuAnim1 = (AnimatorSet)AnimatorInflater.loadAnimator(mContext, R.animator.menu_slideup_fadein);
                    mMenuAnim1.setStartDelay(0);
                    mMenuAnim1.setTarget(mRevertFrame);
                    mMenuAnim1.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mRevertFrame.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mRevertFrame.setVisibility(View.VISIBLE);
                            mMenuAnim1 = null;
                        }
                    });
                    mMenuAnim1.start();    
                    // In hosted mode the flag is set only when the frame exists and was not yet
                    // visible.
                    mIsEditMode = true;
                }
            }         
        }
    }
    
    /**
     * Hides the revert control in both modes; in fragment mode the menus are refreshed first.
     */
    public void exitEditMode() {
        if (mIsFragment == true) {
            mIsEditMode = false;
            prepareToolbarMenu();
            getActivity().invalidateOptionsMenu();
        }
        
        // Any entry animation is ended before hiding, so its end callback cannot make the frame
        // visible again.
        if (mRevertFrame != null) {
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
            mRevertFrame.setVisibility(View.GONE);
            mIsEditMode = false;    
        }
        
    }
    
    @Override
    public void onStart() {
        Log.v(TAG, "[onStart]");
        if (mIsFragment) {
            super.onStart();    
        }
        
    }
    
    /**
     * Refreshes the device, flashes the overlay, listens for refresh broadcasts, rebuilds the
     * toolbar menu and redraws the voicing list.
     */
    @Override
    public void onResume() {
        Log.v(TAG, "[onResume]");
        if (mIsFragment) {
            super.onResume();    
        }
        
        // Re-read on every resume so a device changed while the screen was away is picked up.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        
        // Shows the overlay at full opacity; it stays until a touch-up schedules the fade.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_OVERLAY);
            mHandler.removeMessages(MSG_HIDE_OVERLAY);
            mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);    
        }
        // Paired with the unregister in onPause, so broadcasts reach the screen only while it is
        // resumed.
        registerMainIntentReceiver();
        
        // Paired with destroyToolbarMenu in onPause, so resuming does not inflate the menu items
        // onto the toolbar twice.
        createToolbarMenu();
        reloadView();
        try {
			AnalyticsUtils.sendScreenUsage(((SbxApplication)getActivity().getApplicationContext()),"EQ and Voicing");
		} catch (Throwable e) {
			e.printStackTrace();
		}
        
    }
    
    /**
     * Stops broadcast delivery and removes the toolbar menu items so another screen can own the
     * toolbar.
     */
    @Override
    public void onPause() {
        Log.v(TAG, "[onPause]");
        if (mIsFragment) {
            super.onPause();    
        }
        
        destroyToolbarMenu();
        unregisterMainIntentReceiver();
        mIsEqUsed = false;
        mIsBassUsed = false;
        mIsTrebleUsed = false;
        
    }
    
    /**
     * Saves the keys that onActivityCreated reads back; the "actionmode" key is written but not
     * read there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", mPosition);
        outState.putInt("tab", mCurTabPage);
        outState.putBoolean("actionmode", (mActionMode != null));
        outState.putBoolean("editmode", mIsEditMode);        
        Log.v(TAG, "[onSaveInstanceState]");
        super.onSaveInstanceState(outState);
    }
    
    /**
     * Purges every pending handler message, such as a scheduled overlay fade, and leaves edit
     * mode.
     */
    @Override
    public void onStop() {
        Log.v(TAG, "[onStop]");
        if (mIsFragment) {
            super.onStop();    
        }
        if (mHandler != null) {
            for (int i = 0; i < MESSAGE_COUNT; i++) {
                mHandler.removeMessages(i);    
            }    
        }
        
        exitEditMode();
    }
    
    @Override
    public void onDestroyView() {
        Log.v(TAG, "[onDestroyView]");
        super.onDestroyView();
    }
    
    /**
     * Purges messages again and drops the host references so they are not kept after destruction.
     */
    @Override
    public void onDestroy() {
        if (mHandler != null) {
            for (int i = 0; i < MESSAGE_COUNT; i++) {
                mHandler.removeMessages(i);    
            }    
        }
        
        exitEditMode();
        mRootView = null;
        mContext = null;
        Log.v(TAG, "[onDestroy]");
        if (mIsFragment) {
            super.onDestroy();    
        }
        
    }
    
    @Override
    public void onDetach() {
        Log.v(TAG, "[onDetach]");
        super.onDetach();
    }
    
    /**
     * Re-reads orientation and screen size; the tab strip keeps its width until initDataSource
     * runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.v(TAG, "[onConfigurationChanged]");
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }
    
    /**
     * Records orientation and screen size in pixels; on newer platforms the size comes from the
     * configuration's dp size, rounded to pixels, so 360 dp at density 3 gives 1080.
     */
    private void updateOrientation() {
        Configuration conf = getContext().getResources().getConfiguration();
        if (mOrientation == conf.orientation) {
            Log.d(TAG, "[updateOrientation] unchanged.");
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.v(TAG, "[updateOrientation] LANDSCAPE.");
            mOrientation = ORIENTATION_LANDSCAPE;
            mScreenWidth = w;
            mScreenHeight = h; 
        } else {
            Log.v(TAG, "[updateOrientation] PORTRAIT.");
            mOrientation = ORIENTATION_PORTRAIT;
            mScreenWidth = w;
            mScreenHeight = h; 
        }
            // Adding 0.5 before truncating rounds to the nearest pixel instead of always rounding
            // down.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
                    && (conf.screenWidthDp > 0) && (conf.screenHeightDp > 0)) {
                mScreenWidth = (int)((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, conf.screenWidthDp, dm)) + 0.5f);
                mScreenHeight = (int)((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, conf.screenHeightDp, dm)) + 0.5f);
                Log.d(TAG, "[updateOrientation] sw" + conf.smallestScreenWidthDp + " " + conf.screenWidthDp + "x" + conf.screenHeightDp);
            }
    }
    
    public void setMainFragment(Fragment fragment) {
        mMainFragment = fragment;
    }
    
    /**
     * Inflates the revert item and sets its visibility right away through onPrepareOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, null);
        inflater.inflate(R.menu.prostudio_actionmode, menu);
        mActionMenu = menu;
        if (mActionMenu != null) {
            onPrepareOptionsMenu(mActionMenu);
        }
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (menu != null) {
            // The options menu shows revert only in edit mode and only when no toolbar holds the
            // item, so it never appears in both places.
            if ((mIsEditMode == true) && (mNowPlayingToolbar == null)) {
                MenuItem item = menu.findItem(R.id.prostudio_revert);
                if (item != null) {
                    item.setVisible(true);
                }
            } else {
                MenuItem item = menu.findItem(R.id.prostudio_revert);
                if (item != null) {
                    item.setVisible(false);
                }
            }
        }
    }
    
    /**
     * Only the revert item is handled here; the toolbar's click listener also routes to this
     * method.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != android.R.id.home && itemId == R.id.prostudio_revert) {
            revert();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Gives the toolbar its own copy of the revert menu and routes its clicks to
     * onOptionsItemSelected.
     */
    public void createToolbarMenu() {
        if (mNowPlayingToolbar != null) {
            mNowPlayingToolbar.inflateMenu(R.menu.prostudio_actionmode);
            mNowPlayingToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    return onOptionsItemSelected(menuItem);
                }
            });
            prepareToolbarMenu();
        }
        
    }
    
    /**
     * Toolbar revert visibility follows mIsEditMode.
     */
    public void prepareToolbarMenu() {
        if (mNowPlayingToolbar != null) {
            Menu menu = mNowPlayingToolbar.getMenu();
            if (menu != null) {
                if (mIsEditMode == true) {
                    MenuItem item = menu.findItem(R.id.prostudio_revert);
                    if (item != null) {
                        item.setVisible(true);
                    }
                } else {
                    MenuItem item = menu.findItem(R.id.prostudio_revert);
                    if (item != null) {
                        item.setVisible(false);
                    }
                }
            }
        }
        
    }
    
    /**
     * Removes the listener and the menu items added by createToolbarMenu.
     */
    public void destroyToolbarMenu() {
        if (mNowPlayingToolbar != null) {
            mNowPlayingToolbar.setOnMenuItemClickListener(null);
            Menu menu = mNowPlayingToolbar.getMenu();
            if (menu != null) {
                menu.clear();
            }
        }
    }
    
    /**
     * Only checks the menu info type and view, adding no items.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Log.v(TAG, "[onCreateContextMenu]");
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            Log.e(TAG, "bad menuInfo", e);
            return;
        }

        if (v == null) {
            Log.e(TAG, "[onCreateContextMenu] invalid item.");
            return;
        }
    }
    
    /**
     * Never handles an item; it always returns false.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Log.v(TAG, "[onContextItemSelected]");
        if (item == null) {
            return false;
        }
        item.getItemId();
        return false;
    }
    
    /**
     * Action mode callbacks showing the revert item under the personal sound title; USE_ACTIONMODE
     * is false and nothing here starts an action mode.
     */
    public class ProStudioActionModeHandler implements ActionMode.Callback {
        
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getActivity().getMenuInflater().inflate(R.menu.prostudio_actionmode, menu);
            return true;
        }
        
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if ((mode != null) && (menu != null)) {
                mode.setTitle(getContext().getResources().getString(R.string.personal_sound));
                MenuItem item = menu.findItem(R.id.prostudio_revert);
                if (item != null) {
                    item.setVisible(true);
                }
            }
            return true;
        }
        
        /**
         * Clearing mActionMode before notifying the host means the exit callback runs at most once
         * for each action mode.
         */
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (mActionMode != null) {
                mActionMode = null;
                if (mListener != null) {
                    mListener.onProStudioExit();    
                }
                
            }
        }
        
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            Log.v(TAG, "[onActionItemClicked]");
            if (item == null) {
                return false;
            }
            int id = item.getItemId();
            if (id != R.id.prostudio_revert) {
                return false;
            }
            revert();
            return true;
        }
    }
    
    /**
     * Marks the EQ tab current and refreshes the tab strip; the other show*PagerView methods do
     * the same for their own tab.
     */
    private void showEqPagerView(boolean direct) {
        // Runs when the tab really changes, before setup finishes, or when direct is true.
        if ((mCurTabPage != TAB_EQ) || (!mIsInit) || (direct)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isStarted()) {
                        mTabAnim1.end();
                    }
                }        
            } else {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isRunning()) {
                        mTabAnim1.end();
                    }
                }
            }
            // A direct call refreshes the tab strip without touching the current and previous tab
            // fields.
            if (!direct) {
                mPrevTabPage = mCurTabPage;
                mCurTabPage = TAB_EQ;
            }
            
            if (mViewPagerTabStrip != null) {
                mViewPagerTabStrip.notifyPageTabsChanged();    
            }    
        }    
    }
    
    private void showCrystalizerPagerView(boolean direct) {
        if ((mCurTabPage != TAB_CRYSTALIZER) || (!mIsInit) || (direct)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isStarted()) {
                        mTabAnim1.end();
                    }
                }        
            } else {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isRunning()) {
                        mTabAnim1.end();
                    }
                }
            }
            
            if (!direct) {
                mPrevTabPage = mCurTabPage;
                mCurTabPage = TAB_CRYSTALIZER;
            }
            
            if (mViewPagerTabStrip != null) {
                mViewPagerTabStrip.notifyPageTabsChanged();    
            }    
        }    
    }
    
    private void showSurroundPagerView(boolean direct) {
        if ((mCurTabPage != TAB_SURROUND) || (!mIsInit) || (direct)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isStarted()) {
                        mTabAnim1.end();
                    }
                }        
            } else {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isRunning()) {
                        mTabAnim1.end();
                    }
                }
            }
            
            if (!direct) {
                mPrevTabPage = mCurTabPage;
                mCurTabPage = TAB_SURROUND;
            }
            if (mViewPagerTabStrip != null) {
                mViewPagerTabStrip.notifyPageTabsChanged();    
            }    
        }    
    }
    
    private void showDialogPlusPagerView(boolean direct) {
        if ((mCurTabPage != TAB_DIALOGPLUS) || (!mIsInit) || (direct)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isStarted()) {
                        mTabAnim1.end();
                    }
                }        
            } else {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isRunning()) {
                        mTabAnim1.end();
                    }
                }
            }
            
            if (!direct) {
                mPrevTabPage = mCurTabPage;
                mCurTabPage = TAB_DIALOGPLUS;
            }
            
            if (mViewPagerTabStrip != null) {
                mViewPagerTabStrip.notifyPageTabsChanged();    
            }    
        }    
    }
    
    private void showDolbyPagerView(boolean direct) {
        if ((mCurTabPage != TAB_DOLBY) || (!mIsInit) || (direct)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isStarted()) {
                        mTabAnim1.end();
                    }
                }        
            } else {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isRunning()) {
                        mTabAnim1.end();
                    }
                }
            }
            
            if (!direct) {
                mPrevTabPage = mCurTabPage;
                mCurTabPage = TAB_DOLBY;
            }
            
            if (mViewPagerTabStrip != null) {
                mViewPagerTabStrip.notifyPageTabsChanged();    
            }    
        }    
    }
    
    private void showSmartVolumePagerView(boolean direct) {
        if ((mCurTabPage != TAB_SMART_VOLUME) || (!mIsInit) || (direct)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isStarted()) {
                        mTabAnim1.end();
                    }
                }        
            } else {
                if (mTabAnim1 != null) {
                    if (mTabAnim1.isRunning()) {
                        mTabAnim1.end();
                    }
                }
            }
            
            if (!direct) {
                mPrevTabPage = mCurTabPage;
                mCurTabPage = TAB_SMART_VOLUME;
            }
            if (mViewPagerTabStrip != null) {
                mViewPagerTabStrip.notifyPageTabsChanged();    
            }    
        }    
    }
    
    /**
     * Moves the pager to the chosen tab, animating only after setup; with no pager the tab is only
     * recorded and mIsInit is cleared.
     */
    public void onTabSelected(int position) {
        Log.v(TAG, "[onTabSelected]");
        try {
            if (position == TAB_EQ) {
                if ((mCurTabPage != TAB_EQ) || (!mIsInit)) {
                    if (mViewPager != null) {
                        // The pager then calls setPrimaryItem, which updates mCurTabPage through
                        // the show*PagerView methods.
                        mViewPager.setCurrentItem(TAB_EQ, mIsInit ? true : false);   
                    } else {
                        // Clearing mIsInit here makes the next selection of any tab go through
                        // even if it matches mCurTabPage.
                        mIsInit = false;
                        mCurTabPage = TAB_EQ;
                    }        
                }    
            } else if (position == TAB_CRYSTALIZER) {
                if ((mCurTabPage != TAB_CRYSTALIZER) || (!mIsInit)) {
                    
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(TAB_CRYSTALIZER, mIsInit ? true : false);
                        } else {
                            mIsInit = false;
                            mCurTabPage = TAB_CRYSTALIZER;
                        }
                }    
            } else if (position == TAB_SURROUND) {
                if ((mCurTabPage != TAB_SURROUND) || (!mIsInit)) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(TAB_SURROUND, mIsInit ? true : false);
                    } else {
                        mIsInit = false;
                        mCurTabPage = TAB_SURROUND;
                    }
                }    
            } else if (position == TAB_DIALOGPLUS) {
                if ((mCurTabPage != TAB_DIALOGPLUS) || (!mIsInit)) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(TAB_DIALOGPLUS, mIsInit ? true : false);
                    } else {
                        mIsInit = false;
                        mCurTabPage = TAB_DIALOGPLUS;
                    }
                }    
            } else if (position == TAB_DOLBY) {
                if ((mCurTabPage != TAB_DOLBY) || (!mIsInit)) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(TAB_DOLBY, mIsInit ? true : false);    
                    } else {
                        mIsInit = false;
                        mCurTabPage = TAB_DOLBY;
                    }    
                }    
            } else if (position == TAB_SMART_VOLUME) {
                if ((mCurTabPage != TAB_SMART_VOLUME) || (!mIsInit)) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(TAB_SMART_VOLUME, mIsInit ? true : false);
                    } else {
                        mIsInit = false;
                        mCurTabPage = TAB_SMART_VOLUME;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Skips the request when the tab is already current and setup is complete; otherwise it hands
     * off to onTabSelected, which swallows any exception.
     */
    public void setSelectedNavigationItem(int position) {
        if (position == TAB_EQ) {
            if ((mCurTabPage == TAB_EQ) && mIsInit) {
                return;
            }
        } else if (position == TAB_CRYSTALIZER) {
            if ((mCurTabPage == TAB_CRYSTALIZER) && mIsInit) {
                return;
            }
        } else if (position == TAB_SURROUND) {
            if ((mCurTabPage == TAB_SURROUND) && mIsInit) {
                return;
            }
        } else if (position == TAB_DIALOGPLUS) {
            if ((mCurTabPage == TAB_DIALOGPLUS) && mIsInit) {
                return;
            }
        } else if (position == TAB_DOLBY) {
            if ((mCurTabPage == TAB_DOLBY) && mIsInit) {
                return;
            }
        } else if (position == TAB_SMART_VOLUME) {
            if ((mCurTabPage == TAB_SMART_VOLUME) && mIsInit) {
                return;
            }
        }
        
        try {
            onTabSelected(position);   
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
    }
    
/**
 * Posts to the handler so it can be called from any thread; the toast sits 105 dip below the top
 * of the screen.
 */
public void showToast(final String message, final int duration) {
    // The offset is converted to pixels once, before posting.
    final int v = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, getContext().getResources().getDisplayMetrics());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast msg = Toast.makeText(ProStudioFragmentV2.this.getContext(), message, duration);
                        View view = msg.getView();
                        view.setBackgroundResource(R.drawable.toast_bg);
                        msg.setGravity(Gravity.TOP, 0, v);    
                        msg.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    
    /**
     * Posted to the handler as well; the OK button only closes the dialog.
     */
    public void showDialog(final int titleId, final Drawable icon, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.DialogTheme);
                builder.setTitle(titleId)
                .setIcon(icon)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(getContext().getResources().getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });


    }
    /**
     * Created with the fragment, so it uses the looper of the thread that constructed it and runs
     * every message there.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                // Rebuilds the pager and tab strip when posted from outside.
                case MSG_INIT_DATASOURCE:
                    Log.d(TAG, "[MSG_INIT_DATASOURCE]");
                    initDataSource(false);
                    break;
                    
                // Each step lowers the overlay by 0.05 and reschedules itself 200 ms later, so a
                // full fade from 1.0 takes about 20 steps, roughly four seconds.
                case MSG_HIDE_OVERLAY:
                    try {
                        mOverlayAlpha -= 0.05f;
                    
                        if (mOverlayAlpha > 1.0f) {
                            mOverlayAlpha = 1.0f;     
                        } else if (mOverlayAlpha < 0.0f) {
                            mOverlayAlpha = 0.0f;
                        }
                        if (mEqGraphView != null) {
                            mEqGraphView.setOverlayAlpha(mOverlayAlpha);
                        }
                        if (mBassMinTextView != null) {
                            mBassMinTextView.setAlpha(mOverlayAlpha);
                        }
                        if (mBassMaxTextView != null) {
                            mBassMaxTextView.setAlpha(mOverlayAlpha);
                        }
                        if (mTrebleMinTextView != null) {
                            mTrebleMinTextView.setAlpha(mOverlayAlpha);
                        }
                        if (mTrebleMaxTextView != null) {
                            mTrebleMaxTextView.setAlpha(mOverlayAlpha);
                        }
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
                    // Rescheduling stops once alpha reaches 0, and any duplicate pending step is
                    // removed first.
                    if (mOverlayAlpha > 0.0f) {
                        removeMessages(MSG_HIDE_OVERLAY);
                        sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 200);
                    }
                    break;
                // A show cancels nothing on its own; callers remove pending fades before sending
                // it.
                case MSG_SHOW_OVERLAY:
                    try {
                        mOverlayAlpha = 1.0f;
                    
                        if (mEqGraphView != null) {
                            mEqGraphView.setOverlayAlpha(mOverlayAlpha);    
                        }
                        if (mBassMinTextView != null) {
                            mBassMinTextView.setAlpha(mOverlayAlpha);
                        }
                        if (mBassMaxTextView != null) {
                            mBassMaxTextView.setAlpha(mOverlayAlpha);
                        }
                        if (mTrebleMinTextView != null) {
                            mTrebleMinTextView.setAlpha(mOverlayAlpha);
                        }
                        if (mTrebleMaxTextView != null) {
                            mTrebleMaxTextView.setAlpha(mOverlayAlpha);
                        }
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
                    break;
                }
            }
        };
        
        /**
         * Registered on the tab strip, but every callback is empty; tab state changes through
         * setPrimaryItem instead.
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
        
    public void setViewPagerTab() {
    }
    
    /**
     * Serves pages that already exist in the layout instead of inflating new ones, and provides
     * tab titles and colours to the tab strip.
     */
    private class ViewPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.TextTabProvider{
        
        @Override
        public int getCount() {
            return mViewPagerTabCount;
        }
        
        /**
         * Resets any leftover transform and shows the page; an unknown position falls back to the
         * EQ page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.v(TAG, "[ViewPagerAdapter.instantiateItem] " + position);
            View page = null;
            if (position == TAB_SMART_VOLUME) {
                page = mSmartVolumeTabPage;    
            } else if (position == TAB_DOLBY) {
                page = mDolbyTabPage;    
            } else if (position == TAB_DIALOGPLUS) {
                page = mDialogPlusTabPage;    
            } else if (position == TAB_SURROUND) {
                page = mSurroundTabPage;    
            } else if (position == TAB_CRYSTALIZER) {
                page = mCrystalizerTabPage;    
            } else {
                page = mEqTabPage;
            }
            // A page missing from the layout is returned as null.
            if (page != null) {
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
                page.setAlpha(1);
                page.setVisibility(View.VISIBLE);
            }
            return page;
        }
        
        /**
         * The page is hidden rather than removed, so the same view can be shown again by
         * instantiateItem.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            Log.v(TAG, "[ViewPagerAdapter.destroyItem] " + position);
            View page = (View)view;
            if (page != null) {
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
                page.setAlpha(1);
                page.setVisibility(View.INVISIBLE);
            }
            
        }
        
        /**
         * The pager calls this with the visible page, which keeps mCurTabPage and the tab strip
         * highlight in step with swipes.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object view) {
            Log.v(TAG, "[ViewPagerAdapter.setPrimaryItem] " + position);
            if (position == TAB_EQ) {
                showEqPagerView(false);
            } else if (position == TAB_CRYSTALIZER) {
                showCrystalizerPagerView(false);
            } else if (position == TAB_SURROUND) {
                showSurroundPagerView(false);
            } else if (position == TAB_DIALOGPLUS) {
                showDialogPlusPagerView(false);
            } else if (position == TAB_DOLBY) {
                showDolbyPagerView(false);
            } else if (position == TAB_SMART_VOLUME) {
                showSmartVolumePagerView(false);
            }
        }
        
        /**
         * Pages are the views themselves, so identity decides which view belongs to which item.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            Log.v(TAG, "[ViewPagerAdapter.isViewFromObject]");
            return (view == object);
        }
        
        /**
         * Pager state is not saved; the tab is restored through the "tab" key in
         * onSaveInstanceState instead.
         */
        @Override
        public Parcelable saveState() {
            Log.v(TAG, "[ViewPagerAdapter.saveState]");
            return null;
        }
        
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            Log.v(TAG, "[ViewPagerAdapter.restoreState]");
        }
        
        /**
         * Titles come from string resources; an unknown position gets an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Log.v(TAG, "[ViewPagerAdapter.getPageTitle]");
            if (position == TAB_EQ) {
                return getContext().getResources().getString(R.string.eq);    
            } else if (position == TAB_CRYSTALIZER) {
                return getContext().getResources().getString(R.string.crystalizer);    
            } else if (position == TAB_SURROUND) {
                return getContext().getResources().getString(R.string.surround);
            } else if (position == TAB_DIALOGPLUS) {
                return getContext().getResources().getString(R.string.dialog_plus);
            } else if (position == TAB_DOLBY) {
                return getContext().getResources().getString(R.string.dolby);
            } else if (position == TAB_SMART_VOLUME) {
                return getContext().getResources().getString(R.string.smart_volume);
            }
            return "";
        }
        
        @Override
        public float getPageWidth(int position) {
            Log.v(TAG, "[ViewPagerAdapter.getPageWidth]");
            return 1.f;
        }

        /**
         * The selected tab uses the accent colour and the others opaque white.
         */
        @Override
        public int getPageTitleColor(int position, boolean isSelected) {
            Log.v(TAG, "[ViewPagerAdapter.getPageTitleColor]");
            if (isSelected) {
                return getResources().getColor(R.color.colorAccent);
            } else {
                return 0xFFFFFFFF;    
            }
        }

    }

    /**
     * Dims one EQ sub-panel and fully shows the other; 1 dims sub-panel 1 and 2 dims sub-panel 2,
     * and other values change nothing.
     */
    private void updateDim(int view){
        if(view ==1){
            if (mEQSub1 != null) {
                mEQSub1.setAlpha(DIM);
            }
            
            if (mEQSub2 != null) {
                mEQSub2.setAlpha(BRIGHT);
            }
            mCurrentView =1;
        }
        else if(view == 2){
            if (mEQSub1 != null) {
                mEQSub1.setAlpha(BRIGHT);
            }
            
            if (mEQSub2 != null) {
                mEQSub2.setAlpha(DIM);
            }
            mCurrentView =2;
        }
    }

    /**
     * Applies the remembered voicing row as the preset index and redraws the list; only indexes 0
     * to 3 enable the EQ and save at once.
     */
    private void enableEQSub1() {
        mCurEffectData.mEqPresetIndex = mSelectedVoicingPos;
        mIsDirty = true;
        if (mVoicingListAdapter != null) {
            mVoicingListAdapter.notifyDataSetChanged();
        }
        // For any other index the data stays dirty without being saved here.
        switch (mCurEffectData.mEqPresetIndex) {
        case 0:
        case 1:
        case 2:
        case 3:
            mCurEffectData.mEqEnable = true;
            save();
            break;
        }
        reloadView();
    }

    /**
     * Switches to the graph EQ: the preset index is taken from the current EQ name, the change is
     * saved and the voicing list is rebuilt.
     */
    private void enableEQSub2() {
        mCurEffectData.mEqEnable = true;
        // Using the graph preset's index moves the selection out of the voicing range, so no
        // voicing row is highlighted after the rebuild.
        mCurEffectData.mEqPresetIndex = SbxEffectsManager.SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
        Log.i(TAG, "touching the screen:mCurEffectData.mEqPresetIndex " + mCurEffectData.mEqPresetIndex);
        mIsDirty = true;
        // mIsDirty is set just before, so the save is not skipped for being clean.
        save();
        // A new layout manager and adapter are created, because a RecyclerView adapter cannot be
        // shared with a previous layout pass state.
        lLayout = new GridLayoutManager(mContext, 2);
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        if (mVoicingList != null) {
            mVoicingList.setHasFixedSize(true);
            mVoicingList.setLayoutManager(lLayout);
            mVoicingListAdapter = new VoicingAdapter(mContext);
            mVoicingList.setAdapter(mVoicingListAdapter);
            mVoicingListAdapter.notifyDataSetChanged();
        }
        reloadView();
    }

    /**
     * Replaces the working copy with a fresh copy of the selected profile and clears all edit
     * flags; the revert baseline is left untouched.
     */
    private void reloadEffects() {
        mCurEffectData = SbxCardsManager.SbxProfileMainCards.copyEffectData(SbxCardsManager.SbxProfileMainCards.getEffectData(SbxCardsManager.SbxProfileMainCards.getSelectedValue(getContext())));
        mCurEffectData.mName = "";
        SbxCardsManager.SbxProfileMainCards.sProStudioEffectData1 = mCurEffectData;
        setValues(mCurEffectData);
        mIsDirty = false;
        mIsEqUsed = false;
        mIsBassUsed = false;
        mIsTrebleUsed = false;
    }
    // EQ/Voice hybrid view.
    public void reloadView()    {
        int terabass = mDevice.ROAR;
        
        Log.d(TAG, "mDevice.EQPRESETINDEX : " + mDevice.EQPRESETINDEX );
        Log.d(TAG, "mCurEffectData.mEqPresetIndex : " + mCurEffectData.mEqPresetIndex );
        Log.d(TAG, "mDevice.EQ_ENABLED : " + mDevice.EQ_ENABLED );
        Log.d(TAG, "mCurEffectData.mEqEnable : " + mCurEffectData.mEqEnable );
        Log.d(TAG, "terabass : " + terabass );

        // Rebuilding the adapter each time makes every row re-read mCurEffectData when bound;
        // sub-panel 1 is then dimmed through updateDim.
        if (mVoicingList!=null)
        {
        
        lLayout = new GridLayoutManager(mContext, 2);
        
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        
        
        mVoicingList.setHasFixedSize(true);
        mVoicingList.setLayoutManager(lLayout);
        mVoicingListAdapter = new VoicingAdapter(mContext);
        mVoicingList.setAdapter(mVoicingListAdapter);
        mVoicingListAdapter.notifyDataSetChanged();
        updateDim(EQVIEW);
        }
    }

    
    /**
     * Row holder for the voicing grid; a tap selects that voicing and applies it when a device is
     * connected.
     */
    public class VoicingHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener{
   	 public ImageView img_button;
    	public TextView voicingName;
    	 public VoicingHolderItem( View view) {
            super(view);
            view.setClickable(true);
            view.setOnClickListener(this);
            voicingName  = (TextView) view.findViewById(R.id.item_text);
            

        }
    	/**
    	 * Without a connected device nothing changes and the bottom bar blinks; any exception
    	 * during the update is caught and logged.
    	 */
    	@Override
    	public void onClick(View v) {
    		Log.d(TAG, "getPosition : " + getPosition());
    		try{
    			if (mDeviceManager != null) {
                     if (mDeviceManager.isDeviceConnected()) {
            	 // Holds the VoicingCards index list's lock while the selection and save run.
            	 synchronized (SbxCardsManager.VoicingCards.VALUES_INDEX) { 	 
            		 // Get voicing position    			 
            		 
            		 mSelectedVoicingPos = getPosition();
    		        	 // The row position is the voicing preset index, so row 2 stores index 2.
    		        	 mCurEffectData.mEqPresetIndex = mSelectedVoicingPos;
    		        	
    		         
                  mIsDirty = true;
                 if (mVoicingListAdapter != null) {
                    mVoicingListAdapter.notifyDataSetChanged();
                 }
                 // Only indexes 0 to 3 enable the EQ and save immediately; other rows stay dirty
                 // until a later save.
                 switch (mCurEffectData.mEqPresetIndex) {
                 case 0: 
                	 mCurEffectData.mEqEnable = true;
                     save();
                     break;
                 case 1:
                	 mCurEffectData.mEqEnable = true;
                     save();
                     break;
                 case 2:
                	 mCurEffectData.mEqEnable = true;
                     save();
                     break;
                 case 3:
                	 mCurEffectData.mEqEnable = true;
                     save();
                     break;
                     
                 }
                 
                 reloadView();
                 Log.d(TAG, "position : " + getPosition());
            	 }
    	         } else {
                     // getActivity() is used here directly, so this path needs an attached
                     // fragment.
                     MainActivity.blinkBottomBar(getActivity());
                 }
    		   }
            }catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    /**
     * Grid adapter over the VoicingCards names; every row uses one view type.
     */
    public class VoicingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    	private Context context;

        public VoicingAdapter(Context context) {
            this.context = context;
        }

       
       @Override
       public int getItemViewType(int position) {
           return 0;
        }
       
       @Override
       public RecyclerView.ViewHolder onCreateViewHolder
                (ViewGroup parent, int viewType) {
    	   View item = LayoutInflater.from
                        (parent.getContext()).inflate
                        (R.layout.voicing_btn_item, parent, false);
            return new VoicingHolderItem(item);
         }
          
         @Override
         public void onViewAttachedToWindow(RecyclerView.ViewHolder holder)
                 {
                  super.onViewAttachedToWindow(holder);
              }
         
         /**
          * Highlights the row whose position equals the stored preset index, but only while the EQ
          * is enabled and the index is in the voicing range 0 to 63.
          */
         @Override
         public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try{
            	 // When the EQ is off, setSelected is not called, so highlighting depends on the
            	 // freshly created row view.
            	 if (mCurEffectData.mEqEnable) {
                 // Binding also copies the stored index into mSelectedVoicingPos, so tapping
                 // sub-panel 1 reapplies the voicing shown as selected.
                 if ((mCurEffectData.mEqPresetIndex >= 0) && (mCurEffectData.mEqPresetIndex <= 63)) {
                	 holder.itemView.setSelected(mCurEffectData.mEqPresetIndex == position);
                	 mSelectedVoicingPos = mCurEffectData.mEqPresetIndex;
                	 Log.d(TAG, "onBindViewHolder mCurEffectData.mEqPresetIndex : " + mCurEffectData.mEqPresetIndex );
                 }
            		  
            	  }
            	 else if (mCurEffectData.mRoar == 4) {
            		 Log.d(TAG, "onBindViewHolder mCurEffectData.mRoar : " + mCurEffectData.mRoar );
            	 } else {
            		 Log.d(TAG, "onBindViewHolder  otherwise");
            	 }
           
                 ((VoicingHolderItem) holder).voicingName.setText(SbxCardsManager.VoicingCards.VALUES_STR.get(position));
            
            } catch (Exception e) {
    			e.printStackTrace();
    		}
          }
         
         @Override
         public long getItemId(int position) {
             return super.getItemId(position);
         }
      
         /**
          * Row count comes from VoicingCards.getCount; an exception gives an empty grid.
          */
         @Override
         public int getItemCount() {
            int size = 0;
            try{
            	size = SbxCardsManager.VoicingCards.getCount();
            } catch (Exception e) {
    			e.printStackTrace();
    		}
            return size;
         }
  }

}
