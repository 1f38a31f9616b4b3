package com.fennolor.libs.database.SoundExperience;

import java.util.Comparator;

public class SoundExperienceComparator implements Comparator<SoundExperienceModel> {
    @Override
    public int compare(SoundExperienceModel o1, SoundExperienceModel o2) {
        // Compares categories numerically, so 9 sorts before 10. A null category throws
        // NullPointerException on unboxing.
        return Long.compare(o1.getCategory(), o2.getCategory());
    }
}
