/*
 * Static view helpers: typed findViewById lookups on an activity or a parent view, and removal of
 * a global layout listener through whichever method the running SDK level provides.
 */
package com.fennolor.apps.sbcommand.widget.ScrollableViewPager;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class ViewUtils {
    private ViewUtils() {
    }

    /**
     * An unchecked cast to the caller's expected type: a wrong type fails with ClassCastException
     * at the caller, not here.
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(Activity activity, int resId) {
        return (V) activity.findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(View parent, int resId) {
        return (V) parent.findViewById(resId);
    }

    public static void removeOnGlobalLayoutListener(View triggeringView,
                                                    ViewTreeObserver.OnGlobalLayoutListener victim) {
        ViewTreeObserver vto = triggeringView.getViewTreeObserver();

        // API 16 introduced removeOnGlobalLayoutListener, so older versions use the deprecated
        // method instead.
        if (Build.VERSION.SDK_INT >= 16) {
            vto.removeOnGlobalLayoutListener(victim);
        } else {
            //noinspection deprecation
            vto.removeGlobalOnLayoutListener(victim);
        }
    }
}
