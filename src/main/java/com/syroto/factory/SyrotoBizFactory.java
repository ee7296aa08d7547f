package com.syroto.factory;

import android.app.Activity;
import android.webkit.WebView;

import com.syroto.biz.BaseSyrotoBiz;
import com.syroto.biz.SyrotoBizCommon;
import com.syroto.utils.HomeKeyEventBroadCastReceiver;

public class SyrotoBizFactory {
    private static final String TAG = "SyrotoBizFactory" ;
	/**
	 * The cached instance keeps the first Activity and WebView it was given until setSyrotoBiz()
	 * clears it.
	 */
	private static BaseSyrotoBiz syrotoBiz = null;
	private static HomeKeyEventBroadCastReceiver receiver = null;
	/**
	 * Arguments are used only on the first call; later calls return the cached instance and ignore
	 * them.
	 */
	public static BaseSyrotoBiz getSyrotoBiz(Activity act,WebView webview ){
		if(syrotoBiz == null){
			syrotoBiz = new SyrotoBizCommon(act,webview);
		}
		return syrotoBiz;
	}
	
	/**
	 * Clearing the cache makes the next getSyrotoBiz call build a new instance bound to the new
	 * Activity and WebView.
	 */
	public static void setSyrotoBiz(){
		syrotoBiz = null;
		
	}

	public static HomeKeyEventBroadCastReceiver getReceiver()
	{
		return receiver;
	}
	public static void setReceiver(HomeKeyEventBroadCastReceiver rec)
	{
		receiver = rec;
	}
}
