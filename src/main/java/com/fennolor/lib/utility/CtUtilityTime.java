package com.fennolor.lib.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class implements utility methods for date and time.
 */
public class CtUtilityTime {
    /**
     * Format a time with the given pattern.
     *
     * @param timeMillis    the time in milliseconds since the epoch
     * @param pattern       the SimpleDateFormat pattern, for example "yyMMdd-HHmmss"
     *
     * @return  the formatted time
     */
    public static String getDateTimeString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }
}
