/*
 * Runs a sound-profile editor screen with these controls: an EQ graph, a preset spinner, bass and
 * treble sliders, three three-step dials and a voicing grid. Every control edits one working copy
 * of effect data, mCurEffectData, which is checked against a baseline copy, mPrevEffectData.
 * onActivityCreated sets up the data in one of two ways: it restores both copies from static
 * fields in SbxProfileMainCards, or it builds them fresh from the selected profile. It then wires
 * a listener on each control and pushes the values to the screen through setValues. Control
 * callbacks set mIsDirty and write into the working copy. Releasing a control calls save(), which
 * stores the data as the "PersonalSound" custom profile and enters edit mode, and revert() puts
 * the baseline back. The class runs either as a normal fragment or hosted under a supplied root
 * view, and in hosted mode several lifecycle super calls are skipped.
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
import android.graphics.Color;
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

import com.fennolor.apps.sbcommand.SbxCardsManager.SbxProfileMainCards;
import com.fennolor.apps.sbcommand.SbxCardsManager.VoicingCards;
import com.fennolor.apps.sbcommand.SbxEffectsManager.SbxEqualizer;
import com.fennolor.apps.sbcommand.SbxEffectsManager.SpeakerSoundProfileEffects;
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

public class ProStudioFragment extends Fragment {
	
	private static final String TAG = "SBCommand.ProStudioFragment";
	/**
	 * These layout flags start as phone portrait and are recalculated in onActivityCreated. Only
	 * the two tablet flags are read later, where initDataSource narrows the tab strip to three
	 * fifths of the width.
	 */
	private boolean LAYOUT_TABLET_LANDSCAPE = false;
	private boolean LAYOUT_TABLET_PORTRAIT = false;
	private boolean LAYOUT_PHONE_PORTRAIT = true;
	/**
	 * The manager and its current device are fetched again in onActivityCreated and in every
	 * onResume, so they follow whichever device is current at that time.
	 */
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	/**
	 * The grid layout manager for the voicing list is rebuilt with two columns, each item one span
	 * wide, every time the list is reset in reloadView or enableEQSub2.
	 */
	private GridLayoutManager lLayout;
	/**
	 * This flag pairs registerMainIntentReceiver with unregisterMainIntentReceiver, so repeated
	 * resume or pause calls neither register twice nor unregister a receiver that was never
	 * registered.
	 */
	private boolean mIsBroadcastListenerRegistered = false;
	/**
	 * These values are passed to updateDim and stored in mCurrentView to record which of the two
	 * panels is currently bright.
	 */
	private static final int EQVIEW = 1;
	private static final int VOICINGVIEW = 2;
	/**
	 * These are the alpha levels updateDim uses. The active panel gets 1.0 and the inactive one
	 * 0.2.
	 */
	private static final float BRIGHT = 1.0f;
	private static final float DIM = 0.2f;
	/**
	 * This value splits mEqPresetIndex into two ranges. An index from 0 to 63 is handled as a
	 * voicing selection, and an index from 64 to 191 as an EQ preset, in reloadView, save and
	 * onBindViewHolder.
	 */
	private static final int INDEX_BOUNDARY = 64;
	
	/**
	 * This context is set only in hosted mode, through setFragmentMode, and getContext returns it
	 * in place of the activity. In fragment mode it stays null, yet it is still passed to the grid
	 * layout managers, the voicing adapters and the animator inflater.
	 */
	public Context mContext = null;
	/**
	 * These are pixel sizes set by updateOrientation from the configuration's dp size.
	 * initDataSource uses the width for the tab strip.
	 */
	public int mScreenWidth;
	public int mScreenHeight;
	/**
	 * This flag is false while onActivityCreated builds the screen and true afterwards. Tab
	 * methods read it both to skip reselecting the current tab and to decide whether the pager
	 * scrolls with animation.
	 */
	private boolean mIsInit = false;
	/**
	 * True means the class runs as an ordinary fragment. False means it is hosted: views are then
	 * looked up under mRootView, getContext returns mContext, and several lifecycle super calls
	 * are skipped.
	 */
	private boolean mIsFragment = true;
	/**
	 * In hosted mode this is the container passed to onCreateView, and every view lookup in
	 * onActivityCreated searches beneath it. In fragment mode it stays null.
	 */
	private View mRootView = null;
	private int mPosition = 0;
	private Fragment mMainFragment = null;
	/**
	 * This flag is set by the size heuristic in onCreate and is not read elsewhere in this class.
	 */
	private boolean mIsMultiWindow = false;
	/**
	 * This flag and mIsChangingOrientation are set near the start of onActivityCreated to mark a
	 * fresh start or a recreation, and both are cleared at the end of that method.
	 */
	private boolean mIsFirstStart = true;
	private boolean mIsChangingOrientation = false;
	/**
	 * This field holds ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2). Those are the same
	 * numbers as Configuration's orientation constants, which is why initDataSource can compare it
	 * with Configuration.ORIENTATION_LANDSCAPE.
	 */
	private int mOrientation = -1;
	private Menu mActionMenu = null;
	private ActionMode mActionMode = null;
	private ProStudioActionModeHandler mActionModeHandler = null;
	/**
	 * This flag becomes true once save stores a personal profile, and it controls whether the
	 * revert menu item or the revert frame is shown. It is also written to the saved instance
	 * state so a recreated fragment returns to edit mode.
	 */
	private boolean mIsEditMode = false;
	/**
	 * In fragment mode this toolbar is found two levels above the fragment's view. When it exists,
	 * the revert item lives in its menu rather than in the options menu.
	 */
	private Toolbar mNowPlayingToolbar = null;
	
	private ImageView mViewPagerTabStripBg = null;
	private PagerSlidingTabStrip mViewPagerTabStrip = null;
	private ViewPagerChild mViewPager = null;
	private ViewPagerAdapter mViewPagerAdapter = null;
	private ViewPagerOnPageChangeListener mViewPagerOnPageChangeListener = null;
	
	/**
	 * A click here commits the last tapped voicing again through enableEQSub1, which brightens the
	 * voicing side.
	 */
	public View.OnClickListener mEQSub1ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Log.v(TAG, "[mEQSub1ClickListener]");
			enableEQSub1();
		}
	};
	/**
	 * A click here switches the screen to EQ mode through enableEQSub2. That call does nothing if
	 * the EQ panel is already the bright one.
	 */
	public View.OnClickListener mEQSub2ClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Log.v(TAG, "[mEQSub2ClickListener]");
			enableEQSub2();
		}
	};
	/**
	 * These are the two panels whose alpha updateDim swaps. The first is dimmed when an EQ preset
	 * is active, and the second is dimmed when a voicing is active.
	 */
	private View mEQSub1 = null;
	private View mEQSub2 = null;

    private LinearLayout mEqTabPage = null;
    private FrameLayout mCrystalizerTabPage = null;
    private FrameLayout mSurroundTabPage = null;
    private FrameLayout mDialogPlusTabPage = null;
    private SlideSeekBarView mBassSlider = null;
    private SlideSeekBarView mTrebleSlider = null;
    private TextView mBassMinTextView = null;
    private TextView mBassMaxTextView = null;
    private TextView mTrebleMinTextView = null;
    private TextView mTrebleMaxTextView = null;
    private DialSeekBarView mCrystalizerSlider = null;
    private DialSeekBarView mSurroundSlider = null;
    private DialSeekBarView mDialogPlusSlider = null;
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
    private EQView mEqGraphView = null;
    private Spinner mEqSpinner = null;
    private ArrayAdapter<String> mEqSpinnerAdapter = null;
    private View mRevertFrame = null;
    private Button mRevertButton = null;
    /**
     * Any change from a control sets this flag, and save, revert and reloadEffects clear it. While
     * it is set, a refresh broadcast leaves the working copy alone so that unsaved edits are not
     * overwritten.
     */
    private boolean mIsDirty = false;
    private static final boolean USE_ACTIONMODE = false;
    private static final boolean USE_2_STEP_UNDIM = false;
    
    private RecyclerView mVoicingList = null;
	private VoicingAdapter mVoicingListAdapter = null;
	/**
	 * This is the last voicing position that was tapped or bound in the grid. enableEQSub1 copies
	 * it back into mEqPresetIndex.
	 */
	private int mSelectedVoicingPos = 0;
	/**
	 * This records the panel updateDim last brightened, EQVIEW or VOICINGVIEW. It is 0 until the
	 * first reloadView, so the first enableEQSub2 call always takes effect.
	 */
	private int mCurrentView = 0;
	/**
	 * These usage flags are set when the EQ, bass or treble controls change values. onPause,
	 * revert and reloadEffects clear them.
	 */
	private boolean mIsEqUsed = false;
	private boolean mIsBassUsed = false;
	private boolean mIsTrebleUsed = false;
	/**
	 * These are the running animations for tab changes and for the revert frame. Each is ended
	 * before a new one starts so that two animations never drive the same view.
	 */
	private AnimatorSet mTabAnim1 = null;
	private AnimatorSet mMenuAnim1 = null;

    /**
     * This is the number of message codes. onStop and onDestroy remove codes 0 through 5 from
     * mHandler, which covers every constant below.
     */
    public static final int MESSAGE_COUNT = 6;
    public static final int MSG_POST = 0;
    public static final int MSG_INIT_DATASOURCE = 1;
    public static final int MSG_SHOW_OVERLAY = 2;
    public static final int MSG_HIDE_OVERLAY = 3;
    public static final int MSG_SHOW_PROGRESS = 4;
    public static final int MSG_HIDE_PROGRESS = 5;

    /**
     * These are the page indices of the pager tabs. A restored tab outside 0..TAB_COUNT-1 is reset
     * to TAB_EQ.
     */
    public static final int TAB_EQ = 0;
    public static final int TAB_CRYSTALIZER = 1;
    public static final int TAB_SURROUND = 2;
    public static final int TAB_DIALOGPLUS = 3;
    public static final int TAB_COUNT = 4;
    private static final int ORIENTATION_PORTRAIT = 1;
    private static final int ORIENTATION_LANDSCAPE = 2;
    
	private ArrayList<Button> mTabs = new ArrayList<Button>();
	/**
	 * This is the tab currently shown, updated through the show*PagerView methods. The previous
	 * tab is kept beside it, starting at the last tab, TAB_DIALOGPLUS.
	 */
	private int mCurTabPage = 0;
    private int mPrevTabPage = TAB_DIALOGPLUS;
	/**
	 * This is the page count reported to the pager. initDataSource sets it to 1, so only the EQ
	 * page is paged in and the tab strip is hidden.
	 */
	private int mViewPagerTabCount = TAB_COUNT;

    /**
     * The baseline that revert returns to and that save compares against. It is also parked in
     * SbxProfileMainCards.sProStudioEffectData0 so it survives recreation.
     */
    private SoundProfileEffectData mPrevEffectData = null;
    /**
     * The working copy that every control edits. Its name is blanked until save renames it
     * "PersonalSound". It is mirrored into sProStudioEffectData1, and each method that replaces it
     * updates that field as well.
     */
    private SoundProfileEffectData mCurEffectData = null;
    /**
     * A copy of the "PersonalSound" profile taken at a fresh start. revert writes it back when the
     * baseline was a different profile, which undoes any overwrite made by save.
     */
    private SoundProfileEffectData mRecycledCustomEffectData = null;
    /**
     * The device name captured with the effect data. It keys the stored custom profile and the
     * last used custom EQ gains, so edits stay attached to the device that was current at start.
     */
    private String mEffectDataDeviceName="";
    
    /**
     * The alpha shared by the show-overlay and hide-overlay messages for the graph overlay and the
     * bass and treble range labels.
     */
    private float mOverlayAlpha = 0;
    /**
     * The per-band gains of the latest custom curve. Each time they change they are persisted per
     * device, and choosing CustomEQ in the spinner reloads them.
     */
    private float[] mLastUsedCustomEQGain = new float[BassTreble.NUM_OF_BANDS];

    /**
     * The callback that receives title changes and the exit event from action mode. It is set
     * through setListener.
     */
    private ProStudioFragmentListener mListener = null;
    
    /**
     * This handler drives the overlay fade and can rerun initDataSource. After a touch-up, a hide
     * message arrives 1000 ms later and each hide lowers alpha by 0.05 and reposts itself after
     * 200 ms. From 1.0 the fade therefore takes about twenty steps, roughly four more seconds.
     */
    public final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // This message rebuilds the pager setup outside onActivityCreated, passing false
                // to initDataSource.
                case MSG_INIT_DATASOURCE: {
                	Log.d(TAG, "[MSG_INIT_DATASOURCE]");
                    initDataSource(false);
                    break;
                }

                // Showing sets full alpha at once. The callers remove pending hide messages first,
                // so a fade already in progress cannot dim the overlay again right away.
                case MSG_SHOW_OVERLAY: {
                    try {
                        mOverlayAlpha = 1.0f;
                        if (mEqGraphView != null)
                            mEqGraphView.setOverlayAlpha(mOverlayAlpha);
                        if (mBassMinTextView != null)
                            mBassMinTextView.setAlpha(mOverlayAlpha);
                        if (mBassMaxTextView != null)
                            mBassMaxTextView.setAlpha(mOverlayAlpha);
                        if (mTrebleMinTextView != null)
                            mTrebleMinTextView.setAlpha(mOverlayAlpha);
                        if (mTrebleMaxTextView != null)
                            mTrebleMaxTextView.setAlpha(mOverlayAlpha);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case MSG_HIDE_OVERLAY: {
                    try {
                        // Each step subtracts 0.05 and clamps the result to 0..1, so a negative
                        // alpha never reaches the views.
                        mOverlayAlpha = mOverlayAlpha - 0.05f;
                        if (mOverlayAlpha > 1.0f) {
                            mOverlayAlpha = 1.0f;
                        } else if (mOverlayAlpha < 0) {
                            mOverlayAlpha = 0;
                        }
                        if (mEqGraphView != null)
                            mEqGraphView.setOverlayAlpha(mOverlayAlpha);
                        if (mBassMinTextView != null)
                            mBassMinTextView.setAlpha(mOverlayAlpha);
                        if (mBassMaxTextView != null)
                            mBassMaxTextView.setAlpha(mOverlayAlpha);
                        if (mTrebleMinTextView != null)
                            mTrebleMinTextView.setAlpha(mOverlayAlpha);
                        if (mTrebleMaxTextView != null)
                            mTrebleMaxTextView.setAlpha(mOverlayAlpha);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The fade reschedules itself only while alpha is above zero. Pending hide
                    // messages are removed first so that only one fade chain runs at a time.
                    if (mOverlayAlpha > 0) {
                        removeMessages(MSG_HIDE_OVERLAY);
                        sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 200);
                    }
                    break;
                }
            }
        }
    };
	
    /**
     * This adapter serves four page views that already exist in the inflated layout rather than
     * creating new ones. instantiateItem resets a page's transforms and shows it, destroyItem
     * hides it again, and setPrimaryItem records the current tab through the show*PagerView
     * methods.
     */
    private class ViewPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.TextTabProvider {      

        @Override
        public int getCount() {
            return mViewPagerTabCount;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
       		Log.v(TAG, "[ViewPagerAdapter.instantiateItem] " + position);
            View view = null;
            // A position that is not one of the three named tabs falls through to the EQ page, so
            // an index outside the range still returns a view.
            if(position==TAB_DIALOGPLUS){
                view = mDialogPlusTabPage;
            } else if(position==TAB_SURROUND){
                view = mSurroundTabPage;
            } else if(position==TAB_CRYSTALIZER){
                view = mCrystalizerTabPage;
            } else {
                view = mEqTabPage;
            }
            // Translation, scale and alpha are reset because a page may be reused after a
            // transition left it moved or faded.
            if (view != null) {
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setAlpha(1);
                view.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * The page is hidden rather than removed, because it belongs to the layout and
         * instantiateItem will show the same object again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
       		Log.v(TAG, "[ViewPagerAdapter.destroyItem] " + position);
            View view = (View) object;
            if (view != null) {
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setAlpha(1);
                view.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The pager calls this as a page becomes primary. Passing reset=false lets the show method
         * update mCurTabPage and mPrevTabPage.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
       		Log.v(TAG, "[ViewPagerAdapter.setPrimaryItem] " + position);
            if(position==TAB_EQ){
                showEqPagerView(false);
            } else if(position==TAB_CRYSTALIZER){
                showCrystalizerPagerView(false);
            } else if(position==TAB_SURROUND){
                showSurroundPagerView(false);
            } else if(position==TAB_DIALOGPLUS){
                showDialogPlusPagerView(false);
            }
        }

        /**
         * No pager state is saved. The tab is restored from the fragment's own "tab" bundle value
         * in onActivityCreated.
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
         * Titles come from string resources by index, and an index past 3 gives an empty title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
       		Log.v(TAG, "[ViewPagerAdapter.getPageTitle]");
        	if (position == 0) {
                return getContext().getResources().getString(R.string.eq);
            } else if(position == 1) {
                return getContext().getResources().getString(R.string.crystalizer);
            }else if(position == 2) {
                return getContext().getResources().getString(R.string.surround);
            }else if(position == 3) {
                return getContext().getResources().getString(R.string.dialog_plus);
            }
            return "";
        }

        @Override
        public float getPageWidth(int position) {
       		Log.v(TAG, "[ViewPagerAdapter.getPageWidth]");
            return 1.0f;
        }

        /**
         * The selected tab title uses the accent color and every other tab is white.
         */
        @Override
        public int getPageTitleColor(int position, boolean selected) {
       		Log.v(TAG, "[ViewPagerAdapter.getPageTitleColor]");
            if (selected)
                return getResources().getColor(R.color.colorAccent);
            return Color.WHITE;
        }
    }

    /**
     * Every callback is empty. The instance exists only so that initDataSource has a listener to
     * hand to the tab strip.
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
     * In hosted mode this must be called before onCreate, because onCreate and later steps already
     * resolve resources through getContext. Fragment mode drops any stored context.
     */
    public void setFragmentMode(boolean isFragment, Context context) {
    	mIsFragment = isFragment;
    	if (mIsFragment) {
    		mContext = null;
    	} else {
    		mContext = context;
    	}
    }
    
    public void setListener(ProStudioFragmentListener listener) {
    	mListener = listener;
    }
    
    /**
     * This override lets all code in the class use one accessor. It returns the activity in
     * fragment mode and the supplied context in hosted mode.
     */
    @Override
    public Context getContext() {
    	if (mIsFragment) {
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
     * In hosted mode the framework's onCreate is skipped and only local setup runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
   		Log.v(TAG, "[onCreate]");
    	if (mIsFragment) {
    		super.onCreate(savedInstanceState);
    	}

    	// Multi-window is detected by a size heuristic. The configuration reports exactly 480x640
    	// dp, and those dp converted to pixels are smaller than the real display metrics. For
    	// example, at density 2.0 that is 960x1280 px, which is smaller than a 1080x1920 display,
    	// so the flag is set.
    	mIsInit = false;
    	mIsMultiWindow = false;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;
       	Log.d(TAG, "[onCreate] metrics "+(metrics.widthPixels) +"x"+ (metrics.heightPixels));
        Configuration config = getContext().getResources().getConfiguration();
        int configSW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, getContext().getResources().getDisplayMetrics());
        int configSH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenHeightDp, getContext().getResources().getDisplayMetrics());
       	Log.d(TAG, "[onCreate] sw"+ config.smallestScreenWidthDp +" "+ config.screenWidthDp +"x"+ config.screenHeightDp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            if (config.screenWidthDp == 480 && config.screenHeightDp == 640
                    && configSW < windowWidth && configSH < windowHeight) {
               	Log.d(TAG, "[onCreate] ### MULTIWINDOW_APP ###");
                mIsMultiWindow = true;
            }
        }
        // Fills in mOrientation, mScreenWidth and mScreenHeight before any view code reads them.
        updateOrientation();
       	Log.d(TAG, "[onCreate] Window screensize "+ mScreenWidth +"x"+ mScreenHeight);
    }
    
    /**
     * The flag keeps repeated onResume calls from registering twice. The receiver is bound to
     * getContext(), so it also works in hosted mode.
     */
    private void registerMainIntentReceiver() {
    	// The flag is set to true even when registration is skipped, so a second call in a row
    	// does nothing.
    	if (!mIsBroadcastListenerRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");          
            getContext().registerReceiver(mIntentActionReceiver, filter);
    	}
    	mIsBroadcastListenerRegistered = true;
    }
    
    /**
     * Unregisters only when a registration was recorded, then clears the flag so the next onResume
     * registers again.
     */
    private void unregisterMainIntentReceiver() {
    	if (mIsBroadcastListenerRegistered) {
    		getContext().unregisterReceiver(mIntentActionReceiver);
    	}
    	mIsBroadcastListenerRegistered = false;
    }
    
    /**
     * Both modes inflate the same layout without attaching it. Hosted mode also keeps the
     * container so that onActivityCreated can search views beneath it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
   		Log.v(TAG, "[onCreateView]");
        if (mIsFragment) {
            mRootView = null;
        	return inflater.inflate(R.layout.fragment_prostudio, root, false);
        } else {
        	mRootView = root;
        	return inflater.inflate(R.layout.fragment_prostudio, root, false);
        }
    }
    
    /**
     * This method builds the screen. It restores or creates the effect data, looks up views, wires
     * the listeners, pushes the values, sets up the pager and selects the starting tab. Nearly
     * every view reference is null-checked, so a layout that lacks a control simply skips that
     * control.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
   		Log.v(TAG, "[onActivityCreated]");
    	if (mIsFragment) {
    		super.onActivityCreated(savedInstanceState);
    	}
        // The device must be available here, because a fresh start reads mDevice.NAME below.
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        // In fragment mode a smallest width of 600 dp or more counts as a tablet, split by
        // orientation. On platforms older than that configuration field, the flags keep their
        // earlier values. Hosted mode always counts as phone portrait.
        if (mIsFragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
                LAYOUT_TABLET_LANDSCAPE = false;
                LAYOUT_TABLET_PORTRAIT = false;
                LAYOUT_PHONE_PORTRAIT = false;
                Configuration config = getContext().getResources().getConfiguration();
                if (config.smallestScreenWidthDp >= 600) {
                    if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        LAYOUT_TABLET_PORTRAIT = true;
                    } else {
                        LAYOUT_TABLET_LANDSCAPE = true;
                    }
                } else {
                    LAYOUT_PHONE_PORTRAIT = true;
                }
            }
        } else {
            LAYOUT_TABLET_LANDSCAPE = false;
            LAYOUT_TABLET_PORTRAIT = false;
            LAYOUT_PHONE_PORTRAIT = true;
        }
        
        // When the layout is not nested at least two levels deep, the cast or the null parent
        // throws. The exception is caught, and mNowPlayingToolbar stays null so the options menu
        // carries the revert item instead.
        if (mIsFragment) {
            try {
                View parentView = (View) getView().getParent().getParent();
                if (parentView != null) {
                    mNowPlayingToolbar = (Toolbar) parentView.findViewById(R.id.nowplaying_toolbar);
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        
        // pos is the profile position used for the title, and tab is the page to select. Both are
        // filled by one of the two branches below.
        int pos = 0;
        int tab = 0;
        // Recreation reuses the effect data parked in the static SbxProfileMainCards fields while
        // they are still set, so unsaved edits and the baseline survive. A fresh start overwrites
        // those fields below.
        if (savedInstanceState != null && SbxProfileMainCards.sProStudioEffectData0 != null
                && SbxProfileMainCards.sProStudioEffectData1 != null) {
        	// On recreation, the saved position, tab and edit mode are read back. Edit mode is
        	// restored only in fragment mode, and the effect data comes from the parked static
        	// fields instead of being rebuilt.
        	mIsFirstStart = false;
        	mIsChangingOrientation = true;
        	pos = savedInstanceState.getInt("position", 0);
        	tab = savedInstanceState.getInt("tab", 0);
        	if (mIsFragment) {
	        	boolean editMode = savedInstanceState.getBoolean("editmode", false);
	        	if (editMode) enterEditMode();
        	}
        	
    		mPrevEffectData = SbxProfileMainCards.sProStudioEffectData0;
    		mCurEffectData = SbxProfileMainCards.sProStudioEffectData1;
    		mRecycledCustomEffectData = SbxProfileMainCards.sProStudioEffectData2;
    		mEffectDataDeviceName = SbxProfileMainCards.sProStudioDeviceName;
        } else {
        	// A fresh start takes the baseline from the currently selected profile and uses a copy
        	// of it as the working copy.
        	mIsFirstStart = true;
        	mIsChangingOrientation = false;
            pos = SbxProfileMainCards.getSelectedPosition(getContext(), 0);
            tab = mCurTabPage;
            mPrevEffectData = SbxProfileMainCards.copyEffectData(SbxProfileMainCards.getEffectData(SbxProfileMainCards.getSelectedValue(getContext())));
            mCurEffectData = SbxProfileMainCards.copyEffectData(mPrevEffectData);
            // A blank name means the working copy is not yet the stored "PersonalSound". save then
            // compares it with the baseline and stores nothing while the two are equal.
            mCurEffectData.mName = "";
            // Snapshots the "PersonalSound" profile as it is now, so revert can restore it if save
            // later overwrites it while a different profile was the baseline.
            mRecycledCustomEffectData = SbxProfileMainCards.copyEffectData(SbxProfileMainCards.getEffectData("PersonalSound"));
            mEffectDataDeviceName = mDevice.NAME;
            // Parks all four values statically so that a recreation during this session reuses
            // them instead of rebuilding from the newly selected profile.
            SbxProfileMainCards.sProStudioEffectData0 = mPrevEffectData;
            SbxProfileMainCards.sProStudioEffectData1 = mCurEffectData;
            SbxProfileMainCards.sProStudioEffectData2 = mRecycledCustomEffectData;
            SbxProfileMainCards.sProStudioDeviceName = mEffectDataDeviceName;
        }
        
        // The two branches differ only in the root searched: the fragment's own view, or the
        // hosted container.
        if (mIsFragment) {
            mEQSub1 = getView().findViewById(R.id.eqSub1);
            mEQSub2 = getView().findViewById(R.id.eqSub2);
        	mViewPagerTabStripBg = (ImageView) getView().findViewById(R.id.pager_tab_strip_bg);
        	mViewPagerTabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.pager_tab_strip);
        	mViewPager = (ViewPagerChild) getView().findViewById(R.id.pager);
            mEqTabPage = (LinearLayout) getView().findViewById(R.id.prostudio_eq_tabpage);
            mCrystalizerTabPage = (FrameLayout) getView().findViewById(R.id.prostudio_crystalizer_tabpage);
            mSurroundTabPage = (FrameLayout) getView().findViewById(R.id.prostudio_surround_tabpage);
            mDialogPlusTabPage = (FrameLayout) getView().findViewById(R.id.prostudio_dialogplus_tabpage);
            mBassSlider = (SlideSeekBarView) getView().findViewById(R.id.prostudio_bass);
            mTrebleSlider = (SlideSeekBarView) getView().findViewById(R.id.prostudio_treble);
            mBassMinTextView = (TextView) getView().findViewById(R.id.prostudio_bass_min);
            mBassMaxTextView = (TextView) getView().findViewById(R.id.prostudio_bass_max);
            mTrebleMinTextView = (TextView) getView().findViewById(R.id.prostudio_treble_min);
            mTrebleMaxTextView = (TextView) getView().findViewById(R.id.prostudio_treble_max);
            mCrystalizerSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_crystalizer);
            mSurroundSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_surround);
            mDialogPlusSlider = (DialSeekBarView) getView().findViewById(R.id.prostudio_dialogplus);
            mCrystalizerValueView = (TextView) getView().findViewById(R.id.prostudio_crystalizer_value);
            mCrystalizerValue2View = (TextView) getView().findViewById(R.id.prostudio_crystalizer_value2);
            mSurroundValueView = (TextView) getView().findViewById(R.id.prostudio_surround_value);
            mSurroundValue2View = (TextView) getView().findViewById(R.id.prostudio_surround_value2);
            mDialogPlusValueView = (TextView) getView().findViewById(R.id.prostudio_dialogplus_value);
            mDialogPlusValue2View = (TextView) getView().findViewById(R.id.prostudio_dialogplus_value2);
            mEqGraphView = (EQView) getView().findViewById(R.id.prostudio_eq_graph);
            mEqSpinner = (Spinner) getView().findViewById(R.id.prostudio_eq_spinner);
            mVoicingList = (RecyclerView) getView().findViewById(R.id.voicing_list);
            mRevertFrame = getView().findViewById(R.id.revert_frame);
            mRevertButton = (Button) getView().findViewById(R.id.revert_button);
            // Selecting these labels lets a marquee ellipsis scroll, if the layout defines one.
            TextView crystalizerText = (TextView) getView().findViewById(R.id.prostudio_crystalizer_text);
            if (crystalizerText != null) crystalizerText.setSelected(true);
            TextView surroundText = (TextView) getView().findViewById(R.id.prostudio_surround_text);
            if (surroundText != null) surroundText.setSelected(true);
            TextView dialogPlusText = (TextView) getView().findViewById(R.id.prostudio_dialogplus_text);
            if (dialogPlusText != null) dialogPlusText.setSelected(true);
        } else {
        	mEQSub1 = mRootView.findViewById(R.id.eqSub1);
        	mEQSub2 = mRootView.findViewById(R.id.eqSub2);
        	mViewPagerTabStripBg = (ImageView) mRootView.findViewById(R.id.pager_tab_strip_bg);
        	mViewPagerTabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.pager_tab_strip);
        	mViewPager = (ViewPagerChild) mRootView.findViewById(R.id.pager);
        	mEqTabPage = (LinearLayout) mRootView.findViewById(R.id.prostudio_eq_tabpage);
            mCrystalizerTabPage = (FrameLayout) mRootView.findViewById(R.id.prostudio_crystalizer_tabpage);
            mSurroundTabPage = (FrameLayout) mRootView.findViewById(R.id.prostudio_surround_tabpage);
            mDialogPlusTabPage = (FrameLayout) mRootView.findViewById(R.id.prostudio_dialogplus_tabpage);
            mBassSlider = (SlideSeekBarView) mRootView.findViewById(R.id.prostudio_bass);
            mTrebleSlider = (SlideSeekBarView) mRootView.findViewById(R.id.prostudio_treble);
            mBassMinTextView = (TextView) mRootView.findViewById(R.id.prostudio_bass_min);
            mBassMaxTextView = (TextView) mRootView.findViewById(R.id.prostudio_bass_max);
            mTrebleMinTextView = (TextView) mRootView.findViewById(R.id.prostudio_treble_min);
            mTrebleMaxTextView = (TextView) mRootView.findViewById(R.id.prostudio_treble_max);
            mCrystalizerSlider = (DialSeekBarView) mRootView.findViewById(R.id.prostudio_crystalizer);
            mSurroundSlider = (DialSeekBarView) mRootView.findViewById(R.id.prostudio_surround);
            mDialogPlusSlider = (DialSeekBarView) mRootView.findViewById(R.id.prostudio_dialogplus);
            mCrystalizerValueView = (TextView) mRootView.findViewById(R.id.prostudio_crystalizer_value);
            mCrystalizerValue2View = (TextView) mRootView.findViewById(R.id.prostudio_crystalizer_value2);
            mSurroundValueView = (TextView) mRootView.findViewById(R.id.prostudio_surround_value);
            mSurroundValue2View = (TextView) mRootView.findViewById(R.id.prostudio_surround_value2);
            mDialogPlusValueView = (TextView) mRootView.findViewById(R.id.prostudio_dialogplus_value);
            mDialogPlusValue2View = (TextView) mRootView.findViewById(R.id.prostudio_dialogplus_value2);
            mEqGraphView = (EQView) mRootView.findViewById(R.id.prostudio_eq_graph);
            mEqSpinner = (Spinner) mRootView.findViewById(R.id.prostudio_eq_spinner);
            mVoicingList = (RecyclerView) mRootView.findViewById(R.id.voicing_list);
            mRevertFrame = mRootView.findViewById(R.id.revert_frame);
            mRevertButton = (Button) mRootView.findViewById(R.id.revert_button);
            TextView crystalizerText = (TextView) mRootView.findViewById(R.id.prostudio_crystalizer_text);
            if (crystalizerText != null) crystalizerText.setSelected(true);
            TextView surroundText = (TextView) mRootView.findViewById(R.id.prostudio_surround_text);
            if (surroundText != null) surroundText.setSelected(true);
            TextView dialogPlusText = (TextView) mRootView.findViewById(R.id.prostudio_dialogplus_text);
            if (dialogPlusText != null) dialogPlusText.setSelected(true);
        }
        
        // Sets up the voicing grid: two columns, every item one span, and fixed size so that item
        // changes do not trigger a relayout of the list itself.
        if(mVoicingList!=null){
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

        // The bass slider is the first of three paths that can change bass; the graph listener and
        // the spinner listener also do. All three write the gain and the percent value to
        // mCurEffectData and keep the slider, the value label and the graph in step.
        if(mBassSlider!=null){
    		mBassSlider.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(View v, int i, boolean fromUser) {
                    if (fromUser) {
                        // With half steps, the slider range is twice the maximum gain and each
                        // tick is 0.5. A raw value of 7 gives a gain of 3.5, and the result is
                        // clamped to plus or minus MAXGAIN.
                        float progress = i;
                        if (EQView.USE_HALF_STEP) {
                            progress = progress / 2;
                        }
                        if (progress > EQView.MAXGAIN) {
                            progress = EQView.MAXGAIN;
                        }
                        if (progress < -EQView.MAXGAIN) {
                            progress = -EQView.MAXGAIN;
                        }
                        // The stored bass value is the gain as a percentage of MAXGAIN. A gain of
                        // half MAXGAIN gives 50, and a gain of -MAXGAIN gives -100.
                        float newBass = progress * 100 / EQView.MAXGAIN;
                        // Only a real change marks the data dirty. The new gain is pushed to the
                        // graph, and the graph's whole curve is then read back because it may
                        // shift bands around the bass one. That curve is stored as both the
                        // working gains and the last custom EQ for this device.
                        if (progress != mCurEffectData.mBassGain) {
                            mIsDirty = true;
                            mIsBassUsed = true;
                            mCurEffectData.mBass = newBass;
                            mCurEffectData.mBassGain = progress;
                            if (mBassValueView != null) {
                                mBassValueView.setText(Utils.roundDownIntSigned(mCurEffectData.mBassGain));
                            }
                            if (mEqGraphView != null) {
                            	mEqGraphView.setBassSyncGain(mCurEffectData.mBassGain, true);
                                float[] values = mEqGraphView.getEQGains();
                                mCurEffectData.mGraphEqGains = values.clone();
                                mLastUsedCustomEQGain = values.clone(); // update temporary custom EQ
                                PreferencesUtils.setLastUsedCustomEQ(getContext(), mEffectDataDeviceName, mLastUsedCustomEQGain);
                            }
                        }
                    }
                }

                // Touching a slider shows the overlay at full alpha and switches the screen to EQ
                // mode.
                @Override
                public void onTouchDown(View v) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                    }
                    enableEQSub2();
                }

                // A reference point is set on the graph before the drag, and bass sync is turned
                // on, so the graph curve follows the slider while it moves.
                @Override
                public void onStartTrackingTouch(View v) {
                	if (mEqGraphView != null) { 
                        mEqGraphView.setBassTrebleRef();
                        mEqGraphView.setShadow(false, true);
                        mEqGraphView.setBassSync(true, true);
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar) {
                    if(mEqGraphView != null){
                        mEqGraphView.setShadow(true, true);
                        mEqGraphView.setBassSync(false, true);
                    }
                    // After the drag ends, a named preset whose gains no longer match the working
                    // gains is renamed CustomEQ. Its mode and index are looked up for that name,
                    // and the spinner is reset and pointed at it. The stored preset gains are
                    // compared with Arrays.equals, so any band that differs counts as a change.
                    // save runs in every case.
                    if (mCurEffectData.mGraphEqName != null) {
                        if(!mCurEffectData.mGraphEqName.equalsIgnoreCase("CustomEQ")) {
                            float[] eqValues = SbxEqualizer.getEqGains(getContext(), SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                            boolean eqChanged = !Arrays.equals(eqValues, mCurEffectData.mGraphEqGains);
                            if(null!=eqValues && eqChanged){
                                mCurEffectData.mGraphEqName = "CustomEQ";
                                mCurEffectData.mGraphEqMode = SbxEqualizer.getEqMode(getContext(), mCurEffectData.mGraphEqName);
                                mCurEffectData.mEqPresetIndex = SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
                                if (mEqSpinner != null) {
                                    mEqSpinner.setAdapter(mEqSpinnerAdapter);
                                    mEqSpinner.setSelection(SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                                }
                            }
                        }
                    }
                    save();
                    
                }

                // The fade starts one second after release instead of immediately, so the range
                // labels stay readable for a moment.
                @Override
                public void onTouchUp(View v) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }

            });
	        // The maximum value is doubled in half-step mode so that one tick equals 0.5 of gain,
	        // matching the halving done in onProgressChanged.
	        if (EQView.USE_HALF_STEP) {
	        	mBassSlider.setMaxValue((int) EQView.MAXGAIN * 2, true);
	        } else {
	        	mBassSlider.setMaxValue((int) EQView.MAXGAIN, true);
	        }
	        
	        mBassSlider.setColor(0xFFFF0D74);
	        mBassSlider.setSecondaryColor(0xFFE20F69);
            // Only hosted mode replaces the control point image; fragment mode keeps the one from
            // the layout.
            if (!mIsFragment) {
	            mBassSlider.setCtrlPointResource(R.drawable.svg_slider_adjust);
            }
	        
	        // The range labels show the maximum gain truncated to an integer, with a minus sign
	        // for the low end.
	        final String bmin = String.valueOf((int) -EQView.MAXGAIN);
	        final String bmax = String.valueOf((int) EQView.MAXGAIN);
	        if(mBassMinTextView!=null) mBassMinTextView.setText(bmin);
	        if(mBassMaxTextView!=null) mBassMaxTextView.setText(bmax);

        }
        
        // The treble slider mirrors the bass slider exactly, except that it writes mTreble and
        // mTrebleGain and uses the graph's treble sync.
        if(mTrebleSlider!=null){
        	mTrebleSlider.setOnSeekBarChangeListener(new SlideSeekBarView.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(View v, int i, boolean fromUser) {
                    if (fromUser) {
                        float progress = i;
                        if (EQView.USE_HALF_STEP) {
                            progress = progress / 2;
                        }
                        if (progress > EQView.MAXGAIN) {
                            progress = EQView.MAXGAIN;
                        }
                        if (progress < -EQView.MAXGAIN) {
                            progress = -EQView.MAXGAIN;
                        }
                        float newTreble = progress * 100 / EQView.MAXGAIN;
                        if (progress != mCurEffectData.mTrebleGain) {
                            mIsDirty = true;
                            mIsTrebleUsed = true;
                            mCurEffectData.mTreble = newTreble;
                            mCurEffectData.mTrebleGain = progress;
                            if (mTrebleValueView != null) {
                                mTrebleValueView.setText(Utils.roundDownIntSigned(mCurEffectData.mTrebleGain));
                            }
                            if (mEqGraphView != null) {
                            	mEqGraphView.setTrebleSyncGain(mCurEffectData.mTrebleGain, true);
                                float[] values = mEqGraphView.getEQGains();
                                mCurEffectData.mGraphEqGains = values.clone();
                                mLastUsedCustomEQGain = values.clone(); // update temporary custom EQ
                                PreferencesUtils.setLastUsedCustomEQ(getContext(), mEffectDataDeviceName, mLastUsedCustomEQGain);
                            }
                        }
                    }
                }

                @Override
                public void onTouchDown(View v) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                    }
                    enableEQSub2();
                }

                @Override
                public void onStartTrackingTouch(View v) {
                	if (mEqGraphView != null) {
                        mEqGraphView.setBassTrebleRef();
                        mEqGraphView.setShadow(false, true);
                        mEqGraphView.setTrebleSync(true, true);
                    }
                }

                @Override
                public void onStopTrackingTouch(View seekBar) {
                    if(mEqGraphView != null){
                        mEqGraphView.setShadow(true, true);
                        mEqGraphView.setTrebleSync(false, true);
                    }
                    if (mCurEffectData.mGraphEqName != null) {
                        if(!mCurEffectData.mGraphEqName.equalsIgnoreCase("CustomEQ")) {
                            float[] eqValues = SbxEqualizer.getEqGains(getContext(), SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                            boolean eqChanged = !Arrays.equals(eqValues, mCurEffectData.mGraphEqGains);
                            if(null!=eqValues && eqChanged){
                                mCurEffectData.mGraphEqName = "CustomEQ";
                                mCurEffectData.mGraphEqMode = SbxEqualizer.getEqMode(getContext(), mCurEffectData.mGraphEqName);
                                mCurEffectData.mEqPresetIndex = SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
                                if (mEqSpinner != null) {
                                    mEqSpinner.setAdapter(mEqSpinnerAdapter);
                                    mEqSpinner.setSelection(SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                                }
                            }
                        }
                    }
                    save();
                    
                }

                @Override
                public void onTouchUp(View v) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }

            });
	        if (EQView.USE_HALF_STEP) {
	        	mTrebleSlider.setMaxValue((int) EQView.MAXGAIN * 2, true);
	        } else {
	        	mTrebleSlider.setMaxValue((int) EQView.MAXGAIN, true);
	        }

	        mTrebleSlider.setColor(0xFF00FFFF);
	        mTrebleSlider.setSecondaryColor(0xFF03E7E8);
            if (!mIsFragment) {
	            mTrebleSlider.setCtrlPointResource(R.drawable.svg_slider_adjust);
            }
	        
	        final String tmin = String.valueOf((int) -EQView.MAXGAIN);
	        final String tmax = String.valueOf((int) EQView.MAXGAIN);
	        if(mTrebleMinTextView!=null) mTrebleMinTextView.setText(tmin);
	        if(mTrebleMaxTextView!=null) mTrebleMaxTextView.setText(tmax);

        }

        // This dial has three steps. Crystalizer levels are 0, 0.65 and 0.80, shown as the labels
        // 0, 1 and 2. The step thresholds in STEPS are changed per gesture, and on release the
        // dial snaps to 0, 50 or 100.
        if(mCrystalizerSlider!=null){
        	mCrystalizerSlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
        		// STEPS holds the active thresholds at indices 1 and 2, and STEPS2 holds the
        		// defaults of 33 and 66. With the defaults, a progress of 50 falls in the middle
        		// step.
        		private int[] STEPS = {0, 33, 66};
        		private int[] STEPS2 = {0, 33, 66};
                @Override
                public void onProgressChanged(View view, int i, boolean fromUser, boolean updateNow) {
                    if (fromUser) {
                        float progress = i;
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (progress < 0) {
                            progress = 0;
                        }

                        // When the dial reports updateNow=false, the default thresholds replace
                        // the gesture-specific ones, and they remain in effect until the next
                        // onStartTrackingTouch.
                        if (!updateNow) {
                            this.STEPS = this.STEPS2;
                        }

                        // For example, with the defaults a progress of 20 gives level 0 and a
                        // progress of 70 gives level 0.80. The enabled flag is true for any level
                        // above zero.
                        float crystalizerLevel = 0.0f;
                        if (progress < STEPS[1]) {
                            crystalizerLevel = 0.0f;
                        } else if (progress < STEPS[2]) {
                            crystalizerLevel = 0.65f;
                        } else {
                            crystalizerLevel = 0.80f;
                        }

                        if (crystalizerLevel != mCurEffectData.mCrystalizerLevel) {
                            mIsDirty = true;
                            mCurEffectData.mCrystalizerLevel = crystalizerLevel;
                            mCurEffectData.mIsCrystalizerEnabled = crystalizerLevel>0;

                            // The color and both labels change only when the level itself changes,
                            // so dragging within one step does not redraw them.
                            if (mCrystalizerValueView != null) {
                                if (progress < STEPS[1]) {
                                    if (mCrystalizerSlider != null) {
                                        mCrystalizerSlider.setColor(0xFF25A5A7);
                                    }
                                    mCrystalizerValueView.setText("0");
                                    if (mCrystalizerValue2View!=null){
                                        mCrystalizerValue2View.setText(R.string.crystalizer_0);
                                    }
                                } else if (progress < STEPS[2]) {
                                    if (mCrystalizerSlider != null) {
                                        mCrystalizerSlider.setColor(0xFF2ABCBE);
                                    }
                                    mCrystalizerValueView.setText("1");
                                    if (mCrystalizerValue2View!=null){
                                        mCrystalizerValue2View.setText(R.string.crystalizer_1);
                                    }
                                } else {
                                    if (mCrystalizerSlider != null) {
                                        mCrystalizerSlider.setColor(0xFF30D4D7);
                                    }
                                    mCrystalizerValueView.setText("2");
                                    if (mCrystalizerValue2View!=null){
                                        mCrystalizerValue2View.setText(R.string.crystalizer_2);
                                    }
                                }
                            }
                        }
                    }
                }

                // The thresholds are moved close to the dial's current snapped position, so a
                // short drag leaves the current step. From level 0 (snapped at 0), reaching 16
                // selects step 1. From the middle step (snapped at 50), 42 and 58 are the edges.
                // From the top step (snapped at 100), dropping below 84 moves down.
                @Override
                public void onStartTrackingTouch(View view) {
                	float currentProgress = mCurEffectData.mCrystalizerLevel*100;
                    if(currentProgress<65){
                        this.STEPS=new int[]{0,16,58};
                    } else if(currentProgress<80){
                        this.STEPS=new int[]{0,42,58};
                    } else {
                        this.STEPS=new int[]{0,42,84};
                    }
                }

                @Override
                public void onTouchDown(View view) {
                }

                // Saving happens before the snap. The dial is then set to 0, 50 or 100 according
                // to the stored level, using the 65 and 80 thresholds that match levels 0.65 and
                // 0.80.
                @Override
                public void onStopTrackingTouch(View view) {
                    save();
                    if (mCrystalizerSlider != null) {
                        float newProgress = mCurEffectData.mCrystalizerLevel*100;
                        float newProgress2 = mCurEffectData.mCrystalizerLevel*100;
                        if(newProgress<65){
                            newProgress =0;
                            newProgress2 =0;
                        } else if(newProgress<80){
                            newProgress =50;
                            newProgress2 =50;
                        } else {
                            newProgress =100;
                            newProgress2 =100;
                        }
                        mCrystalizerSlider.setProgress((int) newProgress, (int) newProgress2, true);
                    }
                }

                @Override
                public void onTouchUp(View view) {
                }
            });
            // The dial works in 0..100, which is why onProgressChanged clamps to that range.
            mCrystalizerSlider.setMaxValue(100);
            mCrystalizerSlider.setColor(0xFF00B4FF);
            if (!mIsFragment) {
	            mCrystalizerSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
	            mCrystalizerSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
            }
        }
        
        // The surround dial works like the crystalizer dial. Its steps set the strength to 0, 0.33
        // or 0.66 and the surround mode to 0, 1 or 2, and its snap thresholds are 33 and 66.
        if(mSurroundSlider!=null){
        	mSurroundSlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
        		private int[] STEPS = {0, 33, 66};
        		private int[] STEPS2 = {0, 33, 66};
                @Override
                public void onProgressChanged(View view, int i, boolean fromUser, boolean updateNow) {
                    if (fromUser) {
                        float progress = i;
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (progress < 0) {
                            progress = 0;
                        }
                                
                        if (!updateNow) {
                            this.STEPS = this.STEPS2;
                        }
                        
                        float surroundLevel = 0.0f;
                        float surroundMode = 0.0f;
                        if (progress < STEPS[1]) {
                            surroundLevel = 0.0f;
                            surroundMode = 0.0f;
                        } else if (progress < STEPS[2]) {
                            surroundLevel = 0.33f;
                            surroundMode = 1.0f;
                        } else {
                            surroundLevel = 0.66f;
                            surroundMode = 2.0f;
                        }

                        // Only the strength is compared, because each strength comes with exactly
                        // one mode, so the mode changes together with it.
                        if (surroundLevel != mCurEffectData.mSurroundStrength) {
                            mIsDirty = true;
                            mCurEffectData.mSurroundStrength = surroundLevel;
                            mCurEffectData.mSurroundMode = surroundMode;
                            mCurEffectData.mIsSurroundEnabled = surroundLevel>0;

                            if (mSurroundValueView != null) {
                                if (progress < STEPS[1]) {
                                    if (mSurroundSlider!=null){
                                        mSurroundSlider.setColor(0xFF25A5A7);
                                    }
                                    mSurroundValueView.setText("0");
                                    if (mSurroundValue2View!=null){
                                        mSurroundValue2View.setText(R.string.surround_0);
                                    }
                                } else if (progress < STEPS[2]) {
                                    if (mSurroundSlider!=null){
                                        mSurroundSlider.setColor(0xFF2ABCBE);
                                    }
                                    mSurroundValueView.setText("1");
                                    if (mSurroundValue2View!=null){
                                        mSurroundValue2View.setText(R.string.surround_1);
                                    }
                                } else {
                                    if (mSurroundSlider!=null){
                                        mSurroundSlider.setColor(0xFF30D4D7);
                                    }
                                    mSurroundValueView.setText("2");
                                    if (mSurroundValue2View!=null){
                                        mSurroundValue2View.setText(R.string.surround_2);
                                    }
                                }
                            }
                        }
                    }
                }

                // The strength times 100 chooses the thresholds. A strength of 0 gives 0, which is
                // below 33, so the first set {0,16,58} is used.
                @Override
                public void onStartTrackingTouch(View view) {
                	float currentProgress = mCurEffectData.mSurroundStrength*100;
                    if(currentProgress<33){
                        this.STEPS=new int[]{0,16,58};
                    } else if(currentProgress<66){
                        this.STEPS=new int[]{0,42,58};
                    } else {
                        this.STEPS=new int[]{0,42,84};
                    }
                }

                @Override
                public void onTouchDown(View view) {
                }

                // On release the data is saved first, then the dial snaps to 0, 50 or 100 from the
                // stored strength.
                @Override
                public void onStopTrackingTouch(View view) {
                    save();
                    if (mSurroundSlider != null) {
                        float newProgress = mCurEffectData.mSurroundStrength*100;
                        float newProgress2 = mCurEffectData.mSurroundStrength*100;
                        if(newProgress<33){
                            newProgress =0;
                            newProgress2 =0;
                        } else if(newProgress<66){
                            newProgress =50;
                            newProgress2 =50;
                        } else {
                            newProgress =100;
                            newProgress2 =100;
                        }

                        mSurroundSlider.setProgress((int) newProgress, (int) newProgress2, true);
                    }
                }

                @Override
                public void onTouchUp(View view) {
                }
            });
            mSurroundSlider.setMaxValue(100);
            mSurroundSlider.setColor(0xFF35EBEE);
            if (!mIsFragment) {
	            mSurroundSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
	            mSurroundSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
            }
        }
        
        // The dialog-plus dial works like the other two dials. Its strengths are 0, 0.5 and 1.0,
        // and its thresholds are 50 and 100. For example, a strength of 0.5 gives 50, which
        // selects the middle threshold set {0,42,58} and snaps to 50.
        if(mDialogPlusSlider!=null) {
            mDialogPlusSlider.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
                private int[] STEPS = {0, 33, 66};
                private int[] STEPS2 = {0, 33, 66};

                @Override
                public void onProgressChanged(View view, int i, boolean fromUser, boolean updateNow) {
                    if (fromUser) {
                        float progress = i;
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (progress < 0) {
                            progress = 0;
                        }

                        if (!updateNow) {
                            this.STEPS = this.STEPS2;
                        }

                        // A progress below the first threshold gives 0. Between the thresholds
                        // gives 0.5, and anything higher gives 1.0.
                        float dialogPlusStrength = 0.0f;

                        if (progress < STEPS[1]) {
                            dialogPlusStrength = 0.00f;
                        } else if (progress < STEPS[2]) {
                            dialogPlusStrength = 0.50f;
                        } else {
                            dialogPlusStrength = 1.00f;
                        }

                        if (dialogPlusStrength != mCurEffectData.mDialogPlusStrength) {
                            mIsDirty = true;
                            mCurEffectData.mDialogPlusStrength = dialogPlusStrength;
                            mCurEffectData.mIsDialogPlusEnabled = dialogPlusStrength > 0;

                            if (mDialogPlusValueView != null) {
                                if (progress < STEPS[1]) {
                                    mDialogPlusSlider.setColor(0xFF00628C);
                                    mDialogPlusValueView.setText("0");
                                    if (mDialogPlusValue2View != null) {
                                        mDialogPlusValue2View.setText(R.string.dialogplus_0);
                                    }
                                } else if (progress < STEPS[2]) {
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

                // A strength of exactly 1.0 reaches 100 and picks the top set {0,42,84}. The dial
                // then moves down once it drops below 84.
                @Override
                public void onStartTrackingTouch(View view) {
                    float currentProgress = mCurEffectData.mDialogPlusStrength * 100;
                    if (currentProgress < 50) {
                        this.STEPS = new int[]{0, 16, 58};
                    } else if (currentProgress < 100) {
                        this.STEPS = new int[]{0, 42, 58};
                    } else {
                        this.STEPS = new int[]{0, 42, 84};
                    }
                }

                @Override
                public void onTouchDown(View view) {
                }

                @Override
                public void onStopTrackingTouch(View view) {
                    save();
                    if (mDialogPlusSlider != null) {
                        float newProgress = mCurEffectData.mDialogPlusStrength * 100;
                        float newProgress2 = mCurEffectData.mDialogPlusStrength * 100;
                        if (newProgress < 50) {
                            newProgress = 0;
                            newProgress2 = 0;
                        } else if (newProgress < 100) {
                            newProgress = 50;
                            newProgress2 = 50;
                        } else {
                            newProgress = 100;
                            newProgress2 = 100;
                        }

                        mDialogPlusSlider.setProgress((int) newProgress, (int) newProgress2, true);
                    }
                }

                @Override
                public void onTouchUp(View view) {
                }
            });
            mDialogPlusSlider.setMaxValue(100);
            mDialogPlusSlider.setColor(0xFF00B4FF);
            if (!mIsFragment) {
                mDialogPlusSlider.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
                mDialogPlusSlider.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
            }
        }

        // The touch listener returns false, so the graph still handles every event itself. The
        // listener only switches to EQ mode when the finger lifts.
        if(mEqGraphView!=null){
        	mEqGraphView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						enableEQSub2();
					}
					return false;
				}
			});

        	// The graph reports whole curves. A new curve is stored only if it differs from the
        	// working gains. When it does, bass and treble are read back from the graph's synced
        	// bands and clamped, and the sliders and labels are updated to match.
        	mEqGraphView.setValueChangedListener(new EQView.ValueChangedListener() {
                @Override
                public void onEQValueChanged(View v, float[] oldGains, float[] newGains, boolean fromUser, boolean updateNow) {
                    if (newGains != null) {
                        boolean eqChanged = !Arrays.equals(newGains, mCurEffectData.mGraphEqGains);

                        if (eqChanged) {
                            mIsDirty = true;
                            mIsEqUsed = true;
                            mCurEffectData.mGraphEqGains = newGains.clone();
                            mLastUsedCustomEQGain = newGains.clone(); // update temporary custom EQ
                            PreferencesUtils.setLastUsedCustomEQ(getContext(), mEffectDataDeviceName, mLastUsedCustomEQGain);

                            if (mBassSlider != null) {
                                float newBassGain = mEqGraphView.getBassSyncGain();
                                if (newBassGain > EQView.MAXGAIN) {
                                    newBassGain = EQView.MAXGAIN;
                                }
                                if (newBassGain < -EQView.MAXGAIN) {
                                    newBassGain = -EQView.MAXGAIN;
                                }
                                float newBass = newBassGain * 100 / EQView.MAXGAIN;
                                mCurEffectData.mBass = newBass;
                                mCurEffectData.mBassGain = newBassGain;
                               	Log.d(TAG, "mCurEffectData.mBassGain " + mCurEffectData.mBassGain);
                                // In half-step mode the slider position is the gain doubled. A
                                // gain of 2.5 gives position 5, which lines up with the halving in
                                // the slider listener.
                                if (EQView.USE_HALF_STEP) {
                                    mBassSlider.setProgress(Utils.roundUpInt(mCurEffectData.mBassGain * 2));
                                } else {
                                    mBassSlider.setProgress(Utils.roundDownInt(mCurEffectData.mBassGain));
                                }
                                if (mBassValueView != null) {
                                    mBassValueView.setText(Utils.roundDownIntSigned(mCurEffectData.mBassGain));
                                }
                            }
                            if (mTrebleSlider != null) {
                                float newTrebleGain = mEqGraphView.getTrebleSyncGain();
                                if (newTrebleGain > EQView.MAXGAIN) {
                                    newTrebleGain = EQView.MAXGAIN;
                                }
                                if (newTrebleGain < -EQView.MAXGAIN) {
                                    newTrebleGain = -EQView.MAXGAIN;
                                }
                                float newTreble = newTrebleGain * 100 / EQView.MAXGAIN;
                                mCurEffectData.mTreble = newTreble;
                                mCurEffectData.mTrebleGain = newTrebleGain;
                               	Log.d(TAG, "mCurEffectData.mTrebleGain " + mCurEffectData.mTrebleGain);
                                if (EQView.USE_HALF_STEP) {
                                    mTrebleSlider.setProgress(Utils.roundUpInt(mCurEffectData.mTrebleGain * 2));
                                } else {
                                    mTrebleSlider.setProgress(Utils.roundDownInt(mCurEffectData.mTrebleGain));
                                }
                                if (mTrebleValueView != null) {
                                    mTrebleValueView.setText(Utils.roundDownIntSigned(mCurEffectData.mTrebleGain));
                                }
                            }
                        }
                    }
                }

                // Touching the graph shows the overlay and switches to EQ mode, the same as
                // touching either slider.
                @Override
                public void onTouchDown(View v) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
                    }
                    enableEQSub2();
                }

                @Override
                public void onStartTrackingTouch(View seekBar) {
                }

                // Ending a graph drag applies the same CustomEQ switch as the sliders do, then
                // saves.
                @Override
                public void onStopTrackingTouch(View seekBar) {

                    if (mCurEffectData.mGraphEqName != null) {
                        if (!mCurEffectData.mGraphEqName.equalsIgnoreCase("CustomEQ")) {
                            float[] eqValues = SbxEqualizer.getEqGains(getContext(), SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                            boolean eqChanged = !Arrays.equals(eqValues, mCurEffectData.mGraphEqGains);
                            if (null != eqValues && eqChanged) {
                                mCurEffectData.mGraphEqName = "CustomEQ";
                                mCurEffectData.mGraphEqMode = SbxEqualizer.getEqMode(getContext(), mCurEffectData.mGraphEqName);
                                mCurEffectData.mEqPresetIndex = SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
                                if (mEqSpinner != null) {
                                    mEqSpinner.setAdapter(mEqSpinnerAdapter);
                                    mEqSpinner.setSelection(SbxEqualizer.getPosition(getContext(), mCurEffectData.mGraphEqName));
                                }
                            }
                        }
                    }
                    save();
                }

                // The fade starts one second after the finger lifts.
                @Override
                public void onTouchUp(View v) {
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_SHOW_OVERLAY);
                        mHandler.removeMessages(MSG_HIDE_OVERLAY);
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 1000);
                    }
                }
            });
        }

        // In hosted mode, reflection reaches Spinner's private mPopup field to limit the drop-down
        // height to 240 dp. If the field is absent or holds something else, the Throwable is
        // caught and the default height stays.
        if (mEqSpinner != null) {
	        if (!mIsFragment) {
		        try {
		        	Field popup = Spinner.class.getDeclaredField("mPopup");
		        	popup.setAccessible(true);
		        	ListPopupWindow window = (ListPopupWindow) popup.get(mEqSpinner);
		        	window.setHeight((int) Utils.DIP(240.0f));
		        } catch (Throwable t) {
	                t.printStackTrace();
		        }
	        }
	        
	        // Items are the preset names in SbxEqualizer.VALUES_STR, and each closed view also
	        // shows the icon for the tag at that position.
	        mEqSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.eq_spinner_view, android.R.id.text1, SbxEqualizer.VALUES_STR) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    if (view != null) {
                        TextView tv=(TextView) view.findViewById(android.R.id.text1);
                        if(tv != null) {
		                    // Fragment mode uses a pixel size from a dimension resource. Hosted
		                    // mode calls setTextSize(15), which the platform interprets as scaled
		                    // pixels.
		                    if (mIsFragment) {
	                            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_15));
		                    } else {
		                    	tv.setTextSize(15);
		                    }
                        }
                        ImageView iv=(ImageView) view.findViewById(R.id.spinner_icon);
                        if(iv!=null) iv.setImageResource(SbxEqualizer.getEqSpinnerIcon(getContext(), SbxEqualizer.getTagFromPosition(getContext(), position)));
                    }
                    return view;
                }
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // The platform drop-down row is a single TextView, so only that case is styled
                    // with centering, highlight, light typeface and shadow.
                    View view = super.getDropDownView(position, convertView, parent);
                    if (view != null && view instanceof TextView) {
                        TextView item = ((TextView) view);
                        item.setGravity(Gravity.CENTER);
                        item.setBackgroundResource(R.drawable.list_item_highlight);
                        item.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
	                    if (mIsFragment) {
                            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.font_15));
	                    } else {
	                    	item.setTextSize(15);
	                    }
                        item.setShadowLayer(2, 0, 2, Color.argb(128, 0, 0, 0));
                    }
                    return view;
                }
            };
	        mEqSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        mEqSpinner.setAdapter(mEqSpinnerAdapter);
	        // Touch-down switches to EQ mode, and returning false lets the spinner still open its
	        // list.
	        mEqSpinner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
               	 if(event.getAction()==MotionEvent.ACTION_DOWN){
                      	 enableEQSub2();
                           }
                    return false;
                }
            });
	        
	        // Spinners also report selections that are made in code, such as the setSelection
	        // calls in setValues and after a CustomEQ switch. The name check below skips those
	        // cases, so only a real change of preset is applied and saved.
	        mEqSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            		Log.d(TAG, "[onItemSelected] " + parent.getItemAtPosition(position).toString() + " pos :" + String.valueOf(position));
	                String EQTag = SbxEqualizer.getTagFromPosition(getContext(), position);
	                if (EQTag != null && !EQTag.equalsIgnoreCase(mCurEffectData.mGraphEqName)) {
	                    mIsDirty = true;
	                    mIsEqUsed = true;
	                    float[] eqGains;
	                    // For CustomEQ, this device's last used custom gains are reloaded, and
	                    // bass and treble are taken from the bands at BASS_INDEX and TREBLE_INDEX.
	                    // Any other preset uses its stored gains by spinner position.
	                    if (EQTag != null && EQTag.equalsIgnoreCase("CustomEQ")) {
	                        mLastUsedCustomEQGain = PreferencesUtils.getLastUsedCustomEQ(getContext(), mEffectDataDeviceName);
	                        eqGains = mLastUsedCustomEQGain.clone();
	                        mCurEffectData.mBassGain = eqGains[EQView.BASS_INDEX];
	                        mCurEffectData.mTrebleGain = eqGains[EQView.TREBLE_INDEX];
	                        mCurEffectData.mBass = eqGains[EQView.BASS_INDEX] * 100 / EQView.MAXGAIN;
	                        mCurEffectData.mTreble = eqGains[EQView.TREBLE_INDEX] * 100 / EQView.MAXGAIN;
	                    } else {
	                        eqGains = SbxEqualizer.getEqGains(getContext(), position);
	                    }
	                    mCurEffectData.mGraphEqGains = eqGains.clone();
	                    mCurEffectData.mGraphEqName = EQTag;
	                    mCurEffectData.mGraphEqMode = SbxEqualizer.getEqMode(getContext(), mCurEffectData.mGraphEqName);
	                    mCurEffectData.mEqPresetIndex = SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
	                    // The name, mode and index are updated first, so reloadView dims the
	                    // correct panel for the new preset index.
	                    reloadView();
	                    // The slider values are read back from the graph after the gains are set.
	                    // For CustomEQ this replaces the direct band copy made above with the
	                    // graph's synced values.
	                    if (mEqGraphView != null) {
	                        mEqGraphView.setEQGains(eqGains, true);
	                    }
	                    if (mBassSlider != null) {
	                        float newBassGain = mEqGraphView.getBassSyncGain();
	                        if (newBassGain > EQView.MAXGAIN) {
	                            newBassGain = EQView.MAXGAIN;
	                        }
	                        if (newBassGain < -EQView.MAXGAIN) {
	                            newBassGain = -EQView.MAXGAIN;
	                        }
	                        float newBass = newBassGain * 100 / EQView.MAXGAIN;
	                        mCurEffectData.mBass = newBass;
	                        mCurEffectData.mBassGain = newBassGain;
                        	Log.d(TAG, "Spinner mCurEffectData.mBassGain " + mCurEffectData.mBassGain);
	                        if (EQView.USE_HALF_STEP) {
	                            mBassSlider.setProgress(Utils.roundUpInt(mCurEffectData.mBassGain * 2));
	                        } else {
	                            mBassSlider.setProgress(Utils.roundDownInt(mCurEffectData.mBassGain));
	                        }
	                        if (mBassValueView != null) {
	                            mBassValueView.setText(Utils.roundDownIntSigned(mCurEffectData.mBassGain));
	                        }
	                    }
	                    if (mTrebleSlider != null) {
	                        float newTrebleGain = mEqGraphView.getTrebleSyncGain();
	                        if (newTrebleGain > EQView.MAXGAIN) {
	                            newTrebleGain = EQView.MAXGAIN;
	                        }
	                        if (newTrebleGain < -EQView.MAXGAIN) {
	                            newTrebleGain = -EQView.MAXGAIN;
	                        }
	                        float newTreble = newTrebleGain * 100 / EQView.MAXGAIN;
	                        mCurEffectData.mTreble = newTreble;
	                        mCurEffectData.mTrebleGain = newTrebleGain;
                        	Log.d(TAG, "Spinner mCurEffectData.mTrebleGain " + mCurEffectData.mTrebleGain);
	                        if (EQView.USE_HALF_STEP) {
	                            mTrebleSlider.setProgress(Utils.roundUpInt(mCurEffectData.mTrebleGain * 2));
	                        } else {
	                            mTrebleSlider.setProgress(Utils.roundDownInt(mCurEffectData.mTrebleGain));
	                        }
	                        if (mTrebleValueView != null) {
	                            mTrebleValueView.setText(Utils.roundDownIntSigned(mCurEffectData.mTrebleGain));
	                        }
	                    }
	                    // Picking a different preset counts as a completed edit and is saved right
	                    // away.
	                    save();
	                }
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> parent) {
	            }

	        });
        }
        
        // This frame is shown in hosted edit mode, and its button runs the same revert as the menu
        // item.
        if (mRevertButton != null) {
	        mRevertButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                revert();
	            }
	        });
        }

        // All control values are pushed before the pager and tab are set up. The listeners ignore
        // calls that are not from the user, so this does not mark the data dirty.
        setValues(mCurEffectData);

        initDataSource(true);

        // A restored tab outside the known range falls back to the EQ tab.
        if (tab < 0 || tab >= TAB_COUNT) {
            tab = 0;
        }
        mPosition = pos;

        // mIsInit is still false here, so the tab is selected without a scroll animation and
        // without the early-return guard.
        setSelectedNavigationItem(tab);

		if (mIsFragment) {
            setHasOptionsMenu(true);
		}
		// In edit mode the title is the personal sound name; otherwise it is the profile name at
		// mPosition. Any exception from the lookup is caught and the title is left as it was.
		try {
			if (mListener != null) {
				if (mIsEditMode) {
					mListener.onProStudioSetTitle(getContext().getResources().getString(R.string.personal_sound));
				} else {
					mListener.onProStudioSetTitle(SbxProfileMainCards.VALUES_STR.get(mPosition));
				}
			}
		} catch (Exception e) {
	        e.printStackTrace();
		}
	    
        // Later tab requests for the page already showing now return early, and pager moves are
        // animated.
        mIsInit = true;
        mIsFirstStart = false;
        mIsChangingOrientation = false;
    }
    
    /**
     * Sets up the pager with a new adapter and sizes the tab strip. Because the page count is set
     * to 1, the strip and its background are then hidden and the pager fills the frame with no top
     * margin. The strip reference is cleared, so later calls no longer touch it.
     */
    private void initDataSource(boolean isInit) {
   		Log.v(TAG, "[initDataSource]");
        if (mViewPager != null) {
        	mViewPagerTabCount = 1;
            mViewPager.setChildMode(false);
        	mViewPager.setOffscreenPageLimit(mViewPagerTabCount);
        	mViewPager.setAdapter(mViewPagerAdapter = new ViewPagerAdapter());
        	// In fragment mode the strip width is the screen width, or two thirds of it in
        	// landscape. Tablets then use three fifths of that, divided by the page count. For
        	// example, a 1920 px landscape tablet gives 1280, then 768, per tab.
        	if (mIsFragment) {
            	if (mViewPagerTabStrip != null) {
    	        	int tabWidth = mViewPager.getWidth();
    	        	
    	        	if (mIsFragment) {
    		        	if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        	tabWidth = mScreenWidth * 2 / 3;
    		        	} else {
    		        		tabWidth = mScreenWidth;
    		        	}
    	        	} else {
    	        		tabWidth = (int)Utils.DIP(410.0f);
        	        	try {
        	                View view1 = mViewPager;
        	                while (view1 != null && view1.getParent() instanceof View) {
        	                    view1 = (View) view1.getParent();
        	                    if (view1 == null) {
        	                        break;
        	                    }
        	                    int width = view1.getWidth();
        	                    if (width > 0) {
        	                    	tabWidth = width;
        	                        break;
        	                    }
        	                }
        	            } catch (Exception e1) {
        	                e1.printStackTrace();
        	            }
    	        	}
    	        	
                    if (tabWidth > 0) {
                        if(LAYOUT_TABLET_LANDSCAPE || LAYOUT_TABLET_PORTRAIT){
                            tabWidth = tabWidth*3/5;
                        }
                    	mViewPagerTabStrip.setTabMinWidth(tabWidth * 1 / mViewPagerTabCount);
                    }
	        		
	        		mViewPagerOnPageChangeListener = new ViewPagerOnPageChangeListener();
	        		mViewPagerTabStrip.setOnPageChangeListener(mViewPagerOnPageChangeListener);
	        		mViewPagerTabStrip.setViewPager(mViewPager);
            	}
        	} else {
            	// In hosted mode the width starts at 410 dp. The code then walks up the pager's
            	// ancestors and takes the width of the first one that has been laid out, meaning
            	// its width is above zero.
            	if (mViewPagerTabStrip != null) {
    	        	int tabWidth = mViewPager.getWidth();
    	        	
    	        	if (mIsFragment) {
    		        	if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        	tabWidth = mScreenWidth * 2 / 3;
    		        	} else {
    		        		tabWidth = mScreenWidth;
    		        	}
    	        	} else {
    	        		tabWidth = (int)Utils.DIP(410.0f);
        	        	try {
        	                View view1 = mViewPager;
        	                while (view1 != null && view1.getParent() instanceof View) {
        	                    view1 = (View) view1.getParent();
        	                    if (view1 == null) {
        	                        break;
        	                    }
        	                    int width = view1.getWidth();
        	                    if (width > 0) {
        	                    	tabWidth = width;
        	                        break;
        	                    }
        	                }
        	            } catch (Exception e1) {
        	                e1.printStackTrace();
        	            }
    	        	}
    	        	
                    if (tabWidth > 0) {
                        if(LAYOUT_TABLET_LANDSCAPE || LAYOUT_TABLET_PORTRAIT){
                            tabWidth = tabWidth*3/5;
                        }
                    	 mViewPagerTabStrip.setTabMinWidth(tabWidth * 1 / mViewPagerTabCount);
                    }
	        		
	        		mViewPagerOnPageChangeListener = new ViewPagerOnPageChangeListener();
	        		mViewPagerTabStrip.setOnPageChangeListener(mViewPagerOnPageChangeListener);
	        		mViewPagerTabStrip.setViewPager(mViewPager);
            	}
        	}

        	// With one page there is nothing to switch between, so the strip is hidden. Clearing
        	// the reference makes notifyPageTabsChanged in the show*PagerView methods skip it from
        	// then on.
        	if (mViewPagerTabCount <= 1) {
            	if (mViewPagerTabStrip != null) {
        			mViewPagerTabStrip.setVisibility(View.GONE);
        			mViewPagerTabStrip = null;
            	}
            	if (mViewPagerTabStripBg != null) {
                	mViewPagerTabStripBg.setVisibility(View.GONE);
            	}
            	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.topMargin = 	0;
            	mViewPager.setLayoutParams(lp);
        	} else {
            	if (mViewPagerTabStrip != null) {
        			mViewPagerTabStrip.setVisibility(View.VISIBLE);
            	}
            	if (mViewPagerTabStripBg != null) {
                	mViewPagerTabStripBg.setVisibility(View.VISIBLE);
            	}

	            // With more than one page, the pager is pushed down 48 dp to make room for the
	            // strip. Utils.mMetrics is filled first if it is still null, before Utils.DIP is
	            // called.
	            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	            if (Utils.mMetrics == null) {
	            	Utils.mMetrics = getResources().getDisplayMetrics();
	            }
                lp.topMargin = (int)Utils.DIP(48.0f);
	        	mViewPager.setLayoutParams(lp);
        	}
        }
    }
    
    /**
     * Pushes effect data into every control without marking it dirty. Bass and treble are read
     * from mCurEffectData and everything else from the argument; every call in this class passes
     * mCurEffectData. Dials snap to 0, 50 or 100.
     */
    private void setValues(SoundProfileEffectData effectData) {
    	if(mBassSlider!=null){
   			Log.d(TAG, "SetValue mCurEffectData.mBassGain " + mCurEffectData.mBassGain);
    		if (EQView.USE_HALF_STEP) {
				mBassSlider.setProgress(Utils.roundUpInt(mCurEffectData.mBassGain*2));
			} else {
				mBassSlider.setProgress(Utils.roundDownInt(mCurEffectData.mBassGain));
			}
    		if(mBassValueView!=null) mBassValueView.setText(Utils.roundDownIntSigned(mCurEffectData.mBassGain));
    	}
    	
    	if(mTrebleSlider!=null){
   			Log.d(TAG, "SetValue mCurEffectData.mTrebleGain " + mCurEffectData.mTrebleGain);
    		if (EQView.USE_HALF_STEP) {
				mTrebleSlider.setProgress(Utils.roundUpInt(mCurEffectData.mTrebleGain*2));
			} else {
				mTrebleSlider.setProgress(Utils.roundDownInt(mCurEffectData.mTrebleGain));
			}
		    if(mTrebleValueView!=null) mTrebleValueView.setText(Utils.roundDownIntSigned(mCurEffectData.mTrebleGain));
    	}
    	
    	// The crystalizer dial snaps using the 65 and 80 thresholds, but its labels use 33 and 66
    	// on the raw level. For example, level 0 gives position 0 and label "0", and level 0.80
    	// gives position 100 and label "2".
    	if(mCrystalizerSlider!=null){
            float newProgress = effectData.mCrystalizerLevel*100;

            float newProgress1 = effectData.mCrystalizerLevel*100;
            float newProgress2 = effectData.mCrystalizerLevel*100;

            if(newProgress1<65){
                newProgress1 =0;
                newProgress2 =0;
            } else if(newProgress1<80){
                newProgress1 =50;
                newProgress2 =50;
            } else {
                newProgress1 =100;
                newProgress2 =100;
            }

            mCrystalizerSlider.setProgress((int) newProgress1, (int) newProgress2, false);

            if (mCrystalizerValueView != null) {
                if (newProgress < 33) {
                    if (mCrystalizerSlider != null) {
                        mCrystalizerSlider.setColor(0xFF25A5A7);
                    }
                    mCrystalizerValueView.setText("0");
                    if(mCrystalizerValue2View!=null)mCrystalizerValue2View.setText(R.string.crystalizer_0);
                } else if (newProgress < 66) {
                    if (mCrystalizerSlider != null) {
                        mCrystalizerSlider.setColor(0xFF2ABCBE);
                    }
                    mCrystalizerValueView.setText("1");
                    if(mCrystalizerValue2View!=null)mCrystalizerValue2View.setText(R.string.crystalizer_1);
                } else {
                    if (mCrystalizerSlider != null) {
                        mCrystalizerSlider.setColor(0xFF30D4D7);
                    }
                    mCrystalizerValueView.setText("2");
                    if(mCrystalizerValue2View!=null)mCrystalizerValue2View.setText(R.string.crystalizer_2);
                }
            }
    	}
        // Surround uses 33 and 66 for both the snap and the labels. For example, strength 0 gives
        // position 0 and label "0", and 0.33 gives position 50 and label "1".
        if(mSurroundSlider!=null){
            float newProgress = effectData.mSurroundStrength*100;
            float newProgress1 = effectData.mSurroundStrength*100;
            float newProgress2 = effectData.mSurroundStrength*100;

            if(newProgress1<33){
                newProgress1 =0;
                newProgress2 =0;
            } else if(newProgress1<66){
                newProgress1 =50;
                newProgress2 =50;
            } else {
                newProgress1 =100;
                newProgress2 =100;
            }

            mSurroundSlider.setProgress((int) newProgress1, (int) newProgress2, false);

            if (mSurroundValueView != null) {
                if (newProgress < 33) {
                    if (mSurroundSlider!=null){
                        mSurroundSlider.setColor(0xFF25A5A7);
                    }
                    mSurroundValueView.setText("0");
                    if (mSurroundValue2View!=null){
                        mSurroundValue2View.setText(R.string.surround_0);
                    }
                } else if (newProgress < 66) {
                    if (mSurroundSlider!=null){
                        mSurroundSlider.setColor(0xFF2ABCBE);
                    }
                    mSurroundValueView.setText("1");
                    if (mSurroundValue2View!=null){
                        mSurroundValue2View.setText(R.string.surround_1);
                    }
                } else {
                    if (mSurroundSlider!=null){
                        mSurroundSlider.setColor(0xFF30D4D7);
                    }
                    mSurroundValueView.setText("2");
                    if (mSurroundValue2View!=null){
                        mSurroundValue2View.setText(R.string.surround_2);
                    }
                }
            }
        }
    	// For dialog-plus the label value is snapped as well, so strength 0.5 gives position 50
    	// and label "1", and strength 1.0 gives 100 and label "2".
    	if(mDialogPlusSlider!=null){
            float newProgress = effectData.mDialogPlusStrength*100;
            float newProgress1 = effectData.mDialogPlusStrength*100;
            float newProgress2 = effectData.mDialogPlusStrength*100;

            if(newProgress1<50){
                newProgress=0;
                newProgress1 =0;
                newProgress2 =0;
            } else if(newProgress1<100){
                newProgress=50;
                newProgress1 =50;
                newProgress2 =50;
            } else {
                newProgress=100;
                newProgress1 =100;
                newProgress2 =100;
            }

            mDialogPlusSlider.setProgress((int) newProgress1, (int) newProgress2, false);

            if (mDialogPlusValueView != null) {
                if (newProgress < 50) {
                    mDialogPlusSlider.setColor(0xFF00628C);
                    mDialogPlusValueView.setText("0");
                    if (mDialogPlusValue2View!=null){
                        mDialogPlusValue2View.setText(R.string.dialogplus_0);
                    }
                } else if (newProgress < 100) {
                    mDialogPlusSlider.setColor(0xFF0086BF);
                    mDialogPlusValueView.setText("1");
                    if (mDialogPlusValue2View!=null){
                        mDialogPlusValue2View.setText(R.string.dialogplus_1);
                    }
                } else {
                    mDialogPlusSlider.setColor(0xFF0098D9);
                    mDialogPlusValueView.setText("2");
                    if (mDialogPlusValue2View!=null){
                        mDialogPlusValue2View.setText(R.string.dialogplus_2);
                    }
                }
            }
    	}
    	// The synced bass and treble gains are set first, then the full curve, so the graph's sync
    	// bands hold these values before it redraws.
    	if(mEqGraphView!=null){
            mEqGraphView.setBassSyncGain(effectData.mBassGain, false);
            mEqGraphView.setTrebleSyncGain(effectData.mTrebleGain, false);
            mEqGraphView.setEQGains(effectData.mGraphEqGains, true);

            for (int i = 0; i < effectData.mGraphEqGains.length; i++) {
               	Log.d(TAG, "max [mGraphEqGains] " + effectData.mGraphEqGains[i]);
            }
    	}
    	// Setting the adapter again and then selecting by name points the spinner at the working
    	// preset. The resulting selection callback finds the same name and does nothing.
    	if(mEqSpinner!=null){
            mEqSpinner.setAdapter(mEqSpinnerAdapter);
            mEqSpinner.setSelection(SbxEqualizer.getPosition(getContext(), effectData.mGraphEqName));
    	}
		
    }
    
    /**
     * Undoes the session's edits. If the baseline was "PersonalSound", it is written back into
     * custom slot 0 and committed. Otherwise the "PersonalSound" snapshot from the start is
     * written back and the baseline profile is selected again. The working copy then becomes the
     * baseline again, edit mode ends and the title returns to the profile name.
     */
    private void revert() {
    	if (mPrevEffectData != null && mPrevEffectData.mName != null) {
   			Log.d(TAG, "first ");
			if (mPrevEffectData.mName.equalsIgnoreCase("PersonalSound")) {
				Log.d(TAG, "second ");
				Log.d(TAG, "mDevice.EQ_ENABLED "+mDevice.EQ_ENABLED +" mPrevEffectData.mEqEnable "+mPrevEffectData.mEqEnable);
				PreferencesUtils.setCustom(getContext(), 0, mEffectDataDeviceName, mPrevEffectData);
	            SpeakerSoundProfileEffects.loadEffects(getContext());
	            SbxProfileMainCards.loadValues(getContext());
	            SbxProfileMainCards.setSelectedValue(getContext(), "PersonalSound");
	            SbxProfileMainCards.commitEffect(getContext(), "PersonalSound");
	            SbxProfileMainCards.sIsProStudioEffectDataDirty = true;
			} else {
				Log.d(TAG, "third");
				PreferencesUtils.setCustom(getContext(), 0, mEffectDataDeviceName, mRecycledCustomEffectData);
	            SpeakerSoundProfileEffects.loadEffects(getContext());
	            SbxProfileMainCards.loadValues(getContext());
	            SbxProfileMainCards.setSelectedValue(getContext(), mPrevEffectData.mName);
		        SbxProfileMainCards.commitEffect(getContext(), mPrevEffectData.mName);
			}
    	}
   		Log.d(TAG, "fourth ");
        // The working copy returns to an unnamed copy of the baseline, so the next save compares
        // against the baseline again instead of always storing.
        mCurEffectData = SbxProfileMainCards.copyEffectData(mPrevEffectData);
        mCurEffectData.mName = "";
    	SbxProfileMainCards.sProStudioEffectData1 = mCurEffectData;
        setValues(mCurEffectData);
        
        mIsDirty = false;
        mIsEqUsed = false;
        mIsBassUsed = false;
        mIsTrebleUsed = false;
        
        // Edit mode is left before reloadView, so the revert item or frame is hidden while the
        // panels are redimmed.
        exitEditMode();
        reloadView();

		try {
			if (mListener != null) {
				mListener.onProStudioSetTitle(SbxProfileMainCards.VALUES_STR.get(mPosition));
			}
		} catch (Exception e) {
	        e.printStackTrace();
		}
    }
    
    /**
     * Stores the working copy when it is dirty. With no device connected, the edits are thrown
     * away, the controls are reset to the baseline and the bottom bar blinks. An unnamed copy that
     * equals the baseline is not stored. Every exit from this method leaves mIsDirty false.
     */
    private void save() {
        if (mIsDirty) {
            if (!mDeviceManager.isDeviceConnected()) {
                mCurEffectData = SbxProfileMainCards.copyEffectData(mPrevEffectData);
                mCurEffectData.mName = "";
            	SbxProfileMainCards.sProStudioEffectData1 = mCurEffectData;
                setValues(mCurEffectData);
                
                MainActivity.blinkBottomBar(getActivity());
                mIsDirty = false;
                return;
            }
            // After the first store the working copy is named "PersonalSound", so the baseline
            // check is skipped and every later save stores it, even when it equals the baseline.
            if (mCurEffectData.mName == null
                    || !mCurEffectData.mName.equalsIgnoreCase("PersonalSound")) {
                if (SbxProfileMainCards.equalsToEffectData(mCurEffectData, mPrevEffectData)) {
                    mIsDirty = false;
                    return;
                }
            }

            Log.d(TAG, "save() mCurEffectData.mEqPresetIndex "+ mCurEffectData.mEqPresetIndex);

            for (int i = 0; i < mCurEffectData.mGraphEqGains.length; i++) {
                Log.d(TAG, "save() mCurEffectData.mGraphEqGains "+i+" "+ mCurEffectData.mGraphEqGains[i]);
            }

            Log.d(TAG, "save() mCurEffectData.mRoar "+ mCurEffectData.mRoar);
            Log.d(TAG, "save() mCurEffectData.mEqEnable "+ mCurEffectData.mEqEnable);
            Log.d(TAG, "save() mEffectDataDeviceName "+ mEffectDataDeviceName);

            // The working copy is written as custom slot 0 for this device. Effects and card
            // values are then reloaded, "PersonalSound" is selected and committed, and the static
            // dirty flag is raised for other screens.
            mCurEffectData.mName = "PersonalSound";
            PreferencesUtils.setCustom(getContext(), 0, mEffectDataDeviceName, mCurEffectData);
            SpeakerSoundProfileEffects.loadEffects(getContext());
            SbxProfileMainCards.loadValues(getContext());
            SbxProfileMainCards.setSelectedValue(getContext(), "PersonalSound");
            SbxProfileMainCards.commitEffect(getContext(), "PersonalSound");
            SbxProfileMainCards.sIsProStudioEffectDataDirty = true;

            enterEditMode();

            // Analytics reports a voicing preset for indices 0..63 and an EQ preset for 64..191.
            // Indices outside both ranges are not reported, and any failure is caught.
            try {
            	if (mCurEffectData.mEqPresetIndex >= 0 && mCurEffectData.mEqPresetIndex <= INDEX_BOUNDARY - 1) {
            		AnalyticsUtils.sendVoicingPreset(((SbxApplication)getActivity().getApplicationContext()), 0);
            	} else if (mCurEffectData.mEqPresetIndex >= INDEX_BOUNDARY && 
                        mCurEffectData.mEqPresetIndex <= 191) {
                     AnalyticsUtils.sendEQPreset(((SbxApplication)getActivity().getApplicationContext()), 0);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        mIsDirty = false;
    }
    
    /**
     * Fragment mode sets the flag and refreshes both menus. Hosted mode slides the revert frame in
     * only if it is not already visible, so the flag is set only when the animation actually
     * starts.
     */
    public void enterEditMode() {
    	if (mIsFragment) {
        	mIsEditMode = true;
        	prepareToolbarMenu();
        	getActivity().invalidateOptionsMenu();
    	} else {
	    	if (mRevertFrame!=null && mRevertFrame.getVisibility()!=View.VISIBLE) {
	    		// The running check uses isStarted from API level 14 on and isRunning before that,
	    		// so an animation waiting on its start delay is also ended.
	    		if (Build.VERSION.SDK_INT >= 14) {
		    		if (mMenuAnim1!=null && mMenuAnim1.isStarted()) {
		    			mMenuAnim1.end();
		    		}
	    		} else {
		    		if (mMenuAnim1!=null && mMenuAnim1.isRunning()) {
		    			mMenuAnim1.end();
		    		}
	    		}
	    		// The frame is made visible at both the start and the end of the animation. The
	    		// reference is cleared when it ends, so a later call starts a fresh animation.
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
	            mIsEditMode = true;
	    	}
    	}
    }

    /**
     * In both modes, an existing revert frame is hidden at once, after any running slide-in
     * animation is ended.
     */
    public void exitEditMode() {
    	if (mIsFragment) {
        	mIsEditMode = false;
        	prepareToolbarMenu();
        	getActivity().invalidateOptionsMenu();
    	}
    	if (mRevertFrame != null) {
    		if (Build.VERSION.SDK_INT >= 14) {
	    		if (mMenuAnim1!=null && mMenuAnim1.isStarted()) {
	    			mMenuAnim1.end();
	    		}
    		} else {
	    		if (mMenuAnim1!=null && mMenuAnim1.isRunning()) {
	    			mMenuAnim1.end();
	    		}
    		}
    		mRevertFrame.setVisibility(View.GONE);
            mIsEditMode = false;
    	}
    }
    
    /**
     * One cell of the voicing grid. Tapping it with a device connected selects that voicing, saves
     * it for positions 0 to 3, and redims the panels. Without a connection, the bottom bar blinks
     * instead.
     */
    public class VoicingHolderItem extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView voicingName;

        public VoicingHolderItem(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            voicingName = (TextView) itemView.findViewById(R.id.item_text);
        }
        @Override
        public void onClick(View itemView) {
      		 Log.d(TAG , "getPosition : "+ getPosition());
            try { if (mDeviceManager != null) {
                if (mDeviceManager.isDeviceConnected()) {
                    // The selection and the save run while holding the lock on
                    // VoicingCards.VALUES_INDEX.
                    synchronized (VoicingCards.VALUES_INDEX) {
                        mSelectedVoicingPos= getPosition();
							mCurEffectData.mEqPresetIndex = mSelectedVoicingPos;
                       	     mIsDirty = true;
                             if(mVoicingListAdapter!=null){
                            	 mVoicingListAdapter.notifyDataSetChanged();
                             }
                             // Positions 0 to 3 enable the EQ flag and save immediately. Any other
                             // position leaves mIsDirty set without storing, until the next save
                             // call.
                             switch(mCurEffectData.mEqPresetIndex){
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
                       	Log.d(TAG , "position : "+ getPosition());
                    }
                } else {
                    MainActivity.blinkBottomBar(getActivity());
                }
            }
            } catch (Exception e) {
                e.printStackTrace();
                }
        }
    }

    /**
     * Binds voicing names from VoicingCards by position. A cell is marked selected only when EQ is
     * enabled and the preset index is in the voicing range 0..63.
     */
    public class VoicingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        public VoicingAdapter(Context cxt) {
            this.context = cxt;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.voicing_btn_item, parent, false);
            return new VoicingHolderItem(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
            		// Binding also copies a voicing-range index into mSelectedVoicingPos, so
            		// enableEQSub1 can restore it later.
            		if (mCurEffectData.mEqEnable){
            		if(mCurEffectData.mEqPresetIndex>=0&&mCurEffectData.mEqPresetIndex<=INDEX_BOUNDARY - 1){
	           			 holder.itemView.setSelected(mCurEffectData.mEqPresetIndex== position);
	           			 mSelectedVoicingPos=mCurEffectData.mEqPresetIndex;
           				 Log.d(TAG, "onBindViewHolder mCurEffectData.mEqPresetIndex : "+mCurEffectData.mEqPresetIndex);
            		}
            		} else if(mCurEffectData.mRoar == 4){
           					Log.d(TAG, "onBindViewHolder mCurEffectData.mRoar : "+mCurEffectData.mRoar);
	           			 } else {
           							Log.d(TAG, "onBindViewHolder  otherwise");
            					 }
                ((VoicingHolderItem) holder).voicingName.setText(VoicingCards.VALUES_STR.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Any exception from the card source gives a count of 0, which shows an empty grid instead
         * of failing.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            try {
                    count = VoicingCards.getCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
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
     * Hosted mode skips the framework's onResume. The device is fetched again, the overlay is
     * shown at full alpha with no fade scheduled, the receiver and toolbar menu are set up, and
     * the panels are redimmed.
     */
    @Override
    public void onResume() {
   		Log.v(TAG, "[onResume]");
    	if (mIsFragment) {
    		super.onResume();
    	}
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        
        if (mHandler != null) {
    		mHandler.removeMessages(MSG_SHOW_OVERLAY);
    		mHandler.removeMessages(MSG_HIDE_OVERLAY);
            mHandler.sendEmptyMessage(MSG_SHOW_OVERLAY);
        }
        
    	registerMainIntentReceiver();
    	
    	createToolbarMenu();
    	
        reloadView();
        try {
	        AnalyticsUtils.sendScreenUsage((SbxApplication)getActivity().getApplicationContext(), "EQ and Voicing");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Undoes what onResume set up. The toolbar menu is cleared so the next resume can inflate it
     * again without duplicate items, and the receiver is unregistered.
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
     * The position, tab and edit-mode keys are the ones onActivityCreated reads back on
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	outState.putInt("position", mPosition);
   		outState.putInt("tab", mCurTabPage);
    	outState.putBoolean("actionmode", mActionMode!=null);
    	outState.putBoolean("editmode", mIsEditMode);
   		Log.v(TAG, "[onSaveInstanceState]");
    	super.onSaveInstanceState(outState);
    }
    
    /**
     * Every handler message is removed, so no fade or pager rebuild runs after the screen stops.
     * Edit mode is then left.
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
     * Cancels messages and edit mode like onStop, then drops the hosted root and context. Only
     * fragment mode calls the framework's onDestroy.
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
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
   		Log.v(TAG, "[onConfigurationChanged]");
    	super.onConfigurationChanged(newConfig);
        updateOrientation();
    }
    
    /**
     * Records the orientation and the screen size in pixels. The size comes from display metrics,
     * then from the configuration's dp size converted and rounded to the nearest pixel. For
     * example, 411 dp at density 2.625 is 1078.875, which becomes 1079.
     */
    private void updateOrientation() {
        Configuration config = getContext().getResources().getConfiguration();
        // An unchanged orientation is only logged; the size is still recalculated below.
        if (mOrientation == config.orientation) {
           	Log.d(TAG, "[updateOrientation] unchanged.");
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
           	Log.v(TAG, "[updateOrientation] LANDSCAPE.");
        	mOrientation = ORIENTATION_LANDSCAPE;
        	mScreenWidth = width;
        	mScreenHeight = height;
        } else {
           	Log.v(TAG, "[updateOrientation] PORTRAIT.");
        	mOrientation = ORIENTATION_PORTRAIT;
        	mScreenWidth = width;
        	mScreenHeight = height;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
	        if (config.screenWidthDp > 0 && config.screenHeightDp > 0) {
	        	mScreenWidth = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, metrics) + 0.5f);
	        	mScreenHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenHeightDp, metrics) + 0.5f);
        		Log.d(TAG, "[updateOrientation] sw"+ config.smallestScreenWidthDp +" "+ config.screenWidthDp +"x"+ config.screenHeightDp);
	        }
        }
    }
    
    public void setMainFragment(Fragment fragment) {
    	mMainFragment = fragment;
    }
    
    /**
     * Inflates the revert item and applies its visibility immediately rather than waiting for the
     * next prepare pass.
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
    
    /**
     * The options-menu revert item is shown only in edit mode and only when there is no toolbar,
     * because the toolbar otherwise carries its own copy.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    	super.onPrepareOptionsMenu(menu);
    	if (menu != null) {
    		if (mIsEditMode && mNowPlayingToolbar == null) {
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
     * Both the options menu and the toolbar's click listener send revert here. Home and other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // home falls through to the default handling
        } else if (id == R.id.prostudio_revert) {
            revert();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Each onResume inflates the revert menu into the toolbar and sends its clicks to
     * onOptionsItemSelected. destroyToolbarMenu clears the menu on pause to keep inflations from
     * piling up.
     */
    public void createToolbarMenu() {
    	if (mNowPlayingToolbar != null) {
    		mNowPlayingToolbar.inflateMenu(R.menu.prostudio_actionmode);
        	mNowPlayingToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        	    @Override
        	    public boolean onMenuItemClick(MenuItem item) {
        	    	return onOptionsItemSelected(item);
        	    }
        	});
        	prepareToolbarMenu();
    	}
    }
    
    /**
     * Shows the toolbar revert item in edit mode and hides it otherwise.
     */
    public void prepareToolbarMenu() {
    	if (mNowPlayingToolbar != null) {
    		Menu menu = mNowPlayingToolbar.getMenu();
    		if (menu != null) {
	    		if (mIsEditMode) {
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
     * Only checks that the menu info comes from an adapter view. No items are added.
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

        View view = v;
        if (view == null) {
        	Log.e(TAG, "[onCreateContextMenu] invalid item.");
        }
    }

    /**
     * Returns false for every item, so no context item is handled here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
   		Log.v(TAG, "[onContextItemSelected]");
    	if (item == null) {
    		return false;
    	}

        switch (item.getItemId()) {
            default:
                return false;
        }
    }
    
    /**
     * Skips the work when this page is already current after setup. Otherwise it ends any running
     * tab animation, records the previous and current tab (unless reset is requested), and
     * refreshes the strip. The three other show methods follow the same steps for their own pages.
     */
    private void showEqPagerView(boolean reset) {
        if (mCurTabPage == TAB_EQ && mIsInit && !reset) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 14) {
    		if (mTabAnim1!=null && mTabAnim1.isStarted()) {
    			mTabAnim1.end();
    		}
        } else {
    		if (mTabAnim1!=null && mTabAnim1.isRunning()) {
    			mTabAnim1.end();
    		}
        }
        if (!reset) {
            mPrevTabPage = mCurTabPage;
            mCurTabPage = TAB_EQ;
        }
        if (mViewPagerTabStrip != null) {
			mViewPagerTabStrip.notifyPageTabsChanged();
        }
    }

    private void showCrystalizerPagerView(boolean reset) {
        if (mCurTabPage == TAB_CRYSTALIZER && mIsInit && !reset) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 14) {
    		if (mTabAnim1!=null && mTabAnim1.isStarted()) {
    			mTabAnim1.end();
    		}
        } else {
    		if (mTabAnim1!=null && mTabAnim1.isRunning()) {
    			mTabAnim1.end();
    		}
        }
        if (!reset) {
            mPrevTabPage = mCurTabPage;
            mCurTabPage = TAB_CRYSTALIZER;
        }
        if (mViewPagerTabStrip != null) {
			mViewPagerTabStrip.notifyPageTabsChanged();
        }
    }

    private void showSurroundPagerView(boolean reset) {
        if (mCurTabPage == TAB_SURROUND && mIsInit && !reset) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 14) {
    		if (mTabAnim1!=null && mTabAnim1.isStarted()) {
    			mTabAnim1.end();
    		}
        } else {
    		if (mTabAnim1!=null && mTabAnim1.isRunning()) {
    			mTabAnim1.end();
    		}
        }
        if (!reset) {
            mPrevTabPage = mCurTabPage;
            mCurTabPage = TAB_SURROUND;
        }
        if (mViewPagerTabStrip != null) {
			mViewPagerTabStrip.notifyPageTabsChanged();
        }
    }

    private void showDialogPlusPagerView(boolean reset) {
        if (mCurTabPage == TAB_DIALOGPLUS && mIsInit && !reset) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 14) {
            if (mTabAnim1!=null && mTabAnim1.isStarted()) {
                mTabAnim1.end();
            }
        } else {
            if (mTabAnim1!=null && mTabAnim1.isRunning()) {
                mTabAnim1.end();
            }
        }
        if (!reset) {
            mPrevTabPage = mCurTabPage;
            mCurTabPage = TAB_DIALOGPLUS;
        }
        if (mViewPagerTabStrip != null) {
            mViewPagerTabStrip.notifyPageTabsChanged();
        }
    }

    /**
     * With a pager present, it scrolls to the tab, animating only after setup. The pager then
     * reports the new primary page, which updates mCurTabPage. Without a pager, the tab is stored
     * directly and mIsInit is cleared.
     */
    public void onTabSelected(int position) { 
    	Log.v(TAG, "[onTabSelected]");
	    try {
		    if (position == TAB_EQ) {
		        if (mCurTabPage == TAB_EQ && mIsInit) {
		            return;
		        }
			    if (mViewPager != null) {
			    	mViewPager.setCurrentItem(TAB_EQ, !mIsInit? false: true);
		        } else {
		        	mIsInit = false;
		        	mCurTabPage = TAB_EQ;
		        }
		    } else if (position == TAB_CRYSTALIZER) {
		        if (mCurTabPage == TAB_CRYSTALIZER && mIsInit) {
		            return;
		        }
			    if (mViewPager != null) {
			    	mViewPager.setCurrentItem(TAB_CRYSTALIZER, mIsInit? true: false);
		        } else {
		        	mIsInit = false;
		        	mCurTabPage = TAB_CRYSTALIZER;
		        }
		    } else if (position == TAB_SURROUND) {
		        if (mCurTabPage == TAB_SURROUND && mIsInit) {
		            return;
		        }
		        if (mViewPager != null) {
	    	    	mViewPager.setCurrentItem(TAB_SURROUND, !mIsInit? false: true);
		        } else {
		        	mIsInit = false;
		        	mCurTabPage = TAB_SURROUND;
		    	}
		    } else if (position == TAB_DIALOGPLUS) {
                if (mCurTabPage == TAB_DIALOGPLUS && mIsInit) {
                    return;
                }
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(TAB_DIALOGPLUS, !mIsInit? false: true);
                } else {
                    mIsInit = false;
                    mCurTabPage = TAB_DIALOGPLUS;
                }
            }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}

    /**
     * Applies the same early return as onTabSelected and wraps the call so that an exception from
     * the pager is caught.
     */
    public void setSelectedNavigationItem(int position) {
        if (position == TAB_EQ) {
            if (mCurTabPage == TAB_EQ && mIsInit) {
                return;
            }
        } else if (position == TAB_CRYSTALIZER) {
            if (mCurTabPage == TAB_CRYSTALIZER && mIsInit) {
                return;
            }
        } else if (position == TAB_SURROUND) {
            if (mCurTabPage == TAB_SURROUND && mIsInit) {
                return;
            }
        } else if (position == TAB_DIALOGPLUS) {
        if (mCurTabPage == TAB_DIALOGPLUS && mIsInit) {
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
     * The toast is posted through mHandler and placed 105 dp from the top. Any exception while
     * building or showing it is caught and the toast is skipped.
     */
    public void showToast(final String text, final int duration) {
    	final int YOFFSET = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105, getContext().getResources().getDisplayMetrics());
    	mHandler.post(new Runnable() {
    		@Override
    		public void run() {
    	        try {
    	            Toast toast = Toast.makeText(getContext(), text, duration);
    	            toast.getView().setBackgroundResource(R.drawable.toast_bg);
    				toast.setGravity (Gravity.TOP, 0, YOFFSET);
    				toast.show();
    			} catch (Exception e) {
    			    e.printStackTrace();
    			}
    		};
    	});
    }
    
    /**
     * The dialog is posted through mHandler. Its OK button only dismisses it, and it can also be
     * cancelled.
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
    	                public void onClick(DialogInterface dialog, int id) {
    	                	
    	                }
    	            }
    	        );
    	        builder.show();
    		};
    	});
    }

	/**
	 * Replaces the working copy with the currently selected profile and clears all edit flags. The
	 * baseline and the snapshot are not changed, so revert still returns to the values from the
	 * start of the session.
	 */
	private void reloadEffects() {
        mCurEffectData = SbxProfileMainCards.copyEffectData(SbxProfileMainCards.getEffectData(SbxProfileMainCards.getSelectedValue(getContext())));
        mCurEffectData.mName = "";
    	SbxProfileMainCards.sProStudioEffectData1 = mCurEffectData;
        setValues(mCurEffectData);
        
        mIsDirty = false;
        mIsEqUsed = false;
        mIsBassUsed = false;
        mIsTrebleUsed = false;
	}
    
    /**
     * Rebuilds the voicing grid and dims one panel. With EQ enabled, an index of 64 to 191
     * brightens the EQ side and an index of 0 to 63 brightens the voicing side. With EQ disabled,
     * the voicing side is brightened. An enabled index outside both ranges changes nothing.
     */
    public void reloadView() {
    	int terabass=mDevice.ROAR;
		Log.d(TAG, "mDevice.EQPRESETINDEX : " + mDevice.EQPRESETINDEX);
		Log.d(TAG, "mCurEffectData.mEqPresetIndex : " + mCurEffectData.mEqPresetIndex);
		Log.d(TAG, "mDevice.EQ_ENABLED : " + mDevice.EQ_ENABLED);
		Log.d(TAG, "mCurEffectData.mEqEnable : " + mCurEffectData.mEqEnable);
		Log.d(TAG, "terabass : " + terabass);
		if (mCurEffectData.mEqEnable) {
			if (mCurEffectData.mEqPresetIndex >= INDEX_BOUNDARY && mCurEffectData.mEqPresetIndex <= 191) {
				Log.d(TAG, "reload view with mEqEnable true");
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
					mVoicingListAdapter.notifyDataSetChanged();
					updateDim(EQVIEW);
				}

			} else if (mCurEffectData.mEqPresetIndex >= 0 && mCurEffectData.mEqPresetIndex <= -1 + INDEX_BOUNDARY) {
				Log.d(TAG, "reload view with mEqEnable false");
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
					mVoicingListAdapter.notifyDataSetChanged();
					updateDim(VOICINGVIEW);
				}
			}
		} else {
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
				mVoicingListAdapter.notifyDataSetChanged();
				updateDim(VOICINGVIEW);
			}
		}
	}
    
    /**
     * For example, updateDim(EQVIEW) sets the first panel to 0.2 and the second to 1.0, and
     * records EQVIEW so that enableEQSub2 will not run again.
     */
    private void updateDim(int views) {
		switch (views) {
		case EQVIEW:
			if (mEQSub1 != null) {
				mEQSub1.setAlpha(DIM);
			}
			if (mEQSub2 != null) {
				mEQSub2.setAlpha(BRIGHT);
			}
			mCurrentView = EQVIEW;
			break;
		case VOICINGVIEW:
			if (mEQSub1 != null) {
				mEQSub1.setAlpha(BRIGHT);
			}
			if (mEQSub2 != null) {
				mEQSub2.setAlpha(DIM);
			}
			mCurrentView = VOICINGVIEW;
			break;
		default:
			break;
		}
	}
    
    /**
     * Restores the last voicing position as the preset index. It saves only for positions 0 to 3,
     * as a grid tap does, then redims the panels.
     */
    private void enableEQSub1() {
        mCurEffectData.mEqPresetIndex= mSelectedVoicingPos;
        mIsDirty = true;
        if(mVoicingListAdapter!=null){
       	 mVoicingListAdapter.notifyDataSetChanged();
        }
        switch(mCurEffectData.mEqPresetIndex){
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
	}
    
    /**
     * Runs only when the EQ side is not already bright. It turns on EQ and takes the preset index
     * from the graph preset's name. For example, a name whose index falls in 64..191 leads
     * reloadView to brighten the EQ panel.
     */
    private void enableEQSub2() {
        if (mCurrentView != EQVIEW) {
            mCurEffectData.mEqEnable = true;
            mCurEffectData.mEqPresetIndex = SbxEqualizer.getIndex(getContext(), mCurEffectData.mGraphEqName);
            Log.i(TAG, "touching the screen:mCurEffectData.mEqPresetIndex " + mCurEffectData.mEqPresetIndex );
            mIsDirty = true;
            save();
			lLayout = new GridLayoutManager(mContext, 2);
			lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
						return 1;
				}
			});
			if(mVoicingList!=null){
				mVoicingList.setHasFixedSize(true);
				mVoicingList.setLayoutManager(lLayout);
				mVoicingListAdapter = new VoicingAdapter(mContext);
				mVoicingList.setAdapter(mVoicingListAdapter);
				mVoicingListAdapter.notifyDataSetChanged();
			}
            reloadView();
        }
    }

    /**
     * A refresh broadcast reloads effects and the panels only when its UPDATE extra equals 1 and
     * there are no unsaved edits. A missing extra reads as 0 and is ignored.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                Log.d(TAG, "ACTION_REFRESH_VIEW");
                
                if (intent.getExtras() != null) {
                    int operationmainstudio = intent.getExtras().getInt("UPDATE");
                    Log.d(TAG, "operationmainstudio " + operationmainstudio);
                    if (operationmainstudio == 1) {
                        if (!mIsDirty) {
    		        		reloadEffects();
    	        			reloadView();
                        }
                    }
                }
            }
        }
    };
    
    /**
     * Implemented by the host to receive the exit from action mode and the title for the current
     * profile or personal sound.
     */
    public interface ProStudioFragmentListener {
    	void onProStudioExit();
    	void onProStudioSetTitle(String title);
    }

    /**
     * Action-mode callbacks that show the personal sound title and the revert item. The listener
     * is notified of the exit only if mActionMode was set.
     */
    public class ProStudioActionModeHandler implements ActionMode.Callback {
    	@Override
    	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    		getActivity().getMenuInflater().inflate(R.menu.prostudio_actionmode, menu);
    		return true;
    	}
    	 
    	@Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    		if (mode != null && menu != null) {
    			mode.setTitle(getContext().getResources().getString(R.string.personal_sound));
	            MenuItem item = menu.findItem(R.id.prostudio_revert);
	            if (item != null) {
	            	item.setVisible(true);
	            }
    		}
            return true;
        }
    	
    	@Override
    	public void onDestroyActionMode(ActionMode mode) {
    		if (mActionMode != null) {
    			mActionMode = null;
	    		if (mListener != null) mListener.onProStudioExit();
    		}
    	}
    	 
    	/**
    	 * Only the revert item is handled, and any other item returns false.
    	 */
    	@Override
    	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    		Log.v(TAG, "[onActionItemClicked]");
        	if (item == null) {
        		return false;
        	}
    		
            switch (item.getItemId()) {
                case R.id.prostudio_revert: {
                	revert();
                    return true;
                }
                
                default: {
                    return false;
                }
            }
    	}
    }
}
