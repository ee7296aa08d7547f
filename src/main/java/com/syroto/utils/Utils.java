/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Each call is passed on
 * either to application-wide settings or to the MainActivity given at construction.
 */
package com.syroto.utils;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syroto.factory.ApplicationFactory;
import com.syroto.mancare.MainActivity;

public class Utils
{
	private static final String TAG = "utils";
	private MainActivity act = null;

	public Utils(MainActivity obj)
	{
		this.act = obj;
	}

	@JavascriptInterface
	public void audiomode(boolean mediamode)
	{
		ApplicationFactory.getApplication().Set_media(mediamode);
	}

	@JavascriptInterface
	public boolean openapk(String packagename, String activityname)
	{
		return act.openapk(packagename, activityname);
	}

	@JavascriptInterface
	public void debug(boolean showdebug)
	{
		ApplicationFactory.getApplication().Set_debug(showdebug);
	}

	@JavascriptInterface
	public String mac(String tag)
	{
		// The tag argument is ignored; the page receives the cached semicolon-joined wifi/line/lan
		// string from get_ca_mac.
		return SyrotoUtils.getInstance().get_ca_mac(act);
	}

	@JavascriptInterface
	public boolean playvideo(String playurl, String backurl)
	{
		Log.e(TAG, "playurl=" + playurl + ";backurl=" + backurl);
		return act.playvideo(playurl, backurl);
	}

}
