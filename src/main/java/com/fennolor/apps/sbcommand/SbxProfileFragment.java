/*
 * Acts as a container fragment: it inflates fragment_sbxprofile and, once the activity exists,
 * adds the profile child fragments that fit the current screen. onActivityCreated sets one of
 * three layout flags from smallestScreenWidthDp and orientation, then branches on them to fill
 * main_fragment, and selection_fragment in the tablet landscape case. A list position survives
 * recreation through the instance state under the key "position". Messages queued on mHandler with
 * what values below MESSAGE_COUNT are purged in both onStop and onDestroy.
 */
package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hosts SbxModifiableProfileMainFragment in main_fragment. In tablet landscape it also shows
 * SbxProfilePreviewFragment in selection_fragment.
 */
@Deprecated
public class SbxProfileFragment extends Fragment {

    private final String TAG = "SBCommand.SbxProfileFragment";

    /**
     * Layout flags. On API 13 and above, onActivityCreated clears all three and then sets exactly
     * one. Below API 13 these defaults stand, so the phone branch is the one that runs.
     */
    private boolean LAYOUT_TABLET_LANDSCAPE = false;
    private boolean LAYOUT_TABLET_PORTRAIT = false;
    private boolean LAYOUT_PHONE_PORTRAIT = true;

    /**
     * Message codes for mHandler. MESSAGE_COUNT must stay one above the highest code, because
     * onStop and onDestroy remove codes 0 through MESSAGE_COUNT - 1.
     */
    public static final int MSG_POST    = 0;
    public static final int MSG_REFRESH = 1;
    public final static int MESSAGE_COUNT = 2;
    public Context mContext = null;
    private boolean mIsInit = false;
    private int mPosition = 0;
    /**
     * Only MSG_REFRESH is handled, and only by logging it; MSG_POST and any other code fall
     * through with no effect.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_REFRESH) {
                Log.d(TAG, "[MSG_REFRESH]");

            }
        }
    };

    public SbxProfileFragment() {
    }

    @Override
    public void onAttach( Activity activity ) {
        Log.v(TAG, "[onAttach]");
        super.onAttach( activity );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        Log.v(TAG, "[onCreate]");
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        Log.v(TAG, "[onCreateView]");
        return inflater.inflate( R.layout.fragment_sbxprofile, container, false );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        Log.v(TAG, "[onActivityCreated]");
        super.onActivityCreated( savedInstanceState );

        // Fills the shared Utils.mMetrics only when it is still null, so every later caller reuses
        // the metrics stored first.
        if ( Utils.mMetrics == null ) {
            Utils.mMetrics = getResources().getDisplayMetrics();
        }

        // smallestScreenWidthDp first exists at API 13, so the screen is classified only at or
        // above that level.
        if ( Build.VERSION.SDK_INT >= 13 ) {
            LAYOUT_TABLET_LANDSCAPE = false;
            LAYOUT_TABLET_PORTRAIT = false;
            LAYOUT_PHONE_PORTRAIT = false;

            final Configuration configuration = this.getResources().getConfiguration();
            // 600dp smallest width is the tablet cut-off. A device reporting 360 takes the phone
            // branch in either orientation; one reporting 800 is split by orientation.
            if ( configuration.smallestScreenWidthDp >= 600 ) {
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    LAYOUT_TABLET_PORTRAIT = true;
                }else{
                    LAYOUT_TABLET_LANDSCAPE= true;
                }
            } else {
                LAYOUT_PHONE_PORTRAIT = true;
            }
        }

        // Restores the position written by onSaveInstanceState; it falls back to 0 on a fresh
        // start.
        if ( savedInstanceState != null ) {
            mPosition = savedInstanceState.getInt( "position", 0 );
        }

        // Tablet portrait and phone both end up adding only the main fragment. Only tablet
        // landscape makes selection_fragment visible and adds the preview.
        if ( LAYOUT_TABLET_LANDSCAPE ){
            final View selectionFragment = getView().findViewById(R.id.selection_fragment);
            if ( selectionFragment != null ){
                selectionFragment.setVisibility(View.VISIBLE);
            }

            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            // The null check keeps a fragment already sitting in the container from being added a
            // second time. The transaction is committed even when it is empty.
            if ( this.getFragmentManager().findFragmentById( R.id.main_fragment ) == null ) {
                transaction.add( R.id.main_fragment, new SbxModifiableProfileMainFragment() );
            }
            transaction.commit();

            // The preview goes through its own transaction with its own null check, so each
            // container is filled independently of the other.
            FragmentTransaction transaction2 = this.getFragmentManager().beginTransaction();
            if ( this.getFragmentManager().findFragmentById( R.id.selection_fragment ) == null ) {
                transaction2.add( R.id.selection_fragment, new SbxProfilePreviewFragment() );
            }
            transaction2.commit();


        }else if ( LAYOUT_TABLET_PORTRAIT ){
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            if ( this.getFragmentManager().findFragmentById( R.id.main_fragment ) == null ) {
                transaction.add( R.id.main_fragment, new SbxModifiableProfileMainFragment() );
            }
            transaction.commit();
        }else{
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            if ( this.getFragmentManager().findFragmentById( R.id.main_fragment ) == null ) {
                transaction.add( R.id.main_fragment, new SbxModifiableProfileMainFragment() );
            }
            transaction.commit();
        }

    }

    @Override
    public void onStart() {
        Log.v(TAG, "[onStart]");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.v(TAG, "[onResume]");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.v(TAG, "[onPause]");
        super.onPause();
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        // The key "position" must match the one read in onActivityCreated.
        outState.putInt( "position", mPosition );
        Log.v(TAG, "[onSaveInstanceState]");
        super.onSaveInstanceState( outState );
    }

    @Override
    public void onStop() {
        Log.v(TAG, "[onStop]");
        super.onStop();
        // Loops over codes 0 to MESSAGE_COUNT - 1, so no queued refresh or post can run once the
        // fragment is stopped.
        if (mHandler != null) {
            for ( int i = 0; i < MESSAGE_COUNT; i++ ) {
                mHandler.removeMessages( i );
            }
        }
    }

    @Override
    public void onDestroyView() {
        Log.v(TAG, "[onDestroyView]");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            for ( int i = 0; i < MESSAGE_COUNT; i++ ) {
                mHandler.removeMessages( i );
            }
        }
        // The context reference is cleared after the messages are purged, so nothing left queued
        // could use it.
        mContext = null;
        Log.v(TAG, "[onDestroy]");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.v(TAG, "[onDetach]");
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged( Configuration conf ) {
        Log.v(TAG, "[onConfigurationChanged]");
        super.onConfigurationChanged( conf );
    }

}
