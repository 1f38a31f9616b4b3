/*
 * Gson mapping for one entry in a component's version history, filled from the JSON keys named by
 * SerializedName; getters expose the version, the beta-switch flag and the excluded-device list.
 */
package com.fennolor.logic.sbxapplogic.JSON;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoftwareFirmwareCompatibilityVersionHistory
{
	@SerializedName("swVersion")
	@Expose
	private String swVersion;
	@SerializedName("swBuild")
	@Expose
	private String swBuild;
	/**
	 * Boxed Boolean, so a missing key leaves null rather than false; callers unboxing it or
	 * canSwitchToBeta must check for null first.
	 */
	@SerializedName("critical")
	@Expose
	private Boolean critical;
	@SerializedName("canSwitchToBeta")
	@Expose
	private Boolean canSwitchToBeta;
	@SerializedName("whatsNew")
	@Expose
	private String whatsNew;
	@SerializedName("excludeDevices")
	@Expose
	private List<String> excludeDevices = null;

    /**
     *
     * @return The swVersion
     */
	public String getSwVersion()
	{
		return swVersion;
	}
	
	 /**
     *
     * @return The canSwitchToBeta
     */
	public Boolean getCanSwitchToBeta()
	{
		return canSwitchToBeta;
	}
	
	/**
     *
     * @return The excludeDevices
     */
	public List<String> getExcludeDevices()
	{
		return excludeDevices;
	}
}
