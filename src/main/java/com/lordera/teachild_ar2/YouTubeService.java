/*
 * Fills or repairs the stored videos of one category, handling one intent at a time on the
 * IntentService worker thread. A request ends early when there is no internet connection or when
 * the category id or type extra is missing (-1). Type 1 reads video ids line by line from an asset
 * file picked by category index, then crawls and inserts each id not yet stored for that category.
 * Type 2 re-crawls stored videos whose title or duration is null or empty and updates their rows.
 * Each insert or update notifies the videos URI, which makes VideoListFragment reload.
 */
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

public class YouTubeService extends IntentService {

    /**
     * No-argument constructor the system uses to create the service; the name labels its worker
     * thread.
     */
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
            // The check does a blocking host lookup, which is fine here because onHandleIntent
            // runs off the main thread.
            if (!CoreNetworkManager.getInstance(this).isInternetConnectionExsitSync()) {
                stopSelf();
                return;
            }

            int categoryID = intent.getIntExtra(Mediator.EXTRA_CATEGORY_ID, -1);
            if (categoryID == -1) {
                stopSelf();
                return;
            }
            DBFacade dbFacade = DBFacade.getInstance(this);


            // CATEGORY TYPE
            final int categoryType = intent.getIntExtra(Mediator.EXTRA_CATEGORY_TYPE, -1);
            Log.d("ssss", ": " + categoryID + " _ " + categoryType);
            if (categoryType == -1) {
                stopSelf();
                return;
            }

            // CATEGORY TYPE - Select Video IDs from File
            if (categoryType == 1) {
                String[] categoriesFileNames = getResources().getStringArray(R.array.categories_files_names);
                // The category id doubles as an index into the file-name array, so it must lie in
                // 0..length-1; category 3 reads the fourth entry.
                String fileName = categoriesFileNames[categoryID];

                InputStream categoryVideosInputStream = getAssets().open(fileName);
                BufferedReader categoryVideosFileReader = new BufferedReader(new InputStreamReader(categoryVideosInputStream));

                String _videoID;
                while ((_videoID = categoryVideosFileReader.readLine()) != null) {
                    // Existence is checked per category, so one video id can be stored under
                    // several categories but only once within each.
                    boolean isVideoExist = dbFacade.isVideoIDExistsInByCategory(_videoID, categoryID);
                    Log.d("_videoID", ": " + _videoID + " __ " + isVideoExist);
                    if (!isVideoExist) {
                        YouTubeVideoItem item = YouTubeAPI.getInstance().crawleYouTubeVideo(_videoID);
                        dbFacade.insertVideo(item, categoryID);
                        // Notifying after every insert lets the list fill in progressively rather
                        // than only after the whole file is read.
                        getContentResolver().notifyChange(DataContract.Videos.CONTENT_URI, null);
                    }
                }
                categoryVideosFileReader.close();
            }

            // CATEGORY TYPE - Complete missing details of stored videos
            if (categoryType == 2) {
                ArrayList<YouTubeVideoItem> categoryVideos = dbFacade.getVideosOfCategory(categoryID);
                for (YouTubeVideoItem tempItem : categoryVideos) {
                    // Null checks come before isEmpty in the || chain, so isEmpty is only reached
                    // when both fields are non-null.
                    if (tempItem.mTitle == null || tempItem.mDuration == null ||
                            tempItem.mTitle.isEmpty() || tempItem.mDuration.isEmpty()) {
                        // The crawled item replaces tempItem, so the stored row id is carried
                        // over before updateVideo. A video the API doesn't know is skipped.
                        int _id = tempItem.mID;
                        tempItem = YouTubeAPI.getInstance().crawleYouTubeVideo(tempItem.mVideoID);
                        if (tempItem == null) continue;
                        tempItem.mID = _id;
                        dbFacade.updateVideo(tempItem);
                        getContentResolver().notifyChange(DataContract.Videos.CONTENT_URI, null);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including a failed host lookup, a missing asset or a crawl error, ends
            // this request with only a log entry; the remaining ids are not processed.
            Log.e("YouTubeService", Log.getStackTraceString(e));
        }

    }
}
