/*
 * Stores string values for a web page in a map keyed by class name followed by info name. The
 * MediaSetting/OutputVolumn pair is the exception: it is tied to the Android music stream volume.
 * Setting that pair parses the value, caps it at 32 and applies it to the stream. Getting that
 * pair reads the live stream level instead of the map.
 */
package com.syroto.stb.impl.ali;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syroto.stb.ISyrotoDataAccess;

import java.util.HashMap;

public class SyrotoDataAccessALi implements ISyrotoDataAccess{
	private static final String TAG = "SyrotoDataAccessALi";
	
	private Context context = null;
	private HashMap<String, String> setMap = new HashMap<String, String>();
	public static int currVolumnValue = 0;
	private int currVolumnShow = 0;
	private boolean isFirstGet = true;
	
	AudioManager audioMa = null;
	
	public SyrotoDataAccessALi(Context ctx) {
		context = ctx;
		audioMa = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	@JavascriptInterface
	public void setInfo(String className, String infoName, String infoValue) {
		if(className.equals("MediaSetting") && infoName.equals("OutputVolumn")){
			currVolumnShow = Integer.parseInt(infoValue);
			System.out.println("setVoluemvalue:>>>>>>>>"+currVolumnShow);
			// Values above 32 become 32, e.g. "40" sets stream level 32. A value that is not a
			// number makes parseInt throw before anything is stored.
			audioMa.setStreamVolume(AudioManager.STREAM_MUSIC,Math.min(currVolumnShow,32) , 0);
		}
		Log.i(TAG,"setInfo key is :"+ className +  infoName + ", vlaue is " + infoValue + ".");

		// The key is a plain concatenation, so ("ab","c") and ("a","bc") share one entry. The
		// volume value is stored here too, but getInfo never reads it back for that pair.
		setMap.put(className + infoName, infoValue);
	}
	
	@JavascriptInterface
	public String getInfo(String className, String infoName) {
		String infoVal = null;
		
		if(className.equals("MediaSetting") && infoName.equals("OutputVolumn")){
			int audioValue = 0;
				audioValue = audioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
				System.out.println("audioValue:>>>>>>>>>>>>>>>>>>>>>"+audioValue);
				infoVal = audioValue+"";
		}
		else{
			infoVal = setMap.get(className + infoName);
			Log.i(TAG,"getInfo key is :"+ className +  infoName + ", vlaue is " + infoVal + ".");
		}
		
		return infoVal;
	}
	
	@JavascriptInterface
	public static int getCurrentVol(){
		
		return currVolumnValue;
	}
}
