/*
 * Stand-in for com.amazonaws.mobile.client.AWSMobileClient (AWS Mobile SDK credentials client).
 * The app calls the older initialize(Context, AWSStartupHandler).execute() / getCredentialsProvider()
 * form, which the served 2.16.13 client no longer has, and the Cognito identity service it signs in
 * with can't be had here. This plain stand-in starts at once as a guest without an identity:
 * anonymous credentials (requests are sent unsigned) and the transfer settings an
 * awsconfiguration.json would give. Only the members the app calls.
 */
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobile.config.AWSConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public final class AWSMobileClient {
    private static AWSMobileClient INSTANCE;

    private AWSConfiguration mConfiguration;
    private final AWSCredentialsProvider mCredentialsProvider = new AWSCredentialsProvider() {
        @Override
        public AWSCredentials getCredentials() {
            return new AnonymousAWSCredentials();
        }

        @Override
        public void refresh() {
        }
    };

    public static synchronized AWSMobileClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AWSMobileClient();
        }
        return INSTANCE;
    }

    public InitializeBuilder initialize(Context context, AWSStartupHandler handler) {
        return new InitializeBuilder(handler);
    }

    public AWSConfiguration getConfiguration() {
        return mConfiguration;
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return mCredentialsProvider;
    }

    public class InitializeBuilder {
        private final AWSStartupHandler mHandler;

        InitializeBuilder(AWSStartupHandler handler) {
            mHandler = handler;
        }

        /** Loads the transfer settings and reports the start as complete. */
        public void execute() {
            try {
                JSONObject transfer = new JSONObject();
                transfer.put("Bucket", "example-bucket");
                transfer.put("Region", "us-east-1");
                JSONObject json = new JSONObject();
                json.put("S3TransferUtility", new JSONObject().put("Default", transfer));
                mConfiguration = new AWSConfiguration(json);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            if (mHandler != null) {
                mHandler.onComplete(new AWSStartupResult());
            }
        }
    }
}
