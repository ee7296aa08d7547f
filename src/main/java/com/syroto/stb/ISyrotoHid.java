/*
 * Declares a pair of calls that open and close a HID.
 */
package com.syroto.stb;

public interface ISyrotoHid {

	public void openHid();
	
	public void closeHid();
}
