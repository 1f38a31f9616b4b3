/*
 * Stand-in for com.amazonaws.mobile.client.AWSStartupHandler (AWS Mobile SDK), the start callback
 * of the AWSMobileClient stand-in. Only the member the app calls.
 */
package com.amazonaws.mobile.client;

public interface AWSStartupHandler {
    void onComplete(AWSStartupResult awsStartupResult);
}
