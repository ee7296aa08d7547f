/*
 * Listens for the broadcast sent when system dialogs close. When that broadcast's reason extra is
 * the home-key value, it kills the app's own process, so pressing Home ends the app.
 */
package com.syroto.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.syroto.mancare.MainActivity;

public class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {
	static final String SYSTEM_REASON = "reason";
	static final String SYSTEM_HOME_KEY = "homekey";//home key
	static final String SYSTEM_RECENT_APPS = "recentapps";//long home key
	public  MainActivity activty = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.e(SYSTEM_HOME_KEY,"action="+action);
		try {
			// A null action makes equals throw here; the catch below swallows that error and any
			// other.
			if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) 
			{
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if(reason != null)
				{				
					if (reason.equals(SYSTEM_HOME_KEY)){							
						Log.e(SYSTEM_HOME_KEY,"home键被点击");
						// Ends the process at once, so no further activity lifecycle callbacks
						// run.
						android.os.Process.killProcess(android.os.Process.myPid());
					}
					
					else if (reason.equals(SYSTEM_RECENT_APPS)){						
					}				
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
