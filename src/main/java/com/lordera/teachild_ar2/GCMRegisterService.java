/*
 * Registers the device for push messages once and remembers success in shared preferences.
 * onHandleIntent runs on the IntentService worker thread, so the blocking token request and HTTP
 * post happen off the UI thread. If the stored flag is false, it fetches an instance token, posts
 * it to the server, and stores true only when the server answers HTTP 200 with a body of exactly
 * 1. Any failure stores false, so the next start of the service tries again.
 * MyInstanceIDListenerService clears the same flag on token refresh.
 */
package com.lordera.teachild_ar2;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class GCMRegisterService extends IntentService 
{
	/**
	 * Preference file and key are shared with MyInstanceIDListenerService, which resets the flag
	 * through them.
	 */
	public static final String PREF_GCM_SETTINGS = "PREF_GCM_SETTINGS"; 
	public static final String PREF_IS_GCM_REGISTERED = "PREF_IS_GCM_REGISTERED"; 
	
	public GCMRegisterService() 
	{
		super("GCMRegisterService");
	}


	@Override
	protected void onHandleIntent(Intent intent)
	{
		//get
		SharedPreferences _prefs = getSharedPreferences(GCMRegisterService.PREF_GCM_SETTINGS, MODE_PRIVATE);
		// Defaults to false, so the first run on a device always attempts registration.
		boolean _isGCMRegistered = _prefs.getBoolean(GCMRegisterService.PREF_IS_GCM_REGISTERED, false);
		
		Log.d("_isGCMRegistered", ": " + _isGCMRegistered);
		
		//register gcm
		if (!_isGCMRegistered)
		{	
			InstanceID instance = InstanceID.getInstance(this);
			try 
			{
				// Blocking network call; allowed here only because onHandleIntent runs on a
				// background thread.
				String token = instance.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
				
				Log.d("token", ": received");
				
				//send token to server
				if (sendGCMTokenToServer(token))
				{
					//save (in shared prefs)
					SharedPreferences.Editor _editor = _prefs.edit();
					_editor.putBoolean(GCMRegisterService.PREF_IS_GCM_REGISTERED, true);
					// apply writes asynchronously; the flag is visible in memory at once for the
					// next intent.
					_editor.apply();
					
					Log.d("true", ": true");
				}
				else
				{
					// A rejected token leaves the flag false so a later start retries.
					_prefs.edit().putBoolean(GCMRegisterService.PREF_IS_GCM_REGISTERED, false).apply();
				}
			} 
			catch (Exception e) 
			{
				// Any failure from the token request or the HTTP exchange ends up here and also
				// leaves the flag false.
				Log.e("GCMRegisterService", e.getMessage());
				_prefs.edit().putBoolean(GCMRegisterService.PREF_IS_GCM_REGISTERED, false).apply();
			}
		}
	}
	
	/**
	 * Posts the form body GCM_TOKEN=<token> as UTF-8 to reg.php under the base URL from the
	 * teachild.server system property or its built-in default, and returns true only for HTTP 200
	 * with a trimmed body equal to 1.
	 */
	private boolean sendGCMTokenToServer(String token) throws Exception
	{
		//init
		URL _url = new URL(System.getProperty("teachild.server", "https://203.0.113.10/android/") + "reg.php");
		HttpURLConnection _conn = (HttpURLConnection) _url.openConnection();
		
		//set connection params
		_conn.setRequestMethod("POST");
		_conn.setDoInput(true);
		// Needed for getOutputStream to give a writable request body.
		_conn.setDoOutput(true);
		
		//open connection
		OutputStream os = _conn.getOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
		
		//write key/value
		writer.write("GCM_TOKEN=" + token);
		writer.flush();
		// The body is fully written and closed before getResponseCode sends the request and waits
		// for the reply.
		writer.close();
		os.close();	
		
		//executing connection
		int responseCode = _conn.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) 
		{ //if success
			//reading response
			String line;
			String response = "";
			BufferedReader br = new BufferedReader(new InputStreamReader(_conn.getInputStream()));		
			while ((line=br.readLine()) != null) 
			{
				response += line;
			}	
			br.close();
			
			Log.d("response", ": " + response);
			
			//trim data
			response = response.trim();
			
			// Only the exact text 1 counts; 0, OK or an empty body return false.
			if (response.equals(String.valueOf(1)))
			{
				Log.d("response", ": 111111");
				return true;
			}
			else
			{
				Log.d("response", ": 222222");
				return false;
			}
		} 
		else
		{ //if not
			return false;
		}
		
	}
}
