/*
 * Shows the details of one sound-experience profile passed to the fragment in its arguments.
 * onCreateView inflates the layout and caches the application context. onActivityCreated then
 * binds the image and text views and fills them from the profile. onResume later writes the
 * profile's short name into the action bar title, so it relies on onActivityCreated having already
 * stored the profile. Text fields whose value is null or empty are skipped, leaving those views as
 * inflated.
 */
package com.fennolor.apps.sbcommand;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennolor.logic.sbxapplogic.SoundExperience.SbxSoundExpProfile;

public class ProfileDetailInfoFragment extends Fragment {

	private TextView mProfileLongDescription, mProfileShortDescription,
			mProfileAuthor, mProfileProfession;
	private ImageView mProfileLargeImage;
	private SbxSoundExpProfile mSbxSoundExpProfile;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_profile_detail_info,
				container, false);

		// Cached for the Utils.getOriginalString calls in onActivityCreated and onResume.
		mContext = getActivity().getApplicationContext();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mProfileLargeImage = (ImageView) getView().findViewById(
				R.id.profile_image_large);
		mProfileLongDescription = (TextView) getView().findViewById(
				R.id.profile_description_long);
		mProfileShortDescription = (TextView) getView().findViewById(
				R.id.profile_description_short);
		mProfileAuthor = (TextView) getView().findViewById(R.id.profile_author);
		mProfileProfession = (TextView) getView().findViewById(
				R.id.profile_author_profession);

		// The arguments must hold the profile under the key "profile_name"; nothing here handles a
		// missing value before its getters are called.
		mSbxSoundExpProfile = getArguments().getParcelable("profile_name");
		// Utils.getDrawable returns a drawable resource id for the profile's large-image value,
		// which getResources() then turns into the drawable shown.
		mProfileLargeImage.setImageDrawable(getResources().getDrawable(
				Utils.getDrawable(getActivity().getApplicationContext(),
						mSbxSoundExpProfile.getImageLarge())));
		// Both descriptions go through Utils.getOriginalString with the cached context, while the
		// creator name and profession below are set as given.
		if (mSbxSoundExpProfile.getDescriptionLong() != null
				&& !mSbxSoundExpProfile.getDescriptionLong().equals("")) {
			mProfileLongDescription.setText(Utils.getOriginalString(
					mSbxSoundExpProfile.getDescriptionLong(), mContext));
		}
		if (mSbxSoundExpProfile.getDescriptionShort() != null
				&& !mSbxSoundExpProfile.getDescriptionShort().equals("")) {
			mProfileShortDescription.setText(Utils.getOriginalString(
					mSbxSoundExpProfile.getDescriptionShort(), mContext));
		}
		if (mSbxSoundExpProfile.getCreatorName() != null
				&& !mSbxSoundExpProfile.getCreatorName().equals("")) {
			mProfileAuthor.setText(mSbxSoundExpProfile.getCreatorName());
		}
		if (mSbxSoundExpProfile.getCreatorProfession() != null
				&& !mSbxSoundExpProfile.getCreatorProfession().equals("")) {
			mProfileProfession.setText(mSbxSoundExpProfile
					.getCreatorProfession());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		AppCompatActivity activity = ((AppCompatActivity) getActivity());
		ActionBar actionBar = activity.getSupportActionBar();
		if (actionBar != null) {
			// Assumes the action bar uses a custom view containing the apptitle1 text view.
			TextView appTitle = (TextView) actionBar.getCustomView()
					.findViewById(R.id.apptitle1);
			// Without a short name the title text is left as it was.
			if (mSbxSoundExpProfile.getShortName() != null) {
				// Custom profiles carry a user-given name; built-in ones hold a string key
				if (mSbxSoundExpProfile.getType().equals(
						SbxSoundExpProfile.Type.CUSTOM)) {
					appTitle.setText(getResources().getString(
							R.string.profile_details_title,
							mSbxSoundExpProfile.getShortName()));
				} else {
					appTitle.setText(getResources().getString(
							R.string.profile_details_title,
							Utils.getOriginalString(
									mSbxSoundExpProfile.getShortName(),
									mContext)));
				}
			}
		}
	}

}
