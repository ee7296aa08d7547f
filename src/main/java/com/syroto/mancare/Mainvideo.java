/*
 * Plays a video full screen from the URL stored on the shared application object, or goes straight
 * back to MainActivity when that URL is empty. Playback ends through backurl when the video
 * completes or BACK is pressed, while MENU ends the whole process. backurl restarts MainActivity,
 * clears the cached biz object so a fresh one is bound there, and records the status "play". The
 * close-system-dialogs receiver is registered in onCreate and onRestart and unregistered in
 * onStop.
 */
package com.syroto.mancare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.syroto.factory.ApplicationFactory;
import com.syroto.factory.SyrotoBizFactory;
import com.syroto.utils.HomeKeyEventBroadCastReceiver;

public class Mainvideo extends Activity{
	private static final String TAG = "Mainvideo";
	private VideoView videoView = null;
	private int mPositionWhenPaused = -1;
	private String playurl = "";
	private Uri uri = null;
	private Context context = null;
	HomeKeyEventBroadCastReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.videos);
        videoView = (VideoView) findViewById(R.id.videoView1);
        playurl = ApplicationFactory.getApplication().Get_play_url();
        context  =this;
        
        // An empty URL means there is nothing to play, so the activity returns to the main page at
        // once.
        if(!playurl.equals(""))
        {
        	playvideo();
        }
        else
        {
        	backurl();
        }
		receiver = new HomeKeyEventBroadCastReceiver();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}
	
	public void playvideo()
	{
		Log.e(TAG, "Mainvideo playvideo");
        videoView.setVideoPath(playurl);
        videoView.requestFocus();
        videoView.start();
		 // When the video finishes, control goes through backurl just as it does for the BACK key.
		 videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

              @Override
              public void onCompletion(MediaPlayer mp) {
           	   Log.e(TAG, "onCompletion-finsh-");
           	   backurl();
              }
          });
		 
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG, "onKeyDown = "+keyCode);
		// Only key-down actions are handled; BACK returns to the main page and MENU exits the app.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Log.e(TAG, "onKeyDown back");
				backurl();
				break;
			case KeyEvent.KEYCODE_MENU:
				Log.e(TAG, "onKeyDown menu");
				exitApp();// 退出应用
				break;
			}
		}

		return super.onKeyUp(keyCode, event);
	}
	public void exitApp()
	{

		finish();
		// System.exit ends the whole process, not just this activity.
		System.exit(0);
	}
	public void backurl()
	{
		finish();
		Intent intent=new Intent(context, MainActivity.class);
		// CLEAR_TOP removes any activities above an existing MainActivity in the task before it is
		// shown.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(intent);
		 videoView.pause();
		 // Clearing the factory cache makes the next MainActivity build a biz object bound to its
		 // new Activity and WebView.
		 SyrotoBizFactory.setSyrotoBiz();
		 ApplicationFactory.getApplication().Set_activit_status("play");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onStop() {
		Log.i(TAG,"activity stoped.");
		super.onStop();
		unregisterReceiver(receiver);
		// Playback is stopped in onStop, after the receiver has been unregistered.
		videoView.stopPlayback();
	}
	@Override
	protected void onDestroy() {

		Log.e(TAG,"onDestroy ");
		super.onDestroy();
	}
}
