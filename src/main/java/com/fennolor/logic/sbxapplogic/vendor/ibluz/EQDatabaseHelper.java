/*
 * Loads equalizer filter tables into a database and compares preset text resources against a
 * default table. addPEQHexValue and addVoicingValue each open one EQDatabaseManager, call
 * createEntry once per hard-coded row, and then close it. addPEQHexValue writes per-band, per-gain
 * rows for the subwoofer and both satellite channels, then sets a SharedPreferences flag;
 * addVoicingValue writes named voicing presets split into sat and sub rows. readFromRawResource
 * reads a default raw file and one preset raw file into the static lists, keeps only lines that
 * contain an X and no exclamation mark, and returns the preset lines that differ from the default
 * at the same position. The three methods pass no data to one another; the static lists are the
 * only state kept between calls.
 */
package com.fennolor.logic.sbxapplogic.vendor.ibluz;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennolor.logic.sbxapplogic.Log;
import com.fennolor.logic.sbxapplogic.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Has no instance state: every member is static. The four lists below are rebuilt by
 * readFromRawResource each time it is called for the matching speaker group.
 */
public class EQDatabaseHelper {
    /**
     * Filtered lines of the default satellite resource, in file order. Entry i is compared against
     * entry i of sat_value_selected, so both lists must line up position by position.
     */
    private static ArrayList<String> sat_value_default;
    /**
     * Filtered lines of the chosen satellite preset resource. The comparison in
     * readFromRawResource reads one entry here for every entry in sat_value_default, so it needs
     * at least as many lines.
     */
    private static ArrayList<String> sat_value_selected;
    /**
     * Subwoofer counterparts of the two lists above, filled only when forWhat equals SUBWOOFER. A
     * satellite call leaves them holding whatever an earlier subwoofer call stored.
     */
    private static ArrayList<String> sub_value_default;
    private static ArrayList<String> sub_value_selected;
    /**
     * Selector values for the forWhat argument of readFromRawResource; any other value reads no
     * file and yields an empty list. They are not final, so reassigning them changes which branch
     * a given number reaches.
     */
    public static int SATELITE = 0;
    public static int SUBWOOFER = 1;
    /**
     * Category string passed to createEntry for every row that addPEQHexValue writes.
     */
    public static String EQ = "EQ";
    public static String VOICING = "voicing";
    private static final String TAG = "SbxAppLogic.EQDatabaseHelper";

    /**
     * Writes 195 rows (15 tables of 13) through a single EQDatabaseManager connection. Each row is
     * keyed by a band string, a gain string and a speaker name. The preference flag PEQData_v1.1
     * is set only when every insert and the final close finish without an exception.
     */
    public static void addPEQHexValue(Context mContext) {
        // Subwoofer 125 band. Each table holds 13 rows of 20 space-separated two-digit hex tokens,
        // and row k is stored with gain 3 - 0.5*k: row 0 pairs with 3.0, row 6 with 0.0 and row 12
        // with -3.0. Rows must keep this order, and each table needs at least 13 rows, or the loop
        // below throws and no flag is written.
        String[] values = {
                "00 80 6D B2 0F 02 1C 88 00 7D 7E 79 00 FD E3 78 0F 82 13 D4",
                "00 80 58 B0 0F 02 1C 88 00 7D 93 7C 00 FD E3 78 0F 82 13 D4",
                "00 80 44 DA 0F 02 1C 88 00 7D A7 52 00 FD E3 78 0F 82 13 D4",
                "00 80 32 20 0F 02 1C 88 00 7D BA 0C 00 FD E3 78 0F 82 13 D4",
                "00 80 20 72 0F 02 1C 88 00 7D CB BA 00 FD E3 78 0F 82 13 D4",
                "00 80 0F C1 0F 02 1C 88 00 7D DC 6A 00 FD E3 78 0F 82 13 D4",

                "00 80 00 00 0F 02 1C 88 00 7D EC 2C 00 FD E3 78 0F 82 13 D4",
                "00 7F F0 40 0F 02 3B C4 00 7D DC AE 00 FD C4 3C 0F 82 33 12",
                "00 7F DF 95 0F 02 5C D3 00 7D CC 49 00 FD A3 2D 0F 82 54 21",
                "00 7F CD F3 0F 02 7F CD 00 7D BA F0 00 FD 80 33 0F 82 77 1D",
                "00 7F BB 4A 0F 02 A4 D0 00 7D A8 94 00 FD 5B 30 0F 82 9C 21",
                "00 7F A7 8D 0F 02 CB F8 00 7D 95 29 00 FD 34 08 0F 82 C3 4A",

                "00 7F 92 AA 0F 02 F5 64 00 7D 80 9D 00 FD 0A 9C 0F 82 EC B8"
        };

        // Subwoofer rows for the 250 band, in the same 13-row gain order as the table above.
        String[] values_1 = {
                "00 80 D9 A5 0F 04 41 AF 00 7B 07 31 00 FB BE 51 0F 84 1F 29",
                "00 80 AF F5 0F 04 41 AF 00 7B 30 E1 00 FB BE 51 0F 84 1F 29",
                "00 80 88 9A 0F 04 41 AF 00 7B 58 3C 00 FB BE 51 0F 84 1F 29",
                "00 80 63 73 0F 04 41 AF 00 7B 7D 63 00 FB BE 51 0F 84 1F 29",
                "00 80 40 5F 0F 04 41 AF 00 7B A0 77 00 FB BE 51 0F 84 1F 29",
                "00 80 1F 42 0F 04 41 AF 00 7B C1 94 00 FB BE 51 0F 84 1F 29",

                "00 80 00 00 0F 04 41 AF 00 7B E0 D7 00 FB BE 51 0F 84 1F 29",
                "00 7F E0 C4 0F 04 7F 1C 00 7B C2 9D 00 FB 80 E4 0F 84 5C 9E",
                "00 7F BF C0 0F 04 C0 0C 00 7B A2 A9 00 FB 3F F4 0F 84 9D 97",
                "00 7F 9C D9 0F 05 04 B0 00 7B 80 E2 00 FA FB 50 0F 84 E2 44",
                "00 7F 77 F6 0F 05 4D 3C 00 7B 5D 2F 00 FA B2 C4 0F 85 2A DB",
                "00 7F 50 FB 0F 05 99 E7 00 7B 37 74 00 FA 66 19 0F 85 77 90",

                "00 7F 27 CA 0F 05 EA EB 00 7B 0F 97 00 FA 15 15 0F 85 C8 9F"
        };

        // Subwoofer rows for the 500 band. The contents match values_3, the left satellite 500
        // table, row for row.
        String[] values_2 = {
                "00 81 AC 81 0F 08 A5 4A 00 76 36 13 00 F7 5A B6 0F 88 1D 6C",
                "00 81 5A 6E 0F 08 A5 4A 00 76 88 26 00 F7 5A B6 0F 88 1D 6C",
                "00 81 0C F2 0F 08 A5 4A 00 76 D5 A2 00 F7 5A B6 0F 88 1D 6C",
                "00 80 C3 CC 0F 08 A5 4A 00 77 1E C8 00 F7 5A B6 0F 88 1D 6C",
                "00 80 7E BD 0F 08 A5 4A 00 77 63 D6 00 F7 5A B6 0F 88 1D 6C",
                "00 80 3D 8C 0F 08 A5 4A 00 77 A5 08 00 F7 5A B6 0F 88 1D 6C",

                "00 80 00 00 0F 08 A5 4A 00 77 E2 94 00 F7 5A B6 0F 88 1D 6C",
                "00 7F C2 91 0F 09 1C 01 00 77 A9 0B 00 F6 E3 FF 0F 88 94 64",
                "00 7F 81 BF 0F 09 99 45 00 77 6C 54 00 F6 66 BB 0F 89 11 EC",
                "00 7F 3D 5D 0F 0A 1D 6B 00 77 2C 48 00 F5 E2 95 0F 89 96 5A",
                "00 7E F5 3D 0F 0A A8 CA 00 76 E8 BB 00 F5 57 36 0F 8A 22 07",
                "00 7E A9 31 0F 0B 3B C0 00 76 A1 81 00 F4 C4 40 0F 8A B5 4E",

                "00 7E 59 06 0F 0B D6 AC 00 76 56 6B 00 F4 29 54 0F 8B 50 8E"
        };

        // Left satellite rows for the 500 band, the lowest band stored under satelite_left.
        String[] values_3 = {
                "00 81 AC 81 0F 08 A5 4A 00 76 36 13 00 F7 5A B6 0F 88 1D 6C",
                "00 81 5A 6E 0F 08 A5 4A 00 76 88 26 00 F7 5A B6 0F 88 1D 6C",
                "00 81 0C F2 0F 08 A5 4A 00 76 D5 A2 00 F7 5A B6 0F 88 1D 6C",
                "00 80 C3 CC 0F 08 A5 4A 00 77 1E C8 00 F7 5A B6 0F 88 1D 6C",
                "00 80 7E BD 0F 08 A5 4A 00 77 63 D6 00 F7 5A B6 0F 88 1D 6C",
                "00 80 3D 8C 0F 08 A5 4A 00 77 A5 08 00 F7 5A B6 0F 88 1D 6C",

                "00 80 00 00 0F 08 A5 4A 00 77 E2 94 00 F7 5A B6 0F 88 1D 6C",
                "00 7F C2 91 0F 09 1C 01 00 77 A9 0B 00 F6 E3 FF 0F 88 94 64",
                "00 7F 81 BF 0F 09 99 45 00 77 6C 54 00 F6 66 BB 0F 89 11 EC",
                "00 7F 3D 5D 0F 0A 1D 6B 00 77 2C 48 00 F5 E2 95 0F 89 96 5A",
                "00 7E F5 3D 0F 0A A8 CA 00 76 E8 BB 00 F5 57 36 0F 8A 22 07",
                "00 7E A9 31 0F 0B 3B C0 00 76 A1 81 00 F4 C4 40 0F 8A B5 4E",

                "00 7E 59 06 0F 0B D6 AC 00 76 56 6B 00 F4 29 54 0F 8B 50 8E"
        };

        // Left satellite 1000 band. values_4 through values_8 are repeated row for row by
        // voicing_10 through voicing_14, so a change to a left table must be copied to its right
        // counterpart to keep both channels alike.
        String[] values_4 = {
                "00 83 3F 84 0F 11 CD 6B 00 6D 01 3F 00 EE 32 95 0F 8F BF 3D",
                "00 82 A0 40 0F 11 CD 6B 00 6D A0 83 00 EE 32 95 0F 8F BF 3D",
                "00 82 09 E5 0F 11 CD 6B 00 6E 36 DE 00 EE 32 95 0F 8F BF 3D",
                "00 81 7B F2 0F 11 CD 6B 00 6E C4 D0 00 EE 32 95 0F 8F BF 3D",
                "00 80 F5 F1 0F 11 CD 6B 00 6F 4A D2 00 EE 32 95 0F 8F BF 3D",
                "00 80 77 6E 0F 11 CD 6B 00 6F C9 54 00 EE 32 95 0F 8F BF 3D",

                "00 80 00 00 0F 11 CD 6B 00 70 40 C3 00 EE 32 95 0F 8F BF 3D",
                "00 7F 89 00 0F 12 AA DE 00 6F D8 67 00 ED 55 22 0F 90 9E 99",
                "00 7F 0B E3 0F 13 93 B0 00 6F 6A AF 00 EC 6C 50 0F 91 89 6D",
                "00 7E 88 68 0F 14 88 5E 00 6E F7 60 00 EB 77 A2 0F 92 80 38",
                "00 7D FE 49 0F 15 89 66 00 6E 7E 40 00 EA 76 9A 0F 93 83 77",
                "00 7D 6D 43 0F 16 97 47 00 6D FF 11 00 E9 68 B9 0F 94 93 AC",

                "00 7C D5 0F 0F 17 B2 83 00 6D 79 96 00 E8 4D 7D 0F 95 B1 5A"
        };

        // Left satellite 2500 band.
        String[] values_5 = {
                "00 87 7B 92 0F 2F EF ED 00 54 3D A4 00 D0 10 13 0F A4 46 C9",
                "00 86 0C AB 0F 2F EF ED 00 55 AC 8B 00 D0 10 13 0F A4 46 C9",
                "00 84 B2 4A 0F 2F EF ED 00 57 06 EC 00 D0 10 13 0F A4 46 C9",
                "00 83 6B 4A 0F 2F EF ED 00 58 4D ED 00 D0 10 13 0F A4 46 C9",
                "00 82 36 94 0F 2F EF ED 00 59 82 A3 00 D0 10 13 0F A4 46 C9",
                "00 81 13 23 0F 2F EF ED 00 5A A6 14 00 D0 10 13 0F A4 46 C9",

                "00 80 00 00 0F 2F EF ED 00 5B B9 37 00 D0 10 13 0F A4 46 C9",
                "00 7E EF 27 0F 31 AB 6F 00 5A F5 B2 00 CE 54 91 0F A6 1B 27",
                "00 7D D3 0C 0F 33 79 3D 00 5A 2A 1C 00 CC 86 C3 0F A8 02 D7",
                "00 7C AB 7B 0F 35 59 AF 00 59 56 4F 00 CA A6 51 0F A9 FE 35",
                "00 7B 78 42 0F 37 4D 12 00 58 7A 28 00 C8 B2 EE 0F AC 0D 95",
                "00 7A 39 38 0F 39 53 AB 00 57 95 89 00 C6 AC 55 0F AE 31 3F",

                "00 78 EE 39 0F 3B 6D B3 00 56 A8 59 00 C4 92 4D 0F B0 69 6E"
        };

        // Left satellite 5000 band; this table and every later one keep the 13-row layout.
        String[] values_6 = {
                "00 8D 61 D6 0F 68 5F 4B 00 31 BD 8D 00 97 A0 B5 0F C0 E0 9D",
                "00 8A D1 A9 0F 68 5F 4B 00 34 4D B9 00 97 A0 B5 0F C0 E0 9D",
                "00 88 66 32 0F 68 5F 4B 00 36 B9 31 00 97 A0 B5 0F C0 E0 9D",
                "00 86 1D 61 0F 68 5F 4B 00 39 02 02 00 97 A0 B5 0F C0 E0 9D",
                "00 83 F5 47 0F 68 5F 4B 00 3B 2A 1C 00 97 A0 B5 0F C0 E0 9D",
                "00 81 EC 0F 0F 68 5F 4B 00 3D 33 54 00 97 A0 B5 0F C0 E0 9D",

                "00 80 00 00 0F 68 5F 4B 00 3F 1F 63 00 97 A0 B5 0F C0 E0 9D",
                "00 7E 1B 37 0F 6A 9D 90 00 3E 30 52 00 95 62 70 0F C3 B4 76",
                "00 7C 29 1D 0F 6C EB 9D 00 3D 3A AF 00 93 14 63 0F C6 9C 34",
                "00 7A 29 FD 0F 6F 49 16 00 3C 3E A0 00 90 B6 EA 0F C9 97 63",
                "00 78 1E 35 0F 71 B5 8E 00 3B 3C 53 00 8E 4A 72 0F CC A5 78",
                "00 76 06 31 0F 74 30 83 00 3A 33 FD 00 8B CF 7D 0F CF C5 D1",

                "00 73 E2 6D 0F 76 B9 65 00 39 25 DC 00 89 46 9B 0F D2 F7 B7"

        };

        // Left satellite 10000 band.
        String[] values_7 = {
                "00 96 ED 2C 0F DA 82 7A 0F F9 EC D1 00 25 7D 86 0F EF 26 03",
                "00 92 89 02 0F DA 82 7A 0F FE 50 FB 00 25 7D 86 0F EF 26 03",
                "00 8E 63 BB 0F DA 82 7A 00 02 76 41 00 25 7D 86 0F EF 26 03",
                "00 8A 79 D2 0F DA 82 7A 00 06 60 2A 00 25 7D 86 0F EF 26 03",
                "00 86 C7 F5 0F DA 82 7A 00 0A 12 08 00 25 7D 86 0F EF 26 03",
                "00 83 4B 00 0F DA 82 7A 00 0D 8E FC 00 25 7D 86 0F EF 26 03",

                "00 80 00 00 0F DA 82 7A 00 10 D9 FD 00 25 7D 86 0F EF 26 03",
                "00 7C CA 23 0F DB 73 32 00 10 6D CA 00 24 8C CE 0F F2 C8 13",
                "00 79 8F 61 0F DC 65 59 00 10 00 F1 00 23 9A A7 0F F6 6F AD",
                "00 76 51 0F 0F DD 58 8B 00 0F 93 A1 00 22 A7 75 0F FA 1B 4F",
                "00 73 10 89 0F DE 4C 62 00 0F 26 06 00 21 B3 9E 0F FD C9 70",
                "00 6F CF 2F 0F DF 40 77 00 0E B8 50 00 20 BF 89 00 01 78 80",

                "00 6C 8E 61 0F E0 34 63 00 0E 4A AC 00 1F CB 9D 00 05 26 F1"
        };

        // Left satellite 16000 band, the last table written under satelite_left.
        String[] values_8 = {
                "00 A1 7A 16 00 2E D9 EB 0F BC 39 C1 0F D1 26 15 00 22 4C 28",
                "00 9B 10 99 00 2E D9 EB 0F C2 A3 3E 0F D1 26 15 00 22 4C 28",
                "00 95 02 EF 00 2E D9 EB 0F C8 B0 E8 0F D1 26 15 00 22 4C 28",
                "00 8F 4B F5 00 2E D9 EB 0F CE 67 E2 0F D1 26 15 00 22 4C 28",
                "00 89 E6 D2 00 2E D9 EB 0F D3 CD 06 0F D1 26 15 00 22 4C 28",
                "00 84 CE F1 00 2E D9 EB 0F D8 E4 E7 0F D1 26 15 00 22 4C 28",

                "00 80 00 00 00 2E D9 EB 0F DD B3 D8 0F D1 26 15 00 22 4C 28",
                "00 7B 5D 9F 00 2D 27 AD 0F DE F1 BB 0F D2 D8 53 00 25 B0 A5",
                "00 76 CF 2F 00 2B 7C BA 0F E0 2A 47 0F D4 83 46 00 29 06 8A",
                "00 72 56 10 00 29 D9 96 0F E1 5D 1D 0F D6 26 6A 00 2C 4C D3",
                "00 6D F3 86 00 28 3E B5 0F E2 89 E5 0F D7 C1 4B 00 2F 82 95",
                "00 69 A8 B5 00 26 AC 83 0F E3 B0 52 0F D9 53 7D 00 32 A6 F8",

                "00 65 76 A3 00 25 23 60 0F E4 D0 1E 0F DA DC A0 00 35 B9 3E"
        };

        // Right satellite tables start here despite the voicing_ prefix. voicing_9 to voicing_14
        // are stored under satelite_right with category EQ, for bands 500 to 16000, and voicing_9
        // repeats values_3.
        String[] voicing_9 = {
                "00 81 AC 81 0F 08 A5 4A 00 76 36 13 00 F7 5A B6 0F 88 1D 6C",
                "00 81 5A 6E 0F 08 A5 4A 00 76 88 26 00 F7 5A B6 0F 88 1D 6C",
                "00 81 0C F2 0F 08 A5 4A 00 76 D5 A2 00 F7 5A B6 0F 88 1D 6C",
                "00 80 C3 CC 0F 08 A5 4A 00 77 1E C8 00 F7 5A B6 0F 88 1D 6C",
                "00 80 7E BD 0F 08 A5 4A 00 77 63 D6 00 F7 5A B6 0F 88 1D 6C",
                "00 80 3D 8C 0F 08 A5 4A 00 77 A5 08 00 F7 5A B6 0F 88 1D 6C",

                "00 80 00 00 0F 08 A5 4A 00 77 E2 94 00 F7 5A B6 0F 88 1D 6C",
                "00 7F C2 91 0F 09 1C 01 00 77 A9 0B 00 F6 E3 FF 0F 88 94 64",
                "00 7F 81 BF 0F 09 99 45 00 77 6C 54 00 F6 66 BB 0F 89 11 EC",
                "00 7F 3D 5D 0F 0A 1D 6B 00 77 2C 48 00 F5 E2 95 0F 89 96 5A",
                "00 7E F5 3D 0F 0A A8 CA 00 76 E8 BB 00 F5 57 36 0F 8A 22 07",
                "00 7E A9 31 0F 0B 3B C0 00 76 A1 81 00 F4 C4 40 0F 8A B5 4E",

                "00 7E 59 06 0F 0B D6 AC 00 76 56 6B 00 F4 29 54 0F 8B 50 8E"
        };

        // Right satellite 1000 band, identical to values_4.
        String[] voicing_10 = {
                "00 83 3F 84 0F 11 CD 6B 00 6D 01 3F 00 EE 32 95 0F 8F BF 3D",
                "00 82 A0 40 0F 11 CD 6B 00 6D A0 83 00 EE 32 95 0F 8F BF 3D",
                "00 82 09 E5 0F 11 CD 6B 00 6E 36 DE 00 EE 32 95 0F 8F BF 3D",
                "00 81 7B F2 0F 11 CD 6B 00 6E C4 D0 00 EE 32 95 0F 8F BF 3D",
                "00 80 F5 F1 0F 11 CD 6B 00 6F 4A D2 00 EE 32 95 0F 8F BF 3D",
                "00 80 77 6E 0F 11 CD 6B 00 6F C9 54 00 EE 32 95 0F 8F BF 3D",

                "00 80 00 00 0F 11 CD 6B 00 70 40 C3 00 EE 32 95 0F 8F BF 3D",
                "00 7F 89 00 0F 12 AA DE 00 6F D8 67 00 ED 55 22 0F 90 9E 99",
                "00 7F 0B E3 0F 13 93 B0 00 6F 6A AF 00 EC 6C 50 0F 91 89 6D",
                "00 7E 88 68 0F 14 88 5E 00 6E F7 60 00 EB 77 A2 0F 92 80 38",
                "00 7D FE 49 0F 15 89 66 00 6E 7E 40 00 EA 76 9A 0F 93 83 77",
                "00 7D 6D 43 0F 16 97 47 00 6D FF 11 00 E9 68 B9 0F 94 93 AC",

                "00 7C D5 0F 0F 17 B2 83 00 6D 79 96 00 E8 4D 7D 0F 95 B1 5A"
        };

        // Right satellite 2500 band, identical to values_5.
        String[] voicing_11 = {
                "00 87 7B 92 0F 2F EF ED 00 54 3D A4 00 D0 10 13 0F A4 46 C9",
                "00 86 0C AB 0F 2F EF ED 00 55 AC 8B 00 D0 10 13 0F A4 46 C9",
                "00 84 B2 4A 0F 2F EF ED 00 57 06 EC 00 D0 10 13 0F A4 46 C9",
                "00 83 6B 4A 0F 2F EF ED 00 58 4D ED 00 D0 10 13 0F A4 46 C9",
                "00 82 36 94 0F 2F EF ED 00 59 82 A3 00 D0 10 13 0F A4 46 C9",
                "00 81 13 23 0F 2F EF ED 00 5A A6 14 00 D0 10 13 0F A4 46 C9",

                "00 80 00 00 0F 2F EF ED 00 5B B9 37 00 D0 10 13 0F A4 46 C9",
                "00 7E EF 27 0F 31 AB 6F 00 5A F5 B2 00 CE 54 91 0F A6 1B 27",
                "00 7D D3 0C 0F 33 79 3D 00 5A 2A 1C 00 CC 86 C3 0F A8 02 D7",
                "00 7C AB 7B 0F 35 59 AF 00 59 56 4F 00 CA A6 51 0F A9 FE 35",
                "00 7B 78 42 0F 37 4D 12 00 58 7A 28 00 C8 B2 EE 0F AC 0D 95",
                "00 7A 39 38 0F 39 53 AB 00 57 95 89 00 C6 AC 55 0F AE 31 3F",

                "00 78 EE 39 0F 3B 6D B3 00 56 A8 59 00 C4 92 4D 0F B0 69 6E"
        };

        // Right satellite 5000 band, identical to values_6.
        String[] voicing_12 = {
                "00 8D 61 D6 0F 68 5F 4B 00 31 BD 8D 00 97 A0 B5 0F C0 E0 9D",
                "00 8A D1 A9 0F 68 5F 4B 00 34 4D B9 00 97 A0 B5 0F C0 E0 9D",
                "00 88 66 32 0F 68 5F 4B 00 36 B9 31 00 97 A0 B5 0F C0 E0 9D",
                "00 86 1D 61 0F 68 5F 4B 00 39 02 02 00 97 A0 B5 0F C0 E0 9D",
                "00 83 F5 47 0F 68 5F 4B 00 3B 2A 1C 00 97 A0 B5 0F C0 E0 9D",
                "00 81 EC 0F 0F 68 5F 4B 00 3D 33 54 00 97 A0 B5 0F C0 E0 9D",

                "00 80 00 00 0F 68 5F 4B 00 3F 1F 63 00 97 A0 B5 0F C0 E0 9D",
                "00 7E 1B 37 0F 6A 9D 90 00 3E 30 52 00 95 62 70 0F C3 B4 76",
                "00 7C 29 1D 0F 6C EB 9D 00 3D 3A AF 00 93 14 63 0F C6 9C 34",
                "00 7A 29 FD 0F 6F 49 16 00 3C 3E A0 00 90 B6 EA 0F C9 97 63",
                "00 78 1E 35 0F 71 B5 8E 00 3B 3C 53 00 8E 4A 72 0F CC A5 78",
                "00 76 06 31 0F 74 30 83 00 3A 33 FD 00 8B CF 7D 0F CF C5 D1",

                "00 73 E2 6D 0F 76 B9 65 00 39 25 DC 00 89 46 9B 0F D2 F7 B7"
        };

        // Right satellite 10000 band, identical to values_7.
        String[] voicing_13 = {
                "00 96 ED 2C 0F DA 82 7A 0F F9 EC D1 00 25 7D 86 0F EF 26 03",
                "00 92 89 02 0F DA 82 7A 0F FE 50 FB 00 25 7D 86 0F EF 26 03",
                "00 8E 63 BB 0F DA 82 7A 00 02 76 41 00 25 7D 86 0F EF 26 03",
                "00 8A 79 D2 0F DA 82 7A 00 06 60 2A 00 25 7D 86 0F EF 26 03",
                "00 86 C7 F5 0F DA 82 7A 00 0A 12 08 00 25 7D 86 0F EF 26 03",
                "00 83 4B 00 0F DA 82 7A 00 0D 8E FC 00 25 7D 86 0F EF 26 03",

                "00 80 00 00 0F DA 82 7A 00 10 D9 FD 00 25 7D 86 0F EF 26 03",
                "00 7C CA 23 0F DB 73 32 00 10 6D CA 00 24 8C CE 0F F2 C8 13",
                "00 79 8F 61 0F DC 65 59 00 10 00 F1 00 23 9A A7 0F F6 6F AD",
                "00 76 51 0F 0F DD 58 8B 00 0F 93 A1 00 22 A7 75 0F FA 1B 4F",
                "00 73 10 89 0F DE 4C 62 00 0F 26 06 00 21 B3 9E 0F FD C9 70",
                "00 6F CF 2F 0F DF 40 77 00 0E B8 50 00 20 BF 89 00 01 78 80",

                "00 6C 8E 61 0F E0 34 63 00 0E 4A AC 00 1F CB 9D 00 05 26 F1"
        };

        // Right satellite 16000 band, identical to values_8.
        String[] voicing_14 = {
                "00 A1 7A 16 00 2E D9 EB 0F BC 39 C1 0F D1 26 15 00 22 4C 28",
                "00 9B 10 99 00 2E D9 EB 0F C2 A3 3E 0F D1 26 15 00 22 4C 28",
                "00 95 02 EF 00 2E D9 EB 0F C8 B0 E8 0F D1 26 15 00 22 4C 28",
                "00 8F 4B F5 00 2E D9 EB 0F CE 67 E2 0F D1 26 15 00 22 4C 28",
                "00 89 E6 D2 00 2E D9 EB 0F D3 CD 06 0F D1 26 15 00 22 4C 28",
                "00 84 CE F1 00 2E D9 EB 0F D8 E4 E7 0F D1 26 15 00 22 4C 28",

                "00 80 00 00 00 2E D9 EB 0F DD B3 D8 0F D1 26 15 00 22 4C 28",
                "00 7B 5D 9F 00 2D 27 AD 0F DE F1 BB 0F D2 D8 53 00 25 B0 A5",
                "00 76 CF 2F 00 2B 7C BA 0F E0 2A 47 0F D4 83 46 00 29 06 8A",
                "00 72 56 10 00 29 D9 96 0F E1 5D 1D 0F D6 26 6A 00 2C 4C D3",
                "00 6D F3 86 00 28 3E B5 0F E2 89 E5 0F D7 C1 4B 00 2F 82 95",
                "00 69 A8 B5 00 26 AC 83 0F E3 B0 52 0F D9 53 7D 00 32 A6 F8",

                "00 65 76 A3 00 25 23 60 0F E4 D0 1E 0F DA DC A0 00 35 B9 3E"

        };


        // Each band gets 13 entries, gain stepping from 3.0 down to -3.0 by 0.5
        double PGain = 3;
        // Becomes true only after close() returns, so it signals that all 195 inserts and the
        // close succeeded.
        boolean status = false;

        // Any exception from the manager or from indexing a table ends the remaining inserts and
        // goes to the catch below.
        try {

            // One manager instance serves all 195 inserts; open() must run before the first
            // createEntry call.
            EQDatabaseManager entry = new EQDatabaseManager(mContext);
            entry.open();

            // i runs 0..12, thirteen passes, and PGain goes 3.0, 2.5, and so on through 0.0 down
            // to -3.0. Halves are exact in a binary double, so repeated subtraction lands exactly
            // on 0.0 and -3.0. String.valueOf therefore gives "3.0", "0.5" and "-0.5" with no
            // rounding noise.
            for (int i = 0; i <= 12; i++) {
                // The pair (500, gain) is written three times here, once each for subwoofer,
                // satelite_left and satelite_right. Only band, gain and speaker name together tell
                // those rows apart.
                entry.createEntry("125", String.valueOf(PGain), "subwoofer",
                        values[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            // The gain must be reset before each band. After a loop PGain sits at 3 - 13*0.5 =
            // -3.5, so without this line the next band would be stored from -3.5 down to -9.5.
            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("250", String.valueOf(PGain), "subwoofer",
                        values_1[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("500", String.valueOf(PGain), "subwoofer",
                        values_2[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            // Left satellite bands start here. 500 overlaps the top subwoofer band, and the bands
            // then run up to 16000.
            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("500", String.valueOf(PGain),
                        "satelite_left", values_3[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("1000", String.valueOf(PGain),
                        "satelite_left", values_4[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("2500", String.valueOf(PGain),
                        "satelite_left", values_5[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("5000", String.valueOf(PGain),
                        "satelite_left", values_6[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("10000", String.valueOf(PGain),
                        "satelite_left", values_7[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("16000", String.valueOf(PGain),
                        "satelite_left", values_8[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }


            // The right satellite loops use the same six bands and the same gain sequence as the
            // left ones.
            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("500", String.valueOf(PGain),
                        "satelite_right", voicing_9[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("1000", String.valueOf(PGain),
                        "satelite_right", voicing_10[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("2500", String.valueOf(PGain),
                        "satelite_right", voicing_11[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("5000", String.valueOf(PGain),
                        "satelite_right", voicing_12[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("10000", String.valueOf(PGain),
                        "satelite_right", voicing_13[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            PGain = 3;
            for (int i = 0; i <= 12; i++) {
                entry.createEntry("16000", String.valueOf(PGain),
                        "satelite_right", voicing_14[i], EQ, "", "", "", "");
                PGain -= 0.5;
            }

            // Reached only when every loop completes; an exception in any insert jumps straight to
            // the catch below instead.
            entry.close();
            status = true;

        } catch (Exception e) {
            // Any exception, including an index past the end of a table shorter than 13 rows,
            // lands here and leaves status false.
            e.printStackTrace();
            status = false;
        }

        // The flag is written only after a complete run. Its presence therefore means all 195 rows
        // were passed to createEntry without an exception.
        if (status) {
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            SharedPreferences.Editor editor = preferences.edit();
            // SharedPreferences matches keys by exact text, so any code checking this flag must
            // use the same string, suffix included.
            editor.putBoolean("PEQData_v1.1", true);
            // commit() writes synchronously and returns a success boolean, which is ignored here;
            // the log line below prints either way.
            editor.commit();
            Log.d(TAG, "Database succesful added !!");
        } else {
            Log.d(TAG, "Not succesful !!");
        }
    }

    /**
     * Writes four named presets, each split into a sat part and a sub part, for 134 rows in total.
     * Energetic, Warm and SuperWide each have 20 sat and 20 sub rows; reset has 6 sat and 8 sub
     * rows. Band and gain are passed empty, and each row's text starts with its own X-prefixed
     * token.
     */
    public static void addVoicingValue(Context mContext) {
        // Set true once every insert has returned. Closing happens in finally and does not change
        // it.
        boolean status = false;

        // Energetic sat rows. Each line is a token made of X and two hex digits, followed by 20
        // two-digit hex tokens. Ten lines lead with X29 to X59, and ten lead with X31 to X5B.
        String[] val = {"X29 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X30 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2A 00 79 A5 57 0F 0C B5 51 00 79 A5 57 00 F2 F9 E8 0F 8C 64 8A",
                "X2B 00 79 A5 57 0F 0C B5 51 00 79 A5 57 00 F2 F9 E8 0F 8C 64 8A",
                "X2C 00 9D C5 A8 0E FB 33 1E 00 6F 36 4A 00 CE 51 C8 0F A9 7F 27",
                "X2D 00 A5 05 8A 0F 58 13 1F 00 3B 91 37 00 6E 9B 8B 0F D8 BA 94",
                "X2E 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2F 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X58 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X59 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",

                "X31 00 79 A5 57 0F 0C B5 51 00 79 A5 57 00 F2 F9 E8 0F 8C 64 8A",
                "X32 00 79 A5 57 0F 0C B5 51 00 79 A5 57 00 F2 F9 E8 0F 8C 64 8A",
                "X33 00 9D C5 A8 0E FB 33 1E 00 6F 36 4A 00 CE 51 C8 0F A9 7F 27",
                "X34 00 A5 05 8A 0F 58 13 1F 00 3B 91 37 00 6E 9B 8B 0F D8 BA 94",
                "X35 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X36 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5C 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5D 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5A 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5B 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
        };

        // Warm sat rows. They differ from val only in the X2C, X2D, X33 and X34 lines; the other
        // sixteen are identical.
        String[] val2 = {"X29 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X30 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2A 00 79 A5 57 0F 0C B5 51 00 79 A5 57 00 F2 F9 E8 0F 8C 64 8A",
                "X2B 00 79 A5 57 0F 0C B5 51 00 79 A5 57 00 F2 F9 E8 0F 8C 64 8A",
                "X2C 00 5C CE 93 0F 62 4A CC 00 44 94 6B 00 DF 86 EE 0F 9C CB 47",
                "X2D 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2E 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2F 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X58 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X59 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",

                "X31 00 79 A5 57 0F 0C B5 51 00 79 A5 57 00 F2 F9 E8 0F 8C 64 8A",
                "X32 00 79 A5 57 0F 0C B5 51 00 79 A5 57 00 F2 F9 E8 0F 8C 64 8A",
                "X33 00 5C CE 93 0F 62 4A CC 00 44 94 6B 00 DF 86 EE 0F 9C CB 47",
                "X34 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X35 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X36 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5C 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5D 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5A 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5B 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
        };

        // SuperWide sat rows, with two spaces between tokens instead of one. They are stored with
        // that spacing; only readFromRawResource collapses double spaces, and it does so for lines
        // it reads from resources.
        String[] val3 = {"X29 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X30 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X2A 00  79  A5  57  0F  0C  B5  51  00  79  A5  57  00  F2  F9  E8  0F  8C  64  8A",
                "X2B 00  79  A5  57  0F  0C  B5  51  00  79  A5  57  00  F2  F9  E8  0F  8C  64  8A",
                "X2C 00  C8  2E  2F  0F  0C  80  4C  00  59  61  42  00  7E  D9  90  0F  D3  16  B2",
                "X2D 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X2E 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X2F 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X58 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X59 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",

                "X31 00  79  A5  57  0F  0C  B5  51  00  79  A5  57  00  F2  F9  E8  0F  8C  64  8A",
                "X32 00  79  A5  57  0F  0C  B5  51  00  79  A5  57  00  F2  F9  E8  0F  8C  64  8A",
                "X33 00  C8  2E  2F  0F  0C  80  4C  00  59  61  42  00  7E  D9  90  0F  D3  16  B2",
                "X34 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X35 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X36 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X5C 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X5D 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X5A 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X5B 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
        };

        // reset sat rows: six lines, against twenty for each of the other sat presets.
        String[] val4 = {"X2A 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2B 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2C 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X31 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X32 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X33 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
        };

        // Energetic sub rows. val6 (Warm) holds the same 20 lines, and val8 (SuperWide) holds them
        // again with two spaces between tokens.
        String[] val5 = {"X29 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X30 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2A 00 7F 96 00 0F 00 D4 00 00 7F 96 00 00 FF 2B A8 0F 80 D3 A8",
                "X2B 00 7F 4A 7F 0F 01 6B 02 00 7F 4A 7F 00 FE 93 FD 0F 81 6A 01",
                "X2C 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2D 00 00 21 87 00 00 43 0E 00 00 21 87 00 F4 28 98 0F 8B 51 4B",
                "X2E 00 00 21 87 00 00 43 0E 00 00 21 87 00 F4 28 98 0F 8B 51 4B",
                "X2F 00 00 21 87 00 00 43 0E 00 00 21 87 00 F4 28 98 0F 8B 51 4B",
                "X58 00 80 40 C3 0F 00 59 16 00 7F 69 8F 00 FF A6 EA 0F 80 55 AD",
                "X59 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",

                "X31 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X32 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X33 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X34 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X35 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X36 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5C 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5D 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5A 00 80 73 BE 0F 00 6E 78 00 7F 21 32 00 FF 91 88 0F 80 6B 0F",
                "X5B 00 00 03 1D 00 00 06 3A 00 00 03 1D 00 FC 72 05 0F 83 81 85",
        };

        // Warm sub rows, identical to val5.
        String[] val6 = {"X29 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X30 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2A 00 7F 96 00 0F 00 D4 00 00 7F 96 00 00 FF 2B A8 0F 80 D3 A8",
                "X2B 00 7F 4A 7F 0F 01 6B 02 00 7F 4A 7F 00 FE 93 FD 0F 81 6A 01",
                "X2C 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2D 00 00 21 87 00 00 43 0E 00 00 21 87 00 F4 28 98 0F 8B 51 4B",
                "X2E 00 00 21 87 00 00 43 0E 00 00 21 87 00 F4 28 98 0F 8B 51 4B",
                "X2F 00 00 21 87 00 00 43 0E 00 00 21 87 00 F4 28 98 0F 8B 51 4B",
                "X58 00 80 40 C3 0F 00 59 16 00 7F 69 8F 00 FF A6 EA 0F 80 55 AD",
                "X59 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",

                "X31 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X32 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X33 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X34 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X35 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X36 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5C 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5D 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5A 00 80 73 BE 0F 00 6E 78 00 7F 21 32 00 FF 91 88 0F 80 6B 0F",
                "X5B 00 00 03 1D 00 00 06 3A 00 00 03 1D 00 FC 72 05 0F 83 81 85",
        };

        // reset sub rows: eight lines, a different set of leading tokens from the six in val4.
        String[] val7 = {"X2A 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2B 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2D 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2E 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X2F 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X58 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5A 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
                "X5B 00 80 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00",
        };

        String[] val8 = {"X29 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X30 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X2A 00  7F  96  00  0F  00  D4  00  00  7F  96  00  00  FF  2B  A8  0F  80  D3  A8",
                "X2B 00  7F  4A  7F  0F  01  6B  02  00  7F  4A  7F  00  FE  93  FD  0F  81  6A  01",
                "X2C 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X2D 00  00  21  87  00  00  43  0E  00  00  21  87  00  F4  28  98  0F  8B  51  4B",
                "X2E 00  00  21  87  00  00  43  0E  00  00  21  87  00  F4  28  98  0F  8B  51  4B",
                "X2F 00  00  21  87  00  00  43  0E  00  00  21  87  00  F4  28  98  0F  8B  51  4B",
                "X58 00  80  40  C3  0F  00  59  16  00  7F  69  8F  00  FF  A6  EA  0F  80  55  AD",
                "X59 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",

                "X31 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X32 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X33 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X34 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X35 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X36 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X5C 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X5D 00  80  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00  00",
                "X5A 00  80  73  BE  0F  00  6E  78  00  7F  21  32  00  FF  91  88  0F  80  6B  0F",
                "X5B 00  00  03  1D  00  00  06  3A  00  00  03  1D  00  FC  72  05  0F  83  81  85",
        };

        // Declared outside the try so that finally can close it when open() or an insert fails. It
        // stays null if the constructor throws.
        EQDatabaseManager entry = null;
        try {

            entry = new EQDatabaseManager(mContext);
            entry.open();

            // Insert order is Energetic, Warm, SuperWide, then reset, with each preset's sat rows
            // before its sub rows. Loops use each array's length, so the arrays may differ in
            // size, unlike the fixed 13 in addPEQHexValue.
            for (int i = 0; i < val.length; i++) {
                // The speaker argument here is sat or sub, not the subwoofer, satelite_left and
                // satelite_right names used by addPEQHexValue. The category is the preset name
                // rather than EQ.
                entry.createEntry("", "", "sat", val[i], "Energetic", "", "", "",
                        "");
            }

            for (int i = 0; i < val5.length; i++) {
                entry.createEntry("", "", "sub", val5[i], "Energetic", "", "", "",
                        "");
            }

            for (int i = 0; i < val2.length; i++) {
                entry.createEntry("", "", "sat", val2[i], "Warm", "", "", "",
                        "");
            }

            for (int i = 0; i < val6.length; i++) {
                entry.createEntry("", "", "sub", val6[i], "Warm", "", "", "",
                        "");
            }

            for (int i = 0; i < val3.length; i++) {
                entry.createEntry("", "", "sat", val3[i], "SuperWide", "", "", "",
                        "");
            }

            for (int i = 0; i < val8.length; i++) {
                entry.createEntry("", "", "sub", val8[i], "SuperWide", "", "", "",
                        "");
            }

            // reset uses the shorter val4 and val7 arrays, so it adds 14 rows rather than 40.
            for (int i = 0; i < val4.length; i++) {
                entry.createEntry("", "", "sat", val4[i], "reset", "", "", "",
                        "");
            }
            for (int i = 0; i < val7.length; i++) {
                entry.createEntry("", "", "sub", val7[i], "reset", "", "", "",
                        "");
            }

            // Set before finally runs, so an exception thrown by close() is printed but still
            // leaves the run counted as successful.
            status = true;

        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        } finally {
            // entry is null only when the constructor threw. Otherwise close() runs after both
            // success and failure, and any exception it raises is printed rather than thrown.
            if (entry != null) {
                try {
                    entry.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Unlike addPEQHexValue, this method records no preference flag after a successful run.
        if (status) {
            Log.d(TAG, "Database succesful added For voicing!!");
        } else {
            Log.d(TAG, "Not succesful !!");
        }
    }

    /**
     * Reads the default table for one speaker group and one preset table from raw resources, then
     * returns the preset lines that differ, position by position, from the default. forWhat picks
     * SATELITE or SUBWOOFER; selWhat 1, 2 and 3 pick the warmth, energetic and wide files. The
     * return sits inside finally, so read errors are printed instead of thrown.
     */
    public static ArrayList readFromRawResource(Context mContext, int selWhat,
                                              int forWhat) {

        // Separate readers for the two branches; the finally block closes only the one its branch
        // used.
        BufferedReader br = null;
        BufferedReader br1 = null;
        // Replaced by a fresh list in finally, so this first instance is never returned.
        ArrayList<String> mArrayList = new ArrayList<String>();

        try {

            int i = 0, j = 0;
            String value;
            // The default file is read first. A line is kept only if it contains an uppercase X
            // and no exclamation mark, so "! note" and blank lines are dropped, and file order is
            // preserved.
            if (forWhat == SATELITE) {
                sat_value_default = new ArrayList<String>();
                br = new BufferedReader(new InputStreamReader(mContext.getResources()
                        .openRawResource(R.raw.ace2c_sat), "UTF-8"));

                while ((value = br.readLine()) != null) {
                    if (value != null) {
                        // contains is case-sensitive, so a line whose only x is lowercase is
                        // skipped.
                        if (!value.contains("!") && value.contains("X")) {
                            // Calling add(i, value) with i equal to the current size appends, so
                            // this builds the list in reading order.
                            sat_value_default.add(i, value);
                            i++;
                        }
                    }
                }

                // Any other selection keeps the default reader, which is already exhausted
                if (selWhat >= 1 && selWhat <= 3) br.close();
                // With no default case and selWhat outside 1..3, the next loop reads nothing from
                // the spent reader. sat_value_selected stays empty, and the comparison in finally
                // then returns an empty list.
                switch (selWhat) {
                    case 1:
                        br = new BufferedReader(new InputStreamReader(mContext.getResources()
                                .openRawResource(R.raw.ace2c_sat_warmth),
                                "UTF-8"));
                        break;
                    case 2:
                        br = new BufferedReader(new InputStreamReader(mContext.getResources()
                                .openRawResource(R.raw.ace2c_sat_energetic),
                                "UTF-8"));
                        break;
                    case 3:
                        br = new BufferedReader(new InputStreamReader(mContext.getResources()
                                .openRawResource(R.raw.ace2c_sat_wide), "UTF-8"));
                        break;

                }

                sat_value_selected = new ArrayList<String>();

                // The same filter as the default read, so both lists hold comparable lines in file
                // order.
                while ((value = br.readLine()) != null) {
                    if (value != null) {
                        if (!value.contains("!") && value.contains("X")) {
                            sat_value_selected.add(j, value);
                            j++;
                        }
                    }
                }

            } else if (forWhat == SUBWOOFER) {
                // The subwoofer branch mirrors the satellite one, using the ace2c_sub files, br1
                // and the sub_ lists.
                sub_value_default = new ArrayList<String>();
                br1 = new BufferedReader(new InputStreamReader(mContext.getResources()
                        .openRawResource(R.raw.ace2c_sub), "UTF-8"));
                i = 0;
                j = 0;
                while ((value = br1.readLine()) != null) {
                    if (value != null) {
                        if (!value.contains("!") && value.contains("X")) {
                            sub_value_default.add(i, value);
                            i++;
                        }
                    }
                }

                // Any other selection keeps the default reader, which is already exhausted
                if (selWhat >= 1 && selWhat <= 3) br1.close();
                // The same selWhat mapping as the satellite branch: 1 warmth, 2 energetic, 3 wide.
                // Other values leave sub_value_selected empty.
                switch (selWhat) {
                    case 1:
                        br1 = new BufferedReader(new InputStreamReader(mContext.getResources()
                                .openRawResource(R.raw.ace2c_sub_warmth),
                                "UTF-8"));
                        break;
                    case 2:
                        br1 = new BufferedReader(new InputStreamReader(mContext.getResources()
                                .openRawResource(R.raw.ace2c_sub_energetic),
                                "UTF-8"));
                        break;
                    case 3:
                        br1 = new BufferedReader(new InputStreamReader(mContext.getResources()
                                .openRawResource(R.raw.ace2c_sub_wide), "UTF-8"));
                        break;

                }

                sub_value_selected = new ArrayList<String>();

                while ((value = br1.readLine()) != null) {
                    if (value != null) {
                        if (!value.contains("!") && value.contains("X")) {
                            sub_value_selected.add(j, value);
                            j++;
                        }
                    }
                }

            }

        } catch (Exception e) {
            // Read errors are printed here. The finally block still builds a list from whatever
            // the lists hold at this point.
            e.printStackTrace();
        } finally {

            // A fresh result list each call; differing lines are appended in default-file order.
            mArrayList = new ArrayList<String>();

            if (forWhat == SATELITE) {

                // br is null only if the default file could not be opened; the result is then
                // empty.
                if (br != null) {
                    try {
                        // Closes whichever reader br points to last: the preset reader for selWhat
                        // 1..3, otherwise the default reader.
                        br.close();

                        // The loop bound is the default size. Extra preset lines are ignored, and
                        // a shorter preset throws IndexOutOfBoundsException at the first missing
                        // index; the catch below keeps the rows found so far. Example: with 20
                        // default lines and 18 preset lines, only differences among indexes 0..17
                        // are returned.
                        for (int i = 0; i < sat_value_default.size(); i++) {

                            // The comparison trims both ends and ignores case, but not inner
                            // spacing. "X2C 00 80" and "X2c 00 80 " count as equal, while "X2C 00
                            // 80" differs from "X2C 00 80".
                            if (!(sat_value_selected.get(i).trim()
                                    .equalsIgnoreCase(sat_value_default.get(i)
                                            .trim()))) {

                                String SatDefault = sat_value_default.get(i)
                                        .replace("  ", " ").trim();
                                // replace collapses each non-overlapping pair of spaces in a
                                // single pass. "00  80" becomes "00 80", but a run of three spaces
                                // becomes two.
                                String SatSelected = sat_value_selected.get(i)
                                        .replace("  ", " ").trim();

                                Log.d(TAG, "[NOT SAME SELECTED Satelite]"
                                        + SatSelected);

                                // Only the preset's version of a differing line is returned, and
                                // lines equal to the default are left out. A preset identical to
                                // the default therefore yields an empty list.
                                mArrayList.add(SatSelected);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (forWhat == SUBWOOFER) {
                // The subwoofer result is built the same way, from sub_value_default and
                // sub_value_selected, with its own reader br1.
                if (br1 != null) {
                    try {
                        br1.close();

                        for (int i = 0; i < sub_value_default.size(); i++) {

                            if (!(sub_value_selected.get(i).trim()
                                    .equalsIgnoreCase(sub_value_default.get(i)
                                            .trim()))) {

                                String SubDefault = sub_value_default.get(i)
                                        .replace("  ", " ").trim();
                                String SubSelected = sub_value_selected.get(i)
                                        .replace("  ", " ").trim();

                                Log.d(TAG, "[NOT SAME DEFAULT Subwoofer ]"
                                        + SubDefault);
                                Log.d(TAG, "[NOT SAME SELECTED Subwoofer]"
                                        + SubSelected);

                                // As in the satellite branch, only the preset line is returned;
                                // the default line goes only to the log above.
                                mArrayList.add(SubSelected);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Returning from finally discards any exception still pending from the try block.
            // Callers get a list, possibly empty or partial, rather than an exception.
            return mArrayList;
        }
    }

}
