package com.lordera.teachild_ar2;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;

import com.db.DataContract;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InitDBService extends IntentService
{
	public InitDBService() 
	{
		super("InitDBService");
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		try
		{	
			//get categories files names list from array
			String[] categories_files_names = getResources().getStringArray(R.array.categories_files_names);
			//loop on files (one file for each category)
			for (int i = 0; i < categories_files_names.length; i++) 
			{
				//open file
				InputStream _in = this.getAssets().open(categories_files_names[i]);
				BufferedReader _br = new BufferedReader(new InputStreamReader(_in));
				String _videoID;
				//loop on file lines (one line for one video id)
				while ((_videoID = _br.readLine()) != null) 
				{
					//create new data values for DataContract.Videos.CONTENT_URI
					ContentValues _values = new ContentValues();
					_values.put(DataContract.Videos.CATEGORY_ID, i);
					_values.put(DataContract.Videos.VIDEO_ID, _videoID);
					//insert new videos
					getContentResolver().insert(DataContract.Videos.CONTENT_URI, _values);
				}
				_br.close();
			}
		}
		catch (Exception e)
		{
			Log.e("InitDBService", Log.getStackTraceString(e));
		}
	}
}
