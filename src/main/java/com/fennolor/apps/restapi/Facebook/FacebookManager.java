package com.fennolor.apps.restapi.Facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fennolor.apps.restapi.Log;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * It is a utility class for Facebook to
 * <ul>
 * <li> login and logout Facebook account.</li>
 * <li> retrieve Facebook user account information.</li>
 * </ul>
 * @note After successful login, it keeps the Facebook user access token
 * that can be obtained by {@link #getFacebookToken} for later use. 
 */
public class FacebookManager  {

	// Member Variables
	private static FacebookManager INSTANCE = null;
	private static final String TAG         = "CtRESTAPI.FacebookManager";
	/**
	 * The only request type handled; other values get no permissions and an empty fields
	 * parameter.
	 */
	public static final int LOGINMAIN   = 0;

	// Creative Variables
	private FacebookListener mFacebookListener = null;
	
	// Facebook Variables
	private  CallbackManager mCallbackManager = null;
	private AccessToken mFacebookAccessToken = null;
	
	private Context mContext = null;

	private int mRequestType = LOGINMAIN;
	
	private FacebookManager(Context context) {
		
		mContext = context;
		init();
	}
	
	/**
	 * Only the context from the first call is stored; later calls ignore their argument.
	 */
	public static synchronized FacebookManager getInstance(Context context) {

		if (INSTANCE == null) {

			INSTANCE = new FacebookManager(context);
			Log.v(TAG, "[FacebookManager] Instantiated.");
		}

		return INSTANCE;
	}
	
	/**
	* Initialize and register app for callbacks. 
	*/
	public void init(){
		
		// Calling init() again replaces mCallbackManager, so buttons registered before then no
		// longer get results through onActivityResult.
		FacebookSdk.sdkInitialize(mContext.getApplicationContext());
		mCallbackManager = CallbackManager.Factory.create();		

	}


	private boolean isLoggedIn() {

		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null;
	}

	/**
	 * This registers necessary callbacks for Facebook login activity. 
	 * 
	 * @param loginInfo is a default login button provided by Facebook to popup Facebook login screen.
	 * @param requestType could be LOGINMAIN.
	 * @param fragment is required when this login manager is used in the fragment, if this is activity, set null
	 */
	public void registerCallbackForLoginButton(LoginButton loginInfo, int requestType, Fragment fragment) {
		
		// Must be set before getReadPermissions runs, and it also picks the fields in
		// retrieveFacebookUser.
		mRequestType = requestType;
		
		loginInfo.setReadPermissions(getReadPermissions());
		if(fragment != null)
			loginInfo.setFragment(fragment);
		
		// These callbacks call mFacebookListener without a null check, so setFacebookListener must
		// be called before login completes.
		loginInfo.registerCallback(this.mCallbackManager, new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult loginResult) {

				// The token is kept only in memory; getFacebookToken and retrieveFacebookUser need
				// it set here first.
				mFacebookAccessToken = loginResult.getAccessToken();
				mFacebookListener.onFacebookLoginSuccessful();

			}

			@Override
			public void onCancel() {

				mFacebookListener.onFacebookLoginFailed("User Canceled Login");
			}

			@Override
			public void onError(FacebookException exception) {

				mFacebookListener.onFacebookLoginFailed("FacebookException: " + exception.toString());

			}
		});

	}

	/**
	 * This retrieves Facebook information for loggin user.
	 */
	public void retrieveFacebookUser(){
		
		Bundle parameters = new Bundle();

		// Other request types still put an empty key and value
		String fieldsKey = "";
		String fieldsValue = "";
		// The fields match the permissions asked for by getReadPermissions for the same request
		// type.
		switch (mRequestType) {
		case LOGINMAIN:
			fieldsKey = "fields";
			fieldsValue = "id,first_name,last_name,email,birthday,location";
			break;
		}
		parameters.putString(fieldsKey, fieldsValue);

		// Needs a successful login first, otherwise mFacebookAccessToken is null. The result
		// arrives asynchronously, only through the listener.
		GraphRequest request = GraphRequest.newMeRequest(mFacebookAccessToken, 
				new GraphRequest.GraphJSONObjectCallback() {

			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {

				if(response.getError() == null)
					mFacebookListener.onFacebookRetrieveUserSuccess(object);
				else
					mFacebookListener.onFacebookRetrieveUserFailed(response.getError().getErrorMessage());
			}
		});

		request.setParameters(parameters);
		request.executeAsync();	
		
	}

	private List<String> getReadPermissions() {
		
	    // Stays empty for any request type other than LOGINMAIN.
	    List<String> permissions = new ArrayList<String>();
	    
		switch (mRequestType) {
		case LOGINMAIN:
			// Arrays.asList gives a fixed-size list, so callers cannot add to it.
			permissions = Arrays.asList("email", "public_profile", "user_birthday", "user_location");
			break;
		}
	    
	    return permissions;
	}

	public String getFacebookToken() {
		
		// Requires a prior successful login; before that mFacebookAccessToken is null.
		return mFacebookAccessToken.getToken();
	}
	
	public void logoutFacebook() {
		// Any exception is printed and swallowed, and the listener is then not notified.
		try {
			Log.d(TAG, "logoutFacebook");
			
			LoginManager.getInstance().logOut();
			mFacebookAccessToken = null;
			
			if(mFacebookListener!=null)
				mFacebookListener.onFacebookLogout();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Create Facebook listener to handle facebook's events.
	 */ 
	public interface FacebookListener {

		public void onFacebookLoginFailed(String messsage);

		public void onFacebookLoginSuccessful();

		public void onFacebookRetrieveUserSuccess(JSONObject user);
		
		public void onFacebookRetrieveUserFailed(String messsage);

		public void onFacebookLogout();

	}
	
	public void setFacebookListener(FacebookListener listener)
	{
		mFacebookListener = listener;
	}

	/**
	 * Must be forwarded from the host's onActivityResult, or the login callbacks never fire.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		this.mCallbackManager.onActivityResult(requestCode, resultCode, intent);
	
	}
}
