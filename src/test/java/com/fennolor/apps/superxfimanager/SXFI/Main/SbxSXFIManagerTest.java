package com.fennolor.apps.superxfimanager.SXFI.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.fennolor.apps.sbcommand.AppStandIns;
import com.fennolor.stubs.sxfi.ShadowMRRParser;
import com.fennolor.stubs.sxfi.SxfiCloudServer;
import com.fennolor.xfial.SXFIAccountManager;
import com.fennolor.xfial.SXFIHeadProfileInfo;
import com.fennolor.xfial.SXFIHeadphoneInfo;
import com.fennolor.xfial.SxfiTestSupport;
import com.fennolor.xfial.interfaces.SXFIAccountStatusCallback;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// A bare Application: each test starts the SXFI wrappers itself, as SbxApplication does; the MRR
// parser's native library is replaced by its stand-in
@Config(application = android.app.Application.class, shadows = ShadowMRRParser.class)
public class SbxSXFIManagerTest {
    /**
     * JUnit applies a static field marked both ClassRule and Rule once around the class and again
     * around each test.
     */
    @ClassRule @Rule public static final AppStandIns APP = new AppStandIns();
    /**
     * The extra under which the sign-in result carries the user's token.
     */
    private static final String EXTRA_USER_TOKEN = "com.fennolor.apps.superxfiplayer.EXTRA_USER_TOKEN";

    private SxfiCloudServer mCloud;
    private Context mContext;
    /**
     * Events are recorded as "name:result" strings, so tests can match on an operation and its
     * result code together.
     */
    private final List<String> mEvents = new ArrayList<>();
    /**
     * Holds the list from the latest headphone query; it is read only after "headphones:100" is
     * seen.
     */
    private ArrayList<SXFIHeadphoneInfo> mHeadphones;
    private List<SXFIHeadProfileInfo> mMappedProfiles;

    private final SbxSXFIManager.SXFIListener mListener = new SbxSXFIManager.SXFIListener() {
        @Override public void onUserExpired() { mEvents.add("expired"); }
        @Override public void onLogoutComplete(int result) { mEvents.add("logout:" + result); }
        @Override public void onEmailVerificationComplete(int result) { mEvents.add("verify:" + result); }
        @Override public void onQuerySupportedHeadphones(int result, ArrayList<SXFIHeadphoneInfo> list) {
            mEvents.add("headphones:" + result);
            mHeadphones = list;
        }
        @Override public void onSetActiveHeadphoneComplete(int result) { mEvents.add("headphone:" + result); }
    };

    private final SXFIAccountStatusCallback mStatus = new SXFIAccountStatusCallback() {
        @Override public void onUserDataReady(boolean hasUserData, boolean hasDeviceData) {
            mEvents.add("ready:" + hasUserData + "," + hasDeviceData);
        }
        // Expiry is recorded through mListener as "expired", not here.
        @Override public void onUserExpired() { }
        @Override public void onUserResourceQueryFailed() { mEvents.add("resourceFailed"); }
    };

    @Before
    public void setUp() throws Exception {
        mCloud = APP.sxfiCloud;
        // Resets to a fresh simulated process before each test, so no session from an earlier test
        // leaks in.
        SxfiTestSupport.newProcess();
        mContext = RuntimeEnvironment.getApplication();
    }

    /** What SbxApplication does at start: both wrappers initialize the library, then pick the server. */
    private SbxSXFIManager startSxfi() {
        SbxSXFIManager manager = SbxSXFIManager.getInstance();
        // The base manager is initialized before the Ext manager, and the server is chosen only
        // after both are initialized.
        manager.init(mContext);
        SbxSXFIManagerExt.getInstance().init(mContext);
        SbxSXFIManagerExt.getInstance().setServerConnection(true);
        manager.addSbxXFIManagerListener(mListener);
        SXFIAccountManager.getInstance().registerSXFIAccountStatusCallback(mStatus);
        return manager;
    }

    private SbxSXFIManager signIn(String token) throws Exception {
        SbxSXFIManager manager = startSxfi();
        Intent result = new Intent();
        result.putExtra(EXTRA_USER_TOKEN, token);
        // Passes the token as the login result; the sign-in counts as done once the status
        // callback reports both user and device data.
        manager.setLoginAndHeadMappingResultData(result);
        SxfiTestSupport.until("user data", () -> mEvents.contains("ready:true,true"));
        return manager;
    }

    @Test
    public void startWithoutUserInitializesAndAsksForLogin() {
        // The request count is taken before start so the test can show that asking for headphones
        // while signed out makes no server call.
        int requests = mCloud.getRequests().size();
        SbxSXFIManager manager = startSxfi();

        assertFalse(manager.isLoggedIn());
        assertNull(manager.getUserEmail());
        manager.getSupportedHeadphones();
        assertTrue(mEvents.contains("headphones:104")); // OP_FAIL_USER_LOGIN_REQUIRED
        assertEquals(requests, mCloud.getRequests().size());
    }

    @Test
    public void signedInUserGetsHeadphonesByMakerAndHeadProfiles() throws Exception {
        String token = mCloud.addUser("ann@example.com", "pass-1");
        // The mapping is created for this user; its id is checked both in the server's request log
        // and in the returned profile list.
        SxfiCloudServer.HeadProfileCluster mapping = mCloud.addHeadMapping("ann@example.com", "Ann, glasses off", 1600000000000L, 1);
        mCloud.addHeadphone(new SxfiCloudServer.Headphone("hp-3", "Zeta", "Maker B", "over-ear", "headphone", true));
        mCloud.addHeadphone(new SxfiCloudServer.Headphone("hp-1", "Alpha", "Maker B", "over-ear", "headphone", false));
        // Added in the order Zeta, Alpha, Omega. The expected result is sorted by maker and then
        // by name: Maker A/Omega, then Maker B/Alpha before Maker B/Zeta.
        mCloud.addHeadphone(new SxfiCloudServer.Headphone("hp-2", "Omega", "Maker A", "earbud", "headphone", true));

        SbxSXFIManager manager = signIn(token);
        assertTrue(manager.isLoggedIn());
        assertEquals("ann@example.com", manager.getUserEmail());
        // Signing in alone must already have fetched the mapping's RR data by its id.
        assertTrue(mCloud.getRequests().contains("GET /headprofileclusters/rr/" + mapping.id));

        manager.getSupportedHeadphones();
        SxfiTestSupport.until("headphones", () -> mEvents.contains("headphones:100"));
        List<String> rows = new ArrayList<>();
        for (SXFIHeadphoneInfo info : mHeadphones) {
            rows.add(info.getMaker() + "/" + info.getName());
        }
        assertEquals("[Maker A/Omega, Maker B/Alpha, Maker B/Zeta]", rows.toString());

        // Registered after sign-in, so only the list asked for below is recorded.
        SbxSXFIManagerExt.getInstance().addSXFIListener(new SbxSXFIManagerExtListener() {
            @Override public void onGetUserMappedHeadProfileListComplete(int result, List<SXFIHeadProfileInfo> profiles) {
                mEvents.add("mapped:" + result);
                mMappedProfiles = profiles;
            }
        });
        SbxSXFIManagerExt.getInstance().getUserMappedHeadProfilesList();
        SxfiTestSupport.until("head profiles", () -> mEvents.contains("mapped:100"));
        assertEquals(1, mMappedProfiles.size());
        assertEquals(mapping.id, mMappedProfiles.get(0).getID());
        assertEquals("Ann, glasses off", mMappedProfiles.get(0).getDescription());
    }

    @Test
    public void headProfilesAskedDuringRestartArriveWhenTheSessionResumes() throws Exception {
        String token = mCloud.addUser("cy@example.com", "pass-1");
        mCloud.addHeadMapping("cy@example.com", "Cy", 1600000000000L, 1);
        signIn(token);

        // Next start of the app: the screen asks for the list while the stored session resumes.
        SxfiTestSupport.newProcess();
        // Clears the first start's events, so the waits below see only this start.
        mEvents.clear();
        startSxfi();
        SbxSXFIManagerExt.getInstance().addSXFIListener(new SbxSXFIManagerExtListener() {
            @Override public void onGetUserMappedHeadProfileListComplete(int result, List<SXFIHeadProfileInfo> profiles) {
                mEvents.add("mapped:" + result + ":" + profiles.size());
            }
        });
        SbxSXFIManagerExt.getInstance().getUserMappedHeadProfilesList();
        // The list is not delivered at the moment of asking, because the stored session has not
        // resumed yet. It must arrive once it has.
        assertFalse(mEvents.contains("mapped:100:1"));
        SxfiTestSupport.until("head profiles after restart", () -> mEvents.contains("mapped:100:1"));
        assertTrue(mEvents.contains("ready:true,true"));
    }

    @Test
    public void wrongPasswordAndExpiredSessionAreReported() throws Exception {
        String token = mCloud.addUser("bo@example.com", "pass-1");
        mCloud.addHeadMapping("bo@example.com", "Bo", 1600000000000L, 1);
        signIn(token);

        // A one-element array lets the result lambda write the code; 0 means no answer yet.
        final int[] changed = {0};
        SXFIAccountManager.getInstance().changePassword("not-it", "pass-2", result -> changed[0] = result);
        SxfiTestSupport.until("password answer", () -> changed[0] != 0);
        assertEquals(108, changed[0]); // a 400 is reported as OP_FAIL_WRONG_PASSWORD
        // The refused change must leave the stored password as it was.
        assertEquals("pass-1", mCloud.getUser("bo@example.com").password);
        // Reset so the next wait sees only the second answer.
        changed[0] = 0;
        // A non-ASCII password must reach the server unchanged.
        SXFIAccountManager.getInstance().changePassword("pass-1", "päss-2", result -> changed[0] = result);
        SxfiTestSupport.until("password answer", () -> changed[0] != 0);
        assertEquals("päss-2", mCloud.getUser("bo@example.com").password);

        // The session times out on the server; the next start of the app finds the token refused.
        mCloud.expireToken(token);
        // The token is refused on the next start, which reports expiry and leaves the user signed
        // out.
        SxfiTestSupport.newProcess();
        mEvents.clear();
        SbxSXFIManager manager = startSxfi();
        SxfiTestSupport.until("user expired", () -> mEvents.contains("expired"));
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void expiredUserWhoSignsInAgainOnTheNoticeGetsTheUserData() throws Exception {
        String token = mCloud.addUser("di@example.com", "pass-1");
        mCloud.addHeadMapping("di@example.com", "Di", 1600000000000L, 1);
        signIn(token);
        mCloud.expireToken(token);
        SxfiTestSupport.newProcess();
        mEvents.clear();

        // The next start finds the token refused; told so, the user signs in again at once.
        SbxSXFIManager manager = startSxfi();
        String newToken = mCloud.login("di@example.com", "pass-1");
        // This extra status callback answers the expiry notice by handing in the new token, as the
        // login screen would after the notice.
        SXFIAccountManager.getInstance().registerSXFIAccountStatusCallback(new SXFIAccountStatusCallback() {
            @Override public void onUserDataReady(boolean hasUserData, boolean hasDeviceData) { }
            @Override public void onUserExpired() {
                Intent result = new Intent();
                result.putExtra(EXTRA_USER_TOKEN, newToken);
                manager.setLoginAndHeadMappingResultData(result);
            }
            @Override public void onUserResourceQueryFailed() { }
        });
        SxfiTestSupport.until("user data after signing in again", () -> mEvents.contains("ready:true,true"));
        // Both the expiry notice and the later user data must be seen in the same start.
        assertTrue(mEvents.contains("expired"));
        assertEquals("di@example.com", manager.getUserEmail());
    }

    /** Only the head-profile list callback matters here. */
    private abstract static class SbxSXFIManagerExtListener implements SbxSXFIManagerExt.SXFIListener {
        /**
         * These four callbacks do nothing; a subclass supplies
         * onGetUserMappedHeadProfileListComplete, as both tests here do.
         */
        @Override public void onGetRRDataComplete(int result, String queryType, long version, byte[] data, boolean isLastData) { }
        @Override public void onGetUserMeasuredHeadProfileListComplete(int result, List<SXFIHeadProfileInfo> profiles) { }
        @Override public void onGetUserActiveHeadProfile(int result, SXFIHeadProfileInfo info) { }
        @Override public void onSetUserActiveHeadProfile(int result, SXFIHeadProfileInfo info) { }
    }
}
