/*
 * Keeps one process-wide instance, built from the context given to the first getInstance call, and
 * holds on to that context.
 */
package com.crawler;

import android.content.Context;

public final class YouTubeDataCrawler {

    public static final String API_KEY = "";
    private final String YOUTUBE_API_DATA_URL = "http://gdata.youtube.com/feeds/api/videos/%s?v=2";

    private Context mContext;

    private static YouTubeDataCrawler mInstance;

    private YouTubeDataCrawler(Context context) {
        mContext = context;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; context arguments on later
     * calls are ignored.
     */
    public static synchronized YouTubeDataCrawler getInstance(Context context) {

        if (mInstance == null) {

            mInstance = new YouTubeDataCrawler(context);

        }
        return mInstance;
    }


}
