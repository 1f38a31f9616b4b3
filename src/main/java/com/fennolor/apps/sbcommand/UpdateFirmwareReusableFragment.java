/*
 * Shows firmware-update instructions for one of three device families, identified by DeviceUtils
 * checks on mDeviceName, which one of the setDevice overloads must supply before the fragment is
 * shown. onActivityCreated fills the step texts, turns link3 into a clickable HTML line, and sets
 * a per-family shown flag on MainActivity. Remind and Done store a true or false reminder
 * preference for that family, then return to the connection page. Leaving through onPause also
 * returns to the connection page for non-CHRONOS devices, and clears the per-product reminder
 * unless a button already stored a choice.
 */
package com.fennolor.apps.sbcommand;

import android.animation.AnimatorSet;
import android.media.Ringtone;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.JSON.JSONFWUpdateItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

public class UpdateFirmwareReusableFragment extends Fragment {
	public static final String TAG = "SBCommand.UpdateFirmwareReusableFragment";
	private SbxDeviceManager mDeviceManager = null;
	private SbxDevice mDevice = null;
	private URLSpanNoUnderline noUnderline = null;
	private TextView mTextViewStepTitle, mTextViewStep1, mTextViewStep2;
	private ImageView mAppIcon;
	String link1 = "<a href=http://vendor.example/support/muvo2> Muvo 2";
	String link2 = "<a href=http://vendor.example/support/muvo2c> Muvo 2C";
	/**
	 * This is the default step-2 HTML, used when the name matches none of the three families; each
	 * family branch replaces it.
	 */
	String link3 = "2. Download firmware for  <a href=http://vendor.example/support/muvo2> Muvo 2 </a> or <a href=http://vendor.example/support/muvo2c> Muvo 2C </a> , and upgrade it to latest version.";

	String mDeviceName = null;
	String mDeviceAddress = null;

	Button btnRemind;
	Button btnDone;
	/**
	 * Set once Remind or Done has stored the user's choice, which onPause then leaves alone.
	 */
	private boolean mIsChoiceStored = false;

	/**
	 * Needed only for CHRONOS, whose support URL comes from this item; only the three-argument
	 * setDevice sets it.
	 */
	JSONFWUpdateItem mAvailableFWUpdateItem;

	/**
	 * Each overload returns this so it can be chained when the fragment is created. Overloads with
	 * fewer arguments leave the other fields as they were.
	 */
	public Fragment setDevice(String deviceName, String deviceAddress) {
		mDeviceName = deviceName;
		mDeviceAddress = deviceAddress;
		return this;
	}

	public Fragment setDevice(String deviceName) {
		mDeviceName = deviceName;
		return this;
	}

	public Fragment setDevice(String deviceName, String deviceAddress,
			JSONFWUpdateItem itemConfigUpdateItem) {
		mDeviceName = deviceName;
		mDeviceAddress = deviceAddress;
		mAvailableFWUpdateItem = itemConfigUpdateItem;
		return this;
	}

	private View mBottomBar1View = null;
	private ImageView mBottomBar1Bg = null;
	private TextView mBottomBar1TextView = null;
	private View mBottomBar2View = null;
	private ImageView mBottomBar2Bg = null;
	private TextView mBottomBar2TextView = null;
	private AnimatorSet mBottomBarAnim1 = null;
	private AnimatorSet mBottomBarAnim2 = null;
	private Ringtone mErrorTone = null;
	public final Handler mHandler = new Handler();

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_update_firmware_reusable,
				container, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		Log.d(TAG, "[onResume]");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "[onPause]");
		super.onPause();
		// For non-CHRONOS devices, leaving the screen without Remind or Done counts as dismissing
		// it: it returns to the connection page and clears the per-product reminder. CHRONOS keeps
		// its stored choice.
		if (!DeviceUtils.isCHRONOS(mDeviceName)) {
			MainActivity.goBackConnectionPage(getActivity());

			if (!mIsChoiceStored)
				PreferencesUtils
					.setFirmwareUpdateReusableReminderByProduct(getActivity(),
							mDeviceName, mDeviceAddress, false);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		AppServices appServices = AppServices.getInstance();
		mDeviceManager = appServices.getDeviceManager();
		// The device is read only by the CHRONOS branches of the click listener, which pass its
		// FIRMWARE_VERSION_DESC.
		mDevice = mDeviceManager.getDevice();

		mAppIcon = (ImageView) getView().findViewById(R.id.app_icon);

		mTextViewStepTitle = (TextView) getView().findViewById(
				R.id.step_title);
		mTextViewStep1 = (TextView) getView()
				.findViewById(R.id.step1);
		mTextViewStep2 = (TextView) getView()
				.findViewById(R.id.step2);

		// An exception anywhere below is printed and skips the rest of the setup, including
		// attaching the button listeners.
		try {
			if (DeviceUtils.isSKYHAWK(mDeviceName)) {

				if (mTextViewStep1 != null) {
					mTextViewStep1.setText(getString(R.string.update_muvo_firmware_step1));
				}

				if (mTextViewStepTitle != null) {
					mTextViewStepTitle.setText(getString(R.string.connection_failed));
				}

				link3 = getString(R.string.update_muvo_firmware_step2);

				// The SKYHAWK branch uses the step-2 string resource as the HTML line and marks
				// its family as shown.
				MainActivity.IS_SHOWN_FW_UPDATE = true;

			} else if (DeviceUtils.isAVENGER(mDeviceName)) {
				if (mTextViewStep1 != null) {
					mTextViewStep1.setText(getString(R.string.update_katana_firmware_step1));
				}

				if (mTextViewStepTitle != null) {
					mTextViewStepTitle.setText(getString(R.string.connection_failed));
				}

				link3 = getString(R.string.update_katana_firmware_step2);

				MainActivity.IS_SHOWN_FW_UPDATE_AVENGER = true;

			} else if (DeviceUtils.isCHRONOS(mDeviceName)) {
				String creative_chrono = 
						getString(R.string.creative_chrono_title);
				String URL = mAvailableFWUpdateItem.getUrlSupport();
				String linkCreative = "<a href='" + URL + "'>"
						+ creative_chrono + "</a>";
				// The chrono title is formatted into the step-2 text, and then each occurrence is
				// wrapped in an anchor. For example, with title "T", "Update T" becomes "Update <a
				// href='url'>T</a>". replaceAll reads the title as a regular-expression pattern.
				String step2_content = getString(R.string.update_chrono_firmware_step2,
								creative_chrono).replaceAll(
								creative_chrono, linkCreative);
				if (mTextViewStep1 != null) {
					mTextViewStep1.setText(getString(R.string.update_chrono_firmware_step1, creative_chrono));
				}

				if (mTextViewStepTitle != null) {
					// INVISIBLE hides the title but keeps its space in the layout.
					mTextViewStepTitle.setVisibility(View.INVISIBLE);
				}
				if (mAppIcon != null) {
					mAppIcon.setImageResource(R.drawable.svg_ic_firmware_chrono);
				}
				link3 = step2_content;
				MainActivity.IS_SHOWN_FW_UPDATE_CHRONO = true;
			}

			if (mTextViewStep2 != null) {
				mTextViewStep2.setClickable(true);
				// Html.fromHtml turns link3's anchors into spans, and LinkMovementMethod makes
				// those spans respond to taps.
				mTextViewStep2.setText(Html.fromHtml(link3));
				mTextViewStep2.setMovementMethod(LinkMovementMethod
						.getInstance());
			}

			btnRemind = (Button) getView().findViewById(R.id.btnRemind);
			btnDone = (Button) getView().findViewById(R.id.btnDone);

			// Both buttons share one listener, which dispatches on the view id.
			btnRemind.setOnClickListener(mOnclickListener);
			btnDone.setOnClickListener(mOnclickListener);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public View.OnClickListener mOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try {
				if (mDeviceManager != null) {
					// This is set before navigating away so that the onPause that follows does not
					// overwrite the stored choice with false.
					mIsChoiceStored = true;
					switch (view.getId()) {
					case R.id.btnDone:

						// Done stores false. SKYHAWK uses a single reminder with no device key,
						// AVENGER keys it by name and address, and CHRONOS also keys it by the
						// device's firmware version description.
						if (DeviceUtils.isSKYHAWK(mDeviceName)) {
							PreferencesUtils
									.setFirmwareUpdateReusableReminder(
											getActivity(), false);
						} else if (DeviceUtils.isAVENGER(mDeviceName)) {
							PreferencesUtils
									.setFirmwareUpdateReusableReminderByProduct(
											getActivity(), mDeviceName,
											mDeviceAddress, false);
						} else if (DeviceUtils.isCHRONOS(mDeviceName)) {
                            PreferencesUtils.setChronoFirmwareUpdateReminder(
											getActivity(), mDeviceName,
											mDeviceAddress, mDevice.FIRMWARE_VERSION_DESC,
											false);
						}

						MainActivity.goBackConnectionPage(getActivity());
						break;
					case R.id.btnRemind:

						// Remind stores true under the same per-family keys that Done uses.
						if (DeviceUtils.isSKYHAWK(mDeviceName)) {
							PreferencesUtils
									.setFirmwareUpdateReusableReminder(
											getActivity(), true);
						} else if (DeviceUtils.isAVENGER(mDeviceName)) {
							PreferencesUtils
									.setFirmwareUpdateReusableReminderByProduct(
											getActivity(), mDeviceName,
											
											mDeviceAddress, true);
						} else if (DeviceUtils.isCHRONOS(mDeviceName)) {
							PreferencesUtils.setChronoFirmwareUpdateReminder(
											getActivity(), mDeviceName,
											mDeviceAddress, mDevice.FIRMWARE_VERSION_DESC,
											true);
						}

						MainActivity.goBackConnectionPage(getActivity());
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
