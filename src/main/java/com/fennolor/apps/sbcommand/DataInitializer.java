package com.fennolor.apps.sbcommand;

import android.content.Context;

import com.fennolor.libs.database.DefaultEQValues;

/**
 * Fills the factory tables of DefaultEQValues that DeviceDatabase writes into a new database:
 * the stand-alone EQ presets and the factory sound experiences. MainActivity calls it before it
 * opens the database.
 *
 * The presets are the ones the screens name (DashboardFragment.getEqNameFromTag): each tag once
 * for headphones (usage 0) and then once more for speakers (usage 1), 68 in all, so that index 33
 * and 67 are ApexLegends as DeviceDatabase's MIGRATION_3_4 expects. A tag is listed twice, as the
 * factory resets read it (the first row for headphones, the last for speakers). Each preset is in
 * the group that EqualizerView.initFactoryEqList lists it from: 1 the normal presets, 2 Gaming
 * (GMM), 4 the game titles and genres; Music, Movies and Footstep enhancer (0) are listed by name.
 * Only ApexLegends has a factory gain curve, the one MIGRATION_3_4 gives; every other preset
 * starts flat (0 dB on all ten bands).
 */
public class DataInitializer {

    private static final int NUM_OF_BANDS = 10;
    private static final int USAGE_HEADPHONE = 0;
    private static final int USAGE_SPEAKER = 1;
    private static final String DEFAULT_EQ_TAG = "Flat";

    private static final String[] EQ_TAGS = {
            "Music", "Movie", "FootstepEnhancer", "Acoustic", "Classical", "Country", "Dance", "Flat",
            "HipHop", "Jazz", "Pop", "RNB", "Rock", "Vocal", "Gaming", "AdventureAndAction",
            "ArenaOfValor", "CallOfDuty", "CounterStrike", "Dota2", "DrivingSimulation", "Fortnite",
            "FPS", "LeagueOfLegends", "MetalGearSolidV", "Overwatch", "PUBG", "ProjectCars",
            "RealTimeStrategy", "RocketLeague", "RPG", "Stadium", "TheWitcher3", "ApexLegends"
    };

    private static final int[] EQ_NAMES = {
            R.string.music, R.string.movies, R.string.footstep_enhancer, R.string.acoustic,
            R.string.classical, R.string.country, R.string.dance, R.string.flat, R.string.hip_hop,
            R.string.jazz, R.string.pop, R.string.rnb, R.string.rock, R.string.vocal, R.string.gaming,
            R.string.adventure_and_action, R.string.arena_of_valor, R.string.call_of_duty,
            R.string.counterstrike, R.string.dota2, R.string.driving_simulation, R.string.fortnite,
            R.string.fps, R.string.league_of_legends, R.string.metal_gear_solid_v, R.string.overwatch,
            R.string.pubg, R.string.project_cars, R.string.real_time_strategy, R.string.rocket_league,
            R.string.rpg, R.string.stadium, R.string.the_witcher_3, R.string.apex_legends
    };

    /** The group of each tag above, in step with EQ_TAGS. */
    private static final int[] EQ_GROUPS = {
            0, 0, 0, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 2, 4,
            4, 4, 4, 4, 4, 4,
            4, 4, 4, 4, 4, 4,
            4, 4, 4, 4, 4, 4
    };

    /** ApexLegends for headphones, curve as DeviceDatabase.MIGRATION_3_4 adds it. */
    private static final String APEX_LEGENDS = "ApexLegends";
    private static final float[] APEX_LEGENDS_GAINS = {2f, 3f, -1f, -2f, 0f, 2f, -3f, 2f, 0f, 0f};

    /** Factory sound experiences: tag (as DeviceDatabase and SoundExperiencePageAdapter.mapping read it), name and description. */
    private static final String[] EXPERIENCE_TAGS = {"concert", "cinema", "gaming"};
    private static final int[] EXPERIENCE_NAMES = {R.string.music, R.string.movies, R.string.gaming};

    public static void initSoundExperienceModelStrings(Context context) {
        int count = EQ_TAGS.length * 2;
        String[] tags = new String[count];
        int[] names = new int[count];
        float[][] gains = new float[count][];
        int[] groups = new int[count];
        int[] usages = new int[count];
        for (int usage = USAGE_HEADPHONE; usage <= USAGE_SPEAKER; usage++) {
            for (int i = 0; i < EQ_TAGS.length; i++) {
                int index = usage * EQ_TAGS.length + i;
                tags[index] = EQ_TAGS[i];
                names[index] = EQ_NAMES[i];
                usages[index] = usage;
                gains[index] = new float[NUM_OF_BANDS];
                groups[index] = EQ_GROUPS[i];
                if (APEX_LEGENDS.equals(EQ_TAGS[i]) && usage == USAGE_HEADPHONE) {
                    gains[index] = APEX_LEGENDS_GAINS.clone();
                }
            }
        }
        DefaultEQValues.setStandAloneEqTag(tags);
        DefaultEQValues.setStandAloneEqName(names);
        DefaultEQValues.setStandAloneEq(gains);
        DefaultEQValues.setStandAloneEqGroup(groups);
        DefaultEQValues.setStandAloneEqUsage(usages);
        DefaultEQValues.setDefEqTag(DEFAULT_EQ_TAG);

        String[] fullNames = new String[EXPERIENCE_TAGS.length];
        int[] category = new int[EXPERIENCE_TAGS.length];
        float[][] experienceGains = new float[EXPERIENCE_TAGS.length][];
        for (int i = 0; i < EXPERIENCE_TAGS.length; i++) {
            fullNames[i] = context.getString(EXPERIENCE_NAMES[i]);
            // the factory (default) profiles are categories 10 to 13 in SoundExperienceDao's queries
            category[i] = 10 + i;
            experienceGains[i] = new float[NUM_OF_BANDS];
        }
        DefaultEQValues.setTAGS(EXPERIENCE_TAGS.clone());
        DefaultEQValues.setFullNames(fullNames);
        DefaultEQValues.setDESC(EXPERIENCE_NAMES.clone());
        DefaultEQValues.setCATEGORY(category);
        DefaultEQValues.setEQ(experienceGains);
    }
}
