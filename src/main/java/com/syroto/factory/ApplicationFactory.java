/*
 * Lazily creates one CommonApplication on the first call and returns that same instance
 * afterwards, so every activity reads and writes the same settings object.
 */
package com.syroto.factory;

import com.syroto.application.CommonApplication;

public class ApplicationFactory {
    private static final String TAG = "ApplicationFactory" ;
	private static CommonApplication application = null;
	
	public static CommonApplication getApplication(){
		if(application == null){
			application = new CommonApplication();
		}
		return application;
		
	}
}
