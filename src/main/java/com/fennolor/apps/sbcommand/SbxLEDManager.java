/*
 * Builds two in-memory lists of UI rows, one for LED lighting modes and one for lighting presets,
 * from fixed parallel arrays of icon, title, tag, description and analytics values. init stores
 * the application context, fetches the device manager and device, then loads both lists through
 * loadAllLightingInfo and sets mIsInit. Each nested class keeps five public lists that share one
 * index per row, and its lookups go from a position to a row kind, from a tag to a position, or
 * from a title to a tag. Both loaders fill rows only while mDeviceManager is set, so the lists
 * stay empty before init and are emptied by any reload after release.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;

import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;

import java.util.ArrayList;

public class SbxLEDManager {

	private final static String TAG = "AvatarConnect.SbxMusicServicesManager";
	
	// internal vars.
	private static SbxDeviceManager mDeviceManager;
	private static SbxDevice mDevice;
	
	/**
	 * Set from getApplicationContext(), so this static field holds the long-lived application
	 * context rather than the caller's context.
	 */
	private static Context mContext;
	
	// flag
	private static boolean mIsInit = false;
	
    public static void init(Context context){
    	
    	mContext = context.getApplicationContext();

    	// get device manager instance
    	mDeviceManager = SbxDeviceManager.getInstance();
    	// Only runs after the manager is fetched, so a null from getInstance() stops init with an
    	// exception here and mIsInit stays false.
    	mDevice = mDeviceManager.getDevice();
    	
    	// Must follow the assignment of mDeviceManager, because both loadItems methods add nothing
    	// while it is null. The caller's context, not mContext, is used for the string lookups.
    	loadAllLightingInfo(context);
    	
    	// change the flag
    	mIsInit = true;
    	
		Log.d(TAG, "[init]");
    }
    
    /**
     * Clears the shared references and the flag but leaves both nested classes' lists as they are.
     * A later loadItems call clears them and, with mDeviceManager now null, leaves them empty.
     */
    public synchronized static void release(){

    	mDeviceManager = null;
    	mDevice = null;
		mContext = null;
    	
		// activate GC
		System.gc();

    	// change the flag
    	mIsInit = false;

		Log.d(TAG, "[release]");
    }
    
    /**
     * Loads the LED mode list first, then the preset list. Each loader clears and refills its own
     * five lists under its own locks.
     */
    public synchronized static void loadAllLightingInfo(Context context){
    	
    	Log.v(TAG, "[loadAllCardsInfo]");

    	LEDModes.loadItems(context);
		LightingPreset.loadItems(context);
    }

	/**
	 * Preset list of nine rows in a fixed order: a speaker header, four presets, a library header,
	 * an add-new row and two more presets. The nine private arrays below are parallel, so an entry
	 * added to one must be added at the same index in all of them.
	 */
	public static class LightingPreset{
		
		public static final int HEADER_SPEAKER = 0;
		public static final int HEADER_LIBRARY = 1;
		public static final int ITEM_NEW = 2;
		public static final int ITEM_PRESET = 3;

		/**
		 * The tag prefix decides the row kind: tags starting with "header_" make isHeader true,
		 * while the "item_" tags match none of the three prefix checks.
		 */
		public static final String TAG_HEADER_SPEAKER = "header_SPEAKER";
		public static final String TAG_PRESET_1 = "item_preset_1";
		public static final String TAG_PRESET_2 = "item_preset_2";
		public static final String TAG_PRESET_3 = "item_preset_3";
		public static final String TAG_PRESET_4 = "item_preset_4";
		public static final String TAG_HEADER_LIBRARY = "header_LIBRARY";
		public static final String TAG_ITEM_ADDNEW = "item_ADD_NEW";
		public static final String TAG_PRESET_5 = "item_preset_5";
		public static final String TAG_PRESET_6 = "item_preset_6";
		
		// predefined items' icon.
		private static final int PREDEFINED_ITEMS_ICON[] = 
		{
				R.drawable.transparent,
				R.drawable.svg_btn_play_normal,
				R.drawable.svg_btn_play_normal,
				R.drawable.svg_btn_play_normal,
				R.drawable.svg_btn_play_normal,
				R.drawable.transparent,
				R.drawable.transparent,
				R.drawable.svg_btn_play_normal,
				R.drawable.svg_btn_play_normal,
		};
	
		// predefined items' title.
		private static final int PREDEFINED_ITEMS_STRID[] = 
		{
				R.string.installed_on_speaker,
				R.string.lighting_preset,
				R.string.lighting_preset,
				R.string.lighting_preset,
				R.string.lighting_preset,
				R.string.presets_library,
				R.string.add_new,
				R.string.lighting_preset,
				R.string.lighting_preset,
		};
		
		// predefined items' tag.
		private static final String PREDEFINED_ITEMS_TAG[] = 
		{
				TAG_HEADER_SPEAKER,
				TAG_PRESET_1,
				TAG_PRESET_2,
				TAG_PRESET_3,
				TAG_PRESET_4,
				TAG_HEADER_LIBRARY,
				TAG_ITEM_ADDNEW,
				TAG_PRESET_5,
				TAG_PRESET_6,
		};
		
		// predefined items' description.
		private static final int PREDEFINED_ITEMS_DESC[] = 
		{
				R.string.desc_empty,
				R.string.desc_empty,
				R.string.desc_empty,
				R.string.desc_empty,
				R.string.desc_empty,
				R.string.desc_empty,
				R.string.desc_empty,
				R.string.desc_empty,
				R.string.desc_empty,
		};
	
		// predefined items' analytics.
		private static final String PREDEFINED_ANALYTICS_STR[] = 
		{
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
		};
	
	    // all the items' icon.
		public static ArrayList<Integer> ITEMS_ICON = new ArrayList<Integer>();
	    
	    // all the items' title.
		public static ArrayList<String> ITEMS_STR = new ArrayList<String>();
	
	    // all the items' tag.
		public static ArrayList<String> ITEMS_TAG = new ArrayList<String>();
	
	    // all the items' description.
		public static ArrayList<String> ITEMS_DESC = new ArrayList<String>();
	
	    // all the items' analytics.
		public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();
	
		/**
		 * Locks ITEMS_STR and then ITEMS_TAG, clears all five lists and appends one entry per
		 * predefined index, so index i is the same row in every list. Readers lock only ITEMS_TAG,
		 * which this method also holds. An exception on one row is printed and the loop goes on to
		 * the next index.
		 */
		public static void loadItems(Context context){
	    	
			synchronized( ITEMS_STR ){
				synchronized( ITEMS_TAG ){
					ITEMS_ICON.clear();	
					ITEMS_STR.clear();
					ITEMS_TAG.clear();
					ITEMS_DESC.clear();
					ANALYTICS_STR.clear();
				  	
					// With no device manager, the lists stay empty: getCount returns 0 and the
					// lookups return their defaults.
					if( mDeviceManager != null ){
		
				    	for( int i=0; i<PREDEFINED_ITEMS_TAG.length; i++ ){
						    try{
						    	ITEMS_ICON.add( Integer.valueOf( PREDEFINED_ITEMS_ICON[i] ) );
						    	ITEMS_STR.add( context.getResources().getString(PREDEFINED_ITEMS_STRID[i]) );
						    	ITEMS_TAG.add( PREDEFINED_ITEMS_TAG[i] );
						    	ITEMS_DESC.add( context.getResources().getString(PREDEFINED_ITEMS_DESC[i]) );
						    	ANALYTICS_STR.add( PREDEFINED_ANALYTICS_STR[i] );
						    }catch( Exception e ) { e.printStackTrace(); }
				    	}
					}
				}
			}
		}
		
		/**
		 * True only when the tag at the position starts with "line_". None of the nine preset tags
		 * do, so every loaded row gives false. An out-of-range position throws inside the try, is
		 * printed and gives false.
		 */
		public static boolean isPartitionLine( int position ){
			try{
				synchronized( ITEMS_TAG ){
					String funcName = ITEMS_TAG.get( position );
					
					if( funcName.startsWith( "line_" ) )
						return true;
				}
			}
			catch( Exception e ){ e.printStackTrace(); }
			
			return false;
		}
		/**
		 * Position 0 ("header_SPEAKER") and position 5 ("header_LIBRARY") return true, and every
		 * other loaded position returns false. A bad position gives false after the exception is
		 * printed.
		 */
		public static boolean isHeader( int position ){
			try{
				synchronized( ITEMS_TAG ){
					String funcName = ITEMS_TAG.get( position );
					
					if( funcName.startsWith( "header_" ) )
						return true;
				}
			}
			catch( Exception e ){ e.printStackTrace(); }
			
			return false;
		}
		/**
		 * Same pattern with the "card_" prefix, which no preset tag carries, so loaded rows return
		 * false.
		 */
		public static boolean isCard( int position ){
			try{
				synchronized( ITEMS_TAG ){
					String modeStr = ITEMS_TAG.get( position );
					
					if( modeStr.startsWith( "card_" ) )
						return true;
				}
			}
			catch( Exception e ){ e.printStackTrace(); }
			
			return false;
		}
		
		/**
		 * Row count taken from the tag list: 9 after a load with a device manager, 0 before init
		 * or after a reload following release.
		 */
		public static int getCount(){
			synchronized( ITEMS_TAG ){
				return ITEMS_TAG.size();
			}
		}
		
		/**
		 * Checks for emptiness under the lock, then reloads outside it, because loadItems takes
		 * the locks itself. Matching ignores case and returns the first index, so "ITEM_PRESET_3"
		 * gives 3. If the reload still leaves the list empty because mDeviceManager is null,
		 * defaultID is returned.
		 */
		public static int getPosition( Context context, String tag, int defaultID ){
			
			boolean isEmpty;
			
			synchronized( ITEMS_TAG ){
				isEmpty = ITEMS_TAG.isEmpty();
			}

			if( isEmpty )
				loadItems( context );
			
			synchronized( ITEMS_TAG ){
			    for( int i=0; i<ITEMS_TAG.size(); i++ ){
					
					try{
					    if(	ITEMS_TAG.get(i).equalsIgnoreCase( tag ) ){
					        return i;
					    }
					}
					catch( Exception e ){ e.printStackTrace(); }
			    }
			}
	
			return defaultID;
		}
	
		/**
		 * Matches the given name against the localized titles, ignoring case, and returns the tag
		 * at the first match. Indices 1 to 4, 7 and 8 share the same title resource, so passing
		 * that title always returns "item_preset_1". It falls back to defaultName when nothing
		 * matches or the list is empty.
		 */
		public static String getTAGBaseOnName( Context context, String name, String defaultName ){
	
			boolean isEmpty;
			
			synchronized( ITEMS_TAG ){
				isEmpty = ITEMS_TAG.isEmpty();
			}

			if( isEmpty )
				loadItems( context );
			
			synchronized( ITEMS_TAG ){
			    for( int i=0; i<ITEMS_TAG.size(); i++ ){
					
					try{
					    if(	ITEMS_STR.get(i).equalsIgnoreCase( name ) ){
					        return ITEMS_TAG.get(i);
					    }
					}
					catch( Exception e ){ e.printStackTrace(); }
			    }
			}
	
			return defaultName;
	    }

	}
	/**
	 * LED mode list of ten rows with the same five parallel lists and lookups as LightingPreset.
	 * Every tag here starts with "Tag_", so isHeader, isCard and isPartitionLine are false for all
	 * loaded rows.
	 */
	public static class LEDModes{
			
			// predefined items' TAG.
			public static final String TAG_WAVE_RAINBOW = "Tag_wave_rainbow";
			public static final String TAG_SOLO_ORANGE = "Tag_solo_orange";
			public static final String TAG_WAVE_ICE_BLUE = "Tag_wave_ice_blue";
			public static final String TAG_PULSATE_RED = "Tag_pulsate_red";
			public static final String TAG_WAVE_FIRE = "Tag_wave_fire";
			public static final String TAG_WAVE_GREEN = "Tag_wave_green";
			public static final String TAG_WAVE_BLUE = "Tag_wave_blue";
			public static final String TAG_AURORA = "Tag_aurora";
			public static final String TAG_MOOD_YELLOW = "Tag_mood_yellow"; 
			public static final String TAG_PERSONAL = "Tag_personal";

			
			// predefined items' icon.
			private static final int PREDEFINED_ITEMS_ICON[] = 
				{
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
					R.drawable.svg_btn_play_normal,
				};
			
				// predefined items' title.
			protected static final int PREDEFINED_ITEMS_STRID[] = 
				{
					R.string.wave_rainbow,
					R.string.solo_orange,		
					R.string.wave_ice_blue,
					R.string.pulsate_red,
					R.string.wave_fire,
					R.string.wave_green,
					R.string.wave_blue,
					R.string.aurora,
					R.string.mood_yellow,
					R.string.personal,
					
				};
				
				// predefined items' TAG.
				private static final String PREDEFINED_ITEMS_TAG[] = 
				{
						TAG_WAVE_RAINBOW,
						TAG_SOLO_ORANGE,
						TAG_WAVE_ICE_BLUE,
						TAG_PULSATE_RED,
						TAG_WAVE_FIRE,
						TAG_WAVE_GREEN,
						TAG_WAVE_BLUE,
						TAG_AURORA,
						TAG_MOOD_YELLOW,
						TAG_PERSONAL,
						
				};
				
				// predefined items' description.
				private static final int PREDEFINED_ITEMS_DESC[] = 
				{
						R.string.desc_empty,
						R.string.desc_empty,
						R.string.desc_empty,
						R.string.desc_empty,
						R.string.desc_empty,
						R.string.desc_empty,
						R.string.desc_empty,
						R.string.desc_empty,
						R.string.desc_empty,
						R.string.desc_empty,
						
				};
				
				// predefined items' analytics.
				private static final String PREDEFINED_ANALYTICS_STR[] = 
				{
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
				};
				
				// LIGHTING_MOTION- string.
				public static final int LIGHTING_MOTION[] = 
				{
					R.string.lighting_motion_solo,
					R.string.lighting_motion_aurora,
					R.string.lighting_motion_wave,
					R.string.lighting_motion_pulste,
					R.string.lighting_motion_mood,
					R.string.lighting_motion_cycle,
				};
				
				// LIGHTING_MOTION- icons.
				public static final int LIGHTING_MOTION_ICONS[] = 
				{
					R.drawable.ic_cycle_svg,
					R.drawable.ic_cycle_svg,
					R.drawable.ic_cycle_svg,
					R.drawable.ic_solo_svg,
					R.drawable.ic_wave_svg,
					R.drawable.ic_pulsate_svg,
					R.drawable.ic_mood_svg,
					R.drawable.ic_mood_svg,
					R.drawable.ic_aurora_svg,
				};
				
			    // all the items' icon.
				public static ArrayList<Integer> ITEMS_ICON = new ArrayList<Integer>();
			    
			    // all the items' title.
				public static ArrayList<String> ITEMS_STR = new ArrayList<String>();
			
			    // all the items' TAG.
				public static ArrayList<String> ITEMS_TAG = new ArrayList<String>();
			
			    // all the items' description.
				public static ArrayList<String> ITEMS_DESC = new ArrayList<String>();
			
			    // all the items' analytics.
				public static ArrayList<String> ANALYTICS_STR = new ArrayList<String>();
				
				
				/**
				 * Same lock order and row-by-row fill as the preset loader, producing ten rows in
				 * the order of PREDEFINED_ITEMS_TAG when a device manager is set.
				 */
				public static void loadItems(Context context){
			    	
					synchronized( ITEMS_STR ){
						synchronized( ITEMS_TAG ){
							ITEMS_ICON.clear();	
							ITEMS_STR.clear();
							ITEMS_TAG.clear();
							ITEMS_DESC.clear();
							ANALYTICS_STR.clear();
						  	
							if( mDeviceManager != null ){
				
						    	for( int i=0; i<PREDEFINED_ITEMS_TAG.length; i++ ){
								    try{
								    	ITEMS_ICON.add( Integer.valueOf( PREDEFINED_ITEMS_ICON[i] ) );
								    	ITEMS_STR.add( context.getResources().getString(PREDEFINED_ITEMS_STRID[i]) );
								    	ITEMS_TAG.add( PREDEFINED_ITEMS_TAG[i] );
								    	ITEMS_DESC.add( context.getResources().getString(PREDEFINED_ITEMS_DESC[i]) );
								    	ANALYTICS_STR.add( PREDEFINED_ANALYTICS_STR[i] );
								    }catch( Exception e ) { e.printStackTrace(); }
						    	}
							}
						}
					}
				}
				
				/**
				 * Returns false for every loaded mode and for any out-of-range position, since no
				 * mode tag starts with "line_".
				 */
				public static boolean isPartitionLine( int position ){
					try{
						synchronized( ITEMS_TAG ){
							String funcName = ITEMS_TAG.get( position );
							
							if( funcName.startsWith( "line_" ) )
								return true;
						}
					}
					catch( Exception e ){ e.printStackTrace(); }
					
					return false;
				}
				/**
				 * No mode tag starts with "header_", so this returns false for every loaded
				 * position.
				 */
				public static boolean isHeader( int position ){
					try{
						synchronized( ITEMS_TAG ){
							String funcName = ITEMS_TAG.get( position );
							
							if( funcName.startsWith( "header_" ) )
								return true;
						}
					}
					catch( Exception e ){ e.printStackTrace(); }
					
					return false;
				}
				/**
				 * Returns false for all ten loaded modes, since none of their tags start with
				 * "card_".
				 */
				public static boolean isCard( int position ){
					try{
						synchronized( ITEMS_TAG ){
							String modeStr = ITEMS_TAG.get( position );
							
							if( modeStr.startsWith( "card_" ) )
								return true;
						}
					}
					catch( Exception e ){ e.printStackTrace(); }
					
					return false;
				}
				
				/**
				 * Returns 10 after a load with a device manager, otherwise 0.
				 */
				public static int getCount(){
					synchronized( ITEMS_TAG ){
						return ITEMS_TAG.size();
					}
				}
				
				/**
				 * Case-insensitive tag search, reloading first if the list is empty. For example,
				 * "tag_aurora" matches index 7 (rainbow 0, orange 1, ice blue 2, red 3, fire 4,
				 * green 5, blue 6, aurora 7).
				 */
				public static int getPosition( Context context, String tag, int defaultID ){
					
					boolean isEmpty;
					
					synchronized( ITEMS_TAG ){
						isEmpty = ITEMS_TAG.isEmpty();
					}

					if( isEmpty )
						loadItems( context );
					
					synchronized( ITEMS_TAG ){
					    for( int i=0; i<ITEMS_TAG.size(); i++ ){
							
							try{
							    if(	ITEMS_TAG.get(i).equalsIgnoreCase( tag ) ){
							        return i;
							    }
							}
							catch( Exception e ){ e.printStackTrace(); }
					    }
					}
			
					return defaultID;
				}
			
				/**
				 * Maps a displayed mode title back to its tag by comparing against ITEMS_STR,
				 * ignoring case. Each mode has its own title resource, so the first match is the
				 * mode at that index.
				 */
				public static String getTAGBaseOnName( Context context, String name, String defaultName ){
			
					boolean isEmpty;
					
					synchronized( ITEMS_TAG ){
						isEmpty = ITEMS_TAG.isEmpty();
					}

					if( isEmpty )
						loadItems( context );
					
					synchronized( ITEMS_TAG ){
					    for( int i=0; i<ITEMS_TAG.size(); i++ ){
							
							try{
							    if(	ITEMS_STR.get(i).equalsIgnoreCase( name ) ){
							        return ITEMS_TAG.get(i);
							    }
							}
							catch( Exception e ){ e.printStackTrace(); }
					    }
					}
			
					return defaultName;
			    }


		 }
}
