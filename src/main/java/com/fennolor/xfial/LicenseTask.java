/*
 * Runnable that builds a LicenseManager from the stored context, product id, secret, signature and
 * listener, then runs its license check on whatever thread executes it.
 */
package com.fennolor.xfial;

import android.content.Context;

import com.fennolor.xfial.interfaces.LicenseStatusListener;

final class LicenseTask implements Runnable {

    final Context context;
    final String productId;
    final String secret;
    final String signature;
    final LicenseStatusListener listener;

    LicenseTask(Context context, String productId, String secret, String signature, LicenseStatusListener listener) {
        this.context = context;
        this.productId = productId;
        this.secret = secret;
        this.signature = signature;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A new LicenseManager is created on each run.
        LicenseManager licenseManager = new LicenseManager(context, productId, secret, signature, listener);
        licenseManager.checkLicense();
    }
}
