/*
 * Stand-in for io.fabric.sdk.android.Fabric (the kit loader of the Crashlytics SDK; no registry
 * serves it). Fabric.with starts the kits it is built with; here the only kit is the stand-in
 * Crashlytics, which records crashes and sends nothing. Only what the app calls.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private final Context context;
    private final Crashlytics[] kits;
    private final boolean debuggable;

    private Fabric(Context context, Crashlytics[] kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static synchronized Fabric with(Fabric fabric) {
        for (Crashlytics kit : fabric.kits) {
            kit.start(fabric.debuggable);
        }
        if (fabric.debuggable) {
            Log.d("Fabric", "started " + fabric.kits.length + " kit(s) for " + fabric.context.getPackageName());
        }
        return fabric;
    }

    public static class Builder {
        private final Context context;
        private Crashlytics[] kits = new Crashlytics[0];
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder kits(Crashlytics... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
