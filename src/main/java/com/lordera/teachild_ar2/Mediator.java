package com.lordera.teachild_ar2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.db.DBFacade;
import com.keyes.youtube.OpenYouTubePlayerActivity;

public final class Mediator 
{
	//keys for intent extras
	public static final String EXTRA_CATEGORY_ID = "EXTRA_CATEGORY_ID";
	/**
	 * Extra keys written here must match the keys the started activity or service reads.
	 */
	public static final String EXTRA_CATEGORY_TYPE = "EXTRA_CATEGORY_TYPE";
	public static final String EXTRA_CATEGORY_TITLE = "EXTRA_CATEGORY_TITLE";
		
	public static final void startVideoActivity(Context context, int categoryID, int categoryType, String categoryTitle)
	{
		Intent _intent = new Intent(context, VideoActivity.class);
		_intent.putExtra(Mediator.EXTRA_CATEGORY_ID, categoryID);
		_intent.putExtra(Mediator.EXTRA_CATEGORY_TYPE, categoryType);
		_intent.putExtra(Mediator.EXTRA_CATEGORY_TITLE, categoryTitle);
		context.startActivity(_intent);
	}
	
	/**
	 * Sends only id and type; the title extra is not put for the service.
	 */
	public static final void startYouTubeService(Context context, int categoryID, int categoryType)
	{
		Intent _intent = new Intent(context, YouTubeService.class);
		_intent.putExtra(Mediator.EXTRA_CATEGORY_ID, categoryID);
		_intent.putExtra(Mediator.EXTRA_CATEGORY_TYPE, categoryType);
		context.startService(_intent);
	}
	
	public static final void startPlayer(Context context, String videoID)
	{
		Intent _intent = new Intent(null, Uri.parse("ytv" + "://" + videoID), context, OpenYouTubePlayerActivity.class);
        context.startActivity(_intent);
	}
	
	/**
	 * startActivity returns once the launch is requested, so the watched flag is set at launch
	 * time, not after playback.
	 */
	public static final void startPlayer(Context context, String videoID, int id)
	{
		Intent _intent = new Intent(null, Uri.parse("ytv" + "://" + videoID), context, OpenYouTubePlayerActivity.class);
        context.startActivity(_intent);
        //set watch status
        DBFacade.getInstance(context).setVideoWatchedStatus(id, true);
	}
	
	public static final void startAppsActivity(Context context)
	{
		Intent _intent = new Intent(context, AppsActivity.class);
		context.startActivity(_intent);
	}
	
	public static final void startContactUsActivity(Context context)
	{
		Intent _intent = new Intent(context, ContactUsActivity.class);
		context.startActivity(_intent);
	}
	
	public static final void startUserVideosActivity(Context context)
	{
		Intent _intent = new Intent(context, UserVideosActivity.class);
		context.startActivity(_intent);
	}
	
	public static final void startAddNewUserVideoActivity(Context context)
	{
		Intent _intent = new Intent(context, AddNewUserVideoActivity.class);
		context.startActivity(_intent);
	}
	
	/**
	 * Called from MyInstanceIDListenerService after it clears the registered flag.
	 */
	public static final void startGCMRegisterService(Context context)
	{
		Intent _intent = new Intent(context, GCMRegisterService.class);
		context.startService(_intent);
	}
	
}
