package com.syroto.stb;

public interface ISyrotoDataAccess {
	
	/**
	 * Stores a value under a name; implementations key it by class name and name together.
	 */
	public void setInfo(String className, String infoName, String infoValue);
	
	public String getInfo(String className, String infoName);
}
