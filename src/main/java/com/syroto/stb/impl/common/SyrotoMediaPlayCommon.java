/*
 * Wraps one Android MediaPlayer for calls from a web page. createPlayerInstance makes the player
 * and hooks its listeners, and dataSource records a source string. refreshSource then resets the
 * player, loads that source and prepares it asynchronously, and onPrepared starts playback when
 * preparation ends. When playback completes, a message with what set to 0 is sent to
 * MainActivity.mHandler. Muting sets the music stream to 0, and unmuting restores the level held
 * by SyrotoDataAccessCommon.
 */
package com.syroto.stb.impl.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syroto.mancare.MainActivity;
import com.syroto.stb.ISyrotoMediaPlay;

import java.io.IOException;

public class SyrotoMediaPlayCommon implements ISyrotoMediaPlay, MediaPlayer.OnPreparedListener{
	private static final String TAG = "SyrotoMediaPlayCommon";
	
	private Context context = null;
	private MediaPlayer localMediaPlayer = null;
	private String audioSource = "";
	
	private boolean isMuteState = false;
	
	public SyrotoMediaPlayCommon(Context ctx) {
		context = ctx;
	}
	
	@JavascriptInterface
	public int createPlayerInstance(String puffix, int produce) {
		// Reuses an existing player, but sets both listeners again on each call. Returns 1 in
		// either case.
		if(localMediaPlayer == null) {
			localMediaPlayer = new MediaPlayer();
		}
		localMediaPlayer.setOnPreparedListener(this);
		localMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {	
			public void onCompletion(MediaPlayer arg0) {
				Log.i(TAG, "audio played Completion!");
				Message msg = MainActivity.mHandler.obtainMessage();
				msg.what = 0;
				MainActivity.mHandler.sendMessage(msg);
			}
		});		
		return 1;
	}


	@JavascriptInterface
	public void dataSource(String src) {
		// Only records the source; it takes effect on the next refreshSource.
		audioSource = src;
	}

	@JavascriptInterface
	public int bindPlayerInstance(int instanceid) {
		// The instance id is ignored and binding reports 1.
		return 1;
	}

	@JavascriptInterface
	public int unBindPlayerInstance() {
		return 1;
	}

	@JavascriptInterface
	public int releasePlayerInstance() {
		if(localMediaPlayer != null){
			localMediaPlayer.release();
			localMediaPlayer = null;
		}
		return 0;
	}

	@JavascriptInterface
	public int getMute() {
		return isMuteState ? 1 : 0;
	}

	@JavascriptInterface
	public int play() {
		// Returns 1 even when start throws IllegalStateException, for example if the player has
		// not been prepared yet.
		try {
			localMediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		return 1;
	}

	@JavascriptInterface
	public int pause(int pauseByUser) {
		if(localMediaPlayer != null)
			localMediaPlayer.pause();
		return 1;
	}
	
	@JavascriptInterface
	public int refreshSource() {
		// Returns 0 when there is no player or when any step throws. A result of 1 means only that
		// preparation has begun.
		if(localMediaPlayer == null)
			return 0;
		try {
			localMediaPlayer.reset();
			localMediaPlayer.setDataSource(audioSource);
			// prepareAsync returns at once; onPrepared starts playback once the source is ready.
			localMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "refreshSource error. " + e.getMessage());
			e.printStackTrace();
			return 0;
		} catch (SecurityException e) {
			Log.e(TAG, "refreshSource error. " + e.getMessage());
			e.printStackTrace();
			return 0;
		} catch (IllegalStateException e) {
			Log.e(TAG, "refreshSource error. " + e.getMessage());
			e.printStackTrace();
			return 0;
		} catch (IOException e) {
			Log.e(TAG, "refreshSource error. " + e.getMessage());
			e.printStackTrace();
			return 0;
		}
		return 1;
	}
	
	@JavascriptInterface
	public String currentPoint() {
		// Converts milliseconds to whole seconds, e.g. 83500 ms gives "83". When the player is
		// paused, stopped or absent, it returns "1".
		if(localMediaPlayer != null && localMediaPlayer.isPlaying()) {
			int playedPoint = localMediaPlayer.getCurrentPosition();
			return String.valueOf(playedPoint / 1000); 
		} else {
			return "1";
		}
	}
	
	@JavascriptInterface
	public String getMediaDuration() {
		// The duration is in milliseconds, unlike currentPoint, which reports seconds. Returns
		// null when there is no player.
		return localMediaPlayer != null ? String.valueOf(localMediaPlayer.getDuration()) : null;
	}
	
	@JavascriptInterface
	public void audioMute() {
		// Mute is tracked only by this flag; the stream level before muting is not saved.
		isMuteState = true;
		AudioManager audioMa = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}
	
	@JavascriptInterface
	public void audioUnmute() {
		isMuteState = false;
		
		AudioManager audioMa = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// Restores the level last set or read through SyrotoDataAccessCommon (at first, the level
		// when it was created), not the level before muting.
		audioMa.setStreamVolume(AudioManager.STREAM_MUSIC, SyrotoDataAccessCommon.getCurrentVol(), 0);
	}

	@JavascriptInterface
	public void onPrepared(MediaPlayer mp) {
		// Starts playback as soon as preparation ends, so a successful refreshSource is enough to
		// begin playing.
		mp.start();
	}
	
}
