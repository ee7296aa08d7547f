/*
 * Keeps string settings in a map keyed by class name plus info name. The MediaSetting/OutputVolumn
 * pair is mapped onto the Android music stream, on a shown scale of twice the stream level. The
 * static currVolumnValue holds the last stream level set, or the level read on the first get. The
 * constructor seeds it from the current stream. It is shared with SyrotoMediaPlayCommon, which
 * restores it on unmute.
 */
package com.syroto.stb.impl.common;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syroto.stb.ISyrotoDataAccess;

import java.util.HashMap;

public class SyrotoDataAccessCommon implements ISyrotoDataAccess{
	private static final String TAG = "SyrotoDataAccessCommon";
	
	private Context context = null;
	private HashMap<String, String> setMap = new HashMap<String, String>();
	public static int currVolumnValue = 0;
	private int currVolumnShow = 0;
	private boolean isFirstGet = true;
	
	AudioManager audioMa = null;
	
	public SyrotoDataAccessCommon(Context ctx) {
		context = ctx;
		audioMa = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		currVolumnValue = audioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	@JavascriptInterface
	public void setInfo(String className, String infoName, String infoValue) {
		if(className.equals("MediaSetting") && infoName.equals("OutputVolumn")){
			
			// the shown volume is twice the stream volume
			currVolumnShow = Integer.parseInt(infoValue);

			// Only even shown values up to 30 map to half their value: 20 becomes stream level 10.
			// Odd values other than 1, and more than 30, leave the stream unchanged but are still
			// stored.
			if(currVolumnShow%2 == 0 && currVolumnShow <= 30){
				currVolumnValue = currVolumnShow/2;
				audioMa.setStreamVolume(AudioManager.STREAM_MUSIC,currVolumnValue, 0);
			}
			else if(currVolumnShow == 1){
				// A shown value of 1 maps to stream level 1, not 0, so the lowest nonzero setting
				// stays audible.
				currVolumnValue = 1;
				audioMa.setStreamVolume(AudioManager.STREAM_MUSIC,currVolumnValue, 0);
			}
		}
		Log.i(TAG,"setInfo key is :"+ className +  infoName + ", vlaue is " + infoValue + ".");

		// Volume values are stored here as well, but getInfo returns the cached shown value for
		// that pair instead of this entry.
		setMap.put(className + infoName, infoValue);
	}
	
	@JavascriptInterface
	public String getInfo(String className, String infoName) {
		String infoVal = null;
		if(className.equals("MediaSetting") && infoName.equals("OutputVolumn")){
				int audioTemp = audioMa.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Only the first get reads the stream, e.g. stream level 7 gives "14". Later gets
				// return the cached shown value, so stream changes made elsewhere, such as by
				// audioMute, are not reflected.
				if(isFirstGet){
					isFirstGet = false;
					currVolumnValue = audioTemp;
					currVolumnShow = currVolumnValue*2;
				}
				Log.i(TAG,"getInfo key is :"+ className +  infoName + ", vlaue is " + currVolumnShow + ".");
				infoVal = currVolumnShow + "";
			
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
