/*
 * Listener with a download-started notice and a completion call carrying a code and a file path.
 */
package com.fennolor.xfial.interfaces;

public interface OnDownloadFWDataCompleteListener {
    void onFWDataDownloadStarted();
    void onFWDataDownloadComplete(int responseCode, String fwFilePath);
}
