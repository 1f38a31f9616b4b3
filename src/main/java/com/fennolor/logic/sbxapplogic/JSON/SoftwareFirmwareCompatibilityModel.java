/*
 * Gson mapping for one software component's compatibility record: its name and its list of
 * per-version entries, filled from the JSON keys named by SerializedName, with fields left null
 * when a key is absent.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoftwareFirmwareCompatibilityModel
{
	@SerializedName("swComponentName")
	@Expose
	private String swComponentName;
	@SerializedName("versionHistory")
	@Expose
	private List<SoftwareFirmwareCompatibilityVersionHistory> versionHistory = null;

    /**
     *
     * @return The swComponentName
    */
	public String getSwComponentName()
	{
		return swComponentName;
	}

    /**
     *
     * @return The versionHistory
    */
	public List<SoftwareFirmwareCompatibilityVersionHistory> getVersionHistory()
	{
		return versionHistory;
	}
}
