package com.fennolor.logic.sbxapplogic;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers shared by the Utils classes.
 */
public class Shared {

    /**
     * Closes the stream if there is one; a failure to close is only logged.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("SbxAppLogic.Shared", "[closeSilently] " + e.getMessage());
        }
    }
}
