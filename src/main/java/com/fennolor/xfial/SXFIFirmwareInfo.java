/*
 * Holds one firmware offering and turns its version code and per-language release notes into
 * display strings. getReleaseNote picks a note by language and reads the theme's primary text
 * colour. It then wraps the note between the HTML header from formHTMLPrefix and the closing body
 * tag.
 */
package com.fennolor.xfial;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;

/**
 * This class describes the firmware supplied by SXFI firmware information interface.
 */
public class SXFIFirmwareInfo {
    /**
     * Closes the body element opened by formHTMLPrefix.
     */
    private static final String HTMLSTYLING_SUFFIX = "</body>";

    private String mId;
    private String mProductId;
    private int mVerCode;
    private int mMinBatt;
    private String mDesc;
    // language -> HTML release note
    private HashMap<String, String> mReleaseNoteList;
    private boolean mbFWAvailable;

    SXFIFirmwareInfo(String id, String productId, int verCode, int minBatt, String desc,
                     HashMap<String, String> releaseNoteList, boolean bFWAvailable) {
        mId = id;
        mProductId = productId;
        mVerCode = verCode;
        mMinBatt = minBatt;
        mDesc = desc;
        mReleaseNoteList = releaseNoteList;
        mbFWAvailable = bFWAvailable;
    }

    /**
     * CSS hex colours put alpha last, so 0xFF112233 (alpha FF, red 11, green 22, blue 33) becomes
     * "#112233FF".
     */
    private String argbToRgba(int argb) {
        return "#"
                + String.format("%02X", Color.red(argb))
                + String.format("%02X", Color.green(argb))
                + String.format("%02X", Color.blue(argb))
                + String.format("%02X", Color.alpha(argb));
    }

    private String formHTMLPrefix(String style_color) {
        StringBuilder sb = new StringBuilder();
        sb.append("<head><style>");
        sb.append("body{margin:0; padding:0; word-wrap: break-word; background-color: transparent;");
        // A null or empty colour adds no colour rule, leaving the text colour to the page default.
        if (style_color != null && !style_color.isEmpty()) {
            sb.append(" color: ");
            sb.append(style_color);
            sb.append(";");
        }
        sb.append("}");
        sb.append("h4{margin-bottom:1;}");
        sb.append("ul{padding-left: 1.2em; margin-top:0;}");
        sb.append("</style></head><body>");
        return sb.toString();
    }
    /**
     * Get available firmware ID
     */
    public String getFWId() {
        return mId;
    }

    /**
     * Get minimum battery level required for this FW.
     */
    public int getMinBatt() {
        return mMinBatt;
    }

    /**
     * Get version code with human readable format.
     */
    public String getReadableVerCode() {
        // The code packs major in millions, minor in ten-thousands and revision below that, so
        // 1020003 gives "1.02.03". Minor and revision print at least two digits, so a revision
        // above 99 shows more.
        int major = mVerCode / 1000000;
        int minor = (mVerCode - major * 1000000) / 10000;
        int revision = (mVerCode - major * 1000000 - minor * 10000);
        return String.format(Locale.getDefault(), "%d.%02d.%02d", major, minor, revision);
    }

    /**
     * Get the release note for the given language, falling back to English.
     * The note is wrapped in an HTML body styled with the theme's primary text color.
     */
    public String getReleaseNote(Context context, String language_locale) {
        String releaseNote = null;
        String styleColor = null;
        String htmlReleaseNote = null;
        // With no notes at all, the method returns null.
        if (mReleaseNoteList != null && !mReleaseNoteList.isEmpty()) {
            // A null or empty language becomes "en", and a language with no entry also falls back
            // to the "en" note.
            if (language_locale == null || language_locale.isEmpty()) {
                language_locale = Locale.ENGLISH.getLanguage();
            }
            if (mReleaseNoteList.containsKey(language_locale)) {
                releaseNote = mReleaseNoteList.get(language_locale);
            } else {
                // Fall back to English
                releaseNote = mReleaseNoteList.get(Locale.ENGLISH.getLanguage());
            }

            try {
                Resources.Theme theme = context.getTheme();
                TypedArray array;
                ColorStateList colorStateList;
                array =
                        theme.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
                colorStateList = array.getColorStateList(0);
                // Recycled right after the colour is read, since a TypedArray must not be used
                // after recycle.
                array.recycle();
                if (colorStateList != null) {
                    styleColor = argbToRgba(colorStateList.getDefaultColor());
                }
            } catch (Exception e) {
                // A failure to read the theme colour is only printed, and the note is then wrapped
                // without a colour rule.
                e.printStackTrace();
            }

            htmlReleaseNote =  formHTMLPrefix(styleColor) + releaseNote + HTMLSTYLING_SUFFIX;
        }
        return htmlReleaseNote;
    }

    public boolean isFWAvailable() {
        return mbFWAvailable;
    }

    @Override
    public String toString() {
        // The minimum battery level and the availability flag are left out of this text.
        return "FW ID: " + mId + " Product ID: "+ mProductId + " Version: " + mVerCode + " Description: " + mDesc;
    }
}
