/*
 * Builds and queries the navigation drawer's rows as static lists kept in step by index: string
 * ids, view ids, tags, icons and selected icons. loadItems fills these lists from one of three
 * predefined table sets, chosen by the device manager's state and the device name. It also saves
 * the manager and device, so a later lookup that finds the lists empty can reload them. The
 * lookups map between list index, view id and tag. The selected entry is stored only as a tag, and
 * all of this state is static and shared by every caller.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;

import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;

public class SbxDrawerManager
{
	public static class NavDrawer
	{
		private static final String TAG = "SBCommand.SbxDrawerManager";
		/**
		 * Default table set, used when the state is 11 and the name is not an Auris BLE name. Each
		 * index is one row across the five arrays of a set. Every row with view id 0 has a tag
		 * starting with title_.
		 */
		private static final int[] PREDEFINED_ITEMS_STRID = {
				R.string.plain_sign_in,
				0,
				R.string.nav_dashboard,
				R.string.nav_sound_experience,
				R.string.nav_playback,
				R.string.nav_microphone,
				R.string.nav_mixer,
				R.string.nav_setup,
				R.string.nav_connection,
				0,
				R.string.nav_settings,
				R.string.nav_about};
		private static final int[] PREDEFINED_ITEMS_ID = {
				R.id.navdrawer_sign_in,
				0,
				R.id.navdrawer_home,
				R.id.navdrawer_sbxeffects_modifiable,
				R.id.navdrawer_playback,
				R.id.navdrawer_microphone,
				R.id.navdrawer_mixer,
				0,
				R.id.navdrawer_connection,
				0,
				R.id.navdrawer_settings,
				R.id.navdrawer_about};
		/**
		 * A title_ prefix marks a header row for isTitle. The title_NULL rows also have string id
		 * 0, while title_setup keeps nav_setup as its text.
		 */
		private static final String[] PREDEFINED_ITEMS_TAG = {
				"sign_in",
				"title_NULL",
				"home",
				"sbxeffects",
				"playback",
				"microphone",
				"mixer",
				"title_setup",
				"connection",
				"title_NULL",
				"settings",
				"about"};
		/**
		 * loadItems copies only as many entries as the tag array has (12 here), so the trailing
		 * entry is never read.
		 */
		private static final int[] PREDEFINED_ICONS = {
				R.drawable.svg_new_ic_sign_in,
				0,
				R.drawable.svg_new_ic_home,
				R.drawable.svg_new_ic_sound_experience,
				R.drawable.svg_new_ic_playback,
				R.drawable.svg_new_ic_microphone,
				R.drawable.svg_new_ic_mixer,
				0,
				R.drawable.svg_ic_device,
				0,
				0,
				0,
				0};
		private static final int[] PREDEFINED_ICONS_SELECTED = {
				R.drawable.svg_new_ic_sign_in,
				0,
				R.drawable.svg_new_ic_home,
				R.drawable.svg_new_ic_sound_experience,
				R.drawable.svg_new_ic_playback,
				R.drawable.svg_new_ic_microphone,
				R.drawable.svg_new_ic_mixer,
				0,
				R.drawable.svg_ic_device,
				0,
				0,
				0,
				0};

		/**
		 * Auris set: the default rows with a game/voice mix row (tag audio_balance) inserted at
		 * index 7, which moves the setup header and every later row down by one.
		 */
		private static final int[] PREDEFINED_ITEMS_STRID_AURIS = {
				R.string.plain_sign_in,
				0,
				R.string.nav_dashboard,
				R.string.nav_sound_experience,
				R.string.nav_playback,
				R.string.nav_microphone,
				R.string.nav_mixer,
				R.string.nav_gamevoice_mix,
				R.string.nav_setup,
				R.string.nav_connection,
				0,
				R.string.nav_settings,
				R.string.nav_about};
		private static final int[] PREDEFINED_ITEMS_ID_AURIS = {
				R.id.navdrawer_sign_in,
				0,
				R.id.navdrawer_home,
				R.id.navdrawer_sbxeffects_modifiable,
				R.id.navdrawer_playback,
				R.id.navdrawer_microphone,
				R.id.navdrawer_mixer,
				R.id.navdrawer_gamevoice_mix,
				0,
				R.id.navdrawer_connection,
				0,
				R.id.navdrawer_settings,
				R.id.navdrawer_about};
		private static final String[] PREDEFINED_ITEMS_TAG_AURIS = {
				"sign_in",
				"title_NULL",
				"home",
				"sbxeffects",
				"playback",
				"microphone",
				"mixer",
				"audio_balance",
				"title_setup",
				"connection",
				"title_NULL",
				"settings",
				"about"};
		private static final int[]    PREDEFINED_ICONS_AURIS = {
				R.drawable.svg_new_ic_sign_in,
				0,
				R.drawable.svg_new_ic_home,
				R.drawable.svg_new_ic_sound_experience,
				R.drawable.svg_new_ic_playback,
				R.drawable.svg_new_ic_microphone,
				R.drawable.svg_new_ic_mixer,
				R.drawable.svg_ic_gamevoice_mix,
				0,
				R.drawable.svg_ic_device,
				0,
				0,
				0,
				0};
		private static final int[] PREDEFINED_ICONS_SELECTED_AURIS = {
				R.drawable.svg_new_ic_sign_in,
				0,
				R.drawable.svg_new_ic_home,
				R.drawable.svg_new_ic_sound_experience,
				R.drawable.svg_new_ic_playback,
				R.drawable.svg_new_ic_microphone,
				R.drawable.svg_new_ic_mixer,
				R.drawable.svg_ic_gamevoice_mix,
				0,
				R.drawable.svg_ic_device,
				0,
				0,
				0,
				0};
		/**
		 * Seven-row set used for every device state other than 11. It keeps sign-in, dashboard,
		 * the setup header with connection, and about.
		 */
		private static final int[] PREDEFINED_ITEMS_STRID_ACCENT_OFFLINE = {
				R.string.plain_sign_in,
				0,
				R.string.nav_dashboard,
				R.string.nav_setup,
				R.string.nav_connection,
				0,
				R.string.nav_about};
		private static final int[] PREDEFINED_ITEMS_ID_ACCENT_OFFLINE = {
				R.id.navdrawer_sign_in,
				0,
				R.id.navdrawer_home,
				0,
				R.id.navdrawer_connection,
				0,
				R.id.navdrawer_about};
		private static final String[] PREDEFINED_ITEMS_TAG_ACCENT_OFFLINE = {
				"sign_in",
				"title_NULL",
				"home",
				"title_setup",
				"connection",
				"title_NULL",
				"about"};
		private static final int[]    PREDEFINED_ICONS_ACCENT_OFFLINE = {
				R.drawable.svg_new_ic_sign_in,
				0,
				R.drawable.svg_new_ic_home,
				0,
				R.drawable.svg_ic_device,
				0,
				0,
				0,
				0};
		private static final int[] PREDEFINED_ICONS_SELECTED_ACCENT_OFFLINE = {
				R.drawable.svg_new_ic_sign_in,
				0,
				R.drawable.svg_new_ic_home,
				0,
				R.drawable.svg_ic_device,
				0,
				0,
				0,
				0};

		/**
		 * loadItems mutates all five lists while holding ITEMS_STRID and then ITEMS_TAG. The
		 * readers lock ITEMS_TAG, and getTag takes both locks in that same order. Any new code
		 * that takes both locks must keep this order.
		 */
		public static ArrayList<Integer> ITEMS_STRID = new ArrayList<Integer>();
		public static ArrayList<Integer> ITEMS_ID = new ArrayList<Integer>();
		public static ArrayList<String> ITEMS_TAG = new ArrayList<String>();
		public static ArrayList<Integer> ICONS = new ArrayList<Integer>();
		public static ArrayList<Integer> SELECTED_ICONS = new ArrayList<Integer>();
		/**
		 * Held as a tag rather than an index, so it still resolves after a reload that switches
		 * sets, as long as the new set has that tag. It starts as sign_in.
		 */
		private static String SELECTED_ITEM_TAG = PREDEFINED_ITEMS_TAG[0];
		private static boolean chronoAlarmEnable = true;

		/**
		 * Clears the five lists and refills them from the chosen set. Both arguments must be
		 * non-null, because both are dereferenced before the set is chosen. Example: state 11 with
		 * an Auris BLE name gives 13 rows, state 11 with any other name gives 12, and any other
		 * state gives 7.
		 */
		public static void loadItems (Context context, SbxDeviceManager deviceManager, SbxDevice device) {
			Log.d(TAG, "loadItems");
			mDeviceManager = deviceManager;
			mDevice = device;

			synchronized (ITEMS_STRID) {
				synchronized (ITEMS_TAG) {
					ITEMS_STRID.clear();
					ITEMS_ID.clear();
					ITEMS_TAG.clear();
					ICONS.clear();
					SELECTED_ICONS.clear();
					Log.d(TAG, "[loadItems] mDevice.NAME "+mDevice.NAME+" mDeviceState "+mDeviceManager.getDeviceState());

					int[] PREDEFINED_ITEMS_STRID_NODEVICE = PREDEFINED_ITEMS_STRID;
					int[] PREDEFINED_ITEMS_ID_NODEVICE    = PREDEFINED_ITEMS_ID;
					String[] PREDEFINED_ITEMS_TAG_NODEVICE = PREDEFINED_ITEMS_TAG;

					int[] PREDEFINED_ICONS_NODEVICE       = PREDEFINED_ICONS;
					int[] PREDEFINED_ICONS_SELECTED_NODEVICE = PREDEFINED_ICONS_SELECTED;

					// Any device state other than 11 gets the reduced offline menu
					if (mDeviceManager.getDeviceState() != 11) {
						PREDEFINED_ITEMS_STRID_NODEVICE = PREDEFINED_ITEMS_STRID_ACCENT_OFFLINE;
						PREDEFINED_ITEMS_ID_NODEVICE    = PREDEFINED_ITEMS_ID_ACCENT_OFFLINE;
						PREDEFINED_ITEMS_TAG_NODEVICE   = PREDEFINED_ITEMS_TAG_ACCENT_OFFLINE;

						PREDEFINED_ICONS_NODEVICE = PREDEFINED_ICONS_ACCENT_OFFLINE;
						PREDEFINED_ICONS_SELECTED_NODEVICE = PREDEFINED_ICONS_SELECTED_ACCENT_OFFLINE;
					} else if(DeviceUtils.isAurisBLE(mDevice.NAME)){
						//For Auris
						PREDEFINED_ITEMS_STRID_NODEVICE = PREDEFINED_ITEMS_STRID_AURIS;
						PREDEFINED_ITEMS_ID_NODEVICE    = PREDEFINED_ITEMS_ID_AURIS;
						PREDEFINED_ITEMS_TAG_NODEVICE   = PREDEFINED_ITEMS_TAG_AURIS;

						PREDEFINED_ICONS_NODEVICE = PREDEFINED_ICONS_AURIS;
						PREDEFINED_ICONS_SELECTED_NODEVICE = PREDEFINED_ICONS_SELECTED_AURIS;
					}
					// The tag array's length sets the row count. Each group of adds is guarded, so
					// an exception at one index is logged and the loop continues.
					for(int i=0; i<PREDEFINED_ITEMS_TAG_NODEVICE.length;i++) {
						try {
							ITEMS_STRID.add(PREDEFINED_ITEMS_STRID_NODEVICE[i]);
							ITEMS_ID.add(PREDEFINED_ITEMS_ID_NODEVICE[i]);
							ITEMS_TAG.add(PREDEFINED_ITEMS_TAG_NODEVICE[i]);
							ICONS.add(PREDEFINED_ICONS_NODEVICE[i]);
							SELECTED_ICONS.add(PREDEFINED_ICONS_SELECTED_NODEVICE[i]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		
		/**
		 * Set only by loadItems. While these are null, the lookups never reload and search
		 * whatever the lists hold.
		 */
		private static SbxDeviceManager mDeviceManager = null;
		private static SbxDevice mDevice = null;
		
		/**
		 * True for header rows. An out-of-range position throws inside the try, which yields
		 * false.
		 */
		public static boolean isTitle(int position) {
			try {
				synchronized (ITEMS_TAG) {
					if(ITEMS_TAG.get(position).startsWith("title_")) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
			
		public static int getCount() {
			synchronized (ITEMS_TAG) {
				return ITEMS_TAG.size();
			}
		}
		
		/**
		 * Both accessors ignore the context. setSelectedItem does not check that the tag exists in
		 * the current list.
		 */
		public static String getSelectedItem(Context context) {
			return SELECTED_ITEM_TAG;
		}
		
		public static void setSelectedItem(Context context, String name) {
			SELECTED_ITEM_TAG = name;
		}
		
		public void changeDrawerItemName(String tag){
			for(int i=0;i<ITEMS_TAG.size();i++){
				ITEMS_TAG.get(i).equalsIgnoreCase(tag);
			}
		}
		
		/**
		 * Reloads if needed, then returns the first index whose tag matches the selected tag,
		 * ignoring case, or def if none matches. Example: with the offline set, a selected tag of
		 * connection gives 4, and playback gives def.
		 */
		public static int getSelectedPosition(Context context, int def) {
			boolean ITEMS_TAG_isEmpty;
			synchronized (ITEMS_TAG) {
				ITEMS_TAG_isEmpty = ITEMS_TAG.isEmpty();
			}
			// loadItems is called after the ITEMS_TAG lock is released. Calling it while holding
			// that lock would take ITEMS_STRID after ITEMS_TAG, which is the reverse of getTag's
			// order.
			if(ITEMS_TAG_isEmpty && mDeviceManager != null && mDevice != null){
				loadItems(context, mDeviceManager, mDevice);
			}
			String tagName = getSelectedItem(context);
			int ret = def;
			
			synchronized (ITEMS_TAG) {
					for (int i = 0; i < ITEMS_TAG.size(); i++) {
						try {
							if (ITEMS_TAG.get(i).equalsIgnoreCase(tagName)) {
								ret = i;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
			}
			return ret;
		}
		
		/**
		 * Same search as getSelectedPosition, but for a caller-supplied tag. Example: in the
		 * default set, MIXER matches mixer at index 6.
		 */
		public static int getPosition(Context context, String tagName, int def) {
			boolean ITEMS_TAG_isEmpty;
			synchronized (ITEMS_TAG) {
				ITEMS_TAG_isEmpty = ITEMS_TAG.isEmpty();
			}
			if(ITEMS_TAG_isEmpty && mDeviceManager != null && mDevice != null) {
				loadItems(context, mDeviceManager, mDevice);
			}
				
			int ret = def;
			synchronized (ITEMS_TAG) {
				for(int i=0; i<ITEMS_TAG.size(); i++) {
					try {
						if (ITEMS_TAG.get(i).equalsIgnoreCase(tagName)) {
							ret = i;
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return ret;
		}

		/**
		 * Maps a view id to its tag. Each Integer in ITEMS_ID is unboxed when compared with the
		 * int argument, so the match is by value. If no row matches, the first tag (sign_in in
		 * every set) is returned, and an empty string only if the lists are still empty. Example:
		 * navdrawer_mixer while offline gives sign_in.
		 */
		public static String getTag(Context context, int viewId) {
			String ret = "";
			if((ITEMS_STRID.isEmpty() || ITEMS_TAG.isEmpty()) && mDeviceManager != null && mDevice != null){
				loadItems(context, mDeviceManager, mDevice);
			}
			synchronized (ITEMS_STRID) {
			synchronized (ITEMS_TAG) {
				for (int i = 0; i < ITEMS_ID.size(); i++) {
					try {
						if (ITEMS_ID.get(i) == viewId) {
							ret = ITEMS_TAG.get(i);
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			}

			synchronized (ITEMS_TAG) {
				if (ret.equals("") && !ITEMS_TAG.isEmpty()) {
					ret = ITEMS_TAG.get(0);
				}
			}
			return ret;			
		}
	}
}
