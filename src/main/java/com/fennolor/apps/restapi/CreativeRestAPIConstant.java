package com.fennolor.apps.restapi;

public class CreativeRestAPIConstant {
	
	// API server endpoints
	public static String CREATIVE_PROD_ENDPOINT = "https://api.vendor.example/v1";
	public static String CREATIVE_STAGE_ENDPOINT = "https://api.stage.vendor.example/v1";
    
    public static int PASSWORD_LENGTH = 8;
    
	/**
	 * Takes the production endpoint's value at class load, not on each read. The system property
	 * "fennolor.account.endpoint" (a local account server) replaces it when set.
	 */
	public static String CREATIVE_ENDPOINT_FINAL = System.getProperty("fennolor.account.endpoint", CREATIVE_PROD_ENDPOINT);

}
