/*
 * Stand-in for com.amazonaws.mobile.client.AWSStartupResult (AWS Mobile SDK): the result handed to
 * AWSStartupHandler by the AWSMobileClient stand-in. The app reads nothing from it.
 */
package com.amazonaws.mobile.client;

public class AWSStartupResult {
}
