/*
 * Answers card queries with values from the SyrotoUtils singleton, computed on each call from the
 * stored context. icNo returns getMacAddress called with false, and mac returns getAllMac.
 */
package com.syroto.stb.impl.common;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syroto.stb.ISyrotoSmartCard;
import com.syroto.utils.SyrotoUtils;

public class SyrotoSmartCardCommon implements ISyrotoSmartCard {
	private final static String TAG = "SyrotoSmartCardCommon";
	
	private Context context = null;

	public SyrotoSmartCardCommon(Context ctx) {
		context = ctx;
	}
	@JavascriptInterface
	public String icNo() {
		String caNum =  SyrotoUtils.getInstance().getMacAddress(context, false);
		// The returned number is also written to the info log.
		Log.i(TAG, "ca card number is:" + caNum);
		return caNum;
	}
	
	@JavascriptInterface
	public String mac() {
		String mac = SyrotoUtils.getInstance().getAllMac(context);
		return mac;
	}
}
