/*
 * A test screen where each button fires one call on one of two manager singletons, with results
 * logged through listener callbacks. Button handlers are bound in onActivityCreated before the
 * manager fields are fetched; this works because each handler reads those fields only when
 * clicked. The fragment registers itself with both managers in onResume and unregisters in
 * onPause, so callbacks reach it only while resumed. The headphone list returned to
 * onQuerySupportedHeadphones is kept in mSupportedHeadphoneList, which the set-active button later
 * reads.
 */
package com.fennolor.apps.superxfimanager.SXFI.View;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManager;
import com.fennolor.apps.superxfimanager.SXFI.Main.SbxSXFIManagerExt;
import com.fennolor.xfial.SXFIHeadProfileInfo;
import com.fennolor.xfial.SXFIHeadphoneInfo;
import com.creatives.apps.superxfimanager.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for testing the SXFI SDK calls
 */
public class FragmentSXFITesting extends Fragment implements SbxSXFIManagerExt.SXFIListener, SbxSXFIManager.SXFIListener {

    private final String TAG = "FragmentSXFITesting";
    private SbxSXFIManager mSbxSXFIManager;
    private SbxSXFIManagerExt mSbxSXFIManagerExt;

    private Button mBtnLoginZii;
    private Button mBtnGetEmail;
    private Button mBtnRegister;
    /**
     * Replaced as a whole each time a non-null query result arrives; never appended to.
     */
    private ArrayList<SXFIHeadphoneInfo> mSupportedHeadphoneList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_testing_sxfi, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come after super.onActivityCreated and relies on onCreateView having run, since
        // every lookup goes through getView().
        onInitialize();
        setHasOptionsMenu(true);
        mSbxSXFIManagerExt = SbxSXFIManagerExt.getInstance();
        mSbxSXFIManager = SbxSXFIManager.getInstance();
        // Starts empty, so the set-active button does nothing until a supported headphone query
        // has returned.
        mSupportedHeadphoneList = new ArrayList<>();
    }

    private void onInitialize() {
        mBtnLoginZii = (Button) getView().findViewById(R.id.btn_login_zii);
        mBtnLoginZii.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 is passed with the host activity; onActivityResult here only
                // logs whatever codes it receives.
                mSbxSXFIManager.startUserLogin(getActivity(), 1000);

            }
        });

        mBtnGetEmail = (Button) getView().findViewById(R.id.btn_get_email);
        mBtnGetEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = mSbxSXFIManager.getUserEmail();
                Log.d(TAG, "email " + email);
            }
        });

        Button btnLogout = (Button) getView().findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "btnLogout clicked");
                mSbxSXFIManager.logout();
            }
        });

        Button btnReqestEmail = (Button) getView().findViewById(R.id.btn_request_email_veritication);
        btnReqestEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "btnRequestEmail clicked");
                mSbxSXFIManager.requestAccountVerificationEmail();
            }
        });

        Button btnGetHeadphone = (Button) getView().findViewById(R.id.btn_get_supported_headphone);
        btnGetHeadphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSbxSXFIManager.getSupportedHeadphones();
            }
        });

        Button btnHeadMapping = (Button) getView().findViewById(R.id.btn_start_head_mapping);
        btnHeadMapping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 identifies the head mapping flow.
                mSbxSXFIManager.startHeadMappingProcess(getActivity(), 1001);
            }
        });

        Button btnSetActiveHeadphone = (Button) getView().findViewById(R.id.btn_set_active_headphone);
        btnSetActiveHeadphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always applies the first entry of the last query result; the empty check keeps
                // get(0) from throwing.
                if (mSupportedHeadphoneList != null && mSupportedHeadphoneList.size() > 0) {
                    mSbxSXFIManager.setActiveHeadphone(mSupportedHeadphoneList.get(0));
                }
            }
        });

        Button btnGetRRData = (Button) getView().findViewById(R.id.btn_get_RR_data);
        btnGetRRData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses fixed arguments; the outcome arrives in onGetRRDataComplete, which logs the
                // returned bytes.
                mSbxSXFIManagerExt.getRRProfile("nighthawk#0", 0, 2);
            }
        });

        Button btnHeadPhoneData = (Button) getView().findViewById(R.id.btn_get_headphone_data);
        btnHeadPhoneData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSupportedHeadphoneList != null) {
                    int len = mSupportedHeadphoneList.size();
                }
            }
        });

        Button btnApplyMasteredRR = (Button) getView().findViewById(R.id.btn_apply_master_rr);
        btnApplyMasteredRR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSbxSXFIManagerExt.applyMasterRR();

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode + " data "+ data);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume pairs with removal in onPause, so the managers hold no reference
        // to this fragment while it is paused.
        if (mSbxSXFIManagerExt != null) {
            mSbxSXFIManagerExt.addSXFIListener(this);
        }
        if (mSbxSXFIManager != null) {
            mSbxSXFIManager.addSbxXFIManagerListener(this);
            // Logs the login state on every resume, including after returning from the login
            // screen.
            boolean loggedIn = mSbxSXFIManager.isLoggedIn();
            Log.d(TAG, "isLoggedIn " + loggedIn);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both removals mirror the additions in onResume; skipping them would leave callbacks
        // pointed at a paused fragment.
        if (mSbxSXFIManagerExt != null) {
            mSbxSXFIManagerExt.removeSXFIListener(this);
        }
        if (mSbxSXFIManager != null) {
            mSbxSXFIManager.removeSbxXFIManagerListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSetUserActiveHeadProfile(int status, SXFIHeadProfileInfo headProfile) {

    }

    @Override
    public void onGetUserActiveHeadProfile(int status, SXFIHeadProfileInfo headProfile) {

    }

    @Override
    public void onGetUserMeasuredHeadProfileListComplete(int status, List<SXFIHeadProfileInfo> profileList) {

    }

    @Override
    public void onGetUserMappedHeadProfileListComplete(int status, List<SXFIHeadProfileInfo> profileList) {

    }

    @Override
    public void onSetActiveHeadphoneComplete(int status) {
        Log.d(TAG, "onSetActiveHeadphoneComplete " + status);
    }

    @Override
    public void onUserExpired() {
        Log.d(TAG, "onUserExpired ");
    }

    @Override
    public void onQuerySupportedHeadphones(int status, ArrayList<SXFIHeadphoneInfo> headphoneInfoArrayList) {
        Log.d(TAG, "onQuerySupportedHeadphones " + status);
        // A null result leaves the previously stored list in place.
        if (headphoneInfoArrayList != null) {
            Iterator<SXFIHeadphoneInfo> iterator = headphoneInfoArrayList.iterator();
            while (iterator.hasNext()) {
                SXFIHeadphoneInfo headphoneInfo = iterator.next();
                Log.d(TAG, "item name "+ headphoneInfo.getName());
            }

            // Copies into a new list so later changes the manager makes to its own list do not
            // alter what the set-active button reads.
            mSupportedHeadphoneList = new ArrayList<>(headphoneInfoArrayList);
        }
    }

    @Override
    public void onEmailVerificationComplete(int status) {
        Log.d(TAG, "onEmailVerificationComplete " + status);

    }

    @Override
    public void onLogoutComplete(int status) {
        Log.d(TAG, "onLogoutComplete " + status);

    }

    @Override
    public void onGetRRDataComplete(int status, String companyName, long RRVersion, byte[] bytes, boolean SXFIReady) {
        // A null payload logs nothing, not even the status.
        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            for (byte tempB: bytes) {
                // Each byte becomes two uppercase hex digits and a space, with negatives shown
                // unsigned, e.g. bytes {10, -1} log as "0A FF ".
                sb.append(String.format("%02X ", tempB));
            }
            Log.d(TAG, "onGetRRDataComplete bytes - " + sb);
        }
    }
}
