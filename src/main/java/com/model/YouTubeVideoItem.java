/*
 * Carries one video's fields, either set by hand as YouTubeAPI does or read from a row of the
 * videos table by the Cursor constructor.
 */
package com.model;

import android.database.Cursor;

import com.db.DataContract.Videos;

public class YouTubeVideoItem {

    public int mID;
    public String mVideoID;
    public String mTitle;
    public String mDuration;
    public boolean mIsFavorite;
    public boolean mIsWatched;

    public YouTubeVideoItem() {
    }

    /**
     * Reads one row of the videos table, as queried with Videos.PROJECTION_ALL.
     */
    public YouTubeVideoItem(Cursor cursor) {
        // Columns are found by name, so the query must include every column read here, whatever
        // their order.
        mID = cursor.getInt(cursor.getColumnIndex(Videos._ID));
        mVideoID = cursor.getString(cursor.getColumnIndex(Videos.VIDEO_ID));
        mTitle = cursor.getString(cursor.getColumnIndex(Videos.TITLE));
        mDuration = cursor.getString(cursor.getColumnIndex(Videos.DURATION));
        // Flags are stored as integers; only exactly 1 counts as true.
        mIsFavorite = cursor.getInt(cursor.getColumnIndex(Videos.IS_FAVORITE)) == 1;
        mIsWatched = cursor.getInt(cursor.getColumnIndex(Videos.IS_WATCHED)) == 1;
    }
}
