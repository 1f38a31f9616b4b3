package com.fennolor.libs.database.SoundExperience;

import java.util.Comparator;

public class SoundExperienceComparator implements Comparator<SoundExperienceModel> {
    @Override
    public int compare(SoundExperienceModel o1, SoundExperienceModel o2) {
        // Compares categories as decimal text, so 10 sorts before 9. A null category throws
        // NullPointerException on unboxing.
        return String.valueOf(o1.getCategory()).compareTo(String.valueOf(o2.getCategory()));
    }
}
