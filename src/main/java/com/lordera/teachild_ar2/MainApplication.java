/*
 * Initializes the Fresco image library once, as the application is created, before any activity
 * can show a Fresco view.
 */
package com.lordera.teachild_ar2;

import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;

public class MainApplication extends MultiDexApplication  
{

	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		//init fresco utility
		Fresco.initialize(this);
	}
}
