/*
 * Reacts to an instance token refresh by clearing the stored registered flag and starting
 * GCMRegisterService. Clearing first matters because that service skips registration while the
 * flag is true, so the refreshed token would otherwise never reach the server.
 */
package com.lordera.teachild_ar2;

import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService 
{

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() 
    {
    	super.onTokenRefresh();
    	
    	//set status
    	SharedPreferences _prefs = getSharedPreferences(GCMRegisterService.PREF_GCM_SETTINGS, MODE_PRIVATE);
		_prefs.edit().putBoolean(GCMRegisterService.PREF_IS_GCM_REGISTERED, false).apply();
    	
    	//register again
    	Mediator.startGCMRegisterService(this);
    }
}
