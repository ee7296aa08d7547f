package com.syroto.stb;

public interface ISyrotoDataAccess {
	
	/**
	 * Stores a value under a name; implementations key it by type and name together.
	 */
	public void setInfo(String infoName, String infoValue,String type);
	
	public String getInfo(String infoName,String type);
}
