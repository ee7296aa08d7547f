/*
 * Declares the player control calls a page can make: create, bind, unbind and release an instance,
 * set a source, play, pause, refresh, read position and duration, and mute or unmute audio.
 */
package com.syroto.stb;

public interface ISyrotoMediaPlay {
	
	public int createPlayerInstance(String puffix, int produce);
	
	public void dataSource(String src);
	
	public int bindPlayerInstance(int instanceid);
	
	public int unBindPlayerInstance();
	
	public int releasePlayerInstance();
	
	public int getMute();
	
	public int play();
	
	public int pause(int pauseByUser);
	
	public int refreshSource();
	
	public String currentPoint();
	
	public String getMediaDuration();
	
	public void audioMute();
	
	public void audioUnmute();
	
}
