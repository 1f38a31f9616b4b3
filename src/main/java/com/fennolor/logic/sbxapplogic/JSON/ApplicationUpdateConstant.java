/*
 * Collects the base paths and file names used to fetch firmware update, release note and
 * compatibility JSON. Most base paths pass through files(), so a system property can point them at
 * another host. All fields are public, static and non-final, and they are initialized in textual
 * order when the class first loads.
 */
package com.fennolor.logic.sbxapplogic.JSON;

public class ApplicationUpdateConstant {

    /**
     * The system property fennolor.files.url (e.g. "http://127.0.0.1:8080"), when set, takes the
     * place of the scheme and host of every base path below; the path after the host is kept.
     * Unset, the paths are the ones written here.
     */
    public static String files(String url) {
        String host = System.getProperty("fennolor.files.url");
        return host == null ? url : host + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * The property is read once per field during class initialization, so setting it after the
     * class has loaded changes none of these values.
     */
    public static String IM_SERVER_PATH = files("https://api.vendor.example/soniccarrier/vendor/firmwareupgrade/");
    public static String IM_SERVER_PATH_STAGE = files("https://api.stage.vendor.example/soniccarrier/vendor/firmwareupgrade/");

    public static String S3_SERVER_SW_COMPATIBILITY_INFO_PATH =
            files("https://files.vendor.example/vendor/res/apps/swfwcompatibility/android/sbcommand/");

    /**
     * A DIRECT base carries an extra first path segment, and that segment survives the host swap,
     * so its override result differs from the plain variant's.
     */
    public static String S3_SERVER_SW_COMPATIBILITY_INFO_PATH_DIRECT =
            files("https://s3-ap-northeast-1.amazonaws.com/files.vendor.example/vendor/res/apps/swfwcompatibility/android/sbcommand/");

    /**
     * File names are not passed through files(), so the property never alters them.
     */
    public static String S3_SERVER_SW_COMPATIBILITY_INFO_FILENAME = "/sbcommand_android.json";

    public static String S3_SERVER_FW_RELEASE_INFO_PATH =
            files("https://files.vendor.example/vendor/bin/firmware/fwureleases/");

    public static String S3_SERVER_FW_RELEASE_INFO_PATH_DIRECT =
            files("https://s3-ap-northeast-1.amazonaws.com/files.vendor.example/vendor/bin/firmware/fwureleases/");

    public static String S3_SERVER_FW_STAGING_INFO_STAGING_PATH =
            files("https://files.vendor.example/staging/vendor/bin/firmware/fwureleases/");

    public static String S3_SERVER_FW_STAGING_INFO_STAGING_PATH_DIRECT =
            files("https://s3-ap-northeast-1.amazonaws.com/files.vendor.example/staging/vendor/bin/firmware/fwureleases/");

    public static String S3_SERVER_FW_RELEASE_NOTE_EXTERNAL_FILENAME = "releasenotes_external.json";

    public static String S3_SERVER_FW_RELEASE_NOTE_INTERNAL_FILENAME = "releasenotes_internal.json";

    public static String S3_SERVER_FW_RELEASE_NOTE_FILENAME = "releasenotes.json";

    /**
     * With the property set, its scheme replaces this http scheme too.
     */
    public static String S3_SERVER_FW_RELEASE_NOTE_STAGING_PATH =
            files("http://files.vendor.example/staging/vendor/res/firmware/releasenotes/");

    public static String S3_SERVER_FW_RELEASE_NOTE_STAGING_PATH_DIRECT =
            files("https://s3-ap-northeast-1.amazonaws.com/files.vendor.example/staging/vendor/res/firmware/releasenotes/");

    public static String S3_SERVER_FW_RELEASE_NOTE_PATH =
            files("http://files.vendor.example/vendor/res/firmware/releasenotes/");

    public static String S3_SERVER_FW_RELEASE_NOTE_PATH_DIRECT =
            files("https://s3-ap-northeast-1.amazonaws.com/files.vendor.example/vendor/res/firmware/releasenotes/");

    // JSON File Name
    public static String FW_UPD_JSON_SB_X3 = "creative_x3.json";
    public static String FW_UPD_JSON_SB_X3_BETA_ET = "creative_x3_beta_et.json";
    public static String FW_UPD_JSON_SB_X3_BETA_IT = "creative_x3_beta_it.json";

    public static String FW_UPD_JSON_SB_G3 = "creative_g3.json";
    public static String FW_UPD_JSON_SB_G3_BETA_ET = "creative_g3_beta_et.json";
    public static String FW_UPD_JSON_SB_G3_BETA_IT = "creative_g3_beta_it.json";

    public static String FW_UPD_JSON_SB_G4 = "creative_g4.json";
    public static String FW_UPD_JSON_SB_G4_BETA_ET = "creative_g4_beta_et.json";
    public static String FW_UPD_JSON_SB_G4_BETA_IT = "creative_g4_beta_it.json";

    // AWS S3 JSON File Name
    public static String S3_SERVER_FW_UPD_JSON_SB_X3 = "/SB1810_release.json";
    public static String S3_SERVER_FW_UPD_JSON_SB_X3_BETA_ET = "/SB1810_external.json";
    public static String S3_SERVER_FW_UPD_JSON_SB_X3_BETA_IT = "/SB1810_internal.json";

    /**
     * These three names start with a subdirectory segment rather than '/', unlike the SB1810 names
     * above.
     */
    public static String S3_SERVER_FW_UPD_JSON_SB_G3 = "g3/SB1830_release.json";
    public static String S3_SERVER_FW_UPD_JSON_SB_G3_BETA_ET = "g3/SB1830_external.json";
    public static String S3_SERVER_FW_UPD_JSON_SB_G3_BETA_IT = "g3/SB1830_internal.json";

    public static String S3_SERVER_FW_UPD_JSON_SB_G4 = "g4/SB1835_release.json";
    public static String S3_SERVER_FW_UPD_JSON_SB_G4_BETA_ET = "g4/SB1835_external.json";
    public static String S3_SERVER_FW_UPD_JSON_SB_G4_BETA_IT = "g4/SB1835_internal.json";

    // Final Path will be this.
    public static String IM_SERVER_PATH_FINAL = IM_SERVER_PATH;
}
