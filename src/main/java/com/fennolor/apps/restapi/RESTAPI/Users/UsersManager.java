/*
 * Client for a user-account REST service built on a Volley wrapper. The public methods build form
 * parameters and an optional x-access-token header, then queue a request under the current
 * ENDPOINT, tagged with an operation code. The wrapper calls back onResponseSuccess or
 * onResponseError with that code. The handler switches then parse the body with Gson or org.json,
 * save any returned session token through UsersPreferences, cache the validated user, and report
 * to the one registered UserManagerListener. The stored token links the calls: registration,
 * social or SXFI login and password reset write it, while validateUsersToken and the update
 * methods read it. Set the listener before queuing requests, since most outcomes are dropped while
 * it is null.
 */
package com.fennolor.apps.restapi.RESTAPI.Users;

import android.content.Context;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.Log;
import com.fennolor.apps.restapi.Volley.VolleyWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as its own VolleyWrapper listener, so every response to a request it queues
 * comes back through the two overrides near the end of the class.
 */
public class UsersManager implements VolleyWrapper.VolleyWrapperListener{
	private static final String TAG 					= "CtRESTAPI.UsersManager";
	private static final String USERS 					= "/users";
	private static final String VALIDATE_FB_TOKEN 		= "/validateFacebookToken";
	private static final String VALIDATE_GOOGLE_TOKEN	= "/validateGoogleToken";
	private static final String VALIDATE_SXFI_TOKEN 	= "/loginWithSXFIToken";
	private static final String VALIDATE_EMAIL 			= "/checkEmailExists";
	private static final String UNKNOWN_VALUE 			= "unknown_value";
	private static final String PASSWORD_RESET			= "/password/reset";

	/**
	 * Operation codes tag each queued request, and VolleyWrapper hands the same code back with the
	 * response. Both handler switches use it to pick the parsing and the callback, so the values
	 * must stay distinct.
	 */
	private static final int REGISTER_USER 		= 0;
	private static final int VALIDATE_USER 		= 1;
	private static final int UPDATE_USER 		= 2;
	private static final int VALIDATE_FB_USER 	= 3;
	private static final int VALIDATE_GOOGLE_USER	= 4;
	private static final int FORGOT_PASSWORD 		= 5;
	private static final int UPDATE_FORGOT_PASSWORD = 6;
	private static final int VALIDATE_USER_EMAIL 	= 7;
	private static final int VALIDATE_SXFI_USER 	= 8;
	private VolleyWrapper mVolleyWrapper = null;
	private Context mContext;
	/**
	 * Copied from the constant when the class loads. Each request joins it to a path at call time,
	 * so requests queued after updateEndPoint use the new value.
	 */
	private static String ENDPOINT = CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL;
	public static String REGISTRATION_SOURCE = "Sonic_carrier_android";
	public static String UNKNOWN = "unknown";
	public static String UNKNOWN_DOB = "1900-01-01";
	/**
	 * Shared instance for getInstance. release sets it back to null so the next getInstance builds
	 * a new one.
	 */
	private static UsersManager INSTANCE = null;
	private UserManagerListener mUserManagerListener;
	private Gson mGson;
	/**
	 * The user from the last successful VALIDATE_USER response. logoutUser clears it.
	 */
	private Users mCurrentActiveUser;

	/**
	 * The constructor is public, so objects made here are separate from the getInstance singleton
	 * and have their own wrapper and listener.
	 */
	public UsersManager(Context context) {
		mContext = context;
		init();
	}
	
	/**
	 * Only the first call's context is kept. Later calls return the existing object whatever
	 * context they pass, until release clears the field.
	 */
	public static synchronized UsersManager getInstance(Context context){
		if(INSTANCE == null){
			INSTANCE = new UsersManager(context);
			Log.v(TAG, "[UsersManager] Instantiated.");
		}

		return INSTANCE;
	}

	/**
	 * Creates the request wrapper and makes this object its listener. It then builds a Gson whose
	 * M/d/yy hh:mm a pattern governs how Date fields in parsed responses are read.
	 */
	public void init(){
		mVolleyWrapper = new VolleyWrapper(mContext);
		if(mVolleyWrapper != null){
			mVolleyWrapper.setVolleyWrapperListener(this);
		}
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("M/d/yy hh:mm a");
		mGson = builder.create();
	}

	/**
	 * Clears the singleton so the next getInstance builds a fresh manager, then releases this
	 * object's wrapper.
	 */
	public void release(){
		INSTANCE = null;

		if(mVolleyWrapper != null){
			mVolleyWrapper.release();
		}
	}


	/**
	 * Re-reads the endpoint constant. Call it after that constant changes so that later requests
	 * use the new base URL.
	 */
	public static void updateEndPoint(){
		ENDPOINT = CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL;
	}

	/**
	 * Only assembles a Users value from the arguments: no request is sent and nothing is cached.
	 * Fields set to null or unknown_value are later left out by getParams when the object is
	 * registered or updated.
	 */
	public synchronized Users createUser(int userId,
            String firstName,
            String lastName,
            String email,
            String dateOfBirth,
            String country,
            String password,
            boolean wantsEmail,
            boolean hasPassword,
            String regSource,
            String facebookUserId,
            String googleUserID, 
            String sxfiEmail){
		
		Users user = new Users();
		user.id = userId;
		user.firstName = firstName;
		user.lastName = lastName;
		user.email = email;
		user.dateOfBirth = dateOfBirth;
		user.country = country;
		user.password = password;
		user.wantsEmail = wantsEmail;
		user.hasPassword = hasPassword;
		user.regSource = regSource;
		user.facebookUserId = facebookUserId;
		user.googleUserId = googleUserID;  
		user.sxfiEmail = sxfiEmail;
		return user;
	}

	/**
	 * Register a user
	 * 
	 * @param user 	Users object
	 */
	public synchronized void registerNewUser(Users user){
		try{
			if(mVolleyWrapper != null){
				// Sends no token header. The session token comes back in the success body, and
				// handleSuccessResponse stores it.
				mVolleyWrapper.addVolleyStringRequest(	REGISTER_USER, 
						1, 
						ENDPOINT + USERS,
						getParams(user, true),
						getHeader(null, false));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Validates the user/guest's token and returns user info if valid
	 */
	public synchronized boolean validateUsersToken(){
		try{
			Log.d(TAG, "validateUsersToken");
			// Reads the token saved by an earlier registration or login. logoutUser stores an
			// empty string here.
			String token = UsersPreferences.getUserToken(mContext);
			Log.d(TAG, "token " + maskSecret(token));
			// An empty token is reported at once through OnRetrieveUserFailed, with no network
			// request.
			if (token.isEmpty() || token.equalsIgnoreCase("")){
				if( mUserManagerListener != null) {
					mUserManagerListener.OnRetrieveUserFailed("Empty token");
				}
				return false;
			}else{
				// The token travels only in the x-access-token header, since getParams(null,
				// false) gives an empty map. The return value is false on every path, so callers
				// learn the outcome from OnRetrieveUserSuccess or OnRetrieveUserFailed.
				if(mVolleyWrapper != null ){
					mVolleyWrapper.addVolleyStringRequest(	VALIDATE_USER, 
											0, 
															ENDPOINT + USERS, 
															getParams(null, false),
															getHeader(token, true));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Validates the user/guest's facebook token
	 * @param token 	String object
	 */
	public synchronized boolean validateFacebookToken(String token){
		try{
			if(mVolleyWrapper != null ){
				// The Facebook token is sent as the parameter named token.
				// getTokenValidationParams drops it when it is null or unknown_value, and the
				// request is then queued with no parameters.
				mVolleyWrapper.addVolleyStringRequest(	VALIDATE_FB_USER, 
						1, 
														ENDPOINT + USERS +VALIDATE_FB_TOKEN, 
														getTokenValidationParams(token, true),
														getHeader(null, false));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Validates the user/guest's google api token
	 * @param token 	String object
	 */
	public synchronized boolean validateGoogleToken(String token){
		Log.d(TAG, "validateGoogleToken called with token " + maskSecret(token));
		try{
			if(mVolleyWrapper != null ){
				// Same request shape as the Facebook call, on the Google path. The outcome arrives
				// through onValidateGOOGLETokenSuccess or onValidateGOOGLETokenFailed.
				mVolleyWrapper.addVolleyStringRequest(	VALIDATE_GOOGLE_USER, 
						1,
						ENDPOINT + USERS +VALIDATE_GOOGLE_TOKEN,
						getTokenValidationParams(token, true),
														getHeader(null, false));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Validates the users SXFI token
	 */
	public synchronized boolean validateSXFIToken(String token){
		Log.d(TAG, "validateSXFIToken called with token " + maskSecret(token));
		try{
			if(mVolleyWrapper != null ){
				// Unlike the Facebook and Google calls, the parameter name comes from
				// getLinkedTokenParams, so the token is sent as sxfitoken. If the token is null,
				// that helper returns an empty map and the request is still queued.
				mVolleyWrapper.addVolleyStringRequest(	VALIDATE_SXFI_USER, 
						1,
						ENDPOINT + USERS +VALIDATE_SXFI_TOKEN,
						getLinkedTokenParams(token, VALIDATE_SXFI_USER),
														getHeader(null, false));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Update the user information
	 * @param user 	Users object
	 */
	public synchronized boolean updateSelectiveUserInformation(Users user){
		try{
			String token = UsersPreferences.getUserToken(mContext);
			if(mVolleyWrapper != null ){
				// Both update methods queue the same request, and getParams decides which fields
				// go out by dropping null and unknown_value fields. The stored token goes in the
				// header, and the success handler does not replace it.
				mVolleyWrapper.addVolleyStringRequest(	UPDATE_USER, 
						2, 
						ENDPOINT + USERS,
						getParams(user, true),
						getHeader(token, true));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Update the user information
	 * @param user 	Users object
	 */
	public synchronized boolean updateAllUserInformation(Users user){
		try{
			String token = UsersPreferences.getUserToken(mContext);
			if(mVolleyWrapper != null ){
				// Identical to updateSelectiveUserInformation. To send every field, fill them all
				// in the Users object.
				mVolleyWrapper.addVolleyStringRequest(	UPDATE_USER, 
						2, 
						ENDPOINT + USERS, 
						getParams(user, true),
						getHeader(token, true));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Logout the current user. This clears the stored token
	 */
	public synchronized boolean logoutUser(){
		try{

			// Logout is local only and makes no request. The empty token makes the next
			// validateUsersToken fail with Empty token without going to the network. Clearing the
			// cached user makes getCurrentActiveUser return null.
			UsersPreferences.setUserToken(mContext, "");
			mCurrentActiveUser = null;
			if( mUserManagerListener != null) {
				mUserManagerListener.onLogoutSuccessful();
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}




	/**
	 * Checks whether the given email is already registered
	 * @param email 	String object
	 */
	public synchronized void validateUsersEmail(String email){
		try{

			if(mVolleyWrapper != null ){
				// The reply calls onValidateUserEmailSuccess when the server reports that the
				// email exists, and onValidateUserEmailFailed when it does not. A failed request
				// has no case in handleFailedResponse, so no callback follows.
				mVolleyWrapper.addVolleyStringRequest(	VALIDATE_USER_EMAIL,
						1,
						ENDPOINT + USERS +VALIDATE_EMAIL,
						getEmailParams(email),
						getHeader(null, false));
			}

		}catch(Exception e){
			e.printStackTrace();
		}

	}



	/**
	 * Start the reset password process
	 * @param email 	String object
	 */
	public synchronized void resetPassword(String email){
		try{

			if(mVolleyWrapper != null ){
				// First step of the reset flow: only the email is sent. The success body is
				// ignored, and onRequestResetCodeSuccess fires.
				mVolleyWrapper.addVolleyStringRequest(	FORGOT_PASSWORD,
						1,
						ENDPOINT + USERS +PASSWORD_RESET,
						getResetPasswordParams(email,null, null),
						getHeader(null, false));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Update the reset password
	 * @param email 			String object
	 * @param password 			String object
	 * @param passwordResetCode String object
	 */
	public synchronized void updateResetPassword(String email, String password, String passwordResetCode){
		try{

			if(mVolleyWrapper != null ){
				// Second step of the reset flow: sends the email, the new password and the code
				// (under the key resetCode) to the same path. A non-empty token in the reply is
				// stored as the session token.
				mVolleyWrapper.addVolleyStringRequest(	UPDATE_FORGOT_PASSWORD,
						2,
						ENDPOINT + USERS +PASSWORD_RESET,
						getResetPasswordParams(email,password, passwordResetCode),
						getHeader(null, false));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the last user data retrieve successfully.
	 * 
	 * @return the current user object or null
	 */
	public synchronized Users getCurrentActiveUser(){
		// Registration or a social login alone leaves this unchanged until a later
		// validateUsersToken succeeds.
		if( mCurrentActiveUser != null){
			return mCurrentActiveUser;
		}else{
			return null;
		}
	}

	/********************
	 * PRIVATE METHODS
	 ***********************/

	// Keeps secrets such as passwords and tokens out of the log
	private static String maskSecret(String value){
		// Null stays null, so the log still shows whether a value was present. Any other value,
		// even an empty string, prints as four asterisks.
		return value == null ? null : "****";
	}

	/**
	 * Builds the form body for registration and updates; with needsInfo false the map stays empty.
	 * String fields are left out when null or equal to unknown_value in any letter case. The three
	 * linked-identity fields are only null-checked, and wantsEmail is always sent. Example:
	 * firstName Ann, lastName Unknown_Value, the rest null and wantsEmail false give
	 * {firstName=Ann, wantsEmail=false}.
	 */
	private Map<String, String> getParams(Users user, boolean needsInfo){
		Map<String, String> params = new HashMap<String, String>();
		if( needsInfo){
			// A null user throws on the first field read, and the catch returns what was put so
			// far, here an empty map.
			try{

				String firstName 		= user.firstName;
				String lastName 		= user.lastName;
				String email 			= user.email;
				String dateOfBirth 		= user.dateOfBirth;
				String country 			= user.country;
				String password 		= user.password;
				boolean wantsEmail 		= user.wantsEmail;
				String regSource 		= user.regSource;
				String facebookUserId 	= user.facebookUserId;
				String googleUserID  	= user.googleUserId;
				String sxfiEmail  	= user.sxfiEmail;


				// Only the password is masked; the other fields are logged as they are.
				Log.d(TAG, "firstName "+ firstName);
				Log.d(TAG, "lastName "+ lastName);
				Log.d(TAG, "email "+ email);
				Log.d(TAG, "dateOfBirth "+ dateOfBirth);
				Log.d(TAG, "country "+ country);
				Log.d(TAG, "password "+ maskSecret(password));
				Log.d(TAG, "wantsEmail "+ wantsEmail);
				Log.d(TAG, "regSource "+ regSource);
				Log.d(TAG, "facebookUserId "+ facebookUserId);
				Log.d(TAG, "googleUserId "+ googleUserID);
				Log.d(TAG, "sxfiEmail "+ sxfiEmail);
				
				if(firstName != null && !firstName.equalsIgnoreCase(UNKNOWN_VALUE)){
					params.put("firstName", firstName);
				}

				if(lastName != null && !lastName.equalsIgnoreCase(UNKNOWN_VALUE)){
					params.put("lastName", lastName);
				}

				if (email != null && !email.equalsIgnoreCase(UNKNOWN_VALUE)){
					params.put("email", email);
				}

				if (dateOfBirth != null && !dateOfBirth.equalsIgnoreCase(UNKNOWN_VALUE)){
					params.put("dateOfBirth", dateOfBirth);
				}

				if (country != null && !country.equalsIgnoreCase(UNKNOWN_VALUE)){
					params.put("country", country);
				}

				if (password != null && !password.equalsIgnoreCase(UNKNOWN_VALUE)){
					params.put("password", password);
				}

				if (wantsEmail){
					params.put("wantsEmail", "true");
				}else {
					params.put("wantsEmail", "false");
				}

				if( regSource != null && !regSource.equalsIgnoreCase(UNKNOWN_VALUE)){
					params.put("regSource", regSource);
				}

				if( facebookUserId != null){
					params.put("facebookUserId", facebookUserId);
				}
				
				if( googleUserID != null){
					params.put("googleUserId", googleUserID);
				}
				
				
				if(sxfiEmail != null){
					params.put("sxfiEmail", sxfiEmail);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		return params;
	}


	/**
	 * Adds the header only when needsToken is true. The token is put as given, so a null token
	 * gives an entry with a null value.
	 */
	private Map<String, String> getHeader(String token, boolean needsToken){
		Map<String, String> map = new HashMap<String, String>();
		if( needsToken){
			map.put("x-access-token", token);
		}
		return map;
	}

	/**
	 * Puts the email under the key email only when it is non-null; otherwise the body is empty.
	 */
	private Map<String, String> getEmailParams(String email){
		Map<String, String> params = new HashMap<String, String>();
		try{
			if(email != null ){
				params.put("email", email);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Adds each argument only when it is non-null. resetPassword, which passes nulls, therefore
	 * sends just the email, and updateResetPassword sends all three.
	 */
	private Map<String, String> getResetPasswordParams(String email, String password, String passwordResetCode){
		Map<String, String> params = new HashMap<String, String>();
		try{
			if(email != null ){
				params.put("email", email);
			}

			if(password != null ){
				params.put("password", password);
			}

			if(passwordResetCode != null ){
				params.put("resetCode", passwordResetCode);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Gives {token=value} only when needsInfo is true and the value is neither null nor
	 * unknown_value in any case; otherwise it gives an empty map.
	 */
	private Map<String, String> getTokenValidationParams(String referenceID, boolean needsInfo){
		Map<String, String> params = new HashMap<String, String>();
		if(needsInfo && referenceID != null ){
			try{	
				if(!referenceID.equalsIgnoreCase(UNKNOWN_VALUE)){
					params.put("token", referenceID);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return params;
	}
	
	
	/**
	 * Maps the operation to the parameter name that the request sends for that provider; an
	 * operation without a case leaves the key empty. Example: VALIDATE_SXFI_USER with token abc
	 * gives {sxfitoken=abc}. A null token throws on equalsIgnoreCase, and the catch returns the
	 * empty map.
	 */
	private Map<String, String> getLinkedTokenParams(String token, int operation){
		Map<String, String> params = new HashMap<String, String>();
		try{
			String KEY = "";
			switch (operation) {
				case VALIDATE_FB_USER:
					KEY  = "facebooktoken";
					break;
					
				case VALIDATE_GOOGLE_USER:
					KEY = "googletoken";
					break;
					
				case VALIDATE_SXFI_USER:
					KEY = "sxfitoken";
					break;
					
				default:
					break;
				}

			if(!token.equalsIgnoreCase(UNKNOWN_VALUE)){
				params.put(KEY, token);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return params;
	}

	/********************
	 * Volley interface
	 ***********************/
	private void handleSuccessResponse(int operation, String response) {
		try{
			Log.d(TAG, "handleSuccessResponse  ****************************************"); 	
			Log.d(TAG, "[handleSuccessResponse] operation " + operation);

			switch (operation) {
				case REGISTER_USER:
					if(mUserManagerListener != null) {

						// The returned token is saved as the session token before
						// OnRegistrationSuccess, so the listener can call validateUsersToken right
						// away.
						ResponseUsers responseUser = mGson.fromJson(response, ResponseUsers.class);

						String status = responseUser.status;
						String message = responseUser.message;
						String token = responseUser.token;


						Log.d(TAG, "REGISTER_USER *************************************");
						Log.d(TAG, "status : " + status );
						Log.d(TAG, "message : " + message );
						Log.d(TAG, "token : " + maskSecret(token) );
						Log.d(TAG, "*************************************");

						UsersPreferences.setUserToken(mContext, token);

						mUserManagerListener.OnRegistrationSuccess(status, message);
					}
				break;
				case VALIDATE_USER:
					Log.d(TAG, "VALIDATE_USER");
					if(mUserManagerListener != null) {
						// Copies the reply into a fresh Users. regSource is not copied, and
						// isGuest is only logged.
						UsersResponse userResponse = mGson.fromJson(response, UsersResponse.class);
						Users user = new Users();

						user.id 				= userResponse.id;
						user.firstName 			= userResponse.firstName;
						user.lastName 			= userResponse.lastName;
						user.email 				= userResponse.email;
						user.dateOfBirth 		= userResponse.dateOfBirth;
						user.country 			= userResponse.country;
						user.password 			= userResponse.password;
						user.wantsEmail 		= userResponse.wantsEmail;
						user.hasPassword 		= userResponse.hasPassword;
						user.facebookUserId 	= userResponse.facebookUserId;
						user.googleUserId 		= userResponse.googleUserId;
						user.sxfiEmail 		= userResponse.sxfiEmail;
						
						// Cached before the callback, so getCurrentActiveUser already returns this
						// user inside OnRetrieveUserSuccess.
						mCurrentActiveUser = user;
						mUserManagerListener.OnRetrieveUserSuccess(user);


						Log.d(TAG, "VALIDATE_USER*************************************");
						Log.d(TAG, "firstName : " + user.firstName );
						Log.d(TAG, "lastName : " + user.lastName );
						Log.d(TAG, "email : " + user.email );
						Log.d(TAG, "dateOfBirth : " + user.dateOfBirth );
						Log.d(TAG, "country : " + user.country );
						Log.d(TAG, "password : " + maskSecret(user.password) );
						Log.d(TAG, "wantsEmail : " + user.wantsEmail );
						Log.d(TAG, "hasPassword : " + user.hasPassword );
						Log.d(TAG, "facebookUserId : " + user.facebookUserId );
						Log.d(TAG, "googleUserId : " + user.googleUserId );
						Log.d(TAG, "sxfiEmail : " + user.sxfiEmail );
						Log.d(TAG, "isGuest : " + userResponse.isGuest );
						Log.d(TAG, "***************************************************");

					}
				break;
				case UPDATE_USER:
					if(mUserManagerListener != null) {

						ResponseUsers responseUser = mGson.fromJson(response, ResponseUsers.class);

						String status = responseUser.status;
						String message = responseUser.message;
						// The token in the reply is logged but not saved, so the stored token
						// stays as it was.
						String token = responseUser.token;


						Log.d(TAG, "UPDATE_USER*************************************");
						Log.d(TAG, "status : " + status );
						Log.d(TAG, "message : " + message );
						Log.d(TAG, "token : " + maskSecret(token) );
						Log.d(TAG, "*************************************");

						mUserManagerListener.OnUpdateUserInfoSuccess(message);
					}
				break;

				case VALIDATE_FB_USER:
					if(mUserManagerListener != null) {
						UserFacebookResponse fbUserResponse = mGson.fromJson(response, UserFacebookResponse.class);

						String status = fbUserResponse.status;
						String message = fbUserResponse.message;
						String token = fbUserResponse.token;
						String fbid = fbUserResponse.fbid;


						Log.d(TAG, "VALIDATE_FB_USER*************************************");
						Log.d(TAG, "status : " + status );
						Log.d(TAG, "message : " + message );
						Log.d(TAG, "token : " + maskSecret(token) );
						Log.d(TAG, "fbid : " + fbid );
						Log.d(TAG, "*************************************");

						// The session token from the reply replaces the stored one; fbid is only
						// logged.
						UsersPreferences.setUserToken(mContext, token);

						mUserManagerListener.onValidateFBTokenSuccess();
					}
				break;
				
				case VALIDATE_GOOGLE_USER:
					if(mUserManagerListener != null) {
						UserGoogleResponse googleUserResponse = mGson.fromJson(response, UserGoogleResponse.class);

						String status = googleUserResponse.status;
						String message = googleUserResponse.message;
						String token = googleUserResponse.token;
						String googleid = googleUserResponse.googleid;


						Log.d(TAG, "VALIDATE_GOOGLE_USER*************************************");
						Log.d(TAG, "status : " + status );
						Log.d(TAG, "message : " + message );
						Log.d(TAG, "token : " + maskSecret(token) );
						Log.d(TAG, "googleid : " + googleid );
						Log.d(TAG, "*************************************");
						

						// As in the Facebook case, the returned token replaces the stored one and
						// googleid is only logged.
						UsersPreferences.setUserToken(mContext, token);
						
						mUserManagerListener.onValidateGOOGLETokenSuccess();
					}
				break;

				case FORGOT_PASSWORD:
					if(mUserManagerListener != null) {
						// The body is not parsed; any successful reply counts.
						mUserManagerListener.onRequestResetCodeSuccess();
					}
				break;

				case UPDATE_FORGOT_PASSWORD:
					if(mUserManagerListener != null) {

						ResponseUsers responseUser = mGson.fromJson(response, ResponseUsers.class);

						String status = responseUser.status;
						String message = responseUser.message;
						String token = responseUser.token;


						Log.d(TAG, "UPDATE_FORGOT_PASSWORD*************************************");
						Log.d(TAG, "status : " + status );
						Log.d(TAG, "message : " + message );
						Log.d(TAG, "token : " + maskSecret(token) );
						Log.d(TAG, "*************************************");
						// Only a non-empty token overwrites the stored one, so a reply without a
						// token keeps the current session.
						if(token != null && !token.equalsIgnoreCase("")){
							UsersPreferences.setUserToken(mContext, token);
						}

						mUserManagerListener.onResetPasswordSuccess();
					}
				break;

				case VALIDATE_USER_EMAIL :

					// emailExists must be a JSON boolean. If it is missing, getBoolean throws, and
					// the outer catch ends handling before any callback.
					JSONObject jObject = new JSONObject(response);
					if(mUserManagerListener != null) {
						boolean success = jObject.getBoolean("emailExists");
						if(success){
							mUserManagerListener.onValidateUserEmailSuccess();
						}else{
							mUserManagerListener.onValidateUserEmailFailed();
						}
					}
					// falls through to the token handling of VALIDATE_SXFI_USER
					
				case VALIDATE_SXFI_USER :
					// The reply must carry a token field: getString throws when it is absent, and
					// the outer catch absorbs that. The token is saved before
					// onValidateSXFITokenSuccess, so the listener can validate it at once. For an
					// email check that reaches here, this part runs only when that body also holds
					// a token.
					JSONObject jObjectSXFI = new JSONObject(response);
					String validSXFIToken = jObjectSXFI.getString("token");
					if(validSXFIToken != null ){
						UsersPreferences.setUserToken(mContext, validSXFIToken);
						mUserManagerListener.onValidateSXFITokenSuccess();
					}
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Turns a Volley error into the failure callback for the operation. If the error has a
	 * response body, it is decoded with the charset named in its headers and read as JSON for a
	 * message; if there is no response, the message is Server Time out. Operations without a case
	 * here, such as the email check, produce no callback.
	 */
	private void handleFailedResponse(int operation, VolleyError volleyError) {
		try{
			Log.d(TAG, "handleFailedResponse  ****************************************"); 
			Log.d(TAG, "[handleFailedResponse] error : " + volleyError + " operation " + operation);

			switch (operation) {
				case REGISTER_USER:
					Log.d(TAG, "REGISTER_USER");
					if(mUserManagerListener != null ) {
						String errorMsg = "";
						// Any exception while reading the body is caught here, so
						// OnRegistrationFailed is still called. The same holds for the other
						// failure cases below.
						try {
							if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.headers != null) {
								String errorBody = new String(volleyError.networkResponse.data,HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));	
								Log.d(TAG, "json "+errorBody);
								// Example: a body {"message":"Email in use"} gives
								// OnRegistrationFailed("Email in use"). A JSON body without
								// message gives null, and a non-JSON body makes Gson throw, which
								// leaves the message empty.
								ResponseUsers responseUser = mGson.fromJson(errorBody, ResponseUsers.class);
								errorMsg = responseUser.message;
							}else {
								errorMsg = "Server Time out";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mUserManagerListener.OnRegistrationFailed(errorMsg);
					}
				break;
				case VALIDATE_USER:
					Log.d(TAG, "VALIDATE_USER");
					if(mUserManagerListener != null) {
						// Every failure, including a rejected token, reports an empty message. The
						// stored token and the cached user are left as they are.
						mUserManagerListener.OnRetrieveUserFailed("");
					}
				break;
				case UPDATE_USER:
					Log.d(TAG, "UPDATE_USER");
					if(mUserManagerListener != null) {
						String errorMsg = "";
						try {
							if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.headers != null) {
								String errorBody = new String(volleyError.networkResponse.data,HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));	
								ResponseUsers responseUser = mGson.fromJson(errorBody, ResponseUsers.class);
								errorMsg = responseUser.message;
							}else {
								errorMsg = "Server Time out";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mUserManagerListener.OnUpdateUserInfoFailed(errorMsg);
					}
				break;
				case VALIDATE_FB_USER:
					Log.d(TAG, "VALIDATE_FB_USER");
					if(mUserManagerListener != null) {
						Log.d(TAG, "mUserManagerListener");
						String errorMsg = "";
						try {
							if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.headers != null) {
								Log.d(TAG, "networkResponse not null");
								String errorBody = new String(volleyError.networkResponse.data,HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));	
								UserFacebookResponse fbUserResponse = mGson.fromJson(errorBody, UserFacebookResponse.class);
								errorMsg = fbUserResponse.message;
								Log.d(TAG, "errorMsg "+errorMsg);
							}else {
								Log.d(TAG, "networkResponse  null");
								errorMsg = "Server Time out";
							}
							Log.d(TAG, "errorMsg "+errorMsg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mUserManagerListener.onValidateFBTokenFailed(errorMsg);
					}
				break;
				
				case VALIDATE_GOOGLE_USER:
					Log.d(TAG, "VALIDATE_GOOGLE_USER");
					if(mUserManagerListener != null) {
						Log.d(TAG, "mUserManagerListener");
						String errorMsg = "";
						try {
							if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.headers != null) {
								Log.d(TAG, "networkResponse not null");
								String errorBody = new String(volleyError.networkResponse.data,HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));	
								UserGoogleResponse googleUserResponse = mGson.fromJson(errorBody, UserGoogleResponse.class);
								errorMsg = googleUserResponse.message;
								Log.d(TAG, "errorMsg "+errorMsg);
							}else {
								Log.d(TAG, "networkResponse  null");
								errorMsg = "Server Time out";
							}
							Log.d(TAG, "errorMsg "+errorMsg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						mUserManagerListener.onValidateGOOGLETokenFailed(errorMsg);
					}
				break;
				case VALIDATE_SXFI_USER:
					Log.d(TAG, "SXFI token is invalid");
					// With no response, or a body that cannot be read or lacks "status", the
					// listener gets "Server Time out".
					if(mUserManagerListener != null) {
						String errorMsg = "Server Time out";
						try {
							if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.headers != null) {
								JSONObject jObjectSXFI = new JSONObject(new String(volleyError.networkResponse.data,HttpHeaderParser.parseCharset(volleyError.networkResponse.headers)));
								// Here the text comes from the status field, not from message as
								// in the other cases.
								errorMsg = jObjectSXFI.getString("status");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mUserManagerListener.onValidateSXFITokenFailed(errorMsg);
					}
					break;
					
				case FORGOT_PASSWORD:
					Log.d(TAG, "FORGOT_PASSWORD");
					if(mUserManagerListener != null) {
						String errorMsg = "";
						try {
							if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.headers != null) {
								String errorBody = new String(volleyError.networkResponse.data,HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));	
								ResponseUsers responseUser = mGson.fromJson(errorBody, ResponseUsers.class);
								errorMsg = responseUser.message;
							}else {
								errorMsg = "Server Time out";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
						// Reports the server message, an empty string if the body could not be
						// read, or Server Time out if there was no response.
						mUserManagerListener.onRequestResetCodeFailed(errorMsg);
					}
					
				break;

				case UPDATE_FORGOT_PASSWORD:
					Log.d(TAG, "UPDATE_FORGOT_PASSWORD");
					if(mUserManagerListener != null) {
						String errorMsg = "";
						try {
							if(volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.headers != null) {
								String errorBody = new String(volleyError.networkResponse.data,HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));	
								ResponseUsers responseUser = mGson.fromJson(errorBody, ResponseUsers.class);
								errorMsg = responseUser.message;
							}else {
								errorMsg = "Server Time out";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						mUserManagerListener.onResetPasswordFailed(errorMsg);
					}
				break;

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Called by VolleyWrapper for requests this object queued. The operation is the code that was
	 * passed to addVolleyStringRequest.
	 */
	@Override
	public void onResponseSuccess(int operation, String response) {
		Log.d(TAG, "[onResponseSuccess]");
		handleSuccessResponse(operation, response);
	}
	/**
	 * Same routing as onResponseSuccess, but for errors; the VolleyError carries any response body
	 * for handleFailedResponse to read.
	 */
	@Override
	public void onResponseError(int operation, VolleyError error) {
		Log.d(TAG, "[onResponseError]");
		handleFailedResponse(operation, error);
	}


	/********************
	 * UserManagerListener 
	 ***********************/
	public void setUserManagerListener(UserManagerListener listener){
		// Holds a single listener: a new call replaces the old one, and null silences most
		// callbacks. Responses still in flight report to whichever listener is set when they
		// arrive.
		mUserManagerListener = listener;
	}

	/**
	 * Outcome callbacks for each operation. Failure methods receive the server message, an empty
	 * string, or Server Time out when no response arrived.
	 */
	public interface UserManagerListener{
		void OnRegistrationSuccess(String status, String message);

		void OnRegistrationFailed(String message);

		void OnRetrieveUserFailed(String message);

		void OnRetrieveUserSuccess(Users user);

		void onValidateFBTokenSuccess();

		void onValidateFBTokenFailed(String message);
		
		void onValidateGOOGLETokenSuccess();

		void onValidateGOOGLETokenFailed(String message);
		
		void onValidateSXFITokenSuccess();
		
		void onValidateSXFITokenFailed(String message);

		void onRequestResetCodeSuccess();

		void onRequestResetCodeFailed(String message);

		void onResetPasswordSuccess();

		void onResetPasswordFailed(String message);

		void OnUpdateUserInfoSuccess(String message);

		void OnUpdateUserInfoFailed(String message);
		
		void OnHttpsError(int code);
		
		void onLogoutSuccessful();
		void onLogoutFailed(int code);
		
		void onValidateUserEmailSuccess();
		void onValidateUserEmailFailed();
	}


}
