/*
 * Declares string key-value environment calls, plus exit, menu and standby actions.
 */
package com.syroto.stb;

public interface ISyrotoSysSetting {

	public void setEnv(String key, String value);
	
	public String getEnv(String key);
	
	public void deleteEnv(String key);
	
	public void exit();
	
	public void menu();
	
	public void standby();
}
