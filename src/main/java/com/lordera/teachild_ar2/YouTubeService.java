package com.lordera.teachild_ar2;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.crawler.YouTubeAPI;
import com.db.DBFacade;
import com.db.DataContract;
import com.model.YouTubeVideoItem;
import com.mirezo.CoreNetworkManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs each intent on a worker thread, one at a time. It fetches video details for one category
 * into the database and notifies the videos URI after each write, so the list fills in one video
 * at a time.
 */
public class YouTubeService extends IntentService {

    public YouTubeService() {
        super("YouTubeService");
    }

    public YouTubeService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("onHandleIntent", "onHandleIntent");
        try {
            // When offline, the service returns before touching the database.
            if (!CoreNetworkManager.getInstance(this).isInternetConnectionExsitSync()) {
                stopSelf();
                return;
            }

            // -1 marks a missing extra. The id also indexes categories_files_names, so it must
            // follow that array's order.
            int categoryID = intent.getIntExtra(Mediator.EXTRA_CATEGORY_ID, -1);
            if (categoryID == -1) {
                stopSelf();
                return;
            }
            DBFacade mDBFacade = DBFacade.getInstance(this);


            // CATEGORY TYPE
            final int mCategoryType = intent.getIntExtra(Mediator.EXTRA_CATEGORY_TYPE, -1);
            Log.d("ssss", ": " + categoryID + " _ " + mCategoryType);
            if (mCategoryType == -1) {
                stopSelf();
                return;
            }

            // CATEGORY TYPE - Select Video IDs from File
            if (mCategoryType == 1) {
                String[] categoriesFileNames = getResources().getStringArray(R.array.categories_files_names);
                String fileName = categoriesFileNames[categoryID];

                InputStream categoryVideosInputStream = getAssets().open(fileName);
                BufferedReader categoryVideosFileReader = new BufferedReader(new InputStreamReader(categoryVideosInputStream));

                String _videoID;
                while ((_videoID = categoryVideosFileReader.readLine()) != null) {
                    boolean isVideoExist = mDBFacade.isVideoIDExistsInByCategory(_videoID, categoryID);
                    Log.d("_videoID", ": " + _videoID + " __ " + isVideoExist);
                    if (!isVideoExist) {
                        YouTubeVideoItem mItem = YouTubeAPI.getInstance().crawleYouTubeVideo(_videoID);
                        mDBFacade.insertVideo(mItem, categoryID);
                        getContentResolver().notifyChange(DataContract.Videos.CONTENT_URI, null);
                    }
                }
                categoryVideosFileReader.close();
            }

            // CATEGORY TYPE - Complete missing details of stored videos
            if (mCategoryType == 2) {
                ArrayList<YouTubeVideoItem> mCategoryVideos = mDBFacade.getVideosOfCategory(categoryID);
                for (YouTubeVideoItem mTempItem : mCategoryVideos) {
                    if (mTempItem.mTitle == null || mTempItem.mDuration == null ||
                            mTempItem.mTitle.isEmpty() || mTempItem.mDuration.isEmpty()) {
                        // The crawled item replaces mTempItem, so the stored row id is carried
                        // over before updateVideo. A video the API doesn't know is skipped.
                        int _id = mTempItem.mID;
                        mTempItem = YouTubeAPI.getInstance().crawleYouTubeVideo(mTempItem.mVideoID);
                        if (mTempItem == null) continue;
                        mTempItem.mID = _id;
                        mDBFacade.updateVideo(mTempItem);
                        getContentResolver().notifyChange(DataContract.Videos.CONTENT_URI, null);
                    }
                }
            }

        } catch (Exception e) {
            Log.e("YouTubeService", Log.getStackTraceString(e));
        }

    }
}
