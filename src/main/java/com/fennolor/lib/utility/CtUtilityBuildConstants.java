package com.fennolor.lib.utility;

import java.util.List;

/**
 * This class contains the constant definition for turning on/off debug features
 * during developing and debugging.
 */
public class CtUtilityBuildConstants {

    /**
     * Build type configuration for main features.
     * <p>
     *     <ul>
     *         <li>ENABLE_FULL_LOGGING - enable/disable full logging
     *         <li>EXCLUDE_DEVICES - device names to be excluded
     *       </ul>
     *  default to empty and disabled
     * </p>
     */
    public static boolean ENABLE_FULL_LOGGING = false;
    /**
     * Never assigned here, so it stays null until set; readers must handle null rather than an
     * empty list.
     */
    public static List<String> EXCLUDE_DEVICES;

    /**
     * Build type configuration for quick generation of error scenarios.
     * <p>
     *     default to disabled
     * </p>
     */
    public static boolean ENABLE_ERROR_SIMULATION = false;

    /**
     * Build type configuration for official application.
     * <p>
     *     <ul>
     *         <li>IS_OFFICIAL_BUILD - default to true
     *         <li>IS_CBS_BUILD - default to true
     *     </ul>
     * </p>
     */
    public static boolean IS_OFFICIAL_BUILD = true;
    /**
     * These are mutable statics. CtUtilityLogger reads ENABLE_FULL_LOGGING only once, when it is
     * first loaded.
     */
    public static boolean IS_CBS_BUILD = true;

    public CtUtilityBuildConstants(){
    }
}
