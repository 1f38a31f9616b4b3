/*
 * Lighting settings screen for the connected device, shown as three pager tabs: a motion grid, a
 * colour dial and a speed dial. When the activity is created, the code sorts the screen into phone
 * or tablet, measures it, binds the views and sets up the pager and tab strip. It then sends LED
 * queries through the remote manager and wires each tab. Colour-dial taps go to the host activity
 * through onSegmentClicked, which onAttach requires the host to implement. The speed dial and the
 * motion grid send LED commands straight to the device manager.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennolor.apps.sbcommand.widget.DialSeekBarView;
import com.fennolor.apps.sbcommand.widget.PagerSlidingTabStrip;
import com.fennolor.apps.sbcommand.widget.ViewPagerChild;
import com.fennolor.apps.sbcommand.widget.colorpicker.DialColorChooserView;
import com.fennolor.lib.protocolmgr.definitions.LEDControl;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.Utils;

import java.util.ArrayList;

public class LightingSettingsFragment extends Fragment {
	private static final String TAG = "SBCommand.LightingSettingsFragment";

	/**
	 * Page positions used by ViewPagerAdapter; positions 0 to 2 line up with TAB_COUNT, which sets
	 * the page count.
	 */
	public static final int TAB_COUNT = 3;
	public static final int TAB_MOTION = 0;
	public static final int TAB_COLOR = 1;
	public static final int TAB_SPEED = 2;
	/**
	 * Segments drawn on the colour dial; it also sets how many colour values are packed, 1 + 2 * 7
	 * = 15 ints with the default.
	 */
	public static int DIAL_SEGMENTS_NUMBER = 7;

	/**
	 * These values equal Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2), so
	 * initializeDataSource can compare mOrientation with the Configuration constant directly.
	 */
	private static final int ORIENTATION_PORTRAIT = 1;
	private static final int ORIENTATION_LANDSCAPE = 2;

	private ImageView mViewPagerTabStripBg = null;
	private PagerSlidingTabStrip mViewPagerTabStrip = null;
	private ViewPagerChild mViewPager = null;
	private int mViewPagerTabCount = TAB_COUNT;
	private FrameLayout mMotionTabPage = null;
	private FrameLayout mColorTabPage = null;
	private FrameLayout mSpeedTabPage = null;
	private TextView mDialogPlusValueView = null;
	private TextView mDialogPlusValue2View = null;
	/**
	 * Layout class flags; they default to phone portrait and are only recomputed on API 13 and
	 * above in onActivityCreated.
	 */
	private boolean LAYOUT_TABLET_LANDSCAPE = false;
	private boolean LAYOUT_TABLET_PORTRAIT = false;
	private boolean LAYOUT_PHONE_PORTRAIT = true;
	private ViewPagerAdapter mViewPagerAdapter = null;
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	/**
	 * Screen size in pixels, written by updateOrientation and read when sizing the tab strip.
	 */
	public int mScreenWidth;
	public int mScreenHeight;
	/**
	 * Stays -1 until updateOrientation runs, so the first comparison there never matches.
	 */
	private int mOrientation = -1;
	private RecyclerView mLightingMotionRecyler;
	private RecyclerView.Adapter mLightingMotionRecylerAdapter;
	private RecyclerView.LayoutManager mLightingMotionRecylerLayoutManager;
	private Spinner mColorSpinner;
	private DialColorChooserView mDialIndicatorView;
	private DialSeekBarView mDialSeekbarView;
	private Spinner mSpeedSpinner;
	/**
	 * Flat int form of mDialCustomizationValue, sent to the device as the colour customization.
	 */
	private int[] mCustomizationValue;
	/**
	 * Host activity callback, set in onAttach and called from the colour dial's click listener.
	 */
	private onSegmentClicked mOnSegmentClicked;
	private ArrayList<Integer> mDialCustomizationValue;
	/**
	 * Application context captured in onCreateView and used later by initialize for the grid
	 * layout manager and the motion adapter's inflater.
	 */
	private Context mContext;


	/**
	 * Callback the host must implement; it receives the tapped dial segment and the colour stored
	 * for it under preference key index + 100.
	 */
	public interface onSegmentClicked {
		public void sendIndex(int index,int colorvalue);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(TAG, "[onCreateView]");
		View rootView = inflater.inflate(R.layout.fragment_settings_lighting, container, false);
		// Stored here because initialize, which runs after the view exists, needs it before any
		// view lookups depend on it.
		mContext = getActivity().getApplicationContext();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.v(TAG, "[onActivityCreated]");
		// smallestScreenWidthDp exists from API 13; 600dp or wider counts as a tablet, split by
		// orientation, and anything narrower counts as a phone.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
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
		// Order matters: the screen size and orientation feed the tab width in
		// initializeDataSource, initialize binds the views and the device manager that every later
		// step uses, and createColorTabAction appends to the list that initialize creates.
		updateOrientation();
		initialize();
		initializeDataSource();
		createMotionTabAction();
		createColorTabAction();
		createSpeedTabAction();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws the colour dial each time the fragment returns to the foreground.
		mDialIndicatorView.refreshDialChooser();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that does not implement onSegmentClicked fails here with a ClassCastException
			// whose message is the context's toString.
			mOnSegmentClicked = (onSegmentClicked) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString());
		}
	}

	private void initialize() {
		mViewPagerTabStripBg = (ImageView) getView().findViewById(R.id.pager_tab_strip_bg);
		mViewPagerTabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.pager_tab_strip);
		mViewPager = (ViewPagerChild) getView().findViewById(R.id.pager);
		mMotionTabPage = (FrameLayout) getView().findViewById(R.id.lighting_settings_motion_tabpage);
		mColorTabPage = (FrameLayout) getView().findViewById(R.id.lighting_settings_color_tabpage);
		mSpeedTabPage = (FrameLayout) getView().findViewById(R.id.lighting_settings_speed_tabpage);
		mLightingMotionRecyler = (RecyclerView)getView().findViewById(R.id.lighting_motion_recycler);
		// Motion icons are laid out three per row.
		mLightingMotionRecylerLayoutManager = new GridLayoutManager(mContext,3);
		mLightingMotionRecyler.setLayoutManager(mLightingMotionRecylerLayoutManager);
		mLightingMotionRecylerAdapter = new RecyclerViewAdapter(mContext);
		mLightingMotionRecyler.setAdapter(mLightingMotionRecylerAdapter);
		mDialIndicatorView = (DialColorChooserView)getView().findViewById(R.id.infographic_bass_dial);
		mColorSpinner = (Spinner) getView().findViewById(R.id.lighting_color_customization_name);
		mDialSeekbarView = (DialSeekBarView) getView().findViewById(R.id.prostudio_dialogplus);
		mDialogPlusValueView = (TextView)getView().findViewById(R.id.prostudio_dialogplus_value);
		mDialogPlusValue2View = (TextView)getView().findViewById(R.id.prostudio_dialogplus_value2);
		mSpeedSpinner = (Spinner) getView().findViewById(R.id.lighting_speed_customization);
		// The device object is read later for LED_CURRENT_MODE when building queries and speed
		// commands.
		mDeviceManager = AppServices.getInstance().getDeviceManager();
		mDevice = mDeviceManager.getDevice();
		mDialCustomizationValue = new ArrayList<Integer>();
	}

	private void initializeDataSource() {
		if (mViewPager != null) {
			mViewPager.setChildMode(false);
			// An offscreen limit equal to the tab count keeps all three pages instantiated at
			// once.
			mViewPager.setOffscreenPageLimit(mViewPagerTabCount);
			mViewPager.setAdapter(mViewPagerAdapter = new ViewPagerAdapter());
			if (mViewPagerTabStrip != null) {
				int width = 0;
				mViewPager.getWidth();
				// In landscape the tabs span two thirds of the screen width; for example 1920 px
				// gives 1280, which on a tablet becomes 1280 * 3 / 5 = 768, so each of the 3 tabs
				// gets at least 256 px.
				if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					width = mScreenWidth * 2 / 3;
				} else{
					width = mScreenWidth;
				}
				// A zero width leaves the tab strip's minimum tab width unchanged.
				if (width > 0){
					if (LAYOUT_TABLET_LANDSCAPE || LAYOUT_TABLET_PORTRAIT)
						width = width * 3 / 5;

					mViewPagerTabStrip.setTabMinWidth(width * 1 / mViewPagerTabCount);
				}
				mViewPagerTabStrip.setViewPager(mViewPager);
			}
			if (mViewPagerTabStrip != null) {
				mViewPagerTabStrip.setVisibility(View.VISIBLE);
			}
			if(mViewPagerTabStripBg!=null) {
				mViewPagerTabStripBg.setVisibility(View.VISIBLE);
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// Fills the shared Utils.mMetrics from this fragment's resources if no one has set it
			// yet, before the dp conversion below.
			if (Utils.mMetrics == null) {
				Utils.mMetrics = getResources().getDisplayMetrics();
			}
			// Pushes the pager 48dp down from the top of its FrameLayout.
			params.topMargin = (int)Utils.DIP(48);
			mViewPager.setLayoutParams(params);
		}
		// Startup queries to the device: the current LED mode, the customizations that mode
		// supports, its LED grouping, and the profile's colour customization.
		mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 0x01);
		mDeviceManager.getRemoteManager().getSupportedModeCustomization(LEDControl.OPERATIONS.GET_SUPPORTED_MODE_CUSTOMIZATION.getValue(), mDevice.LED_CURRENT_MODE);
		mDeviceManager.getRemoteManager().getLEDGrouping(LEDControl.OPERATIONS.GET_LED_GROUPING.getValue(), 0x00, mDevice.LED_CURRENT_MODE);
		mDeviceManager.getRemoteManager().getModeCustomization(LEDControl.OPERATIONS.GET_LED_MODE_CUSTOMIZATION.getValue(), LEDControl.TARGET_TYPE.PROFILE.getValue(), 0x01, LEDControl.CUSTOMIZATION.COLOUR.getValue(), 0x01, 0x07);
		mDialIndicatorView.refreshDialChooser();

	}

	private void updateOrientation()
	{
		Configuration config = getContext().getResources().getConfiguration();

		// An unchanged orientation is only logged; the sizes below are still recomputed.
		if (mOrientation == config.orientation) {
			Log.d(TAG, "[updateOrientation] unchanged.");
		}

		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		// set defaults
		int screenWidthPx = metrics.widthPixels;
		int screenHeightPx = metrics.heightPixels;

		// Both branches store the same raw pixel sizes; only mOrientation differs.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.v(TAG, "[updateOrientation] LANDSCAPE.");
			mOrientation = ORIENTATION_LANDSCAPE;
			mScreenWidth = screenWidthPx;
			mScreenHeight = screenHeightPx;

		} else {

			Log.v(TAG, "[updateOrientation] PORTRAIT.");
			mOrientation = ORIENTATION_PORTRAIT;
			mScreenWidth = screenWidthPx;
			mScreenHeight = screenHeightPx;

		}
		// HONEYCOMB_MR2
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			// On API 13 and above the configuration's dp size replaces the raw metrics, rounded to
			// the nearest pixel; for example 360dp at density 3 gives 1080.5, which becomes 1080.
			if (config.screenWidthDp > 0 && config.screenHeightDp > 0) {
				// Convert the configuration's dp size to pixels.
				mScreenWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenWidthDp, metrics) + 0.5f);
				mScreenHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, config.screenHeightDp, metrics) + 0.5f);
				Log.d(TAG, "[updateOrientation] sw" + config.smallestScreenWidthDp + " " + config.screenWidthDp + "x" + config.screenHeightDp);
			}
		}
	}


	/**
	 * Pages are the FrameLayouts already in the inflated layout rather than newly created views,
	 * so the page object is the view itself and isViewFromObject compares identity.
	 */
	private class ViewPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.TextTabProvider {
		@Override
		public int getCount() {
			return mViewPagerTabCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.v(TAG, "[ViewPagerAdapter.instantiateItem] " + position);
			View v;
			// Any position other than TAB_SPEED or TAB_COLOR falls through to the motion page.
			if (position == TAB_SPEED) {
				v = mSpeedTabPage;
			} else if (position == TAB_COLOR) {
				v = mColorTabPage;
			}else
			{
				v = mMotionTabPage;
			}
			// Clears any translation, scale or alpha left on the page and makes it visible again.
			if (v != null) {
				v.setTranslationX(0);
				v.setScaleX(1);
				v.setScaleY(1);
				v.setAlpha(1);
				v.setVisibility(View.VISIBLE);
			}
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.v(TAG, "[ViewPagerAdapter.destroyItem] " + position);
			// Pages are hidden rather than removed, so the same FrameLayout can be returned by
			// instantiateItem later.
			View v = (View) object;
			if (v != null) {
				v.setTranslationX(0);
				v.setScaleX(1);
				v.setScaleY(1);
				v.setAlpha(1);
				v.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			Log.v(TAG, "[ViewPagerAdapter.setPrimaryItem] " + position);
			// Each time the pager settles on a page, the matching show method runs without
			// animation.
			if(position==TAB_MOTION) {
				showMotionPagerView(false);
			} else if(position==TAB_COLOR) {
				showColorPagerView(false);
			} else if(position==TAB_SPEED) {
				showSpeedPagerView(false);
			}
		}
		@Override
		public boolean isViewFromObject(View v, Object o) {
			Log.v(TAG, "[ViewPagerAdapter.isViewFromObject]");
			return v == o;
		}

		@Override
		public Parcelable saveState() {
			Log.v(TAG, "[ViewPagerAdapter.saveState]");
			// No adapter state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			Log.v(TAG, "[ViewPagerAdapter.restoreState]");
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Log.v(TAG, "[ViewPagerAdapter.getPageTitle]");
			if (position == TAB_MOTION) {
				return getContext().getResources().getString(
						R.string.lighting_motion);
			} else if (position == TAB_COLOR) {
				return getContext().getResources().getString(
						R.string.lighting_color);
			} else if (position == TAB_SPEED) {
				return getContext().getResources().getString(
						R.string.lighting_speed);
			}
			// Positions outside the three tabs get an empty title.
			return "";
		}

		@Override
		public float getPageWidth(int position) {
			Log.v(TAG, "[ViewPagerAdapter.getPageWidth]");
			return 1f;
		}

		@Override
		public int getPageTitleColor(int position, boolean selected) {
			// Tab titles are white whether or not the tab is selected.
			return Color.WHITE;
		}
	}

	private void showMotionPagerView(boolean animation) {
	}

	private void showColorPagerView(boolean animation) {
	}

	private void showSpeedPagerView(boolean animation) {
	}

	private void createMotionTabAction()
	{
	}

	private void createColorTabAction()
	{
		// The colour spinner lists the predefined LED item strings, resolved from their resource
		// ids.
		int Options[] = SbxLEDManager.LEDModes.PREDEFINED_ITEMS_STRID;
		ArrayList<String> spinnerItems = new ArrayList<String>();
		for (int item : Options) {
			spinnerItems.add(getString(item));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerItems);
		mColorSpinner.setAdapter(adapter);

		// Packs a leading 0x01, then for each segment the colour under preference key i + 200
		// followed by the one under i + 100; i = 0 gives [0x01, c200, c100] and i = 1 adds c201,
		// c101.
		for (int i = 0; i < DIAL_SEGMENTS_NUMBER; i++) {
			if (i == 0) {
				mDialCustomizationValue.add(0x01);
			}
			mDialCustomizationValue.add(PreferencesUtils.getSegmentColor(getActivity(), i + 200));
			mDialCustomizationValue.add(PreferencesUtils.getSegmentColor(getActivity(), i + 100));
		}
		// Copied into an int array, the form setModeCustomization takes.
		mCustomizationValue = new int[mDialCustomizationValue.size()];
		for (int i = 0; i < mCustomizationValue.length; i++)
		{
			mCustomizationValue[i] = mDialCustomizationValue.get(i);
		}
		mDialIndicatorView.setNumberOfSegments(DIAL_SEGMENTS_NUMBER);
		mDialIndicatorView.setOnClickListener(new DialColorChooserView.setOnClickListener() {
			@Override
			public void onClick(View v, int index) {
				// Forwards a tap only while DialColorChooserView.IS_PATH_FOUND is true, reading
				// the colour from the same i + 100 key used for the second value of each pair.
				if (DialColorChooserView.IS_PATH_FOUND) {
					int colorvalue = PreferencesUtils.getSegmentColor(getActivity(), index + 100);
					mOnSegmentClicked.sendIndex(index, colorvalue);
				}
			}
		});
		// The packed colours are sent to profile 0x01 once, during setup.
		mDeviceManager.getRemoteManager().setModeCustomization(LEDControl.OPERATIONS.SET_LED_MODE_CUSTOMIZATION.getValue(), LEDControl.TARGET_TYPE.PROFILE.getValue(), 0x01, LEDControl.CUSTOMIZATION.COLOUR.getValue(), mCustomizationValue);

	}

	private void createSpeedTabAction()
	{
		// The speed spinner is filled from the same predefined list as the colour spinner.
		int speed_Options[] = SbxLEDManager.LEDModes.PREDEFINED_ITEMS_STRID;
		ArrayList<String> speed_spinnerItems = new ArrayList<String>();
		for (int item : speed_Options) {
			speed_spinnerItems.add(getString(item));
		}
		ArrayAdapter<String> speed_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, speed_spinnerItems);
		mSpeedSpinner.setAdapter(speed_adapter);
		int maxspeed = 100;
		mDialSeekbarView.setOnSeekBarChangeListener(new DialSeekBarView.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(View dial_seekbar, int progress, boolean isscroll, boolean fromUser) {
				// Only scroll-driven changes are handled; progress is clamped to 0 to 100 and
				// scaled by 655.25, so 100 becomes 65525 and 50 becomes 32762.5, truncated to
				// 32762.
				if (isscroll) {
					int progress1 = progress > 100 ? 100 : progress;
					progress1 = progress1 < 0 ? 0 : progress1;
					float speedvalue = (float)progress1*655.25f;
					int params[] = {(int)speedvalue};
					// Both the label update and the speed command are skipped when the second
					// value label is missing from the layout.
					if(mDialogPlusValue2View!=null) {
						mDialogPlusValue2View.setText(String.valueOf(progress1));
						// The speed is applied to the device's current mode, as read from
						// LED_CURRENT_MODE at the moment of the change.
						mDeviceManager.getRemoteManager().setModeCustomization(LEDControl.OPERATIONS.SET_LED_MODE_CUSTOMIZATION.getValue(), LEDControl.TARGET_TYPE.MODE.getValue(), mDevice.LED_CURRENT_MODE, LEDControl.CUSTOMIZATION.SPEED.getValue(), params);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(View seekcontrol) {
			}

			@Override
			public void onStopTrackingTouch(View seekcontrol) {
			}

			@Override
			public void onTouchUp(View seekcontrol) {
			}

			@Override
			public void onTouchDown(View seekcontrol) {
			}
		});

		// The dial maximum of 100 matches the clamp in the listener.
		mDialSeekbarView.setMaxValue(maxspeed);
		mDialSeekbarView.setColor(0xff00B4FF);
		mDialSeekbarView.setCtrlPointResource(R.drawable.zii_sbxc_dial_control_point_hud);
		mDialSeekbarView.setStartLineResource(R.drawable.zii_sbxc_dial_a_value_0_hud);
	}


	/**
	 * Grid adapter with one icon per LIGHTING_MOTION entry and a single selected item; tapping an
	 * icon moves the selection and switches the device's LED mode.
	 */
	public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

		private Context context;
		/**
		 * Starts at 0, so the first motion icon shows as selected before any tap.
		 */
		private  int mSelectedPosition = 0;

		public class ViewHolder extends RecyclerView.ViewHolder {

			public ImageView mMotionIcon;
			public TextView mMotionName;

			public ViewHolder(View view) {
				super(view);
				mMotionIcon = (ImageView) view.findViewById(R.id.image_motion);
				mMotionName = (TextView) view.findViewById(R.id.text_motion);
			}
		}


		public RecyclerViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getItemCount() {
			return SbxLEDManager.LEDModes.LIGHTING_MOTION.length;
		}

		@Override
		public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.view_motion_lighting_icon, parent, false);
			return new RecyclerViewAdapter.ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final RecyclerViewAdapter.ViewHolder holder, int position) {
			holder.mMotionName.setText(getString(SbxLEDManager.LEDModes.LIGHTING_MOTION[position]));
			// Marks only the icon at the selected position as selected, so rebinding clears the
			// old selection.
			holder.mMotionIcon.setSelected(mSelectedPosition == position);
			holder.mMotionIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Notifying the old and then the new position rebinds both rows so the
					// selection highlight moves.
					notifyItemChanged(mSelectedPosition);
					// The holder's current adapter position is read at tap time, since the bound
					// position can be stale; if it returns -1, setMode matches no case and no mode
					// is sent.
					mSelectedPosition = holder.getAdapterPosition();
					notifyItemChanged(mSelectedPosition);
					setMode(mSelectedPosition);
					// Sends one more mode query after setMode, which already queries once in each
					// of its cases.
					mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 0x01);
				}
			});
		}

		/**
		 * Maps a grid position to an LED mode for target 0x01, then queries the mode back;
		 * positions 0 and 4 both select STATIC, and positions above 5 send nothing.
		 */
		private void setMode(int position) {
			switch (position) {
				case 0:
					mDeviceManager.getRemoteManager().setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(), 0x01, LEDControl.MODES.STATIC.getValue());
					mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 0x01);
					break;
				case 1:
					mDeviceManager.getRemoteManager().setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(), 0x01,  LEDControl.MODES.AURORA.getValue());
					mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 0x01);
					break;
				case 2:
					mDeviceManager.getRemoteManager().setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(), 0x01,  LEDControl.MODES.WAVE.getValue());
					mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 0x01);
					break;
				case 3:
					mDeviceManager.getRemoteManager().setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(), 0x01,  LEDControl.MODES.PULSATE.getValue());
					mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 0x01);
					break;
				case 4:
					mDeviceManager.getRemoteManager().setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(), 0x01,  LEDControl.MODES.STATIC.getValue());
					mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 0x01);
					break;
				case 5:
					mDeviceManager.getRemoteManager().setMode(LEDControl.OPERATIONS.SET_LED_MODE.getValue(), 0x01,  LEDControl.MODES.COLOUR_CYCLE.getValue());
					mDeviceManager.getRemoteManager().getMode(LEDControl.OPERATIONS.GET_LED_MODE.getValue(), 0x01);
					break;
			}

		}
	}
}
