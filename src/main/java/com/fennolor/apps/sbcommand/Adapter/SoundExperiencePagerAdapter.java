/*
 * Supplies a ViewPager with an already-built list of SoundExperienceItemFragment pages, one page
 * per list entry in list order. Each tab is labelled by resolving the fragment's title resource
 * through the stored context.
 */
package com.fennolor.apps.sbcommand.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fennolor.apps.sbcommand.SoundExperienceItem.SoundExperienceItemFragment;

import java.util.ArrayList;

public class SoundExperiencePagerAdapter extends FragmentPagerAdapter {
    ArrayList<SoundExperienceItemFragment> mSoundExperienceItemFragments;
    Context mContext;

    /**
     * Stores the caller's list reference itself; getCount, getItem and getPageTitle all read from
     * it.
     */
    public SoundExperiencePagerAdapter(FragmentManager fm, ArrayList<SoundExperienceItemFragment> mSoundExperienceItemFragments, Context context) {
        super(fm);
        this.mSoundExperienceItemFragments = mSoundExperienceItemFragments;
        mContext = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The value from getTitle is used as a string resource id, so it must name an existing
        // string.
        return mContext.getResources().getString(mSoundExperienceItemFragments.get(position).getTitle());
    }

    @Override
    public int getCount() {
        return mSoundExperienceItemFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mSoundExperienceItemFragments.get(position);
    }
}
