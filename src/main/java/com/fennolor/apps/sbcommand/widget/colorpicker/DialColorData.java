package com.fennolor.apps.sbcommand.widget.colorpicker;

import android.graphics.Path;
import android.graphics.Region;

/**
 * One slice of the colour dial: its weight in the dial's sweep, the outline drawn for it and the
 * region its touches are tested against.
 */
public class DialColorData {
	private int mSectorValue;
	private final Path mPath = new Path();
	private final Region mRegion = new Region();

	public int getSectorValue() {
		return mSectorValue;
	}

	public void setSectorValue(int sectorValue) {
		mSectorValue = sectorValue;
	}

	public Path getPath() {
		return mPath;
	}

	public Region getRegion() {
		return mRegion;
	}
}
