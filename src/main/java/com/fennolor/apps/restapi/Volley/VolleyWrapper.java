/*
 * Sends string and JSON HTTP requests through one Volley request queue held in a static field, so
 * every instance shares it. Each request carries an operation number chosen by the caller. On
 * success or error, the callbacks pass that number back to the one listener set on the instance,
 * and JSON replies are turned into text first. Requests are tagged with TAG so cancelAllRequest
 * and release can cancel them. After release, the queue is null and new requests are dropped
 * silently until init runs again.
 */
package com.fennolor.apps.restapi.Volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fennolor.apps.restapi.Log;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class VolleyWrapper {
    private static final String TAG = "CtRESTAPI.VolleyWrapper";

    private static VolleyWrapper INSTANCE = null;

    /**
     * Static, so one queue serves all instances; release on any one instance stops it for all of
     * them.
     */
    private static RequestQueue mRequestQueue;
    /**
     * Holds only the most recent string request; each add call overwrites it.
     */
    private StringRequest mStringRequest;
    /**
     * Holds only the most recent JSON request; each add call overwrites it.
     */
    private JsonObjectRequest mJsonObjectRequest;
    private Gson mGson;
    private Context mContext;

    private VolleyWrapperListener mVolleyWrapperListener;

    /**
     * Keeps the context and makes sure the shared queue exists, which is why a new instance after
     * release works again.
     */
    public VolleyWrapper(Context context) {
        this.mContext = context;
        init(context);
    }

    /**
     * Creates the queue shared by all instances if none exists. The application context stops the queue from
     * holding on to an Activity. Setting VolleyLog.DEBUG turns on Volley's verbose logging for the
     * whole process.
     */
    public static void init(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        VolleyLog.DEBUG = true;
    }

    /**
     * Cancels tagged requests, stops the queue's threads and drops the queue. Later add calls are
     * ignored until init or a new instance creates a fresh queue.
     */
    public void release() {
        INSTANCE = null;
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
        }
        mRequestQueue = null;
    }

    /**
     * Builds a StringRequest with form parameters from params and headers from header, then queues
     * it. Both callbacks capture the operation number, so the listener can tell replies apart. Any
     * exception while building or queuing is printed and swallowed, and the listener is not
     * called.
     */
    public synchronized void addVolleyStringRequest(final int operation, int method, String url, final Map<String, String> params, final Map<String, String> header) {
        try {
            mStringRequest = new StringRequest(method, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response bodies may carry tokens, so only their size is logged
                            Log.d(TAG, "response length " + (response == null ? 0 : response.length()));
                            // The listener field is read when the reply arrives, so the listener
                            // set at that moment receives it, not the one set when the request was
                            // made.
                            if (mVolleyWrapperListener != null) {
                                mVolleyWrapperListener.onResponseSuccess(operation, response);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "error " + error.toString());
                            if (mVolleyWrapperListener != null) {
                                mVolleyWrapperListener.onResponseError(operation, error);
                            }
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    // Volley encodes this map as the form body for methods that send a body; null
                    // means no body.
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Returns the caller's map as is, so changes to it before sending show up in
                    // the request.
                    return header;
                }
            };
            if (mRequestQueue != null && mStringRequest != null) {
                // The tag lets cancelAll(TAG) in cancelAllRequest and release find this request.
                mStringRequest.setTag(TAG);
                mRequestQueue.add(mStringRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addVolleyJsonObjectRequest(final int operation, int method, String url, final Map<String, String> params, final Map<String, String> header) {
        try {
            // The params map becomes the JSON body, which JsonObjectRequest sends itself, so the
            // getParams override below does not shape what is sent.
            mJsonObjectRequest = new JsonObjectRequest(method, url, new JSONObject(params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // response bodies may carry tokens, so only their size is logged
                            Log.d(TAG, "response length " + (response == null ? 0 : response.length()));
                            if (mVolleyWrapperListener != null) {
                                // The JSON reply is passed on as text, so both request kinds reach
                                // the listener in the same form.
                                mVolleyWrapperListener.onResponseSuccess(operation, response.toString());
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(TAG, "error " + error.toString());
                            if (mVolleyWrapperListener != null) {
                                mVolleyWrapperListener.onResponseError(operation, error);
                            }
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return header;
                }
            };
            if (mRequestQueue != null && mJsonObjectRequest != null) {
                mJsonObjectRequest.setTag(TAG);
                mRequestQueue.add(mJsonObjectRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cancels every request tagged TAG in the shared queue, including ones queued by other
     * instances.
     */
    public synchronized void cancelAllRequest() {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
        }
    }

    /**
     * Read when each reply arrives, so replacing or clearing the listener redirects or drops
     * replies still pending.
     */
    public void setVolleyWrapperListener(VolleyWrapperListener listener) {
        mVolleyWrapperListener = listener;
    }

    /**
     * Both methods receive the caller's operation number; with Volley's default queue they are
     * called on the main thread.
     */
    public interface VolleyWrapperListener {
        void onResponseSuccess(int operation, String response);

        void onResponseError(int operation, VolleyError error);
    }

}
