/*
 * Deprecated container fragment that inflates the profile layout and decides a layout mode from
 * the smallest screen width and the orientation. In onActivityCreated it adds an
 * SbxModifiableProfileMainFragment into R.id.main_fragment, unless a fragment already sits there
 * after a restore. In phone portrait the transaction also goes on the back stack. It saves and
 * restores a "position" value and removes queued handler messages when it stops and when it is
 * destroyed.
 */
package com.fennolor.apps.sbcommand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public class SbxModifiableProfileFragment extends Fragment{
	private final String TAG = SbxModifiableProfileFragment.class.getName();
	
	// layout flags.
    private boolean LAYOUT_TABLET_LANDSCAPE = false;
    private boolean LAYOUT_TABLET_PORTRAIT = false;
    /**
     * Defaults to phone portrait. On SDK levels below 13 these values are never recomputed, so the
     * phone path is taken.
     */
    private boolean LAYOUT_PHONE_PORTRAIT = true;
    
    // internal vars.
	public Context mContext = null;
	private boolean mIsInit = false;
	/**
	 * Read from the "position" key of the saved state and written back to it in
	 * onSaveInstanceState.
	 */
	private int mPosition = 0;

    // message.
    public static final int MSG_POST = 0;
	public static final int MSG_REFRESH = 1;
	/**
	 * Used as the loop bound when clearing the handler queue, so it covers message codes 0 and 1.
	 * A new code must stay below it, or the bound must grow.
	 */
	public static final int MESSAGE_COUNT = 2;
	
	/**
	 * Handler that are processing event's messages.
	 */
	public final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Only MSG_REFRESH is handled, and it only logs. MSG_POST and any other code are
			// ignored.
			switch (msg.what) {				
				case MSG_REFRESH: {
					
					Log.d( TAG, "[MSG_REFRESH]" );
					
				} break;
			}
		}
	};
	
	@Override
	public void onAttach( Activity activity ){
		Log.v(TAG, "[onAttach]");

		super.onAttach( activity );		
	}
	
	public void onCreate( Bundle savedInstanceState ){
		Log.v(TAG, "[onCreate]");

		super.onCreate( savedInstanceState );
	}
	
	/**
	 * Passes false for attachToRoot because the fragment manager attaches the returned view to the
	 * container itself.
	 */
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ){
		Log.v(TAG, "[onCreateView]");
		
        // inflate the view.
        return inflater.inflate( R.layout.fragment_sbxprofile, container, false );
	}
	
	public void onActivityCreated( Bundle savedInstanceState ){
		Log.v(TAG, "[onActivityCreated]");

		// call superclass.
		super.onActivityCreated( savedInstanceState );
		
		// init display metrics.
		if( Utils.mMetrics == null )
			Utils.mMetrics = getResources().getDisplayMetrics();
		
		// initialize layout.
	    if( Build.VERSION.SDK_INT >= 13 ){
	        // Clears all three flags first, so that exactly one is true after the branches below.
	        LAYOUT_TABLET_LANDSCAPE = false;
	        LAYOUT_TABLET_PORTRAIT = false;
	        LAYOUT_PHONE_PORTRAIT = false;
	        
	        Configuration config = getResources().getConfiguration();
	        
	        // Uses a 600 dp smallest-width threshold. For example, 720 dp in landscape sets tablet
	        // landscape, 720 dp in portrait sets tablet portrait, and 360 dp sets phone portrait
	        // in either orientation.
	        if( config.smallestScreenWidthDp >= 600 ){
	            if( config.orientation == Configuration.ORIENTATION_PORTRAIT ){
	                LAYOUT_TABLET_PORTRAIT = true;
	                LAYOUT_TABLET_LANDSCAPE = false;
	                LAYOUT_PHONE_PORTRAIT = false;
	            }
	            else{
	                LAYOUT_TABLET_LANDSCAPE = true;
	                LAYOUT_TABLET_PORTRAIT = false;
	                LAYOUT_PHONE_PORTRAIT = false;
	            }
	        }
	        else{
	            LAYOUT_TABLET_LANDSCAPE = false;
	            LAYOUT_TABLET_PORTRAIT = false;
	            LAYOUT_PHONE_PORTRAIT = true;
	        }
	    }

	    // retrieve state of instance.
		if( savedInstanceState != null )
			mPosition = savedInstanceState.getInt("position", 0);

		// initialize our layout.
        if( getFragmentManager().findFragmentById( R.id.main_fragment ) != null ){
            // the child fragment is already present, restored by the manager.
        }
        else if( LAYOUT_TABLET_LANDSCAPE ){
            // The tablet layouts add the child without the back stack.
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            SbxModifiableProfileMainFragment fragment = new SbxModifiableProfileMainFragment();
    		transaction.add( R.id.main_fragment, fragment );
            transaction.commit();
        }
        else if( LAYOUT_TABLET_PORTRAIT ){
	        FragmentManager manager = getFragmentManager();
	        FragmentTransaction transaction = manager.beginTransaction();
	        SbxModifiableProfileMainFragment fragment = new SbxModifiableProfileMainFragment();
	    	transaction.add( R.id.main_fragment, fragment );
	    	transaction.commit();
        }
        else if( LAYOUT_PHONE_PORTRAIT ){
	        FragmentManager manager = getFragmentManager();
	        FragmentTransaction transaction = manager.beginTransaction();
	        SbxModifiableProfileMainFragment fragment = new SbxModifiableProfileMainFragment();
	    	transaction.add( R.id.main_fragment, fragment );
	    	// Only the phone layout records the transaction, so pressing Back pops the child
	    	// fragment before leaving this screen.
	    	transaction.addToBackStack( null );
	    	transaction.commit();
        }
	}

	public void onStart(){
		Log.v(TAG, "[onStart]");

		// call superclass.
		super.onStart();
	}
	
	public void onResume(){
		Log.v(TAG, "[onResume]");
		
		// call superclass.
		super.onResume();
	}
	
	public void onPause(){
		Log.v(TAG, "[onPause]");

		// call superclass.
		super.onPause();
	}
	
	public void onSaveInstanceState( Bundle outState ){
        // Written before the superclass call so the value is part of the saved bundle.
        outState.putInt( "position", mPosition );

		Log.v(TAG, "[onSaveInstanceState]");

		// call superclass.
		super.onSaveInstanceState( outState );
	}
	
	public void onStop(){
		Log.v(TAG, "[onStop]");
		
	       // call superclass.
		super.onStop();

		// remove messages from queue.
		if( mHandler != null ){
		   // Drops any pending MSG_POST or MSG_REFRESH, so none are handled while the fragment is
		   // stopped.
		   for( int i=0; i<MESSAGE_COUNT; i++ ){
			   mHandler.removeMessages(i);
		   }
		}
	}
	
	@Override
	public void onDestroyView(){
		Log.v(TAG, "[onDestroyView]");

		// call superclass.
		super.onDestroyView();
	}
	
	public void onDestroy(){
		// remove messages from queue.
		if( mHandler != null ){
		   // Repeats the queue removal so that no message posted after onStop outlives the
		   // fragment.
		   for( int i=0; i<MESSAGE_COUNT; i++ ){
			   mHandler.removeMessages(i);
		   }
		}
		
		mContext = null;
		
		Log.v(TAG, "[onDestroy]");
		
		super.onDestroy();
	}
	
	@Override
	public void onDetach(){
		Log.v(TAG, "[onDetach]");
		
        super.onDetach();	       
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		Log.v(TAG, "[onConfigurationChanged]");

		super.onConfigurationChanged(newConfig);
	}
}
