/*
 * Declares two string queries, one named icNo and one named mac.
 */
package com.syroto.stb;


public interface ISyrotoSmartCard {

	public String icNo();
	
	
	public String mac();
}
