/*
 * Collects now-playing metadata and play state from whichever media player is active and publishes
 * them in the static BLUETOOTH_* fields, usually followed by an in-app REFRESH_MUSIC_METADATA
 * broadcast. After getInstance, init registers a receiver for many players' legacy
 * metachanged/playstatechanged broadcasts. When notification-listener access is granted, it also
 * binds a RemoteController service on API 19–20, or on API 21+ follows the first active
 * MediaController and builds a MediaSessionCompat. The play, pause and skip methods forward to
 * that tracked controller. init sets the context sendBroadcast needs, setup must supply the device
 * manager first, and release undoes registrations.
 */
package com.fennolor.logic.sbxapplogic;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;
import java.util.Locale;

/**
 *
 * This class is to manage to local Music Meta data users control
 *
 */
public class LocalMusicManager {
    private static final String TAG = "SbxAppLogic.LocalMusicManager";
    /**
     * Lazily created singleton; getInstance is the only code that assigns it.
     */
    private static LocalMusicManager INSTANCE = null;

    /**
     * Static application context set by init and read by the static sendBroadcast and the receiver
     * helpers, so none of them may run before init has been called.
     */
    private static Context mAppContext = null;

    private List<MediaController> mControllers;
    protected LocalMusicRemoteControllerService mRCService;
    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected and unBindRCService; it
     * guards bindRCService and unBindRCService.
     */
    protected boolean mIsRCServiceBound = false;
    /**
     * Keeps initMediaSessionMgr from adding a second sessions listener; releaseMediaSessionMgr
     * resets it.
     */
    protected boolean mIsMediaSessionManagerInit = false;
    private boolean mIsInit = false;

    private MediaSession mMediaSession;
    /**
     * Controller of the first active session reported to the sessions listener; stays null until
     * the first non-empty change, which is why every command method checks it.
     */
    private MediaController mMediaController;
    private MediaSessionManager mMediaSessionManager;
    private MediaControllerCompat mMediaControllerCompat;

    private String MEDIA_SESSION_TAG = "Media_session_tag";

    /**
     * Shared now-playing snapshot written by the RemoteController, MediaController and
     * player-broadcast paths; string fields can hold null after a MediaMetadata read or reset(),
     * so readers must handle null as well as empty.
     */
    public static long BLUETOOTH_FILE_DURATION;
    public static String BLUETOOTH_GENRE = "";
    public static String BLUETOOTH_MIMETYPE = "";
    public static String BLUETOOTH_TITLE = "";
    public static String BLUETOOTH_ARTIST = "";
    /**
     * Holds PlaybackState constants from the MediaController and broadcast paths, but the raw
     * RemoteController state int on API 19–20.
     */
    public static int BLUETOOTH_PLAYSTATE;
    public static String BLUETOOTH_ALBUM = "";
    /**
     * Filled only from MediaMetadata album art on API 21+; the RemoteController path never sets
     * it.
     */
    public static Bitmap BLUETOOTH_ALBUM_ART;
    /**
     * First three dot-separated segments of the action of the last broadcast that reported
     * playback; pause events are only accepted when their action yields the same value.
     */
    public static String PLAYER_ID;

    /**
     * Static session built by initMediaSession and released and nulled by release; exposed through
     * getMediaSessionCompat.
     */
    private static MediaSessionCompat mMediaSessionCompat = null;
    MediaControllerCompat.Callback mMediaControlCompatCallBack;
    private SbxDeviceManager mDeviceManager = null;
    private SbxDevice mDevice = null;

    /**
     * Registered for both connected and disconnected actions, but reacts only to connected,
     * pulling the current track so a newly connected device gets data at once.
     */
    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.d(TAG, action);
                if (action.equals("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected")) {
                    Log.d(TAG, "ACTION_ON_DEVICE_CONNECTED");
                    // On connect, track info is pulled only when a controller has already been
                    // picked up; otherwise the next sessions change supplies it.
                    if(mMediaController != null){
                        getCurrentPlayingTrackInfo();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Protected so that callers go through getInstance; the field initializers below, including
     * the receivers and callbacks, run here before any method can use them.
     */
    protected LocalMusicManager() {
        //Use getInstance()
    }

    /**
     * Synchronized so two threads cannot both see null and create two instances.
     */
    public static synchronized LocalMusicManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalMusicManager();
            Log.v(TAG, "[LocalMusicManager] Instantiated.");
        }
        return INSTANCE;
    }

    /**
     * The context is stored first because checkNotificationAccessibility and the registration
     * calls below read mAppContext.
     */
    public void init(Context context){
        // The application context is kept rather than the caller's, so the static field does not
        // hold an activity.
        mAppContext = context.getApplicationContext();
        // Registered at every API level and regardless of notification access, so players' legacy
        // broadcasts are always tracked.
        MusicMetadataReceiver.registerReceiver(mAppContext);

        // Register Device Connection Listener
        registerDeviceConnectionListener(context.getApplicationContext());

        if (Build.VERSION.SDK_INT >= 19){
            // Notification access is required on both branches; without it only the broadcast
            // receivers are active. Example: API 20 with access binds the RemoteController
            // service, API 23 with access takes the session-manager path, API 23 without access
            // does neither.
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21 && checkNotificationAccessibility() == true) {
                bindRCService();
            } else if (Build.VERSION.SDK_INT >= 21 && checkNotificationAccessibility() == true) {
                // Music mode with notification access
                initMediaSessionMgr();
                // Creates this app's own MediaSessionCompat; it is independent of the sessions
                // listener set up just above.
                initMediaSession();
            }
        }

        mIsInit = true;
    }

    /**
     * Uses the application context, the same one release later unregisters with through
     * mAppContext.
     */
    private void registerDeviceConnectionListener(Context context){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceConnected");
        filter.addAction("com.fennolor.logic.sbxapplogic.action.OnDeviceDisconnected");
        context.registerReceiver(mConnectionReceiver, filter);
    }

    /**
     * Order matters: releaseMediaSessionMgr still needs mMediaController to unregister its
     * callback, so it runs before the controller field is nulled below.
     */
    public void release(){
        unBindRCService();

        releaseMediaSessionMgr();

        mIsInit = false;

        // Guarded by its own flag, so calling release twice does not unregister the metadata
        // receiver twice.
        MusicMetadataReceiver.unregisterReceiver(mAppContext);

        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, e.g. on a second release, so that case is caught.
            mAppContext.unregisterReceiver(mConnectionReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Nulls album, title, artist and PLAYER_ID, so after release no pause event can pass the
        // same-player check until a new play event sets PLAYER_ID again.
        MusicMetadataReceiver.reset();

        if(mMediaController != null){
            mMediaController = null;
        }
        if(mMediaSessionManager != null){
            mMediaSessionManager = null;
        }
        if(mMediaControllerCompat != null){
            mMediaControllerCompat = null;
        }
        if(mMediaSessionCompat != null){
            // The session is released before the reference is dropped so the system no longer
            // routes media buttons to it.
            mMediaSessionCompat.release();
            mMediaSessionCompat = null;
        }
        if(mMediaControlCompatCallBack != null){
            mMediaControlCompatCallBack = null;
        }
    }

    /** SEND INTENT **/
    public static void sendBroadcast(String actionName) {
        // Static so the nested receivers and listeners can call it; it dereferences mAppContext
        // and so needs init to have run.
        Intent intent = new Intent();
        // Restricting the intent to this app's own package keeps the refresh broadcast inside the
        // app.
        intent.setPackage(mAppContext.getPackageName());

        //Set action identifier
        intent.setAction(actionName);

        //Fire the intent
        mAppContext.sendBroadcast(intent);
    }

    /**
     * Only bound on API 19–20; on connect it turns the remote controller on and installs a
     * listener that copies client updates into the static fields.
     */
    private ServiceConnection mRCServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to the service's own binder type, so this connection works only
            // with that local service.
            mRCService = ((LocalMusicRemoteControllerService.RCBinder) service).getService();

            // Enabled before the listener is set; unBindRCService disables it again before
            // unbinding.
            mRCService.setRemoteControllerEnabled();
            if(Build.VERSION.SDK_INT >= 19){
                // Listener callbacks write the static fields and, except for onClientChange, send
                // the refresh broadcast.
                mRCService.setClientUpdateListener(new RemoteController.OnClientUpdateListener() {

                    private boolean mScrubbingSupported = false;

                    public void onClientChange(boolean clearing) {
                        Log.d(TAG, "onClientChange" + clearing);
                        // Clearing blanks the text fields and duration without a refresh
                        // broadcast.
                        if (clearing) {
                            BLUETOOTH_ARTIST = "";
                            BLUETOOTH_TITLE = "";
                            BLUETOOTH_ALBUM = "";
                            BLUETOOTH_FILE_DURATION = 0;
                            BLUETOOTH_GENRE = "";
                        }
                    }

                    public void onClientPlaybackStateUpdate(int state) {
                        Log.d(TAG, "onClientPlaybackStateUpdate 2 state " + state);

                        // Both overloads store the state and broadcast the same way; the timing,
                        // position and speed arguments of the longer one are ignored.
                        BLUETOOTH_PLAYSTATE = state;
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");
                    }

                    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
                        Log.d(TAG, "onClientPlaybackStateUpdate 1 state " + state);

                        BLUETOOTH_PLAYSTATE = state;
                        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");
                    }

                    public void onClientTransportControlUpdate(int transportControlFlags) {
                        Log.d(TAG, "onClientTransportControlUpdate");
                        // Recomputed on every transport-control update from the client's flag
                        // bits.
                        mScrubbingSupported = isScrubbingSupported(transportControlFlags);
                    }

                    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
                        Log.d(TAG, "onClientMetadataUpdate");
                        try {
                            if (Build.VERSION.SDK_INT >= 19) {
                                // The album-artist default applies only when the artist key is
                                // absent; an artist present but empty stays empty. Example: artist
                                // missing and album artist "X" gives "X".
                                BLUETOOTH_ARTIST = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
                                        metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, ""));
                                BLUETOOTH_TITLE = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");
                                BLUETOOTH_GENRE = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_GENRE, "");
                                BLUETOOTH_ALBUM = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "");

                                // Defaults to 1 when the duration key is absent, unlike the 0 set
                                // on clearing or session destroy.
                                BLUETOOTH_FILE_DURATION = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, 1);

                                // Broadcast after all fields are written so listeners read a
                                // complete set.
                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");

                                Log.d(TAG, "[RemoteCtrl Client] mDevice.BLUETOOTH_ARTIST " + BLUETOOTH_ARTIST);
                                Log.d(TAG, "[RemoteCtrl Client] mDevice.BLUETOOTH_TITLE " + BLUETOOTH_TITLE);
                                Log.d(TAG, "[RemoteCtrl Client] mDevice.BLUETOOTH_ALBUM " + BLUETOOTH_ALBUM);
                                Log.d(TAG, "[RemoteCtrl Client] mDevice.BLUETOOTH_FILE_DURATION "+ BLUETOOTH_FILE_DURATION);
                                Log.d(TAG, "[RemoteCtrl Client] mDevice.BLUETOOTH_GENRE " + BLUETOOTH_GENRE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    private boolean isScrubbingSupported(int flags) {
                        // Tests one bit; e.g. flags with only FLAG_KEY_MEDIA_PLAY_PAUSE set give
                        // false.
                        return ((flags & RemoteControlClient.FLAG_KEY_MEDIA_POSITION_UPDATE) != 0);
                    }

                });
            }
            // Marked bound only after setup succeeds; if the listener setup throws, the flag stays
            // false.
            mIsRCServiceBound = true;
            Log.d(TAG, "onServiceConnected");
        }

        public void onServiceDisconnected(ComponentName className) {
            // Called when the service process goes away; the connection object is still bound, but
            // unBindRCService will now skip unbinding.
            mIsRCServiceBound = false;
            Log.d(TAG, "onServiceDisconnected");
        }
    };

    /**
     * Binds by action to a service in this app's own package; failures are logged rather than
     * thrown so init can continue.
     */
    private void bindRCService(){
        try {
            // Skipped when already connected; repeated calls before the connection arrives are not
            // filtered.
            if(!mIsRCServiceBound){
                Intent i = new Intent(
                        "com.fennolor.logic.sbxapplogic.BIND_RC_CONTROL_SERVICE");
                i.setPackage(mAppContext.getPackageName());
                mAppContext.bindService(i, mRCServiceConnection,
                        Context.BIND_IMPORTANT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the remote controller before unbinding so the service stops delivering updates
     * first.
     */
    private void unBindRCService(){
        try {
            if (mIsRCServiceBound){
                Log.d(TAG, "unBindRCService");

                mRCService.setRemoteControllerDisabled();
                mAppContext.unbindService(mRCServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when unbinding threw, so a later bind can try again.
        mIsRCServiceBound = false;
    }

    /**
     * True when this app's package name appears in the system's enabled notification listeners
     * setting; the session and RemoteController APIs used in init are granted only to enabled
     * notification listeners, hence the gate.
     */
    public boolean checkNotificationAccessibility(){
        // The setting may be null when no listener has ever been enabled, which the check below
        // treats as no access.
        String enabledNotificationListeners = Settings.Secure.getString(mAppContext.getContentResolver(), "enabled_notification_listeners");
        String packageName = mAppContext.getPackageName();

        Log.d(TAG, " enabledNotificationListeners " + enabledNotificationListeners);
        Log.d(TAG, " packageName " + packageName);

        if (enabledNotificationListeners != null && enabledNotificationListeners.contains(packageName))
            return true;
        return false;
    }
    /**
     * This and the three command methods below send to the tracked controller's transport
     * controls; with no controller yet they only log and do nothing.
     */
    public void skipToNext(){
        Log.d(TAG, "[skipToNext]");
        if (mMediaController != null){
            mMediaController.getTransportControls().skipToNext();
            Log.d(TAG, "[mMediaController skipToNext]");
        }
    }

    public void skipToPrevious(){
        Log.d(TAG, "[skipToPrevious]");
        if( mMediaController != null ){
            mMediaController.getTransportControls().skipToPrevious();
            Log.d(TAG, "[mMediaController skipToPrevious]");
        }
    }

    public void mediaControllerPlay(){
        Log.d(TAG, "[mediaControllerPlay]");
        if (mMediaController != null)
        {
            mMediaController.getTransportControls().play();
            Log.d(TAG, "[mMediaController mediaControllerPlay]");
        }
    }

    public void mediaControllerPause(){
        Log.d(TAG, "[mediaControllerPause]");
        if (mMediaController != null)
        {
            mMediaController.getTransportControls().pause();
            Log.d(TAG, "[mMediaController mediaControllerPause]");
        }
    }

    /**
     * Builds this app's own session, separate from the other players' controllers followed by
     * initMediaSessionMgr; any failure is logged and leaves mMediaSessionCompat as far as it got.
     */
    private void initMediaSession(){
        try {
            ComponentName mediaButtonReceiver = new ComponentName(mAppContext, MediaButtonReceiver.class);
            // Passing the MediaButtonReceiver component lets pre-Lollipop media buttons be routed
            // to this session.
            mMediaSessionCompat = new MediaSessionCompat(mAppContext, TAG, mediaButtonReceiver, null);
            // mMediaSessionCallback is declared further down, but field initializers run in the
            // constructor, so it is already set when this runs.
            mMediaSessionCompat.setCallback(mMediaSessionCallback);
            // Both flags are needed for the session to receive media button and transport control
            // calls on older platforms.
            mMediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            // Advertised action bitmask; only these seven actions are offered to controllers of
            // this session.
            PlaybackStateCompat state = new PlaybackStateCompat.Builder().setActions(
                    PlaybackStateCompat.ACTION_STOP |
                            PlaybackStateCompat.ACTION_PLAY |
                            PlaybackStateCompat.ACTION_PAUSE |
                            PlaybackStateCompat.ACTION_PLAY_PAUSE |
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                            PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID).build();
            mMediaSessionCompat.setPlaybackState(state);
            // Local playback on the music stream, so volume keys act on that stream.
            mMediaSessionCompat.setPlaybackToLocal(AudioManager.STREAM_MUSIC);

            MediaControllerCompat mediaController=mMediaSessionCompat.getController();
            MediaControllerCompat.TransportControls  mediaControlsCom = mediaController.getTransportControls();

            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setClass(mAppContext, MediaButtonReceiver.class);
            // Request code 0 and no flags; the intent targets MediaButtonReceiver explicitly by
            // class.
            PendingIntent pbi = PendingIntent.getBroadcast(mAppContext, 0 , mediaButtonIntent, 0);
            mMediaSessionCompat.setMediaButtonReceiver(pbi);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null before init has taken the API 21+ path with access, or after release.
     */
    public MediaSessionCompat getMediaSessionCompat(){
        if (mMediaSessionCompat != null)
            return mMediaSessionCompat;
        else
            return null;
    }

    /**
     * Registers a listener that follows the active media sessions; the component passed is the
     * app's notification-listener service, which is what the system checks for access.
     */
    private void initMediaSessionMgr(){
        try {
            // Guard against adding a second listener when init runs twice without release.
            if (mIsMediaSessionManagerInit == false){
                mMediaSessionManager = (MediaSessionManager) mAppContext.getSystemService(android.content.Context.MEDIA_SESSION_SERVICE);
                ComponentName component = new ComponentName(mAppContext,LocalMusicRemoteControllerService.class);
                // The listener is stored in the field within the call so releaseMediaSessionMgr
                // can remove the same object later.
                mMediaSessionManager.addOnActiveSessionsChangedListener(mOnActiveSessionsChangedListener = new MediaSessionManager.OnActiveSessionsChangedListener()
                {
                    @Override
                    public void onActiveSessionsChanged(List<MediaController> controllers)
                    {
                        try{
                            Log.d(TAG, "[onActiveSessionsChanged]");
                            // An empty or null list leaves the previous controller and its
                            // callback in place.
                            if (controllers != null && controllers.size() > 0) {
                                if (mMediaController != null && mMediaControllerCallback != null) {
                                    // The old controller's callback is removed first so only one
                                    // controller feeds the static fields at a time.
                                    mMediaController.unregisterCallback(mMediaControllerCallback);
                                }
                                // Only the first controller in the list is followed; the rest are
                                // ignored.
                                mMediaController = (MediaController) controllers.get(0);
                                // Reads mDeviceManager, so setup must run before any session
                                // change; if it is null the exception is caught below and no
                                // callback gets registered for this change.
                                if (mMediaController != null && mDeviceManager.isDeviceConnected() == true){
                                    getCurrentPlayingTrackInfo();
                                }

                                // The field holds only the newest callback; earlier ones are
                                // unregistered above, so releaseMediaSessionMgr needs to
                                // unregister only this one.
                                mMediaController.registerCallback(mMediaControllerCallback = new MediaController.Callback(){
                                    @Override
                                    public void onSessionDestroyed() {
                                        // The callback writes the same static fields as
                                        // getCurrentPlayingTrackInfo and broadcasts a refresh
                                        // after each change it handles.
                                        super.onSessionDestroyed();
                                        try{
                                            Log.d(TAG, "[onSessionDestroyed]");
                                            // On destroy the snapshot is blanked and the state
                                            // forced to paused, then broadcast so the display
                                            // clears; PLAYER_ID and MIME type are left as they
                                            // were.
                                            BLUETOOTH_ARTIST = "";
                                            BLUETOOTH_TITLE = "";
                                            BLUETOOTH_ALBUM = "";
                                            BLUETOOTH_FILE_DURATION = 0;
                                            BLUETOOTH_GENRE = "";
                                            BLUETOOTH_PLAYSTATE = PlaybackState.STATE_PAUSED;
                                            BLUETOOTH_ALBUM_ART = null;
                                            sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onSessionEvent(String event, Bundle extras){
                                        super.onSessionEvent(event, extras);
                                        Log.d(TAG, "[onSessionEvent]");
                                    }

                                    @Override
                                    public void onPlaybackStateChanged(PlaybackState state){
                                        super.onPlaybackStateChanged(state);
                                        if (state != null){
                                            try{
                                                Log.d(TAG, "[onPlaybackStateChanged] State " + state + " state.getState " + state.getState());
                                                // The raw state is stored before the switch; the
                                                // switch only logs, and unlisted states such as
                                                // error still reach the broadcast below.
                                                BLUETOOTH_PLAYSTATE = state.getState();
                                                switch(state.getState()){
                                                    case PlaybackState.STATE_BUFFERING:
                                                        Log.d(TAG, "[STATE_BUFFERING]");
                                                        break;
                                                    case PlaybackState.STATE_NONE:
                                                        Log.d(TAG, "[STATE_NONE]");
                                                        break;
                                                    case PlaybackState.STATE_PAUSED:
                                                        Log.d(TAG, "[STATE_PAUSED]");
                                                        break;
                                                    case PlaybackState.STATE_PLAYING:
                                                        Log.d(TAG, "[STATE_PLAYING]");
                                                        break;
                                                    case PlaybackState.STATE_STOPPED:
                                                        Log.d(TAG, "[STATE_STOPPED]");
                                                        break;
                                                    default:
                                                        break;
                                                }
                                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onMetadataChanged(MediaMetadata metadata){
                                        super.onMetadataChanged(metadata);
                                        Log.d(TAG, "[onMetadataChanged]");
                                        if (metadata != null){
                                            try{
                                                // MediaMetadata.getString returns null for a missing
                                                // key, so these fields can become null here. The
                                                // album artist is used when the artist is null or
                                                // empty, e.g. artist "" with album artist "Band"
                                                // gives "Band".
                                                BLUETOOTH_ARTIST = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                                                if(BLUETOOTH_ARTIST == null || BLUETOOTH_ARTIST.isEmpty() == true)
                                                    BLUETOOTH_ARTIST = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                                                BLUETOOTH_TITLE = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                                                BLUETOOTH_GENRE = metadata.getString(MediaMetadata.METADATA_KEY_GENRE);
                                                BLUETOOTH_ALBUM = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
                                                // getLong returns 0 when no duration is published.
                                                BLUETOOTH_FILE_DURATION = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
                                                // getBitmap returns null when the session publishes
                                                // no art, which clears any earlier art.
                                                BLUETOOTH_ALBUM_ART = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);

                                                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");

                                                Log.d(TAG, "[onMetadataChanged] BLUETOOTH_ARTIST " + BLUETOOTH_ARTIST);
                                                Log.d(TAG, "[onMetadataChanged] BLUETOOTH_TITLE " + BLUETOOTH_TITLE);
                                                Log.d(TAG, "[onMetadataChanged] BLUETOOTH_GENRE " + BLUETOOTH_GENRE);
                                                Log.d(TAG, "[onMetadataChanged] BLUETOOTH_ALBUM " + BLUETOOTH_ALBUM);
                                                Log.d(TAG, "[onMetadataChanged] BLUETOOTH_FILE_DURATION " + BLUETOOTH_FILE_DURATION);
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
                                        super.onAudioInfoChanged(info);
                                        Log.d(TAG, "[onAudioInfoChanged] ");

                                    }
                                    @Override
                                    public void onExtrasChanged(Bundle extras) {
                                        super.onExtrasChanged(extras);
                                        Log.d(TAG, "[onExtrasChanged] ");
                                    }
                                    @Override
                                    public void onQueueTitleChanged(CharSequence title) {
                                        super.onQueueTitleChanged(title);
                                        Log.d(TAG, "[onQueueTitleChanged] ");
                                    }

                                    @Override
                                    public void onQueueChanged(List<MediaSession.QueueItem> queue) {
                                        super.onQueueChanged(queue);
                                        Log.d(TAG, "[onQueueChanged] ");
                                        // Queue changes are only logged; they do not touch the
                                        // static fields or broadcast.
                                        if (queue != null){
                                            try{
                                                if (queue.size() > 0){
                                                    for (int i = 0;i<queue.size() ;i ++) {
                                                        Log.d(TAG, "[onQueueChanged] " + queue.get(i).getDescription().getTitle().toString());
                                                    }
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                },component);
            }
            // Set after a successful registration; if an exception is thrown before this line, the
            // flag stays false and a later init retries.
            mIsMediaSessionManagerInit = true;
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Pulls the controller's current metadata on demand, used when a controller is first picked up
     * or a device connects; callers must check that mMediaController is non-null.
     */
    private void getCurrentPlayingTrackInfo(){
        MediaMetadata metadata = mMediaController.getMetadata();
        // A session may not have published any metadata yet
        if (metadata == null)
            return;
        // Same extraction rules as onMetadataChanged: null for missing strings, album artist when
        // artist is null or empty, duration 0 and art null when absent.
        BLUETOOTH_ARTIST = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
        if(BLUETOOTH_ARTIST == null || BLUETOOTH_ARTIST.isEmpty() == true)
            BLUETOOTH_ARTIST = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
        BLUETOOTH_TITLE = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
        BLUETOOTH_GENRE = metadata.getString(MediaMetadata.METADATA_KEY_GENRE);
        BLUETOOTH_ALBUM = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
        BLUETOOTH_FILE_DURATION = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
        BLUETOOTH_ALBUM_ART = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");
    }

    /**
     * Removes the sessions listener and the controller callback, each only when both sides are
     * present, then drops the stored references so a second call does nothing.
     */
    private void releaseMediaSessionMgr(){
        try {
            if (mIsMediaSessionManagerInit == true){
                if(mMediaSessionManager != null && mOnActiveSessionsChangedListener != null) {
                    mMediaSessionManager.removeOnActiveSessionsChangedListener(mOnActiveSessionsChangedListener);
                    mOnActiveSessionsChangedListener = null;
                }
                // Must run before release nulls mMediaController, or the callback could not be
                // unregistered.
                if (mMediaController != null && mMediaControllerCallback != null){
                    mMediaController.unregisterCallback(mMediaControllerCallback);
                    mMediaControllerCallback = null;
                }
            }
            // Reset even when the manager was never initialised, so a later init can register
            // again.
            mIsMediaSessionManagerInit = false;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each override logs and then defers to the library's default behaviour; none of them changes
     * playback or the static fields.
     */
    private MediaSessionCompat.Callback mMediaSessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            Log.d(TAG, "[Callback onPlay]");
            super.onPlay();
        }

        @Override
        public void onPause() {
            Log.d(TAG, "[Callback onPause]");
            super.onPause();
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            Log.d(TAG, "[Callback onPlayFromMediaId]");
            super.onPlayFromMediaId(mediaId, extras);
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            Log.d(TAG, "[Callback onCommand]");
            super.onCommand(command, extras, cb);
        }

        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
            Log.d(TAG, "[Callback onMediaButtonEvent]");
            // Returns the default result, which reports whether the key event was handled.
            return super.onMediaButtonEvent(mediaButtonEvent);
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            Log.d(TAG, "[Callback onPlayFromSearch]");
            super.onPlayFromSearch(query, extras);
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            Log.d(TAG, "[Callback onPlayFromUri]");
            super.onPlayFromUri(uri, extras);
        }

        @Override
        public void onSkipToQueueItem(long id) {
            Log.d(TAG, "[Callback onSkipToQueueItem]");
            super.onSkipToQueueItem(id);
        }

        @Override
        public void onSkipToNext() {
            Log.d(TAG, "[Callback onCommand]");
            super.onSkipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            Log.d(TAG, "[Callback onSkipToPrevious]");
            super.onSkipToPrevious();
        }

        @Override
        public void onFastForward() {
            Log.d(TAG, "[Callback onFastForward]");
            super.onFastForward();
        }

        @Override
        public void onRewind() {
            Log.d(TAG, "[Callback onRewind]");
            super.onRewind();
        }

        @Override
        public void onStop() {
            Log.d(TAG, "[Callback onStop]");
            super.onStop();
        }

        @Override
        public void onSeekTo(long pos) {
            Log.d(TAG, "[Callback onSeekTo]");
            super.onSeekTo(pos);
        }

        @Override
        public void onSetRating(RatingCompat rating) {
            Log.d(TAG, "[Callback onSetRating]");
            super.onSetRating(rating);
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            Log.d(TAG, "[Callback onCustomAction]");
            super.onCustomAction(action, extras);
        }
    };

    /**
     * Kept in fields so releaseMediaSessionMgr can remove exactly the objects that were
     * registered.
     */
    private MediaSessionManager.OnActiveSessionsChangedListener mOnActiveSessionsChangedListener = null;
    private MediaController.Callback mMediaControllerCallback = null;

    /**
     * Supplies the device manager that the sessions listener consults on every change; call it
     * before sessions can change.
     */
    public void setup(SbxDeviceManager sbxDeviceManager, SbxDevice sbxDevice) {
        mDeviceManager = sbxDeviceManager;
        mDevice = sbxDevice;
    }

    /**
     * Clears the metadata strings, duration and art but not BLUETOOTH_PLAYSTATE or PLAYER_ID, and
     * sends no broadcast.
     */
    public static void resetMetadata(){
        BLUETOOTH_FILE_DURATION = 0;
        BLUETOOTH_MIMETYPE = "";
        BLUETOOTH_TITLE = "";
        BLUETOOTH_ARTIST = "";
        BLUETOOTH_ALBUM = "";
        BLUETOOTH_GENRE = "";
        BLUETOOTH_ALBUM_ART = null;
    }

    /**
     * Plain holder for the three values parsed from a player broadcast; any field may be null.
     */
    public static class PlaybackInfo {
        public String album;
        public String track;
        public String artist;


        public PlaybackInfo(final String _album, final String _track,
                            final String _artist) {
            super();
            this.album = _album;
            this.track = _track;
            this.artist = _artist;
        }
    }

    /**
     * Static helpers behind mMusicMetaDataReceiver that parse player broadcasts and decide when
     * they may overwrite the snapshot.
     */
    public static class MusicMetadataReceiver {

        /**
         * Static, so at most one registration exists across all callers until unregisterReceiver
         * clears it.
         */
        private static boolean mIsBroadcastListenerRegistered = false;

        /**
         * Broadcasts only when all three values are non-null; with any null it returns without
         * changing anything.
         */
        public static void onUpdateMediaMetaChanged(String album, String track, String artist) {
            if (album == null || track == null || artist == null) {
                return;
            }
            try {
                // Each field is replaced only when it differs ignoring case, so "SONG" after
                // "Song" keeps "Song"; a stored null never equals, so it is always replaced. The
                // broadcast is still sent either way.
                if (!album.equalsIgnoreCase(BLUETOOTH_ALBUM)) {
                    BLUETOOTH_ALBUM = album;
                }
                if (!track.equalsIgnoreCase(BLUETOOTH_TITLE)) {
                    BLUETOOTH_TITLE = track;
                }

                if (!artist.equalsIgnoreCase(BLUETOOTH_ARTIST)) {
                    BLUETOOTH_ARTIST = artist;
                }
                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Maps the boolean onto PlaybackState constants: true to STATE_PLAYING, false to
         * STATE_PAUSED, then broadcasts.
         */
        public static void onUpdatePlaystateChanged(boolean play) {
            try {
                Log.d(TAG, "[onUpdatePlaystateChanged]");
                if (play) {// isplaying
                    BLUETOOTH_PLAYSTATE = PlaybackState.STATE_PLAYING;
                } else {// !isplaying
                    BLUETOOTH_PLAYSTATE = PlaybackState.STATE_PAUSED;
                }
                sendBroadcast("com.fennolor.logic.sbxapplogic.action.REFRESH_MUSIC_METADATA");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static PlaybackInfo parsePlaybackInfo(String action, Intent intent) {
            // Writes straight into the static fields as a side effect, which is why callers that
            // only want to compare first save and later restore them.
            try {
                // Generic info
                BLUETOOTH_ALBUM = intent.getStringExtra("album");
                BLUETOOTH_TITLE = intent.getStringExtra("track");
                BLUETOOTH_ARTIST = intent.getStringExtra("artist");

                // Check Amazon
                if (action.toLowerCase(Locale.ENGLISH).startsWith("com.amazon.mp3")) {
                    // Amazon keys replace the generic ones when the action starts with the Amazon
                    // prefix, ignoring case, even if they are null.
                    BLUETOOTH_ALBUM = intent.getStringExtra("com.amazon.mp3.album");
                    BLUETOOTH_TITLE = intent.getStringExtra("com.amazon.mp3.track");
                    BLUETOOTH_ARTIST = intent.getStringExtra("com.amazon.mp3.artist");
                }

                // Fallback only when all three are still null; one non-null value is enough to
                // skip it.
                if ((BLUETOOTH_ALBUM == null) && (BLUETOOTH_TITLE == null) && (BLUETOOTH_ARTIST == null)) {
                    BLUETOOTH_ALBUM = intent.getStringExtra("ALBUM_NAME");
                    BLUETOOTH_ARTIST = intent.getStringExtra("ARTIST_NAME");
                    BLUETOOTH_TITLE = intent.getStringExtra("TRACK_NAME");
                }

                // Returns the values now in the static fields; on an exception, e.g. a null
                // action, null is returned after the generic extras were already written.
                return new PlaybackInfo(BLUETOOTH_ALBUM, BLUETOOTH_TITLE, BLUETOOTH_ARTIST);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Applies a player broadcast: a playing event always wins and sets PLAYER_ID, while a
         * paused event only updates when it comes from the same player about the same track.
         */
        public static void valideUpdate(Context context, Intent intent, String action, PlaybackInfo pInfo, boolean play) {
            try {
                PlaybackInfo info = pInfo;
                // Snapshot taken before parsing, because parsePlaybackInfo overwrites the static
                // fields.
                String storedAlbum = BLUETOOTH_ALBUM, storedArtist = BLUETOOTH_ARTIST, storedTitle = BLUETOOTH_TITLE;
                // A caller-supplied PlaybackInfo is used as is; only a null one triggers parsing
                // from the intent.
                if (info == null) {
                    info = parsePlaybackInfo(action, intent);
                }
                Log.d(TAG, "[MusicMetadataReceiver onReceive] - " + info.album + ":"
                        + info.track + ":"
                        + info.artist);

                // With no caller info the passed play flag is ignored and read from the intent's
                // extras instead, defaulting to false.
                if (pInfo == null) {
                    play = false;
                }
                // Get play status
                if (pInfo == null) {
                    // Checked in this order; the first extra present decides, e.g. an intent with
                    // playstate true and isplaying false counts as playing.
                    if (intent.hasExtra("playing")) {
                        play = intent.getBooleanExtra("playing", false);
                    } else if (intent.hasExtra("playstate")) {
                        play = intent.getBooleanExtra("playstate", false);
                    } else if (intent.hasExtra("isplaying")) {
                        play = intent.getBooleanExtra("isplaying", false);
                    }
                }

                if (play) // If play, we assume it is playing new track
                {
                    // Check Player ID before update
                    updatePlayerId(action);

                    // A playing event is taken as a possibly new track, so metadata is applied
                    // without any same-player or same-track check.
                    onUpdateMediaMetaChanged(info.album, info.track, info.artist);
                    onUpdatePlaystateChanged(play);
                } else {
                    // If not play, we only update the view when same player
                    // and same track
                    // Check Player Track before update, against the track stored before parsing
                    BLUETOOTH_ALBUM = storedAlbum;
                    BLUETOOTH_ARTIST = storedArtist;
                    BLUETOOTH_TITLE = storedTitle;
                    // With the snapshot restored, both checks compare against the track shown
                    // before this intent arrived; PLAYER_ID must already be set by an earlier
                    // playing event.
                    if (isSamePlayerStateChanged(context, intent, action) && isSameTrackPlaystateChanged(context, intent, action)) {
                        onUpdateMediaMetaChanged(info.album, info.track, info.artist);
                        onUpdatePlaystateChanged(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A null action leaves PLAYER_ID unchanged.
         */
        public static void updatePlayerId(String str) {
            if (str != null) {
                LocalMusicManager.PLAYER_ID = parsePlayerId(str);
            }
        }

        /**
         * Keeps at most the first three dot-separated segments. Example:
         * "com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY" gives
         * "com.sonyericsson.music", and "fm.last.android.playbackpaused" gives "fm.last.android".
         */
        private static String parsePlayerId(String str) {
            String id = "";
            try {
                // The dot is escaped because split takes a regular expression; an action with
                // three or fewer segments is kept whole, e.g. "com.rhapsody.metachanged".
                String[] subs = str.split("\\.");

                for (int i = 0; i < subs.length; i++) {
                    if (i == 0) {
                        id = id + subs[i];
                    } else if (i < 3) {
                        id = id + "." + subs[i];
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return id;
        }

        /**
         * True only when PLAYER_ID is set, both ids are non-empty and they match exactly, case
         * included.
         */
        public static boolean isSamePlayerStateChanged(Context context, Intent intent, String action) {
            if (LocalMusicManager.PLAYER_ID == null) {
                Log.d(TAG, "[MusicMetadataReceiver] isSamePlayerStateChanged, mPlayerId is NULL");
                return false;
            }
            String playerId = parsePlayerId(action);
            Log.d(TAG, "[MusicMetadataReceiver] isSamePlayerStateChanged, mPlayerId: " + LocalMusicManager.PLAYER_ID + ", playerId: " + playerId);
            // A null action makes parsePlayerId return "", so this returns false.
            if (playerId != null && playerId.length() > 0 && LocalMusicManager.PLAYER_ID.length() > 0) {
                // Check Player Id
                if (LocalMusicManager.PLAYER_ID.compareTo(playerId) == 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Parses the intent only to compare; the static fields are restored right after because
         * parsing overwrites them.
         */
        public static boolean isSameTrackPlaystateChanged(Context context, Intent intent, String action) {
            try {
                String storedAlbum = BLUETOOTH_ALBUM, storedArtist = BLUETOOTH_ARTIST, storedTitle = BLUETOOTH_TITLE;
                PlaybackInfo pInfo = parsePlaybackInfo(action, intent);
                BLUETOOTH_ALBUM = storedAlbum;
                BLUETOOTH_ARTIST = storedArtist;
                BLUETOOTH_TITLE = storedTitle;
                Log.d(TAG, "[MusicMetadataReceiver] isSameTrackPlaystateChanged" + ", mMediaAlbum: " + BLUETOOTH_ALBUM + ", album: " + pInfo.album + ", mMediaArtist: " + BLUETOOTH_ARTIST + ", artist: " + pInfo.artist + ", mMediaTrack: " + BLUETOOTH_TITLE + ", track: " + pInfo.track);
                // Album and artist must be non-null and equal ignoring case, and the title must be
                // non-empty on both sides. Example: stored ("A", "B", "T") against extras album
                // "a", artist "b", track "t" gives true; stored title "" gives false.
                if (BLUETOOTH_ALBUM != null && pInfo.album != null && BLUETOOTH_ALBUM.equalsIgnoreCase(pInfo.album) && BLUETOOTH_ARTIST != null && pInfo.artist != null && BLUETOOTH_ARTIST.equalsIgnoreCase(pInfo.artist) && BLUETOOTH_TITLE != null && BLUETOOTH_TITLE.length() > 0 && pInfo.track != null && pInfo.track.length() > 0 && BLUETOOTH_TITLE.equalsIgnoreCase(pInfo.track)) {
                    // Same album, artist and track
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Nulls rather than empties the fields, so later comparisons fail their null checks until
         * new values arrive.
         */
        public static void reset() {
            BLUETOOTH_ALBUM = null;
            BLUETOOTH_TITLE = null;
            BLUETOOTH_ARTIST = null;
            PLAYER_ID = null;
        }

        /**
         * One filter covers many players' meta, play-state and completion actions; all of them are
         * delivered to the same static receiver.
         */
        public static void registerReceiver(Context context) {
            // Registering twice would deliver each broadcast twice, hence the flag.
            if (mIsBroadcastListenerRegistered == false) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.android.music.metachanged");
                intentFilter.addAction("com.android.music.playstatechanged");
                intentFilter.addAction("com.android.music.playbackcomplete");

                intentFilter.addAction("com.htc.music.metachanged");
                intentFilter.addAction("com.htc.music.playstatechanged");
                intentFilter.addAction("com.htc.music.playbackcomplete");

                intentFilter.addAction("com.miui.player.metachanged");
                intentFilter.addAction("com.miui.player.playstatechanged");
                intentFilter.addAction("com.miui.player.playbackcomplete");

                intentFilter.addAction("com.real.IMP.metachanged");
                intentFilter.addAction("com.real.IMP.playstatechanged");
                intentFilter.addAction("com.real.IMP.playbackcomplete");

                intentFilter.addAction("com.sonyericsson.music.metachanged");
                intentFilter.addAction("com.sonyericsson.music.playbackcomplete");
                intentFilter.addAction("com.sonyericsson.music.playstatechanged");
                intentFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PLAY");
                intentFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PLAYBACK_PAUSE");
                intentFilter.addAction("com.sonyericsson.music.TRACK_COMPLETED");
                intentFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_TRACK_STARTED");
                intentFilter.addAction("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED");

                intentFilter.addAction("com.rdio.android.metachanged");
                intentFilter.addAction("com.rdio.android.playstatechanged");

                intentFilter.addAction("com.samsung.sec.android.MusicPlayer.metachanged");
                intentFilter.addAction("com.samsung.sec.android.MusicPlayer.playstatechanged");
                intentFilter.addAction("com.samsung.sec.android.MusicPlayer.playbackcomplete");

                intentFilter.addAction("com.sec.android.app.music.metachanged");
                intentFilter.addAction("com.sec.android.app.music.playstatechanged");
                intentFilter.addAction("com.sec.android.app.music.playbackcomplete");

                intentFilter.addAction("com.samsung.music.metachanged");
                intentFilter.addAction("com.samsung.music.playbackcomplete");
                intentFilter.addAction("com.samsung.music.playstatechanged");
                intentFilter.addAction("com.samsung.sec.metachanged");
                intentFilter.addAction("com.samsung.sec.playbackcomplete");
                intentFilter.addAction("com.samsung.sec.playstatechanged");
                intentFilter.addAction("com.samsung.sec.android.metachanged");
                intentFilter.addAction("com.samsung.sec.android.playbackcomplete");
                intentFilter.addAction("com.samsung.sec.android.playstatechanged");
                intentFilter.addAction("com.samsung.MusicPlayer.metachanged");
                intentFilter.addAction("com.samsung.MusicPlayer.playbackcomplete");
                intentFilter.addAction("com.samsung.MusicPlayer.playstatechanged");

                intentFilter.addAction("com.lge.music.metachanged");
                intentFilter.addAction("com.lge.music.playstatechanged");
                intentFilter.addAction("com.lge.music.endofplayback");

                intentFilter.addAction("com.nullsoft.winamp.metachanged");
                intentFilter.addAction("com.nullsoft.winamp.playstatechanged");
                intentFilter.addAction("com.nullsoft.winamp.playbackcomplete");

                intentFilter.addAction("com.amazon.mp3.metachanged");
                intentFilter.addAction("com.amazon.mp3.playstatechanged");
                intentFilter.addAction("com.amazon.mp3.playbackcomplete");

                intentFilter.addAction("com.rhapsody.metachanged");
                intentFilter.addAction("com.rhapsody.playstatechanged");
                intentFilter.addAction("com.rhapsody.playbackcomplete");

                intentFilter.addAction("com.maxmpz.audioplayer.metachanged");
                intentFilter.addAction("com.maxmpz.audioplayer.playstatechanged");
                intentFilter.addAction("com.maxmpz.audioplayer.playbackcomplete");

                intentFilter.addAction("fm.last.android.metachanged");
                intentFilter.addAction("fm.last.android.playbackpaused");
                intentFilter.addAction("fm.last.android.playbackcomplete");

                intentFilter.addAction("com.spotify.music.metachanged");
                intentFilter.addAction("com.spotify.music.playbackstatechanged");
                intentFilter.addAction("com.spotify.mobile.android.metadatachanged");

                intentFilter.addAction("com.tbig.playerpro.metachanged");
                intentFilter.addAction("com.tbig.playerpro.playstatechanged");
                intentFilter.addAction("com.tbig.playerpro.playbackcomplete");

                intentFilter.addAction("net.jjc1138.android.scrobbler.action.MUSIC_STATUS");
                intentFilter.addAction("com.andrew.apollo.metachanged");
                intentFilter.addAction("com.adam.aslfms.notify.playstatechanged");
                context.registerReceiver(mMusicMetaDataReceiver, intentFilter);
            }
            // Set even when registration was skipped; it then already was true.
            mIsBroadcastListenerRegistered = true;
        }

        /**
         * Must be given the same context registration used; LocalMusicManager passes mAppContext
         * both times.
         */
        public static void unregisterReceiver(Context context) {
            if (mIsBroadcastListenerRegistered)
                context.unregisterReceiver(mMusicMetaDataReceiver);
            mIsBroadcastListenerRegistered = false;
        }
    }

    /**
     * Routes each player broadcast by substring tests on its action, in a fixed order, so the
     * first match wins; the checks are case-sensitive, so "TRACK_COMPLETED" does not match
     * "complete".
     */
    public static BroadcastReceiver mMusicMetaDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                Log.d(TAG, "[mMusicMetaDataReceiver] " + action);
                // Explicit play or track-start actions set PLAYER_ID and apply metadata
                // unconditionally, like a playing event in valideUpdate.
                if (action.contains( "ACTION_PLAYBACK_PLAY") ||
                        action.contains("ACTION_TRACK_STARTED")) {
                    LocalMusicManager.MusicMetadataReceiver.updatePlayerId(action);
                    PlaybackInfo pInfo = LocalMusicManager.MusicMetadataReceiver.parsePlaybackInfo(action, intent);
                    LocalMusicManager.MusicMetadataReceiver.onUpdateMediaMetaChanged(pInfo.album, pInfo.track, pInfo.artist);
                    LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(true);
                } else if (action.contains("ACTION_PLAYBACK_PAUSE") ||
                        action.contains("ACTION_PAUSED") ||
                        action.contains("complete")) {
                    // Only a pause from the same player on the same track
                    // updates the state
                    if (LocalMusicManager.MusicMetadataReceiver.isSamePlayerStateChanged(context, intent, action)) {
                        // Both checks run against the current snapshot; e.g.
                        // "com.android.music.playbackcomplete" after a play from
                        // "com.android.music.metachanged" shares the id "com.android.music".
                        if (LocalMusicManager.MusicMetadataReceiver.isSameTrackPlaystateChanged(context,
                                intent, action)) {
                            // Parsed again because isSameTrackPlaystateChanged restored the fields
                            // after its own parse.
                            PlaybackInfo pInfo = LocalMusicManager.MusicMetadataReceiver.parsePlaybackInfo(action, intent);
                            LocalMusicManager.MusicMetadataReceiver.onUpdateMediaMetaChanged(pInfo.album, pInfo.track, pInfo.artist);

                            LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(false);
                        }
                    }
                } else if (action.contains("playstatechanged")) {
                    // Play-state actions carry no caller info, so valideUpdate parses the intent
                    // and reads the play flag itself. A "playbackstatechanged" action does not
                    // contain "playstatechanged" and falls through to the branches below.
                    LocalMusicManager.MusicMetadataReceiver.valideUpdate(context, intent, action, null, false);
                } else if (action.contains("metachanged")) {
                    // Handled the same way as play-state actions; "metadatachanged" does not
                    // contain "metachanged" and falls through.
                    LocalMusicManager.MusicMetadataReceiver.valideUpdate(context, intent, action, null, false);
                } else if (action.toLowerCase(Locale.ENGLISH).startsWith("com.amazon.mp3")) {
                    // Reached only by Amazon-prefixed actions that matched none of the substrings
                    // above; the values come from the Amazon-specific keys.
                    String album = intent.getStringExtra("com.amazon.mp3.album"), track = intent.getStringExtra("com.amazon.mp3.track"), artist = intent.getStringExtra("com.amazon.mp3.artist");
                    boolean isplaying = false;

                    // The play state is broadcast first when a flag is present, then valideUpdate
                    // receives the same flag and info.
                    if (intent.hasExtra("playing")) {
                        isplaying = intent.getBooleanExtra("playing", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    } else if (intent.hasExtra("playstate")) {
                        isplaying = intent.getBooleanExtra("playstate", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    } else if (intent.hasExtra("isplaying")) {
                        isplaying = intent.getBooleanExtra("isplaying", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    }

                    LocalMusicManager.MusicMetadataReceiver.valideUpdate(context, intent, action, new PlaybackInfo(album, track, artist), isplaying);
                } else if (intent.hasExtra("album") && intent.hasExtra("track") && intent.hasExtra("artist")) {
                    // Generic info
                    String album = intent.getStringExtra("album"), track = intent.getStringExtra("track"), artist = intent.getStringExtra("artist");
                    // Without a play extra this stays false, so valideUpdate applies the info only
                    // if the same-player and same-track checks pass.
                    boolean isplaying = false;

                    if (intent.hasExtra("playing")) {
                        isplaying = intent.getBooleanExtra("playing", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    } else if (intent.hasExtra("playstate")) {
                        isplaying = intent.getBooleanExtra("playstate", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    } else if (intent.hasExtra("isplaying")) {
                        isplaying = intent.getBooleanExtra("isplaying", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    }

                    LocalMusicManager.MusicMetadataReceiver.valideUpdate(context, intent, action, new PlaybackInfo(album, track, artist), isplaying);
                } else if (intent.hasExtra("ALBUM_NAME") && intent.hasExtra("ARTIST_NAME") && intent.hasExtra("TRACK_NAME")) {
                    String album = intent.getStringExtra("ALBUM_NAME");
                    String artist = intent.getStringExtra("ARTIST_NAME");
                    String track = intent.getStringExtra("TRACK_NAME");
                    boolean isplaying = false;

                    if (intent.hasExtra("playing")) {
                        isplaying = intent.getBooleanExtra("playing", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    } else if (intent.hasExtra("playstate")) {
                        isplaying = intent.getBooleanExtra("playstate", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    } else if (intent.hasExtra("isplaying")) {
                        isplaying = intent.getBooleanExtra("isplaying", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    }

                    LocalMusicManager.MusicMetadataReceiver.valideUpdate(context, intent, action, new PlaybackInfo(album, track, artist), isplaying);
                } else {
                    // No known metadata extras
                    String album = null, track = null, artist = null;
                    // With all-null info, onUpdateMediaMetaChanged returns early inside
                    // valideUpdate, so only the play state can change from this branch.
                    boolean isplaying = false;

                    if (intent.hasExtra("playing")) {
                        isplaying = intent.getBooleanExtra("playing", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    } else if (intent.hasExtra("playstate")) {
                        isplaying = intent.getBooleanExtra("playstate", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    } else if (intent.hasExtra("isplaying")) {
                        isplaying = intent.getBooleanExtra("isplaying", false);
                        LocalMusicManager.MusicMetadataReceiver.onUpdatePlaystateChanged(isplaying);
                    }

                    // Passing a non-null info with null fields stops valideUpdate from parsing the
                    // intent again.
                    LocalMusicManager.MusicMetadataReceiver.valideUpdate(context, intent, action, new PlaybackInfo(album, track, artist), isplaying);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
