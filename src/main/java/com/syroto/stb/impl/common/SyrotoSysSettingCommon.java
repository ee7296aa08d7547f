/*
 * Exposes environment settings and app control to a web page. setEnv, getEnv and deleteEnv pass
 * their arguments unchanged to the application returned by ApplicationFactory. exit and menu both
 * finish the stored activity and then end the process, while standby only logs.
 */
package com.syroto.stb.impl.common;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syroto.factory.ApplicationFactory;
import com.syroto.stb.ISyrotoSysSetting;

import java.util.HashMap;

public class SyrotoSysSettingCommon implements ISyrotoSysSetting{
	private static final String TAG = "SyrotoSysSettingCommon";
	
	private Activity activty = null;
	private HashMap<String, String> syssettings = new HashMap<String, String>();
	
	
	public SyrotoSysSettingCommon(Activity act) {
		activty = act;
	}

	@JavascriptInterface
	public void setEnv(String key, String value) {
		ApplicationFactory.getApplication().setEnv(key, value);
	}

	@JavascriptInterface
	public String getEnv(String key) {
		Log.i(TAG,"getEnv info, key is '" + key + "'");
		return ApplicationFactory.getApplication().getEnv(key);
	}
	
	@JavascriptInterface
	public void deleteEnv(String key) {
		ApplicationFactory.getApplication().deleteEnv(key);
	}

	@JavascriptInterface
	@Override
	public void exit() {
		Log.i(TAG,"exit");
		activty.finish();
		// finish alone would leave the process running; System.exit(0) ends it with status 0 right
		// after.
		System.exit(0);
	}

	@JavascriptInterface
	@Override
	public void menu() {
		Log.i(TAG,"menu");
		activty.finish();
		System.exit(0);
	}

	@JavascriptInterface
	@Override
	public void standby() {
		Log.i(TAG,"standby");
	}
	

}
