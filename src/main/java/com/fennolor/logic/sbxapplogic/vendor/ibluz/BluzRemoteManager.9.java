package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.Context;
import android.util.SparseArray;
import com.actions.ibluz.manager.BluzManager;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.definitions.CustomEQControl;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.effectdata.SoundProfileEffectData;
import java.util.ArrayList;

/**
 * Sends EQ settings to a Bluz device. Commands are built by CtProtocolMgr and sent as BluzManager
 * custom commands. The EQ working state is held in static fields, so all instances share it.
 */
public class BluzRemoteManager implements IRemoteManager {

    public static final int ROAR = 4;

	private static final int   EQ_ENABLED                 = 0x01;
	private static final String SUBWOOFER                 = "'subwoofer'";
	private static int NUM_OF_BANDS  = SoundProfileEffectData.NUM_OF_BANDS;
	private static byte mValue;
	private static String[] mPEQDataSet = null;
	
    /*Subwoofer and Satellite index*/
	private static int[] mIndexSub       = {0x29,			0x2C,            0x59};
	/**
	 * Each satellite has one filter index per band, looked up by band number. Bands 0 and 1 both
	 * map to 0x00.
	 */
	private static int[] mIndexLeftSat   = {0x00,0x00,		0x2C,0x2D,0x2E,0x2F, 0x58,0x59};
	private static int[] mIndexRightSat  = {0x00,0x00,		0x33,0x34,0x35,0x36, 0x5C,0x5D};
	private static boolean[] mIsEqDirty;
	/**
	 * Passed as both band and gain for voicing filters; as a byte it becomes -128.
	 */
	private static int UNDEFINED = 128;
	private static int TARGET_SUB = 1;
	private static int TARGET_SAT = 0;
	/**
	 * Set after a reset so every band is marked dirty, and cleared once the dirty flags are set.
	 */
	private static boolean mIsSendingAllBiqual = false;
	private static boolean mIsSendingProfileData = false;
    
    /**
     * Voicing filter entries for the preset being applied. They are replaced on each 0–63 call on
     * older firmware.
     */
    private static ArrayList<String> mHexVoicingSub=null;
	private static ArrayList<String> mHexVoicingSat=null;
	
    private Context   mAppContext           = null;
    private SbxDevice mDevice               = null;
    private CtProtocolMgr mProtocolMgr      = null;
    
    private BluzManager mBluzManager		= null;
    
    /**
     * Band labels passed to queryDatabase, where position i is band i. The graph loops can handle
     * at most this many bands.
     */
    public static String[] FREQCHANNEL = new String[]{"125", "250","500","1000","2500","5000","10000","16000"};
    /**
     * Band numbers paired by position with bandValue in the single band command.
     */
    public static final int[] INDEX_OF_BANDS = new int[]{0,1,2,3,4,5,6,7};
	/**
	 * A shared buffer, overwritten on each graph EQ call on newer firmware.
	 */
	public static final byte[] bandValue=new byte[NUM_OF_BANDS];
	
	/**
	 * Every command in this class goes out with this key.
	 */
	private final int KEY_SEND = BluzManager.buildKey(4, 136);
	
    public enum INDEX{
    	UNKNOWN(-1),
    	NEUTRAL(0),
		WARM(1),
		ENERGETIC(2),
		SUPERWIDE(3);
    	/** Internal map of all values in this enum. */
		static final SparseArray<INDEX> ENUMS = new SparseArray<INDEX>();	
		/** The value specifically assigned to this enum. */
		private final int mValue;
		
		static {
			// ENUMS is declared above this block, and static initializers run in source order, so
			// the map already exists when the loop runs.
			for (INDEX id : INDEX.values()) {
				ENUMS.put(id.mValue, id);
			}
		}
		
		INDEX(int value) {
			mValue = value;
		}
		
		/**
		 * Gets enum from specified integer value.
		 * @param value The enum value.
		 * @return The associated enum, or UNKNOWN if not found in internal map.
		 */
		public static INDEX getEnum(int value) {
			// Unmapped values give UNKNOWN, never null.
			return ENUMS.get(value) == null ? 
					UNKNOWN : 
						ENUMS.get(value);
		}
		
		public int getValue() {
			return mValue;
		}
    }
	
	/**
	 * Applies a sound profile to the device: preset index, graph gains and EQ on/off. The path
	 * depends on ENABLE_ADDITIONAL_EQ_FEATURE and the preset range. 0–63 selects a built-in
	 * preset, with voicing filters on older firmware. 64–191 writes graph EQ bands. Any other
	 * index sends nothing. Each command is sent with KEY_SEND and followed by waitForReply. An
	 * mDevice field is updated once its command is built without an exception, even if
	 * mBluzManager is null and nothing was sent.
	 */
	private void handleSetSoundProfile(final SoundProfileEffectData args) {
        // Gains are copied before anything writes mDevice.EQGAINS, so the dirty check compares
        // against the gains from before this call.
        final float[]   prevGraphEqGains = mDevice.EQGAINS.clone();
        float[]         newGraphEqGains  = args.mGraphEqGains.clone();
        int             prevEqPresetIndex= mDevice.EQPRESETINDEX;
        int newEqPresetIndex = args.mEqPresetIndex;
        // The ROAR values are only logged here.
        int colonalEQ = mDevice.ROAR;
        int newRoar     = args.mRoar;
        boolean previousEQState = mDevice.EQ_ENABLED;
        boolean newEQState = args.mEqEnable;
        
        // One dirty flag per new band. The array is static and is reallocated on each call.
        mIsEqDirty = new boolean[newGraphEqGains.length];
        
        // True for the whole call, across every wait. It is cleared at the end of this method.
        mIsSendingProfileData = true;

        Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile A "+previousEQState);       
        Log.d("SbxAppLogic.BluzRemoteManager", "newEqPresetIndex  "+newEqPresetIndex);
        Log.d("SbxAppLogic.BluzRemoteManager", "prevEqPresetIndex  "+prevEqPresetIndex);
        Log.d("SbxAppLogic.BluzRemoteManager", "prevRoar  "+ colonalEQ);
        Log.d("SbxAppLogic.BluzRemoteManager", "newRoar  "+ newRoar);
        Log.d("SbxAppLogic.BluzRemoteManager", "prevEQState  "+previousEQState);
        Log.d("SbxAppLogic.BluzRemoteManager", "newEQState  "+newEQState);
                
        if(mDevice.ENABLE_ADDITIONAL_EQ_FEATURE==false){
	        if ((newEqPresetIndex >= 0) && (newEqPresetIndex <= 63))
	        {   Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile B");
	            // The preset is resent when it changes, whenever the new state is off, or when the
	            // on/off state flips. An unchanged preset with EQ staying on sends nothing.
	            if( (newEqPresetIndex != prevEqPresetIndex) || !newEQState || (previousEQState != newEQState))
	            {
	            	Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile C");
	                try
	                {   
	                	final byte[] reset_tunning =mProtocolMgr.resetEQ((int) CustomEQControl.OPERATIONS.RESET_EQ.getValue());
	                	if(reset_tunning!=null){
	                   StringBuilder sb = new StringBuilder();
	                   for (byte b : reset_tunning) {
	                       sb.append(String.format("%02X ", b));
	                   }
	                   Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	                	}
	                	if (reset_tunning != null && reset_tunning.length>0) {
	                		if(null != mBluzManager) {      
	                			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, reset_tunning);
	                			// The reset is followed by two waits, 3000 then 500, unlike the
	                			// single wait after every other command.
	                			waitForReply(3000);
	                			waitForReply(500);
	            			}
	            		}
	                }
	                catch(Exception e)
	                {
	                    e.printStackTrace();
	                }
	                
	                // These are fresh empty lists, so NEUTRAL and any other index in 0–63 without
	                // voicing data go straight to the preset-index block below.
	                mHexVoicingSub = new ArrayList<String>();
	            	mHexVoicingSat = new ArrayList<String>();            
	                
	                if(newEqPresetIndex == INDEX.WARM.getValue())
	                {
	                	mHexVoicingSat = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.WARM.getValue(), EQDatabaseHelper.SATELITE);
	                	mHexVoicingSub = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.WARM.getValue(), EQDatabaseHelper.SUBWOOFER);
	                }
	                else if (newEqPresetIndex == INDEX.ENERGETIC.getValue())
	                {
	                	mHexVoicingSat = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.ENERGETIC.getValue(), EQDatabaseHelper.SATELITE);
	                	mHexVoicingSub = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.ENERGETIC.getValue(), EQDatabaseHelper.SUBWOOFER);
	                }
	                else if (newEqPresetIndex == INDEX.SUPERWIDE.getValue())
	                {
	                	mHexVoicingSat = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.SUPERWIDE.getValue(), EQDatabaseHelper.SATELITE);
	                	mHexVoicingSub = EQDatabaseHelper.readFromRawResource(mAppContext,INDEX.SUPERWIDE.getValue(), EQDatabaseHelper.SUBWOOFER);
	                }
	                
	                boolean is_voicing_null =false;
	                
	                // Each entry is read by position. Characters 1–2 are a hex filter index, for
	                // example "2C" gives 44. Characters 0 and 3 are skipped, and the rest is the
	                // filter string. An entry shorter than 4 characters throws and is skipped by
	                // the catch below, without setting is_voicing_null.
	                if(mHexVoicingSat.size()!=0){	                	
	                	String [] HexSat = mHexVoicingSat.toArray(new String[mHexVoicingSat.size()]);	                	
	                	for(int j=0;j<HexSat.length;j++){
	                		if(HexSat[j].equalsIgnoreCase("")){
	                			Log.d("SbxAppLogic.BluzRemoteManager", "HexSat "+j+" is empty");
	                			is_voicing_null =true;
	                		} else {
	                			try {
			                		String indexHex = HexSat[j].substring(1, 3);
			                		String voicing_fix = HexSat[j].substring(4, HexSat[j].length());
			                		Log.d("SbxAppLogic.BluzRemoteManager", j+" mHexVoicingSat :"+indexHex+":"+voicing_fix+":");
			                		byte indexVoicingSat = (byte) Integer.parseInt(indexHex, 16);
			                		
			                        // UNDEFINED is passed as both band and gain, and as a byte 128
			                        // becomes -128. The flag is 1 until an empty entry has been
			                        // seen, then 0 for every later entry.
			                        final byte[] data =mProtocolMgr.setCustomEqualizer(0, 1, UNDEFINED, (byte) UNDEFINED, TARGET_SAT, (is_voicing_null ? 0:1), indexVoicingSat, voicing_fix);
			                        if(data!=null){
			                           StringBuilder sb = new StringBuilder();
			                           for (byte b : data) {
			                               sb.append(String.format("%02X ", b));
			                           }
			                           Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	                            	}
	                            	if (data != null && data.length>0) {				                     
	                            		if(null != mBluzManager) {       
	                            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
	                            			waitForReply(3000);
	                            		}
	                            	}
			                	} catch(Exception e) {
	                    			e.printStackTrace();
	                    		}
	                		}// end else
	                	}// end for loop
	                }
	                
	                // is_voicing_null is not reset between the two loops, so an empty satellite
	                // entry also makes every sub entry go out with 0.
	                if(mHexVoicingSub.size()!=0){
	                	String [] HexSub = mHexVoicingSub.toArray(new String[mHexVoicingSub.size()]);
	                	for(int j=0;j<HexSub.length;j++){
	                		if(HexSub[j].equalsIgnoreCase("")){
	                			Log.d("SbxAppLogic.BluzRemoteManager", "HexSub "+j+" is empty");
	                			is_voicing_null =true;
	                		} else {
	                			try {
			                		String indexHex = HexSub[j].substring(1, 3);
			                		String voicing_fix = HexSub[j].substring(4, HexSub[j].length());
			                		Log.d("SbxAppLogic.BluzRemoteManager", j+" mHexVoicingSub :"+indexHex+":"+voicing_fix+":");
			                		byte indexVoicingSub = (byte) Integer.parseInt(indexHex, 16);
			                		// The last sub entry always sets is_voicing_null before it is
			                		// built, so it goes out with 0 instead of 1, and the
			                		// preset-index block below then runs.
			                		if (j == HexSub.length-1) is_voicing_null = true;	                		
			                		final byte[] data =mProtocolMgr.setCustomEqualizer(0, 1, UNDEFINED, (byte) UNDEFINED, TARGET_SUB, (is_voicing_null ? 0:1), indexVoicingSub, voicing_fix);
			                        if(data!=null){
			                           StringBuilder sb = new StringBuilder();
			                           for (byte b : data) {
			                               sb.append(String.format("%02X ", b));
			                           }
			                           Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
			                        }
			                        if (data != null && data.length>0) {				                     
			                        	if(null != mBluzManager) {       
			                        		mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
			                        		waitForReply(3000);
			                        	}
			                        }
			                	} catch(Exception e) {
	                    			e.printStackTrace();
	                    		}
	                		}// end else
	                	}// end for loop
	                }
	                
	                // Because of the last-sub rule, this block is skipped only when both lists are
	                // non-empty, no entry was empty, and the last sub entry threw while being
	                // parsed.
	                if(mHexVoicingSat.size()==0 || mHexVoicingSub.size()==0 || is_voicing_null){
	               		try {
		                		final byte[] select_EQ_preset =mProtocolMgr.setPresetIndex(4, 1, newEqPresetIndex);
			               		if(select_EQ_preset!=null){
			               			StringBuilder sb = new StringBuilder();
					            	for (byte b : select_EQ_preset) {
					            		sb.append(String.format("%02X ", b));
					            	}
					            Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
			               		}
			               		if (select_EQ_preset != null && select_EQ_preset.length>0) {				                     
			               			if(null != mBluzManager) {       
			               				mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, select_EQ_preset);
			               				waitForReply(3000);
			               			}
			               		}
			             
	               			mDevice.EQPRESETINDEX = newEqPresetIndex;
					            
	               		}
	                	catch(Exception e) {
	                		e.printStackTrace();
	                	}

	                	try{

                            Log.d("SbxAppLogic.BluzRemoteManager", "Voicing newEQState : " + String.valueOf(newEQState));
                            int is_equalizerEnabled = newEQState ? 1 : 0;
                            final byte[] application = mProtocolMgr.setEQState((int) CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),is_equalizerEnabled);
                            if (application != null) {
                            	StringBuilder sb = new StringBuilder();
                            	for (byte b : application) {
                            		sb.append(String.format("%02X ", b));
                            	}
                            	Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
                            }
                            if (application != null && application.length>0) {				                     
                            	if(null != mBluzManager) {       
	            					mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, application);
	            					waitForReply(3000);
                            	}
                            }
						mDevice.EQ_ENABLED = newEQState;
					}

	                	catch(Exception e){
                            e.printStackTrace();
	                	}
	                	Log.d("SbxAppLogic.BluzRemoteManager", "Bluz EQPRESETINDEX : "+mDevice.EQPRESETINDEX);
	                }// end NULLvoicing check
	            }
	        }
	        else if ((newEqPresetIndex >= 64) && (newEqPresetIndex <= 191) )
	        {
	        	Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile D");
	            float[] currentGraphEQGains = newGraphEqGains;

	            // Coming from a built-in preset, or from EQ off, the device filters are reset
	            // first. Every band is then resent, not only the changed ones.
	            if((prevEqPresetIndex >= 0) && (prevEqPresetIndex <= 63) || (!previousEQState)){
	            	try{
	            		final byte[] reset_tunning =mProtocolMgr.resetEQ((int) CustomEQControl.OPERATIONS.RESET_EQ.getValue());
	            		if(reset_tunning!=null){
	            			StringBuilder sb = new StringBuilder();
	            			for (byte b : reset_tunning) {
	            				sb.append(String.format("%02X ", b));
	            			}
	            			Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            		}
	            		if (reset_tunning != null && reset_tunning.length>0) {
	            			if(null != mBluzManager) {      
	            				mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, reset_tunning);
	            				waitForReply(3000);
	            			}
	            		}
	            	}
	            	catch(Exception e) {
	            		e.printStackTrace();
	            	}
	            	mIsSendingAllBiqual = true;
	            }

	            try
	            {
	            	// Otherwise only bands whose rounded gain differs from the previous gain are
	            	// marked dirty. prevGraphEqGains must be at least as long as the new gains.
	            	if (mIsSendingAllBiqual == false){								
						for(int i = 0 ; i<currentGraphEQGains.length ;i++){							
							if (roundMath(currentGraphEQGains[i]) == roundMath(prevGraphEqGains[i]))
							{
								Log.d("SbxAppLogic.BluzRemoteManager", "Band " + i +" no change, "+"Latest Gain : "+(roundMath(currentGraphEQGains[i]))+" Prev Gain : "+(roundMath(prevGraphEqGains[i])));
								mIsEqDirty[i] = false;							
							}
							else
							{
								Log.d("SbxAppLogic.BluzRemoteManager", "Band " + i +" changed, "+"Latest Gain : "+(roundMath(currentGraphEQGains[i]))+" Prev Gain : "+(roundMath(prevGraphEqGains[i])));
								mIsEqDirty[i] = true;
							}
							mDevice.EQGAINS[i] = currentGraphEQGains[i];	
						}
					} else{
						for(int j = 0 ; j<currentGraphEQGains.length ;j++){
							mIsEqDirty[j] = true;							
						}
					}
					
					// This flag is static. It is cleared here so the next call compares gains
					// again unless it resets the device again.
					mIsSendingAllBiqual = false;

					for(int i = 0; i<currentGraphEQGains.length ;i++){
						try {
							// Fills mPEQDataSet with the filter data of this band and gain
							queryDatabase(i, FREQCHANNEL[i], String.valueOf(roundMath(currentGraphEQGains[i])));
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						finally {
							// Subwoofer
							if (mPEQDataSet[0] != null) {
								// The gain is rounded to the nearest 0.5 dB and sent in half-dB
								// units. For example, 3.3 gives round(6.6) = 7, so 7 is sent.
								// -1.75 gives round(-3.5) = -3, because Math.round rounds halves
								// up, so -3 is sent. Gains from -64 to 63.5 dB fit the byte;
								// larger ones wrap.
								mValue = (byte) (Math.round(currentGraphEQGains[i] * 2.0f) / 2.0f * 2.0f);
								// Band 0 on the subwoofer takes two commands: index 0x29 with flag
								// 1, then 0x30 with flag 0. The other bands take one command each.
								if (i == 0) {
									if (mIsEqDirty[i]) {
										try {
											final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SUB, 1, 0x29, mPEQDataSet[0]);
											if(data!=null){
												StringBuilder sb = new StringBuilder();
												for (byte b : data) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
											}
											if (data != null && data.length>0) {
												if(null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
													waitForReply(3000);
												}
											}
										}
										catch (Exception e) {
											e.printStackTrace();
										}
										try {
											final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SUB, 0, 0x30, mPEQDataSet[0]);
											if(data!=null){
												StringBuilder sb = new StringBuilder();
												for (byte b : data) {
													sb.append(String.format("%02X ", b));
												}
												Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
											}
											if (data != null && data.length>0) {
												if(null != mBluzManager) {
													mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
													waitForReply(3000);
												}
											}
										}
										catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
								else if (mIsEqDirty[i]) {
									// Band 1 is sent with flag 0, and bands 2 and up with flag 1.
									// mIndexSub is looked up by band number.
									int flag = (i <= 1) ? 0 : 1;
									try {
										final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SUB, flag, mIndexSub[i], mPEQDataSet[0]);
										if(data!=null){
											StringBuilder sb = new StringBuilder();
											for (byte b : data) {
												sb.append(String.format("%02X ", b));
											}
											Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
										}
										if (data != null && data.length>0) {
											if(null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
												waitForReply(3000);
											}
										}
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// Left satellite
							if (mPEQDataSet[1] != null) {
								mValue = (byte) (Math.round(currentGraphEQGains[i] * 2.0f) / 2.0f * 2.0f);
								if (mIsEqDirty[i]) {
									try {
										// The left satellite is sent with flag 1 and the right
										// with 0, the same 1-then-0 pattern as the band-0
										// subwoofer pair.
										final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SAT, 1, mIndexLeftSat[i], mPEQDataSet[1]);
										if(data!=null){
											StringBuilder sb = new StringBuilder();
											for (byte b : data) {
												sb.append(String.format("%02X ", b));
											}
											Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
										}
										if (data != null && data.length>0) {
											if(null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
												waitForReply(3000);
											}
										}
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							// Right satellite
							if (mPEQDataSet[2] != null) {
								mValue = (byte) (Math.round(currentGraphEQGains[i] * 2.0f) / 2.0f * 2.0f);
								if (mIsEqDirty[i]) {
									try {
										final byte[] data = mProtocolMgr.setCustomEqualizer(0, 1, i, mValue, TARGET_SAT, 0, mIndexRightSat[i], mPEQDataSet[2]);
										if(data!=null){
											StringBuilder sb = new StringBuilder();
											for (byte b : data) {
												sb.append(String.format("%02X ", b));
											}
											Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
										}
										if (data != null && data.length>0) {
											if(null != mBluzManager) {
												mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
												waitForReply(3000);
											}
										}
									}
									catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}

					// The preset index goes out only after all band filters have been sent.
					Log.d("SbxAppLogic.BluzRemoteManager","set index when EQ change " +newEqPresetIndex);
	                try {
						final byte[] select_EQ_preset =mProtocolMgr.setPresetIndex(4, 1, newEqPresetIndex);
	                    if(select_EQ_preset!=null){
	                    	StringBuilder sb = new StringBuilder();
	                    	for (byte b : select_EQ_preset) {
	                    		sb.append(String.format("%02X ", b));
	                    	}
	                    	Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	                    }
	                    if (select_EQ_preset != null && select_EQ_preset.length>0) {				                     
	                    	if(null != mBluzManager) {       
	                    		mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, select_EQ_preset);
	                    		waitForReply(3000);
	                    	}
	                    }
				             
                        mDevice.EQPRESETINDEX = newEqPresetIndex;
                        Log.d("SbxAppLogic.BluzRemoteManager", "Bluz EQPRESETINDEX : "+mDevice.EQPRESETINDEX);
				            
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					
	           		try{
	           			Log.d("SbxAppLogic.BluzRemoteManager", "EQ newEQState : " + String.valueOf(newEQState));
	           			int is_equalizerEnabled = newEQState ? 1 : 0;
	           			final byte[] application = mProtocolMgr.setEQState((int) CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),is_equalizerEnabled);
	           			if (application != null) {
	           				StringBuilder sb = new StringBuilder();
	           				for (byte b : application) {
	           					sb.append(String.format("%02X ", b));
	           				}
	           				Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	           			}
	           			if (application != null && application.length>0) {				                     
	           				if(null != mBluzManager) {       
                                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, application);
                                waitForReply(3000);
	           				}
	           			}
		           		mDevice.EQ_ENABLED = newEQState;
	           		}
	           		catch (Exception e) {
						e.printStackTrace();
					}
	            }
	            catch (Exception e)
	            {
	            	e.printStackTrace();
	            }
            
            }
	    }
        else {
        	Log.d("SbxAppLogic.BluzRemoteManager", "new firmware" + mDevice.ENABLE_ADDITIONAL_EQ_FEATURE);	        	
	        if ((newEqPresetIndex >= 0) && (newEqPresetIndex <= 63))
	        {   Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile B");
	            if( (newEqPresetIndex != prevEqPresetIndex) || !newEQState || (previousEQState != newEQState))
	            {
	            	Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile C");
	            	try{
        			   final byte[] select_EQ_preset =mProtocolMgr.setBuiltInEQPreset(CustomEQControl.OPERATIONS.SET_BUILT_IN_EQ_PRESET.getValue(), 1, newEqPresetIndex);
	            		if(select_EQ_preset!=null){
	            			StringBuilder sb = new StringBuilder();
	            			for (byte b : select_EQ_preset) {
	            				sb.append(String.format("%02X ", b));
	            			}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            		}
	            		if (select_EQ_preset != null && select_EQ_preset.length>0) {				                     
	            			if(null != mBluzManager) {       
	            				mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, select_EQ_preset);
	            				waitForReply(3000);
	            			}
	            		}
	            		mDevice.EQPRESETINDEX = newEqPresetIndex;
	            	}
                	catch(Exception e) {
                		e.printStackTrace();
                	}
					 
                   try
	                {   
	                   Log.d("SbxAppLogic.BluzRemoteManager", "Voicing newEQState : " + String.valueOf(newEQState));
	                   int is_equalizerEnabled = newEQState ? 1 : 0;
	                	final byte[] application = mProtocolMgr.setEQState((int) CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),is_equalizerEnabled);
	                	if(application!=null){
	                		StringBuilder sb = new StringBuilder();
	                		for (byte b : application) {
	                			sb.append(String.format("%02X ", b));
	                		}
	                		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	                	}
	                	if (application != null && application.length>0) {				                     
	                		if(null != mBluzManager) {       
                                mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, application);
                                waitForReply(3000);
	                		}
	                	}
                		mDevice.EQ_ENABLED = newEQState;
	                }
	                catch (Exception e){
	                    e.printStackTrace();
	                }
                }
	        }
	        else if ((newEqPresetIndex >= 64) && (newEqPresetIndex <= 191) )
	        {
	        	Log.d("SbxAppLogic.BluzRemoteManager", "handleSetSoundProfile D");
	            // Precondition: there are no more gains than NUM_OF_BANDS, since bandValue has
	            // that length. The fill loop below is not inside a try.
	            float[] currentGraphEQGains = newGraphEqGains;

	            // Gains rounded to 0.5 dB steps, sent in units of 0.5 dB
	            for(int i = 0; i<currentGraphEQGains.length ;i++){
	            	bandValue[i] = (byte) (Math.round(currentGraphEQGains[i] * 2.0f) / 2.0f * 2.0f);
	            }

	            try{
	            	// On newer firmware the order is: built-in preset 0x04, then all band values,
	            	// then the real preset index, then the on/off state.
	            	final byte[] data =mProtocolMgr.setBuiltInEQPreset(CustomEQControl.OPERATIONS.SET_BUILT_IN_EQ_PRESET.getValue(),1,0x04);
	            	if(data!=null){
	            		StringBuilder sb = new StringBuilder();
	            		for (byte b : data) {
	            			sb.append(String.format("%02X ", b));
	            		}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            	}
	            	if (data != null && data.length>0) {
	            		if(null != mBluzManager) {      
	            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, data);
	            			waitForReply(3000);
	            		}
	            	}
	            }
	            catch(Exception e) {
	            	e.printStackTrace();
	            }

	            try{
	            	// All bands go in one command. INDEX_OF_BANDS and bandValue are paired by
	            	// position and passed with NUM_OF_BANDS as the count.
	            	final byte[] set_filter=mProtocolMgr.setEQByValue((int) CustomEQControl.OPERATIONS.SET_EQ_BY_VALUE.getValue(),1,NUM_OF_BANDS,INDEX_OF_BANDS, bandValue);
	            	if(set_filter!=null){
	            		StringBuilder sb_filter = new StringBuilder();
	            		for (byte b : set_filter) {
	            			sb_filter.append(String.format("%02X ", b));
	            		}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb_filter);
	            	}
	            	if (set_filter != null && set_filter.length>0) {				                     
	            		if(null != mBluzManager) {       
	            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, set_filter);
	            			waitForReply(3000);
	            		}
	            	}
	            	// Gains are stored only after the band command was built without an exception.
	            	for(int i = 0; i<currentGraphEQGains.length ;i++){
	            		mDevice.EQGAINS[i] = currentGraphEQGains[i];
	            	}
	            }
	            catch(Exception e)
	            {	                	 
	            	e.printStackTrace();
	            }

	            try{
	            	final byte[] select_EQ_preset =mProtocolMgr.setPresetIndex(CustomEQControl.OPERATIONS.SET_PRESET_EQ.getValue(), 1, newEqPresetIndex);
	            	if(select_EQ_preset!=null){
	            		StringBuilder sb = new StringBuilder();
	            		for (byte b : select_EQ_preset) {
	            			sb.append(String.format("%02X ", b));
	            		}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            	}
	            	if (select_EQ_preset != null && select_EQ_preset.length>0) {				                     
	            		if(null != mBluzManager) {       
	            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, select_EQ_preset);
	            			waitForReply(3000);
	            		}
	            	}
	            	mDevice.EQPRESETINDEX = newEqPresetIndex;
	            }
	            catch(Exception e) {
	            	e.printStackTrace();
	            }

	            try{
	            	Log.d("SbxAppLogic.BluzRemoteManager", "Voicing newEQState : " + String.valueOf(newEQState));
	            	int is_equalizerEnabled = newEQState ? 1 : 0;
	            	final byte[] application = mProtocolMgr.setEQState((int) CustomEQControl.OPERATIONS.SET_EQ_STATE.getValue(),is_equalizerEnabled);
	            	if (application != null) {
	            		StringBuilder sb = new StringBuilder();
	            		for (byte b : application) {
	            			sb.append(String.format("%02X ", b));
	            		}
	            		Log.d("SbxAppLogic.BluzRemoteManager", "[handleSetSoundProfile] ######## send - " + sb);
	            	}
	            	if (application != null && application.length>0) {				                     
	            		if(null != mBluzManager) {       
	            			mBluzManager.sendCustomCommand(KEY_SEND, 0, 0, application);
	            			waitForReply(3000);
	            		}
	            	}
	            	mDevice.EQ_ENABLED = newEQState;
	            }
	            catch (Exception e)	{
	            	e.printStackTrace();
	            }
	        }	        
	    }

        mIsSendingProfileData = false;
	}

}
