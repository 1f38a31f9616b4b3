/*
 * Sends three kinds of product requests to a REST endpoint through a VolleyWrapper and turns the
 * replies into ProductsListener callbacks. Each public request method builds a URL from ENDPOINT,
 * a parameter map and a header map, then queues the request tagged with an operation code. The
 * wrapper later calls onResponseSuccess or onResponseError with that code, and the handlers parse
 * the body with Gson and route it to the matching listener method. The last mapping list and the
 * last registered-product list are cached for the getters. A listener must be set before replies
 * arrive, because every handler branch, including the caching, runs only when one is present.
 */
package com.fennolor.apps.restapi.RESTAPI.Products;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennolor.apps.restapi.CreativeRestAPIConstant;
import com.fennolor.apps.restapi.Log;
import com.fennolor.apps.restapi.RESTAPI.Users.UsersPreferences;
import com.fennolor.apps.restapi.Volley.VolleyWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the VolleyWrapper's listener in init, so replies to every request queued here come
 * back to this object.
 */
public class ProductsManager implements VolleyWrapper.VolleyWrapperListener {

    private static final String TAG = "CtRESTAPI.ProductsManager";

    /**
     * Path suffixes joined to ENDPOINT by plain concatenation; PRODUCT_MAPPINGS ends with a slash
     * because the model number is appended directly after it.
     */
    private static final String PRODUCT_REGISTER = "/products/register";
    private static final String PRODUCT_MAPPINGS = "/products/mappings/";
    private static final String REGISTERED_PRODUCTS    = "/products/registered-products";

    // Volley operation code
    private static final int OP_PRODUCT_REGISTRATION = 0;
    /**
     * Each queued request carries one of these codes, and the wrapper callbacks hand it back; both
     * handlers switch on it, so the three values must stay distinct.
     */
    private static final int OP_PRODUCT_MAPPING = 1;
    private static final int OP_REGISTERED_PRODUCTS = 2;

    /**
     * Status strings a registration body may carry; this class passes the body's status to the
     * listener without comparing it against them.
     */
    public static final String STATUS_SUCCCESS = "OK";
    public static final String STATUS_ERROR_FAIL = "FAIL";

    public static final String MSG_REGISTRATION_SUCCESSFUL = "Product successfully registered.";
    public static final String MSG_ERROR_PRODUCT_EXISTS = "Product registration failed: productexists";
    public static final String MSG_ERROR_INVALID_SERIAL_NUMBER = "Product registration failed: invalidserialnumber";
    public static final String MSG_ERROR_INVALID_MODEL_NUMBER = "";

    /**
     * Sentinel matched ignoring case in getParams: a Products field equal to it is left out of the
     * request, e.g. serialNumber "UNKNOWN_VALUE" sends no serialNumber key.
     */
    public static final String UNKNOWN_VALUE = "unknown_value";

    private Context mContext;
    private VolleyWrapper mVolleyWrapper = null;
    private Gson mGson;
    /**
     * Singleton slot filled by getInstance and cleared by release; the public constructor can also
     * make separate instances that never occupy it.
     */
    private static ProductsManager INSTANCE = null;
    /**
     * Copied from the constant when the class loads and again on updateEndPoint; each request
     * method reads it when it builds its URL.
     */
    private static String ENDPOINT = CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL;

    // Listener
    private ProductsListener mProductsListener;

    /**
     * Null until the first successful mapping reply that reaches a listener, then replaced as a
     * whole by each later one.
     */
    private ArrayList<ResponseMapping> mMappingList = null;
    /**
     * Set only from a successful registered-products reply, and read through
     * getCurrentRegisteredProducts.
     */
    private List<ResponseRegisteredProduct> mCurrentRegisteredProducts;

    //============================================
    // Constructor
    //============================================

    public ProductsManager(Context context){
        super();
        mContext = context;
        // init needs mContext already set, because the wrapper is built from it.
        init();
    }

    /**
     * Creates a fresh wrapper and Gson each time it runs; the constructor calls it once.
     */
    public void init(){
        // Init volley
        mVolleyWrapper = new VolleyWrapper(mContext);
        if(mVolleyWrapper != null){
            // Register listener callback
            mVolleyWrapper.setVolleyWrapperListener(this);
        }

        // Create Gson object
        GsonBuilder builder = new GsonBuilder();
        // The pattern governs only java.util.Date fields; the response classes in this package
        // keep dates as strings, so those are read as plain text.
        builder.setDateFormat("M/d/yy hh:mm a");
        mGson = builder.create();
    }

    /**
     * Clears the singleton so the next getInstance builds a new manager, then releases the
     * wrapper; this object keeps its fields, so callers should drop their reference to it.
     */
    public void release(){
        INSTANCE = null;
        if(mVolleyWrapper != null)
            mVolleyWrapper.release();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context from the
     * first call is kept and later contexts are ignored until release.
     */
    public static synchronized ProductsManager getInstance(Context context){
        if (INSTANCE == null) {
            INSTANCE = new ProductsManager(context);
            Log.v(TAG, "[ProductsManager] Instantiated.");
        }

        return INSTANCE;
    }

    /**
     * Re-reads the endpoint constant into ENDPOINT; requests queued earlier keep the URL they were
     * built with.
     */
    public static void updateEndPoint() {
        ENDPOINT = CreativeRestAPIConstant.CREATIVE_ENDPOINT_FINAL;
    }


    /**
     * Never returns null: before any successful reply it hands back a new empty list, afterwards
     * the cached list itself, which came from Arrays.asList and so has a fixed size.
     */
    public List<ResponseRegisteredProduct> getCurrentRegisteredProducts() {
        if ( mCurrentRegisteredProducts == null ) {
            return new ArrayList<ResponseRegisteredProduct>();
        }
        return mCurrentRegisteredProducts;
    }

    //============================================
    // Product Registration
    //============================================
    public synchronized boolean newProductRegistration( Products products ){
        // A true result only means the request was queued; the outcome arrives later through
        // onProductRegistrationSuccessful or onProductRegistrationFailed. False comes only from a
        // null argument or from an exception while the request is built.
        try{
            Log.d(TAG, "[newProductRegistration]");
            if(products == null)
                return false;

            // Set request type
            int requestType = Request.Method.POST; // 1

            // Build URL
            String url = ENDPOINT + PRODUCT_REGISTER;

            // Set params
            Map<String, String> paramsMap = getParams(products, true);

            // Set user TOKEN
            String token = UsersPreferences.getUserToken(mContext);

            // Set header parameters
            Map<String, String> headerMap = getHeader(token, true);

            // Add to requestQueue
            if(mVolleyWrapper != null){
                // The product fields go in paramsMap and the user token in the x-access-token
                // header.
                mVolleyWrapper.addVolleyStringRequest(OP_PRODUCT_REGISTRATION, requestType, url, paramsMap, headerMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //============================================
    // Get product mapping based on model number
    //============================================
    public synchronized boolean getProductsBaseOnModelNumber( String modelNumber ){
        // Fetches the mappings for one model number, e.g. "ABC123" yields ENDPOINT +
        // "/products/mappings/ABC123"; the reply fills mMappingList for getActiveMappingList and
        // getModelNumber.
        try{
            Log.d(TAG, "[getProductsBaseOnModelNumber]");

            // Set request type
            int requestType = Request.Method.GET; // 0

            // Build URL
            String url = ENDPOINT + PRODUCT_MAPPINGS + modelNumber;

            // Set params
            Map<String, String> paramsMap = getParams(null, false);

            // Set header parameter
            Map<String, String> headerMap = getHeader(null, false);

            // Add to requestQueue
            if(mVolleyWrapper != null){
                // This request sends no parameters and no token header.
                mVolleyWrapper.addVolleyStringRequest(OP_PRODUCT_MAPPING, requestType, url, paramsMap, headerMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //============================================
    // Get registered products from a user
    //============================================
    public synchronized boolean getRegisteredProducts(){
        // Lists the current user's registered products with the token header; the reply is cached
        // for getCurrentRegisteredProducts.
        try{
            Log.d(TAG, "[getRegisteredProducts]");

            // Set request type
            int requestType = Request.Method.GET; // 0

            // Build URL
            String url = ENDPOINT + REGISTERED_PRODUCTS;

            // Set params
            Map<String, String> paramsMap = getParams(null, false);

            // Set user TOKEN
            String token = UsersPreferences.getUserToken(mContext);
            // Logs only whether a token exists, keeping its value out of the log; a null token
            // still goes into the header map.
            Log.d(TAG,"token " + (token != null ? "present" : "null"));

            // Set header parameter
            Map<String, String> headerMap = getHeader(token, true);

            // Add to requestQueue
            if(mVolleyWrapper != null){
                mVolleyWrapper.addVolleyStringRequest(OP_REGISTERED_PRODUCTS, requestType, url, paramsMap, headerMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //============================================
    // Call back
    //============================================
    public interface ProductsListener{
        /**
         * Called for any successful HTTP reply to a registration; the status is taken from the
         * body as is.
         */
        void onProductRegistrationSuccessful( String status, String message, String warrantyLength, String warrantyExpiry );
        /**
         * status and message come from the error body when it parses; otherwise status is "Fail"
         * and message is empty.
         */
        void onProductRegistrationFailed( String status, String message );

        void onProductMappingSuccessful(List<ResponseMapping> responseMapping);
        /**
         * status_code is the HTTP status, or 0 when there was no network response or the success
         * body could not be parsed; the message is always empty.
         */
        void onProductMappingFailed( int status_code, String message );

        void onGetRegisteredProductsSuccessful(List<ResponseRegisteredProduct> responseRegisteredProduct);
        /**
         * status_code is set as for mapping failures; message comes from the error body's message
         * field when that body parses, and is empty otherwise.
         */
        void onGetRegisteredProductsFailed( int status_code, String message );
    }


    //============================================
    // Public method
    //============================================
    public synchronized ArrayList<ResponseMapping> getActiveMappingList(){
        // Returns null rather than an empty list until a mapping reply has been handled, so
        // callers must check for null.
        if(mMappingList == null){
            return null;
        } else {
            return mMappingList;
        }
    }

    /**
     * Returns the model number of the first cached mapping whose productName matches ignoring
     * case, or an empty string when nothing is cached or nothing matches; productName must be
     * non-null once the list has entries.
     */
    public synchronized String getModelNumber( String productName ){
        if ( mMappingList == null ) return "";
        for ( int i=0; i < mMappingList.size(); i++ ) {
            if ( productName.equalsIgnoreCase(mMappingList.get(i).productName) ) {
                return mMappingList.get(i).modelNumber;
            }
        }
        return "";
    }


    //============================================
    // Private method
    //============================================
    private Map<String, String> getParams( Products products, boolean isRegistration ){
        // Builds the request body map; GET callers pass isRegistration false and get back an empty
        // map.
        Map<String, String> paramsMap = new HashMap<String, String>();

        // For GET method
        if( !isRegistration )
            return paramsMap;

        if ( products == null ) return paramsMap;
        try {
            // Null fields become empty strings, and these are still sent because only
            // UNKNOWN_VALUE is filtered, e.g. a null country is sent with an empty value.
            String SKU = products.SKU != null ? products.SKU : "";
            // productId keeps its own value; 0 is treated as unset and left out below.
            int productId = products.productId != 0 ? products.productId : 0;
            String serialNumber = products.serialNumber != null ? products.serialNumber : "";
            String dateOfPurchase = products.dateOfPurchase != null ? products.dateOfPurchase : "";
            String operatingSystem = products.operatingSystem != null ? products.operatingSystem : "";
            String country = products.country != null ? products.country : "";
            String regSource = products.regSource != null ? products.regSource : "";

            // Each field is added only if it does not equal UNKNOWN_VALUE ignoring case, e.g. SKU
            // "Unknown_Value" is dropped while "ABC" is sent as sku.
            if (!SKU.equalsIgnoreCase(UNKNOWN_VALUE)) paramsMap.put("sku", SKU);
            if (productId != 0 ) paramsMap.put("productId", String.valueOf(productId));
            if (!serialNumber.equalsIgnoreCase(UNKNOWN_VALUE)) paramsMap.put("serialNumber", serialNumber);
            if (!dateOfPurchase.equalsIgnoreCase(UNKNOWN_VALUE)) paramsMap.put("dateOfPurchase", dateOfPurchase);
            if (!country.equalsIgnoreCase(UNKNOWN_VALUE)) paramsMap.put("country",country);
            if (!operatingSystem.equalsIgnoreCase(UNKNOWN_VALUE)) paramsMap.put("operatingSystem", operatingSystem);
            if (!regSource.equalsIgnoreCase(UNKNOWN_VALUE)) paramsMap.put("regSource", regSource);

            return paramsMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsMap;

    }

    /**
     * Adds the token under x-access-token only when bIncludesToken is true; a null token is still
     * put, since HashMap accepts null values.
     */
    private Map<String, String> getHeader( String token, boolean bIncludesToken ){
        Map<String, String> headerMap = new HashMap<String, String>();
        try{
            if ( bIncludesToken ) {
                headerMap.put("x-access-token", token);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return headerMap;
    }

    //============================================
    // VolleyListener
    //============================================
    @Override
    public void onResponseSuccess(int operationType, String response) {
        // The operation code identifies which of the three requests this reply answers.
        Log.d(TAG,"[onResponseSuccess]");
        // The handlers catch every exception, so a malformed body ends up in the stack trace
        // log and is reported through the matching failure callback.
        handleSuccessResponse(operationType, response);
    }

    @Override
    public void onResponseError(int operationType, VolleyError error) {
        // The Volley error may carry the server's status code and body in networkResponse, which
        // handleFailedResponse reads.
        Log.d(TAG,"[onResponseError]");
        handleFailedResponse(operationType, error);
    }

    /**
     * Parses the body for the given operation and calls the matching success callback; any
     * exception from parsing, or from the listener itself, falls to the catch, which reports the
     * matching failure instead.
     */
    private void handleSuccessResponse(int operationType, String response) {
        try{
            Log.d(TAG, "handleSuccessResponse  ****************************************");
            Log.d(TAG, "[handleSuccessResponse] response : " + response);

            switch (operationType){
                case OP_PRODUCT_REGISTRATION:
                    Log.d(TAG, "OP_PRODUCT_REGISTRATION");

                    if(mProductsListener != null){
                        // An empty body makes fromJson return null, so the field reads below throw
                        // into the catch and registration failure is reported.
                        ResponseProduct responseProduct = mGson.fromJson(response, ResponseProduct.class);

                        String status = responseProduct.status;
                        String message = responseProduct.message;
                        String warrantyLength = responseProduct.warrantyLength;
                        String warrantyExpiry = responseProduct.warrantyExpiry;

                        Log.d(TAG, "*************************************");
                        Log.d(TAG, "status : " + status);
                        Log.d(TAG, "message : " + message);
                        Log.d(TAG, "warrantyLength : " + warrantyLength);
                        Log.d(TAG, "warrantyExpiry : " + warrantyExpiry);
                        Log.d(TAG, "*************************************");


                        mProductsListener.onProductRegistrationSuccessful( status, message, warrantyLength, warrantyExpiry );
                    }
                    break;
                case OP_PRODUCT_MAPPING:
                    Log.d(TAG, "OP_PRODUCT_MAPPING");

                    if(mProductsListener != null){
                        // An empty body makes fromJson return null, and Arrays.asList then throws.
                        // The outer catch absorbs that and reports a mapping failure.
                        List<ResponseMapping> responseProducts = Arrays.asList( mGson.fromJson(response, ResponseMapping[].class));

                        Log.d(TAG,"TEsting 4");

                        // Check if we have data
                        Log.d(TAG, responseProducts.size() + " posts loaded.");
                        for (int i = 0; i < responseProducts.size(); i++) {
                            Log.d(TAG, "******************************");
                            Log.d(TAG, "masterProductId "+ responseProducts.get(i).masterProductId);
                            Log.d(TAG, "modelNumber "+ responseProducts.get(i).modelNumber);
                            Log.d(TAG, "productId "+ responseProducts.get(i).productId);
                            Log.d(TAG, "sku "+ responseProducts.get(i).sku);
                            Log.d(TAG, "productName "+ responseProducts.get(i).productName);
                        }

                        // Copied into an ArrayList so getActiveMappingList can return that type;
                        // the listener receives the fixed-size list from Arrays.asList.
                        mMappingList = new ArrayList<ResponseMapping>(responseProducts);

                        mProductsListener.onProductMappingSuccessful(responseProducts);

                    }
                    break;

                case OP_REGISTERED_PRODUCTS:

                    Log.d(TAG, "OP_REGISTERED_PRODUCTS");

                    if(mProductsListener != null){

                        // An empty body throws here, as in the mapping branch, and ends up as
                        // onGetRegisteredProductsFailed(0, "").
                        List<ResponseRegisteredProduct> responseRegisteredProduct = Arrays.asList( mGson.fromJson(response, ResponseRegisteredProduct[].class));

                        // Check if we have data
                        Log.d(TAG, responseRegisteredProduct.size() + " posts loaded.");

                        if ( responseRegisteredProduct.size() != 0 ) {
                            for (ResponseRegisteredProduct response_product : responseRegisteredProduct) {
                                Log.d(TAG, "******************************");
                                Log.d(TAG, "productID "+ response_product.productID );
                                Log.d(TAG, "productName "+ response_product.productName );
                                Log.d(TAG, "serialNumber "+ response_product.serialNumber );
                                Log.d(TAG, "dateRegistered "+ response_product.dateRegistered );
                                Log.d(TAG, "warrantyUntil "+ response_product.warrantyUntil );
                            }
                        }

                        // Cached only here, so the list reflects the last successful reply that
                        // arrived while a listener was set.
                        mCurrentRegisteredProducts = responseRegisteredProduct;
                        mProductsListener.onGetRegisteredProductsSuccessful(responseRegisteredProduct);
                    }
                    break;

                default:
                    break;
             }
        }catch (Exception e) {
            e.printStackTrace();
            // Tells the listener which request failed: registration gets status "Fail", and the
            // two list requests get code 0 and an empty message.
            if(mProductsListener != null){
                if(operationType == OP_PRODUCT_REGISTRATION) mProductsListener.onProductRegistrationFailed("Fail", "");
                else if(operationType == OP_PRODUCT_MAPPING) mProductsListener.onProductMappingFailed(0, "");
                else if(operationType == OP_REGISTERED_PRODUCTS) mProductsListener.onGetRegisteredProductsFailed(0, "");
            }
        }
    }

    private void handleFailedResponse(int operationType, VolleyError error) {
        // Picks the failure callback per operation from networkResponse: with none, the request
        // got no HTTP reply and is reported as code 0 or status "Fail"; otherwise the HTTP status
        // code is reported and, for two of the operations, the decoded body.
        try{
            Log.d(TAG, "handleFailedResponse  ****************************************");
            Log.d(TAG, "[handleFailedResponse] error : " + error);

            switch (operationType){
                case OP_PRODUCT_REGISTRATION:

                    if(mProductsListener != null){
                        try{
                            // All three must be present before the body is decoded; the text uses
                            // the charset named in the response headers, or Volley's default when
                            // none is named.
                            if (error.networkResponse != null&&error.networkResponse.data!=null&&error.networkResponse.headers!=null) {
                                String json = new String(error.networkResponse.data,
                                        HttpHeaderParser.parseCharset(error.networkResponse.headers));

                                Log.d(TAG, "json " + json);

                                ResponseProduct responseProduct = mGson.fromJson(json, ResponseProduct.class);
                                if (responseProduct == null) {
                                    mProductsListener.onProductRegistrationFailed("Fail", "");
                                    // This break leaves the switch and skips the field reads,
                                    // which would fail on null.
                                    break;
                                }

                                String message = responseProduct.message;
                                String status = responseProduct.status;
                                String warrantyLength = responseProduct.warrantyLength;
                                String warrantyExpiry = responseProduct.warrantyExpiry;

                                Log.d(TAG, "*************************************");
                                Log.d(TAG, "status : " + status);
                                Log.d(TAG, "message : " + message);
                                Log.d(TAG, "warrantyLength : " + warrantyLength);
                                Log.d(TAG, "warrantyExpiry : " + warrantyExpiry);
                                Log.d(TAG, "*************************************");

                                // The error body's own status and message are passed on; the
                                // warranty fields are only logged.
                                mProductsListener.onProductRegistrationFailed(status, message);
                            } else {
                                mProductsListener.onProductRegistrationFailed("Fail", "");
                            }
                        } catch (UnsupportedEncodingException e) {
                            // Only an unknown charset lands here, and then no callback is made.
                            e.printStackTrace();
                        }
                    }
                    break;
                case OP_PRODUCT_MAPPING:
                    // No networkResponse means the request got no HTTP reply at all, which is
                    // reported as code 0.
                    if(mProductsListener != null && error.networkResponse == null){
                        mProductsListener.onProductMappingFailed(0, "");
                        break;
                    }
                    // With a response but no body or headers, no callback runs; otherwise only the
                    // status code is reported and the body is ignored.
                    if(mProductsListener != null && error.networkResponse.data != null && error.networkResponse.headers != null){
                        int status_code = error.networkResponse.statusCode;

                        Log.d(TAG, "*************************************");
                        Log.d(TAG, "status_code : " + status_code);
                        Log.d(TAG, "*************************************");

                        mProductsListener.onProductMappingFailed(status_code, "");
                    }
                    break;
                case OP_REGISTERED_PRODUCTS:
                    if(mProductsListener != null && error.networkResponse == null){
                        mProductsListener.onGetRegisteredProductsFailed(0, "");
                        break;
                    }

                    // Unlike the success reply, the error body is parsed as one object, whose name
                    // and message fields carry the error.
                    if(mProductsListener != null && error.networkResponse.data != null && error.networkResponse.headers != null){

                        int status_code = error.networkResponse.statusCode;

                        // An unknown charset throws here and goes to the outer catch, which makes
                        // no callback.
                        String json = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));

                        Log.d(TAG, "json " + json);

                        ResponseRegisteredProduct responseRegisteredProduct = mGson.fromJson(json, ResponseRegisteredProduct.class);
                        if (responseRegisteredProduct == null) {
                            // A body that parses to null still reports the HTTP status code, with
                            // an empty message.
                            mProductsListener.onGetRegisteredProductsFailed(status_code, "");
                            break;
                        }

                        String name = responseRegisteredProduct.name;
                        String message = responseRegisteredProduct.message;

                        Log.d(TAG, "*************************************");
                        Log.d(TAG, "name : " + name);
                        Log.d(TAG, "message : " + message);
                        Log.d(TAG, "status_code : " + status_code);
                        Log.d(TAG, "*************************************");

                        mProductsListener.onGetRegisteredProductsFailed(status_code, message);
                    }
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            // Exceptions in this handler, including ones thrown by the listener, are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Holds one listener; a new one replaces the old, and null stops both the callbacks and the
     * caching.
     */
    public void setProductListener(ProductsListener listener){
        mProductsListener = listener;
    }

}
