package com.fennolor.logic.sbxapplogic.vendor.ibluz;
import android.content.Context;
import android.os.Handler;
import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;
import com.actions.ibluz.ota.updater.OTAUpdater;
import com.actions.ibluz.ota.updater.OnSendOtaDataListener;
import com.fennolor.lib.protocolmgr.CtProtocolMgr;
import com.fennolor.lib.protocolmgr.definitions.Indication;
import com.fennolor.logic.sbxapplogic.IRemoteManager;
import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.MusicHistory.MusicHistoryManager;
import com.fennolor.logic.sbxapplogic.MusicLibrary.DeviceSourceDefinition;
import com.fennolor.logic.sbxapplogic.MusicLibrary.MusicLibraryDatabase;
import com.fennolor.logic.sbxapplogic.MusicPlaylistItem;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.Utils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BluzRemoteManager implements IRemoteManager {
    // For Ota
    public static OTAUpdater mOtaUpdater;
    private Context mAppContext = null;
    private SbxDevice mDevice = null;
    private CtProtocolMgr mProtocolMgr = null;
    private BluzManager mBluzManager = null;
    private IMusicManager mMusicManager = null;
    private int contentChangeId = 0;
    private int totalFolderNum = 0;
    MusicLibraryDatabase mMusicDBHandler = null;
    private String mPlayedFileName = "";
    /**
     * This is static, so the last value reported by any device is shared across instances.
     */
    public static int showWay = 0;//记录设备端歌手模式1还是歌曲模式0
    public static String ERROR_MSG = "error_msg";
    private Handler mHandler = new Handler();

    /**
     * Exceptions are swallowed, and close() runs in finally even when open() failed.
     */
    public void createDbEntry(MusicPlaylistItem item) {
        if (mMusicDBHandler != null) {
            try {
                mMusicDBHandler.open();
                // The handler object is locked so concurrent callers do not interleave entries.
                synchronized (mMusicDBHandler) {
                    String tag = "";
                    String description = "";
                    String lastPlayed = "";
                    String length = "";
                    String trackNo = "";

                    String extra1 = "";
                    String extra2 = "";
                    String extra3 = "";

                    String deviceName = mDevice.NAME;
                    int deviceId = -1;
                    // Modes other than 1 or 2 store deviceId -1.
                    if (mDevice.ACTIVE_DEVICE_MODE == 1) {
                        deviceId = DeviceSourceDefinition.MODES.SD_1.getValue();
                    } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
                        deviceId = DeviceSourceDefinition.MODES.USB_1.getValue();
                    }
                    int id = item.id;
                    String filename = item.filename;
                    String mimeType = item.mimeType;
                    String title = item.title;
                    String artist = item.artist;
                    String album = item.album;
                    String genre = item.genre;
                    long bookmark = 0;
                    int dateAdded = 0;
                    int play_count = 0;
                    int skip_count = 0;
                    long duration_int = 0;
                    // The device name is passed both as name and as the following argument.
                    mMusicDBHandler.createEntry(deviceName, deviceName, deviceId, tag, id, filename,
                            description, lastPlayed, mimeType, title, artist, album,
                            genre, bookmark, dateAdded, play_count,
                            skip_count, duration_int, length, trackNo,
                            extra1, extra2, extra3);

                    Log.d("SbxAppLogic.BluzRemoteManager", "[mMusicDBHandler createEntry] " + deviceName + " " + deviceName + " " + deviceId + " " + id + " " + filename + "   "
                            + mimeType + " " + title + " " + artist + " " + album
                            + " " + genre
                            + " 0 0 0 0 0");

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                Log.d("SbxAppLogic.BluzRemoteManager", "mMusicDBHandler created entry ");
                mMusicDBHandler.close();
            }
        }
    }

    public long getUnixTimeinMili() {
        Calendar mCalendar = Calendar.getInstance();
        return mCalendar.getTimeInMillis();
    }

    /**
     * This is synchronized so history writes for successive tracks do not interleave.
     */
    private synchronized void updateTrackInfo(BluzManagerData.MusicEntry musicEntry) {
        try {
            String description = Utils.getFriendlyNameFromFilename(musicEntry.name);
            // A null last-played name records nothing and sends no broadcast.
            if (mPlayedFileName != null) {
                // Names are compared after trimming and ignoring case.
                if (MusicHistoryManager.getTrimName(mPlayedFileName).equalsIgnoreCase(MusicHistoryManager.getTrimName(musicEntry.name))) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[mPlayedFileName is Same to MusicEntryName] : " + mPlayedFileName + " " + musicEntry.name);
                    int duration_int = 0;
                    String lastPlayed = "";
                    MusicHistoryManager.storeMusicEntry(mAppContext, description, musicEntry.artist,
                            musicEntry.index, mDevice.ACTIVE_DEVICE_MODE,
                            musicEntry.name,
                            mDevice.NAME,
                            musicEntry.mimeType,
                            musicEntry.album,
                            duration_int, lastPlayed);
                } else {
                    Log.d("SbxAppLogic.BluzRemoteManager", "[mPlayedFileName not Same to MusicEntryName] : " + mPlayedFileName + " " + musicEntry.name);
                    // A mismatch sends REFRESH_ERROR with value 0 instead of recording history.
                    sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_ERROR", ERROR_MSG, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public ArrayList searchMusic(Context context, String query) {
        // This replaces the shared handler, so later createDbEntry calls use a database bound to
        // this context.
        mMusicDBHandler = new MusicLibraryDatabase(context);
        ArrayList mMusicPlaylistDetail = null;
        if (mMusicDBHandler != null) {
            try {
                mMusicDBHandler.open();
                String filter = query;
                mMusicPlaylistDetail = mMusicDBHandler.searchMusic(filter);
                mMusicDBHandler.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                for (int i = 0; i < mMusicPlaylistDetail.size(); i++) {
                    Log.d("SbxAppLogic.BluzRemoteManager", "************************************");
                    Log.d("SbxAppLogic.BluzRemoteManager", "title " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).title);
                    Log.d("SbxAppLogic.BluzRemoteManager", "album " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).album);
                    Log.d("SbxAppLogic.BluzRemoteManager", "artist " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).artist);
                    Log.d("SbxAppLogic.BluzRemoteManager", "filename " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).filename);
                    Log.d("SbxAppLogic.BluzRemoteManager", "source " + ((MusicPlaylistItem) mMusicPlaylistDetail.get(i)).source);
                }
                Log.d("SbxAppLogic.BluzRemoteManager", "size :" + String.valueOf(mMusicPlaylistDetail.size()));
            }
        }
        return mMusicPlaylistDetail;
    }

    @Override
    public void indicationSupport() {
        // All protocol commands are silently dropped while no protocol manager is set.
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.indicationSupport(Indication.OPERATIONS.SUPPORT.getValue()));
        }
    }

    @Override
    public void setIndication(int indicatioinId) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.setIndication(Indication.OPERATIONS.SET.getValue(), indicatioinId));
        }
    }

    @Override
    public boolean isSsidSet(int value) {
        boolean isSet = false;
        // The bit index is 0-based: value 2 tests mask 0b100.
        value = 1 << value;
        if ((mDevice.WIFI_CONNECTION_STATE & value) != 0) {
            isSet = true;
        }
        return isSet;
    }

    @Override
    public boolean isWifiActive(int value) {
        boolean isSet = false;
        value = 1 << value;
        if ((mDevice.WIFI_CONNECTION_STATE & value) != 0) {
            isSet = true;
        }
        return isSet;
    }

    @Override
    public boolean isLANActive(int value) {
        boolean isSet = false;
        // Unlike isSsidSet and isWifiActive, this bit index is 1-based: value 3 tests mask 0b100.
        // Java uses only the low five bits of an int shift count, so 33 tests the same bit as 1.
        value = 1 << (value - 1);
        if ((mDevice.WIFI_CONNECTION_STATE & value) != 0) {
            isSet = true;
        }
        return isSet;
    }

    @Override
    public void queryAdditionalEQFeature(int featureId, int subFeatureId) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.queryAdditionalEQFeature(featureId, subFeatureId));
        }
    }

    @Override
    public void setBuiltInEQPreset(int featureId, int subFeatureId, int paramId) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.setBuiltInEQPreset(featureId, subFeatureId, paramId));
        }
    }

    @Override
    public void queryBuiltInEQPreset(int featureId, int subFeatureId) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.queryBuiltInEQPreset(featureId, subFeatureId));
        }
    }

    @Override
    public void setEQByValue(int freq, int num, int bandValue, int[] gain, byte[] q) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.setEQByValue(freq, num, bandValue, gain, q));
        }
    }

    @Override
    public void getMultipleEQBands(int id, int offset, int num, int[] bandVal) {
        if (mProtocolMgr != null) {
            sendCustomCommand(mProtocolMgr.getMultipleEQBands(id, offset, num, bandVal));

        }
    }

    @Override
    public void queryFirmware() {
        String firmwareDesc = mDevice.FIRMWARE_VERSION_DESC;
        try {
            // Characters 4 to 9 of the description are read as two-digit year, month and day. A
            // null, short or non-numeric description throws, is caught below, and leaves
            // FW_UPTODATE unchanged.
            String year = firmwareDesc.substring(4, 6);
            String month = firmwareDesc.substring(6, 8);
            String day = firmwareDesc.substring(8, 10);
            // Date counts years from 1900 and months from 0, so a two-digit year yy becomes 100 +
            // yy and the month digits go in unchanged. Both dates use this constructor, so a month
            // above 11 rolls into the next year on both sides of the comparison.
            Date firmwareDate = new Date(Integer.parseInt(year) + 100, Integer.parseInt(month), Integer.parseInt(day));
            Date validFirmwareDate = new Date(116, 12, 1);
            boolean isUptodate = firmwareDate.getTime() >= validFirmwareDate.getTime() ? true : false;
            mDevice.FW_UPTODATE = isUptodate;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getRemoteMusicFoldersStatus() {
        Log.d("SbxAppLogic.BluzRemoteManager", "getRemoteMusicFoldersStatus() called");
        // The mode is captured now, so the callback caches and restores for the mode that was
        // active when the request was made.
        final int mode = mDevice.ACTIVE_DEVICE_MODE;
        mMusicManager.getRemoteMusicFoldersStatus(new BluzManagerData.OnRemoteMusicFoldersStatusListener() {
            @Override
            public void onSuccess(BluzManagerData.RemoteMusicFoldersStatus status) {
                // Any successful reply marks the firmware as new, which stops onFail from falling
                // back to getPList.
                mDevice.IS_NEW_FIRMWARE = true;
                Log.d("SbxAppLogic.BluzRemoteManager", "onSuccess() called with: status = [" + status + "] ");
                // Only scanStatus 1 reads the library and 0 polls again; any other value is
                // ignored.
                if (status.scanStatus == 1) {
                    totalFolderNum = status.totalFolderNum;
                    showWay = status.showWay;
                    int lastContentChangeId = (Integer) BluzPreferences.getPreferences(mAppContext, "content_change_id", -1);
                    String lastDeviceAddress = (String) BluzPreferences.getPreferences(mAppContext, "key_device_address", "");
                    Log.d("SbxAppLogic.BluzRemoteManager", "last contentChangeId " + lastContentChangeId + " contentChangeId " + contentChangeId + " lastDeviceAddress " + lastDeviceAddress + " new mac address " + status.macAddress);
                    // For modes 1 and 2, a folder count equal to the stored size means the library
                    // itself is unchanged. A missing stored size (-1) counts as a change.
                    boolean showWayContentChange = true;//判断歌手模式还是歌曲模式切换导致的内容改变 ，必须为音乐库的修改才做更新操作
                    int musicFolderSize = 0;
                    switch (mode) {
                        case 1:
                            musicFolderSize = (Integer) BluzPreferences.getPreferences(mAppContext, "sdcard_music_folder_size", -1);
                            Log.d("SbxAppLogic.BluzRemoteManager", "card" + musicFolderSize);
                            if (musicFolderSize != -1 && totalFolderNum == musicFolderSize) {
                                showWayContentChange = false;
                            }
                            break;
                        case 2:
                            musicFolderSize = (Integer) BluzPreferences.getPreferences(mAppContext, "sdcard_music_folder_size", -1);
                            Log.d("SbxAppLogic.BluzRemoteManager", "usb" + musicFolderSize);
                            if (musicFolderSize != -1 && totalFolderNum == musicFolderSize) {
                                showWayContentChange = false;
                            }
                            break;
                        // In other modes the folder count never forces a reload.
                        default:
                            showWayContentChange = false;
                            break;
                    }


                    // The caches are reused only if the change id, the device MAC and the folder
                    // count all match. Otherwise both caches and both in-memory lists are cleared
                    // and the full list is loaded again.
                    if (status.contentChangeId == lastContentChangeId && status.macAddress.equals(lastDeviceAddress) && showWayContentChange == false) {//内容相同
                        Log.d("SbxAppLogic.BluzRemoteManager", "onSuccess: content the same");
                        restoreMusicListFromCache(mode);
                        restoreMusicFolderFromCache(mode);
                    } else {// 内容不同
                        Log.d("SbxAppLogic.BluzRemoteManager", "onSuccess: contentChange");
                        contentChangeId = status.contentChangeId;
                        resetMusicListCache(mode);
                        resetMusicFolderCache(mode);
                        mDevice.MUSIC_PLAYLIST.clear();
                        mDevice.MUSIC_FOLDER.clear();
                        loadAllMusicList();
                    }
                } else if (status.scanStatus == 0) {//scan not end
                    Log.d("SbxAppLogic.BluzRemoteManager", "onSuccess: but scan not end  so retry");
                    if (mHandler != null) {
                        // This retries every second until the device stops reporting scanStatus 0.
                        // There is no retry limit.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getRemoteMusicFoldersStatus();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onFail(int errorCode) {
                Log.d("SbxAppLogic.BluzRemoteManager", "onFail() called with: errorCode = [" + errorCode + "]ISNEWFIRMWARE" + mDevice.IS_NEW_FIRMWARE);
                // The fallback runs only while no success has been seen on this device object.
                if (!mDevice.IS_NEW_FIRMWARE) {//兼容旧版固件
                    if (mHandler != null) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPList();
                            }
                        }, 1000);
                    }

                }

            }
        });


    }

    private void getPList() {
        boolean isChanged = mBluzManager.isContentChanged();
        String address = mDevice.ADDRESS;
        // The result is true when the address equals the stored one.
        boolean isDifference = address.equalsIgnoreCase((String) BluzPreferences.getPreferences(mAppContext, "key_device_address", ""));
        // The current address is stored right away, so the next call sees a match.
        BluzPreferences.setPreferences(mAppContext, "key_device_address", address);
        int mode = mDevice.ACTIVE_DEVICE_MODE;
        mBluzManager.getMusicFolderList();
        boolean isPListUpdate = true;
        int sNum = mMusicManager.getPListSize();
        int lastPlistLoadPos;
        switch (mode) {
            case 1:
                lastPlistLoadPos = (Integer) BluzPreferences.getPreferences(mAppContext, "music_plist_loadpos", -1);
                // The cache is current when the playlist size is one more than the last load
                // position. For example, sNum 50 with a stored position of 49 means no update.
                if (lastPlistLoadPos != -1 && (sNum - 1 == lastPlistLoadPos)) {
                    isPListUpdate = false;
                }
                break;
            case 2:
                lastPlistLoadPos = (Integer) BluzPreferences.getPreferences(mAppContext, "uhost_plist_loadpos", -1);
                if (lastPlistLoadPos != -1 && (sNum - 1 == lastPlistLoadPos)) {
                    isPListUpdate = false;
                }
                break;
            case 9:
                lastPlistLoadPos = (Integer) BluzPreferences.getPreferences(mAppContext, "urecord_plist_loadpos", -1);
                if (lastPlistLoadPos != -1 && (sNum - 1 == lastPlistLoadPos)) {
                    isPListUpdate = false;
                }
                break;
            case 10:
                lastPlistLoadPos = (Integer) BluzPreferences.getPreferences(mAppContext, "crecord_plist_loadpos", -1);
                if (lastPlistLoadPos != -1 && (sNum - 1 == lastPlistLoadPos)) {
                    isPListUpdate = false;
                }
                break;
            // Modes other than 1, 2, 9 and 10 reload only on an address or content change.
            default:
                isPListUpdate = false;
                break;
        }
        // The list reloads on a new device address, a content change or a size mismatch.
        if (!isDifference || isChanged || isPListUpdate) {
            Log.d("SbxAppLogic.BluzRemoteManager", "getPList() content change  isChanged " + isChanged + " isPListUpdate " + isPListUpdate);
            mDevice.MUSIC_PLAYLIST.clear();
            // A size mismatch alone reloads without clearing the cache, so cached entries are
            // kept.
            if (isChanged || !isDifference) {
                resetMusicListCache(mode);
            }
            loadAllMusicList();
        } else {
            Log.d("SbxAppLogic.BluzRemoteManager", "getPList() nothing change ");
            restoreMusicListFromCache(mode);
            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
        }
    }

    public void initOtaUpdater() {
        Log.d("SbxAppLogic.BluzRemoteManager", "initOtaUpdater");
        try {
            // The updater is static, so it is shared by every instance until releaseOta clears it.
            // Outgoing OTA packets are sent as custom data.
            mOtaUpdater = new OTAUpdater(mAppContext, new OnSendOtaDataListener() {
                @Override
                public void onSend(byte[] input) {
                    // The manager is checked at send time, so packets sent after it becomes null
                    // are dropped.
                    if (mBluzManager != null) {
                        mBluzManager.sendCustomData(input);
                    }
                }
            });
            // Device replies reach the updater only if a manager exists when this runs. It is not
            // attached later.
            if (mBluzManager != null) {
                mBluzManager.setOnCustomDataListener(new BluzManagerData.OnCustomDataListener() {
                    @Override
                    public void onReady(byte[] data) {
                        Log.d("SbxAppLogic.BluzRemoteManager", "OTAready");
                        // After releaseOta this check drops incoming data.
                        if (mOtaUpdater != null) {
                            mOtaUpdater.onReceive(data);
                        }
                    }
                });
            }
            getFirmWareVersion();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseOta() {
        Log.i("SbxAppLogic.BluzRemoteManager", "releaseOta");
        if (mOtaUpdater != null) {
            mOtaUpdater.release();
            // The static field is cleared so the custom data listener stops forwarding to the
            // released updater.
            mOtaUpdater = null;
        }
    }
}
