/*
 * Keeps a foreground notification in step with the connection, battery and firmware state of the
 * current SBX device, and routes start commands, broadcasts and timed work through one Handler
 * bound to the thread that builds the service. Receivers and onStartCommand don't rebuild the
 * notification directly: they cancel any queued MSG_FIRE_NOTIFICATION and queue a new one, so a
 * burst of events ends in a single fireNotification call. fireNotification reads the shared
 * mDevice fields, picks the icon and text, calls startForeground, posts or cancels a separate
 * firmware-update notification, and starts or stops a self-repeating battery query. initService
 * and releaseService pair up client and receiver registration. The exit extra leads through
 * MSG_EXIT to stopSelf; any other destroy broadcasts ACTION_START_SERVICE.
 */
package com.fennolor.apps.sbcommand;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import com.fennolor.logic.sbxapplogic.BluetoothUtils;
import com.fennolor.logic.sbxapplogic.DeviceUtils;
import com.fennolor.logic.sbxapplogic.LocalMusicManager;
import com.fennolor.logic.sbxapplogic.SbxDevice;
import com.fennolor.logic.sbxapplogic.SbxDeviceManager;
import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfileManager;

/**
 * Used as a started, sticky service; onBind returns null, so binding gives callers no interface.
 */
public class MainService extends Service {
    private static final String TAG = "SBCommand.MainService";
    private static final boolean ENABLE_QUERY_BATTERY_MANUALLY = true;
    private static final boolean USE_FIRMWARE_UPDATE_NOTIFICATION = true;
    /**
     * Delay in milliseconds before initService reruns after a refresh_device start; further
     * requests inside this window replace the pending one, so they collapse into a single run.
     */
    private static final int REFRESH_DELAY = 3000; // 3 second
    private static final boolean ENABLE_IBLUZ_SPP_WORKAROUND = false;
    private static final boolean ALWAYS_FOREGROUND_SERVICE = true;

    /**
     * One channel id serves both the status notification and the firmware-update notification, so
     * both share the low importance set in fireNotification.
     */
    public static final String NOTIFICATION_CHANNELID = TAG;
    public static final String ACTION_START_SERVICE = "com.fennolor.apps.sbcommand.action.START_SERVICE";
    public static final String ACTION_REFRESH_NOTIFICATION = "com.fennolor.apps.sbcommand.action.REFRESH_NOTIFICATION";
    public static final String ACTION_REFRESH_DEVICE = "com.fennolor.apps.sbcommand.action.REFRESH_DEVICE";
    public static final String ACTION_REFRESH_VIEW = "com.fennolor.apps.sbcommand.action.REFRESH_VIEW";
    public static final String ACTION_PREV = "com.fennolor.apps.sbcommand.action.PREV";
    public static final String ACTION_PLAY_PAUSE = "com.fennolor.apps.sbcommand.action.PLAY_PAUSE";
    public static final String ACTION_NEXT = "com.fennolor.apps.sbcommand.action.NEXT";
    public static final String ACTION_CLOSE_APP = "com.fennolor.apps.sbcommand.action.CLOSE_APP";

    /**
     * Message codes are chained from MSG_POST, giving 0 through 6 for MSG_EXIT and 7 for
     * MESSAGE_COUNT; onDestroy relies on this contiguous range to clear every queued message, so a
     * new code must be added before MESSAGE_COUNT.
     */
    public static final int MSG_POST = 0;
    public static final int MSG_INIT_SERVICE = MSG_POST + 1;
    public static final int MSG_REFRESH_DEVICE = MSG_INIT_SERVICE + 1;
    public static final int MSG_FIRE_NOTIFICATION = MSG_REFRESH_DEVICE + 1;
    public static final int MSG_UPDATE_BATTERY = MSG_FIRE_NOTIFICATION + 1;
    public static final int MSG_OPEN_APP = MSG_UPDATE_BATTERY + 1;
    public static final int MSG_EXIT = MSG_OPEN_APP + 1;
    public static final int MESSAGE_COUNT = MSG_EXIT + 1;

    /**
     * Milliseconds between battery queries; the MSG_UPDATE_BATTERY case re-arms itself with this
     * value after each query.
     */
    public static final int CHECK_BATTERY_INTERVAL = 3 * 2 * 20000; // 2 minutes = 120 seconds
    /**
     * String.hashCode is fully specified, so the id is the same on every run and each
     * startForeground call replaces the same notification rather than adding one.
     */
    public static final int NOTIFICATION_ID = NOTIFICATION_CHANNELID.hashCode();
    /**
     * The update notification takes the next id so it can be posted and cancelled on its own,
     * without touching the foreground notification.
     */
    public static final int NEW_FIRMWARE_UPDATE_NOTIFICATION_ID = NOTIFICATION_ID + 1;
    /**
     * Milliseconds between an exit request and stopSelf; a start command or bind arriving inside
     * this window removes MSG_EXIT and keeps the service running.
     */
    public static final int EXIT_DELAY = 200;

    private SbxDeviceManager mDeviceManager = null;

    /**
     * Shared device record whose public fields fireNotification, the mini-player methods and the
     * handler read on each call; it is fetched in onCreate and again in every initService run.
     */
    private SbxDevice mDevice = null;

    /**
     * Guards registration so registerReceiver is not called twice for the same receivers and
     * unregisterReceiver is not called for receivers that were never registered, which the
     * platform rejects with an exception.
     */
    private boolean mIsBroadcastListenerRegistered = false;
    private LocalMusicManager mLocalMusicManager = null;

    /**
     * Set in onCreate and cleared at the end of onDestroy.
     */
    public Context mContext = null;
    /**
     * True between initService and releaseService.
     */
    private boolean mIsServiceInit = false;
    private boolean mIsServiceExit = false;
    private boolean mIsInit = false;
    private boolean mIsRefreshDevice = false;
    private boolean mIsBatteryInit = false;

    /**
     * Stays null until createMiniPlayer builds it; updateMiniPlayer does nothing while it is null.
     */
    private RemoteViews mMiniPlayerView = null;
    /**
     * Start time shown on the connected notification; set once on the first connected rebuild and
     * reset to 0 on disconnect, so later refreshes keep the original connection time.
     */
    private long mNotificationTime = 0;

    /**
     * Fetched from the local music manager on each non-exit start command and used to pass the
     * start intent to the media session.
     */
    private MediaSessionCompat mMediaSessionCompat = null;

    public void play()  {
        int mode = mDevice.ACTIVE_DEVICE_MODE;
        switch (mode) {
            default:
                break;
        }
    }

    /**
     * Rebuilds the foreground notification from the current device state; it runs only from
     * MSG_FIRE_NOTIFICATION, and every branch ends in startForeground so the service stays in the
     * foreground whether or not a device is connected.
     */
    private void fireNotification() {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, MainActivity.class);
        // The same three extras and four flags are built again in the firmware-update branch and
        // in MSG_OPEN_APP; a change here needs matching changes there.
        intent.putExtra("no_splash", true);
        intent.putExtra("first_start", true);
        intent.putExtra("from_notification", true);

        // CLEAR_TOP with SINGLE_TOP hands the intent to a running MainActivity at the top instead
        // of stacking a new one, and NEW_TASK is needed because the launch comes from a service
        // rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with no flags gives back any matching PendingIntent that already exists;
        // extras take no part in that match, which is why the update notification uses a different
        // request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        String ticker;
        String title;
        String content;
        String updateContent;
        int drawableID;

        // The connected layout is shown only for an SBX SPP device type that the manager reports
        // as connected; any other type, or a lost connection, falls to the generic disconnected
        // notification.
        if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE) && mDeviceManager.isDeviceConnected()) {
            if (mNotificationTime <= 0) {
                mNotificationTime = System.currentTimeMillis();
            }

            int battery = mDevice.BATTERY_LEVEL;
            int updateId = mDevice.FIRMWARE_NEW;
            ticker = mDevice.FRIENDLY_NAME;
            title = mDevice.FRIENDLY_NAME;
            content = getResources().getString(R.string.connected);

            // Five icon steps per charging state: 80 and above high, 50 to 79 medium, 20 to 49
            // low, 0 to 19 critical, and any negative level empty; for example a level of 65 while
            // not charging gives battery_medium, and -1 gives battery_empty.
            if (mDevice.BATTERY_CHARGING) {
                if (battery >= 80) {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_charge_high;
                } else if (battery >= 50) {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_charge_medium;
                } else if (battery >= 20) {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_charge_low;
                } else if (battery >= 0) {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_charge_critical;
                } else {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_charge_empty;
                }
            } else {
                if (battery >= 80) {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_high;
                } else if (battery >= 50) {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_medium;
                } else if (battery >= 20) {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_low;
                } else if (battery >= 0) {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_critical;
                } else {
                    drawableID = R.drawable.stat_sys_zii_sbxc_battery_empty;
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNELID);
            builder.setContentIntent(pendingIntent)
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                    .setSmallIcon(drawableID)
                    .setWhen(mNotificationTime)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(false);

            // The builder only records the channel id, so the channel must exist before
            // startForeground posts the notification on Android O and later.
            Notification notification = builder.build();
            try {
                // Calling createNotificationChannel again with the same id keeps an existing
                // channel's importance, so repeating it on every rebuild is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelName = "notification";
                    NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNELID, channelName, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(chan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reusing NOTIFICATION_ID replaces the previous notification in place, and
            // setOnlyAlertOnce keeps those replacements silent.
            startForeground(NOTIFICATION_ID, notification);


            // A positive FIRMWARE_NEW posts the update notification and is shown as its count
            // through setNumber; zero or a negative value cancels it.
            if (updateId > 0) {
                ticker = getResources().getString(R.string.update_available_notification);
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("no_splash", true);
                intent.putExtra("first_start", true);
                intent.putExtra("has_firmware_update", true);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Using NEW_FIRMWARE_UPDATE_NOTIFICATION_ID as the request code keeps this
                // PendingIntent apart from the request-code-0 one above, so the
                // has_firmware_update extra isn't lost to a match.
                pendingIntent = PendingIntent.getActivity(this, NEW_FIRMWARE_UPDATE_NOTIFICATION_ID, intent, 0);
                updateContent = ticker + " " + getString(R.string.speaker_firmware_update_new);

                builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNELID);
                builder.setContentIntent(pendingIntent)
                        .setTicker(ticker)
                        .setContentTitle(title)
                        .setContentText(updateContent)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                        .setSmallIcon(R.drawable.ic_file_download_white_24dp)
                        .setNumber(updateId)
                        .setWhen(mNotificationTime)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setAutoCancel(false);

                notification = builder.build();

                notificationManager.notify(NEW_FIRMWARE_UPDATE_NOTIFICATION_ID, notification);
            } else {
                notificationManager.cancel(NEW_FIRMWARE_UPDATE_NOTIFICATION_ID);
            }

            // Battery polling starts only for devices whose NAME DeviceUtils.isMEGATRONBT accepts,
            // and mIsBatteryInit keeps repeated rebuilds during one connection from restarting the
            // 120000 ms timer.
            if (DeviceUtils.isMEGATRONBT(mDevice.NAME) && !mIsBatteryInit) {
                mIsBatteryInit = true;
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_UPDATE_BATTERY);
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_BATTERY, CHECK_BATTERY_INTERVAL);
                }
            }
        } else {
            // On disconnect the update notification, the connection time and the battery poll are
            // all cleared, so the next connection starts them afresh.
            notificationManager.cancel(NEW_FIRMWARE_UPDATE_NOTIFICATION_ID);
            mNotificationTime = 0;
            mIsBatteryInit = false;
            if (mHandler != null) {
                mHandler.removeMessages(MSG_UPDATE_BATTERY);
            }
            ticker = getResources().getString(R.string.app_name);
            title = getResources().getString(R.string.app_name);
            content = getResources().getString(R.string.disconnected);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNELID);
            builder.setContentIntent(pendingIntent)
                    .setTicker(ticker)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                    .setSmallIcon(R.mipmap.icon)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(false);

            Notification notification = builder.build();
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelName = "notification";
                    NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNELID, channelName, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(chan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no device connected the foreground notification still has to be posted, here
            // with the app icon and no timestamp.
            startForeground(NOTIFICATION_ID, notification);
        }

    }

    /**
     * Picks up the current device manager and device, registers this service as a client,
     * initialises the helper managers and registers the receivers; it runs from onCreate and again
     * from MSG_INIT_SERVICE after a refresh_device request.
     */
    private void initService() {
        Log.v(TAG, "[initService]");
        mIsServiceInit = true;

        // Removing a queued MSG_INIT_SERVICE keeps a direct call from being followed by a second,
        // redundant run.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_INIT_SERVICE);
        }
        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();
        mDeviceManager.registerClient(this.getClass().getName(), true);
        BluetoothUtils.init(this);
        SbxEffectsManager.init(this);
        SbxCardsManager.init(this);
        // Repeated calls don't add receivers, because registerMainIntentReceiver checks
        // mIsBroadcastListenerRegistered.
        registerMainIntentReceiver();
    }

    /**
     * Counterpart of initService; it runs from onDestroy after all queued messages are removed, so
     * no handler case reaches the manager after unregistration.
     */
    private void releaseService() {
        unregisterMainIntentReceiver();
        mDeviceManager.unregisterClient(this.getClass().getName());
        mIsServiceInit = false;
    }

    @Override
    public void onCreate() {
        Log.v(TAG, "[onCreate]");
        // Every flag is reset here because the platform can create a new service instance after an
        // earlier one is destroyed.
        mContext = this;
        mIsServiceInit = false;
        mIsServiceExit = false;
        mIsInit = false;
        mIsRefreshDevice = false;
        mIsBatteryInit = false;
        mIsBroadcastListenerRegistered = false;
        super.onCreate();

        // get first notification.
        if (mHandler != null) {
            // The handler is bound to the looper of the thread that builds the service, so this
            // message is handled only after onCreate returns, by which point mDeviceManager and
            // mDevice are set below.
            mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
            mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
        }

        mDeviceManager = AppServices.getInstance().getDeviceManager();
        mDevice = mDeviceManager.getDevice();

        BluetoothUtils.init(this);
        SbxEffectsManager.init(this);
        SbxCardsManager.init(this);
        // getInstance may return null, and every later use of mLocalMusicManager checks for it.
        mLocalMusicManager = LocalMusicManager.getInstance();
        if (mLocalMusicManager != null) {
            mLocalMusicManager.init(mContext);
        }

        initService();
    }

    /**
     * Builds the mini-player view once; its play/pause button sends ACTION_PLAY_PAUSE back to this
     * service, where onStartCommand routes it to playMiniPlayer.
     */
    private void createMiniPlayer() {
        Log.v(TAG, "[createMiniPlayer]");
        try {
            if (mMiniPlayerView == null) {
                mMiniPlayerView = new RemoteViews(getPackageName(), R.layout.miniplayer_notification);

                // play/pause action
                Intent intent = new Intent(this, MainService.class);
                intent.setAction(ACTION_PLAY_PAUSE);
                // getService delivers the click as a start command, so a tap works even when no
                // activity is open.
                PendingIntent service = PendingIntent.getService(this, 0, intent, 0);
                mMiniPlayerView.setOnClickPendingIntent(R.id.miniplayer_playpause, service);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 1 takes the SD card fields and mode 2 the USB fields; any other ACTIVE_DEVICE_MODE
     * leaves the view unchanged.
     */
    private void updateMiniPlayer() {
        Log.v(TAG, "[updateMiniPlayer]");

        try {
            if (mMiniPlayerView != null) {
                int mode = mDevice.ACTIVE_DEVICE_MODE;
                if (mode == 1) {
                    int playState = mDevice.SDCARD_PLAYSTATE;
                    // A play state of 1 is treated as playing: the button then shows pause,
                    // matching playMiniPlayer, which pauses in that state.
                    if (playState == 1) {
                        mMiniPlayerView.setImageViewResource(R.id.miniplayer_playpause, R.drawable.svg_mini_btn_pause);
                    } else {
                        mMiniPlayerView.setImageViewResource(R.id.miniplayer_playpause, R.drawable.svg_mini_btn_play);
                    }
                    mMiniPlayerView.setImageViewResource(R.id.miniplayer_albumart, R.drawable.btn_source_sdcard);
                    mMiniPlayerView.setTextViewText(R.id.miniplayer_info1, mDevice.FRIENDLY_NAME);
                    mMiniPlayerView.setTextViewText(R.id.miniplayer_info2, getSongName());
                } else if (mode == 2) {
                    int playState = mDevice.USB_PLAYSTATE;
                    if (playState == 1) {
                        mMiniPlayerView.setImageViewResource(R.id.miniplayer_playpause, R.drawable.svg_mini_btn_pause);
                    } else {
                        mMiniPlayerView.setImageViewResource(R.id.miniplayer_playpause, R.drawable.svg_mini_btn_play);
                    }
                    mMiniPlayerView.setImageViewResource(R.id.miniplayer_albumart, R.drawable.btn_source_usbhost);
                    mMiniPlayerView.setTextViewText(R.id.miniplayer_info1, mDevice.FRIENDLY_NAME);
                    mMiniPlayerView.setTextViewText(R.id.miniplayer_info2, getSongName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback for the active source: with mode 1 or 2 a play state of 1 sends pause and
     * any other value sends play, while other modes send nothing; exceptions are only logged.
     */
    private void playMiniPlayer() {
        Log.v(TAG, "[playMiniPlayer]");
        try {
            int mode = mDevice.ACTIVE_DEVICE_MODE;
            if (mode == 1) {
                int playState = mDevice.SDCARD_PLAYSTATE;
                if (playState == 1) {
                    mDeviceManager.getRemoteManager().pause();
                } else {
                    mDeviceManager.getRemoteManager().play();
                }
            } else if (mode == 2) {
                int playState = mDevice.USB_PLAYSTATE;
                if (playState == 1) {
                    mDeviceManager.getRemoteManager().pause();
                } else {
                    mDeviceManager.getRemoteManager().play();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The unknown_track string is returned only for modes other than 1 and 2; for those modes an
     * empty or null title falls back to the file name, which is returned as it is even if empty.
     */
    private String getSongName() {
        String songName = getResources().getString(R.string.unknown_track);
        if (mDevice.ACTIVE_DEVICE_MODE == 1) {
            songName = mDevice.SDCARD_PLAYBACK_TITLE;
            if (songName == null || songName.isEmpty()) {
                songName = mDevice.SDCARD_PLAYBACK_FILE_NAME;
            }
        } else if (mDevice.ACTIVE_DEVICE_MODE == 2) {
            songName = mDevice.USB_PLAYBACK_TITLE;
            if (songName == null || songName.isEmpty()) {
                songName = mDevice.USB_PLAYBACK_FILE_NAME;
            }
        }

        return songName;
    }

    /**
     * Processes every MSG_ code on the service's thread, so the state it touches is never changed
     * from two threads at once.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_SERVICE: {
                    Log.d(TAG, "[MSG_INIT_SERVICE]");
                    // Reached through the delayed message from a refresh_device start, after
                    // SbxDeviceManager.REFRESH_BLUETOOTH or REFRESH_WIFI may have been set.
                    initService();
                }
                break;
                case MSG_REFRESH_DEVICE: {
                    Log.d(TAG, "[MSG_REFRESH_DEVICE]");
                }
                break;
                case MSG_FIRE_NOTIFICATION: {
                    Log.d(TAG, "[MSG_FIRE_NOTIFICATION]");
                    fireNotification();
                }
                break;
                case MSG_UPDATE_BATTERY: {
                    Log.d(TAG, "[MSG_UPDATE_BATTERY]");
                    // The query result isn't read here; a later REFRESH_BATTERY_INFO broadcast,
                    // which the intent receiver handles, is what leads to the icon update.
                    if(ENABLE_QUERY_BATTERY_MANUALLY)
                        mDeviceManager.getRemoteManager().getBatteryInfo();
                    // Re-arms itself every CHECK_BATTERY_INTERVAL; the loop stops only when the
                    // disconnected branch of fireNotification or onDestroy removes the message.
                    this.removeMessages(MSG_UPDATE_BATTERY);
                    this.sendEmptyMessageDelayed(MSG_UPDATE_BATTERY, CHECK_BATTERY_INTERVAL);
                }
                break;
                case MSG_OPEN_APP: {
                    // check device disconnect. for sbxspp only
                    if (mDeviceManager.isSbxSppDeviceType(mDevice.TYPE)) {
                        // Launches MainActivity only for an SBX SPP device type that is not
                        // connected; unlike the notification intent it carries no
                        // from_notification extra.
                        if (!mDeviceManager.isDeviceConnected()) {
                            Intent intent = new Intent(MainService.this, MainActivity.class);
                            intent.putExtra("no_splash", true);
                            intent.putExtra("first_start", true);

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);
                        }
                    }

                }
                break;
                case MSG_EXIT: {
                    Log.d(TAG, "[MSG_EXIT]");
                    // stopSelf leads to onDestroy; mIsServiceExit was set with the exit request,
                    // so no restart broadcast is sent.
                    stopSelf();
                }
                break;
            } // end switch
        } // end handle message
    };

    /**
     * Turns device-logic broadcasts into notification rebuilds; each case removes a queued
     * MSG_FIRE_NOTIFICATION before sending a new one, so repeated broadcasts lead to one rebuild.
     */
    private BroadcastReceiver mIntentActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
                // Connected and state-changed events set
                // SbxSoundExpProfileManager.isNewConnection; a disconnect leaves it as it is.
                SbxSoundExpProfileManager.isNewConnection = true;
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected")) {
                Log.d(TAG, "ACTION_ON_DEVICE_DISCONNECTED");
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged")) {
                Log.d(TAG, "ACTION_ON_CONNECTION_STATE_CHANGED");
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
                SbxSoundExpProfileManager.isNewConnection = true;
            }
            // SBX device ready.
            else if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceReady")) {
                Log.d(TAG, "ACTION_ON_DEVICE_READY");
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE")) {
                Log.d(TAG, "ACTION_REFRESH_DEVICE");
                // Effects and cards are reloaded before the rebuild is queued, so the rebuild,
                // handled later on the same thread, comes after the reload.
                SbxEffectsManager.loadAllEffects(MainService.this);
                SbxCardsManager.loadAllCardsInfo(MainService.this);
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE")) {
                Log.d(TAG, "ACTION_REFRESH_DEVICE_MODE");
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO")) {
                Log.d(TAG, "ACTION_REFRESH_BATTERY_INFO");
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON")) {
                Log.d(TAG, "ACTION_REFRESH_HW_BUTTON");
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW")) {
                Log.d(TAG, "ACTION_REFRESH_VIEW");
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
            } else if (action.equals("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL")) {
                Log.d(TAG, "ACTION_REFRESH_VOLUME_LEVEL");
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    // Volume changes use a one-second delay, and each new one removes the pending
                    // message, so a run of volume steps 300 ms apart ends in a single rebuild one
                    // second after the last step.
                    mHandler.sendEmptyMessageDelayed(MSG_FIRE_NOTIFICATION, 1000);
                }
            }
        }
    };

    private BroadcastReceiver mBroadcastListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.d(TAG, "[BroadcastListener] recv CONNECTIVITY_ACTION.");
                final boolean networkAvailable = Utils.isNetworkAvailable(context);
                if (networkAvailable) {
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                Log.d(TAG, "[BroadcastListener] recv ACTION_CONNECTION_STATE_CHANGED.");
                // -1 is the default when the extra is missing, and it matches no BluetoothProfile
                // connection state.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                if (state == BluetoothProfile.STATE_CONNECTED) {
                }
            }
        }
    };

    /**
     * Registers the device-logic receiver and the connectivity receiver under one flag, so they
     * are always registered and unregistered as a pair.
     */
    private void registerMainIntentReceiver() {
        if (!mIsBroadcastListenerRegistered) {
            IntentFilter filter;
            filter = new IntentFilter();
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnConnectionStateChanged");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceReady");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_DEVICE_MODE");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_BATTERY_INFO");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_HW_BUTTON");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH_VIEW");
            filter.addAction("com.fennolor.logic.sbxapplogic.action.REFRESH.VOLUME_LEVEL");
            registerReceiver(mIntentActionReceiver, filter);

            filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mBroadcastListener, filter);
        }
        mIsBroadcastListenerRegistered = true;
    }

    /**
     * The flag guard keeps unregisterReceiver from running for receivers that are not registered,
     * which the platform rejects with an exception.
     */
    private void unregisterMainIntentReceiver() {
        if (mIsBroadcastListenerRegistered) {
            unregisterReceiver(mIntentActionReceiver);
            unregisterReceiver(mBroadcastListener);
        }
        mIsBroadcastListenerRegistered = false;
    }

    /**
     * Every start first queues a rebuild and cancels a pending exit, so any start command inside
     * the EXIT_DELAY window keeps the service alive.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG, "[onStartCommand]");

        if (mHandler != null) {
            mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
            mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
        }

        if (mHandler != null) {
            mHandler.removeMessages(MSG_EXIT);
        }
        mIsServiceExit = false;

        // An exit request skips all other handling and schedules stopSelf after EXIT_DELAY;
        // setting mIsServiceExit stops onDestroy from broadcasting a restart.
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            mIsServiceExit = true;
            if (mHandler != null) {
                mHandler.removeMessages(MSG_EXIT);
                mHandler.sendEmptyMessageDelayed(MSG_EXIT, EXIT_DELAY);
            }
        } else {
            // refresh, refresh_device and fire_notification are checked in that order and only the
            // first true one acts; a play/pause action is checked separately below.
            if (intent != null && intent.getBooleanExtra("refresh", false)) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
            } else if (intent != null && intent.getBooleanExtra("refresh_device", false)) {
                final boolean isRefreshBluetooth = intent.getBooleanExtra("bluetooth", false);
                final boolean isRefreshWifi = intent.getBooleanExtra("wifi", false);
                if (isRefreshBluetooth) {
                    // These static flags are set only to true here; they are set before
                    // initService reruns, which happens REFRESH_DELAY later.
                    SbxDeviceManager.REFRESH_BLUETOOTH = true;
                }
                if (isRefreshWifi) {
                    SbxDeviceManager.REFRESH_WIFI = true;
                }

                if (mHandler != null) {
                    mHandler.removeMessages(MSG_INIT_SERVICE);
                    mHandler.sendEmptyMessageDelayed(MSG_INIT_SERVICE, REFRESH_DELAY);
                }
            } else if (intent != null && intent.getBooleanExtra("fire_notification", false)) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_FIRE_NOTIFICATION);
                    mHandler.sendEmptyMessage(MSG_FIRE_NOTIFICATION);
                }
            }

            // Clicks from the mini-player view arrive here as ACTION_PLAY_PAUSE; the
            // case-insensitive compare also accepts an action string that differs only in case.
            if(intent != null && ACTION_PLAY_PAUSE.equalsIgnoreCase(intent.getAction())) {
                playMiniPlayer();
            }

            // Runs for every non-exit start, including the null intent a sticky restart delivers;
            // any exception is only logged, so the START_STICKY return is still reached.
            try {
                if(mLocalMusicManager != null ) {
                    mMediaSessionCompat = mLocalMusicManager.getMediaSessionCompat();
                    if(mMediaSessionCompat != null ) {
                        MyMediaButtonReceiver myMediaButtonReceiver = new MyMediaButtonReceiver();
                        MyMediaButtonReceiver.handleIntent(mMediaSessionCompat, intent);
                        Log.d(TAG, "mMediaSessionCompat not null , handleIntent");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onStartCommand(intent, flags, startId);
        }

        // START_STICKY has the system recreate the service after it is killed and call
        // onStartCommand with a null intent, which is why every branch above checks intent for
        // null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.v(TAG, "[onDestroy]");
        if (mHandler != null) {

            // Removes every code from MSG_POST up to MESSAGE_COUNT, which stops the battery loop
            // and any pending exit or init before the manager is released.
            for (int msg = MSG_POST; msg < MESSAGE_COUNT; msg++) {
                mHandler.removeMessages(msg);
            }
        }

        // The receivers and the device-manager client are released before the music manager and
        // before super.onDestroy.
        releaseService();

        if (mLocalMusicManager != null) {
            mLocalMusicManager.release();
            mLocalMusicManager = null;
        }

        super.onDestroy();
        mContext = null;
        Log.v(TAG, "[onDestroy]");

        // Only a requested exit ends quietly; any other destroy sends an ACTION_START_SERVICE
        // broadcast so a receiver of that action can bring the service back.
        if (mIsServiceExit) {
            Log.d(TAG, "[onDestroy] SbxConsole exit.");
        } else {
            Intent broadcastIntent = new Intent(ACTION_START_SERVICE);
            sendBroadcast(broadcastIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind during the EXIT_DELAY window cancels the pending exit, the same as a start
        // command does.
        Log.v(TAG, "[onBind]");
        if (mHandler != null) {
            mHandler.removeMessages(MSG_EXIT);
        }
        mIsServiceExit = false;
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(TAG, "[onUnbind]");
        // Returning false means the system won't call onRebind when clients bind again later.
        return false;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.v(TAG, "[onRebind]");
    }

}
