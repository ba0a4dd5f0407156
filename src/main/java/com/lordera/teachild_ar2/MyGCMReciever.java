/*
 * Handles incoming push messages and turns them into local notifications, one kind per
 * notification_type value. Type 1 stores a new category and its video ids in the database and
 * notifies only if that category is not stored yet; type 2 announces an app; type 3 offers a video
 * to watch. Each kind posts under its own fixed notification id, so a newer message of the same
 * kind replaces the one still shown.
 */
package com.lordera.teachild_ar2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.db.DBFacade;
import com.google.android.gms.gcm.GcmListenerService;
import com.keyes.youtube.OpenYouTubePlayerActivity;
import com.model.NotificationCategoryItem;

import org.json.JSONArray;
import org.json.JSONException;

public class MyGCMReciever extends GcmListenerService
{
	/**
	 * Fixed ids per kind: posting again with the same id replaces the earlier notification of that
	 * kind.
	 */
	private final int NOTIFICATION_NEW_CATEGORY_ID = 0;
	private final int NOTIFICATION_NEW_APP_ID = 1;
	private final int NOTIFICATION_WATCH_VIDEO_ID = 2;
	
    @Override
    public void onMessageReceived(String from, Bundle data) 
    {
        super.onMessageReceived(from, data);
        
        // Normal downstream messages
        Log.d("MyGCMReciever", "From: " + from);
        Log.i("MyGCMReciever", "data: " + data.toString());

        // Check data for Key-Value Pairs
        int _notificationType = Integer.parseInt(data.getString("notification_type"));
        
        // Integer.parseInt throws before this switch if notification_type is missing or not a
        // number; unknown numbers fall to default and are ignored.
        switch (_notificationType)
        {
        	case 1:
        		this.receiveNewCategory(data);
        		break;
        		
        	case 2:
        		this.receiveNewApp(data);
        		break;
        		
        	case 3:
        		this.receiveWatchVideo(data);
        		break;
        		
        	default:
        		break;
        }
    }
    
    /**
     * Parses videos_ids as a JSON array first, so a malformed array aborts before anything is
     * inserted.
     */
    private void receiveNewCategory(Bundle data)
    {
    		try
    		{
    			//get DBFacade
            DBFacade _DBFacade = DBFacade.getInstance(this);
            
    		//init
    		JSONArray _arr = new JSONArray(data.getString("videos_ids"));
    		
    		// Category ids for pushed categories continue after the built-in ones, which are one
    		// per asset file in this array.
    		String[] _files = getResources().getStringArray(R.array.categories_files_names);
    		int _lastID = _DBFacade.getNotificationCategoryLastID();
    		// Example: with 5 asset files and no pushed category yet the last id is 0, becomes 5,
    		// and the new category gets 6; a last id of 8 gives 9.
    		if (_lastID == 0) { _lastID = _files.length; } //first category
    		_lastID += 1;
    		NotificationCategoryItem _item = new NotificationCategoryItem(_lastID,
    																	  data.getString("title"),
    																	  Integer.parseInt(data.getString("videos_num")),
    																	  data.getString("first_video_id"));
    		// Prevents a repeated message from inserting the category twice or notifying again.
    		if (_DBFacade.isNotificationCategoryExists(_item))
    		{
    			Log.d("isNotificationExists", "isNotificationCategoryExists");
    		}
    		else
    		{
    			//insert category
    			_DBFacade.insertNotificationCategory(_item);
    			
    			//insert videos
    			_DBFacade.insertNotificationCategoryVideos(_item.mID, _arr);
    			
    			//send notification
    			this.sendNotification(_item.mTitle);
    		}
    		}
    		catch (JSONException e)
    		{
    			// Only JSON errors are caught here; a non-numeric videos_num throws from parseInt.
    			e.printStackTrace();
    		}
    }
    
    /**
     * Builds a back stack from AppsActivity's declared parents so pressing Back from the opened
     * screen goes to its parent rather than leaving the app.
     */
    private void receiveNewApp(Bundle data)
    {
    		//init
    		String _appName = data.getString("app_name");
    		
    		//create intent
    		Intent intent = new Intent(this, AppsActivity.class);
    		
    		//create pending intent for activity
    		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    		stackBuilder.addParentStack(AppsActivity.class);
    		stackBuilder.addNextIntent(intent);
    		// Request code 0 with FLAG_UPDATE_CURRENT updates any existing matching pending intent
    		// with this intent's extras.
    		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
    		
    		//create sound uri
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        //create notification builder obect
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(_appName)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        //fire notification
        NotificationManager notificationManager = (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE);
        // Replaces any new-app notification still showing.
        notificationManager.notify(NOTIFICATION_NEW_APP_ID, notificationBuilder.build());
    		
    }
    
    private void receiveWatchVideo(Bundle data)
    {
    		//init
    		String _videoID = data.getString("video_id");
    		String _videoTitle = data.getString("video_title");
    		
    		//create intent
    		Intent _intent = new Intent(this, OpenYouTubePlayerActivity.class);
    		// Null video_id yields the text null in the URI.
    		_intent.setData(Uri.parse("ytv" + "://" + _videoID));
    		
    		//create pending intent for activity
    		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    		stackBuilder.addParentStack(OpenYouTubePlayerActivity.class);
    		stackBuilder.addNextIntent(_intent);
    		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
    		
    		//create sound uri
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        
        //create notification builder obect
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(_videoTitle)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        //fire notification
        NotificationManager notificationManager = (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE);
        // Replaces any watch-video notification still showing.
        notificationManager.notify(NOTIFICATION_WATCH_VIDEO_ID, notificationBuilder.build());
    }
    
    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message) 
    {
        Intent intent = new Intent(this, CategoryActivity.class);
        // If CategoryActivity is already in the task, activities above it are closed and it comes
        // to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Replaces any new-category notification still showing.
        notificationManager.notify(NOTIFICATION_NEW_CATEGORY_ID, notificationBuilder.build());
    }
}
