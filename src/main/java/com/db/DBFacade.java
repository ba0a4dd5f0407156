/*
 * Wraps the content provider with typed reads and writes for three tables: notification
 * categories, the videos filed under each category, and the user's own videos. Each method builds
 * ContentValues or a selection with ? placeholders and sends it through the ContentResolver to a
 * table URI from DataContract. It turns the result into model objects, row ids, counts or
 * booleans. The three status setters hand their update to an AsyncQueryHandler and return at once;
 * the other methods block on the caller's thread. Videos are tied to a category only by the
 * category id that the caller passes to insertVideo or insertNotificationCategoryVideos.
 */
package com.db;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.crawler.YouTubeAPI;
import com.db.DataContract.Categoris;
import com.db.DataContract.UserVideos;
import com.db.DataContract.Videos;
import com.model.NotificationCategoryItem;
import com.model.YouTubeVideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class DBFacade {

    private static DBFacade mInstance;

    private Context mContext;

    private DBFacade(Context context) {

        mContext = context;
    }

    public static DBFacade getInstance(Context context) {

        if (mInstance == null) {

            // Stores the application context rather than the caller's, so the long-lived singleton
            // keeps no Activity reachable.
            mInstance = new DBFacade(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Returns the new row id, or -1 for a null item. A failed insert also gives -1, because the
     * provider appends SQLiteDatabase.insert's -1 to the URI that parseId reads.
     */
    public long insertNotificationCategory(NotificationCategoryItem item) {

        long id;
        if (item == null) {

            id = -1;
        } else {

            ContentValues _values = new ContentValues();
            // The category table's _ID has no AUTOINCREMENT, so the caller's mID becomes the row
            // id, and an mID already stored makes the insert fail with -1.
            _values.put(Categoris._ID, item.mID);
            _values.put(Categoris.TITLE, item.mTitle);
            _values.put(Categoris.VIDEOS_NUM, item.mVideosNum);
            _values.put(Categoris.FIRST_VIDEO_ID, item.mFirstVideoID);

            Uri _uri = mContext.getContentResolver().insert(Categoris.CONTENT_URI, _values);
            id = ContentUris.parseId(_uri);
        }
        return id;
    }

    /**
     * Reads each array element as a video id, asks YouTubeAPI for its details and stores one row
     * per element under the given category. Ids are not checked against existing rows, so an id
     * listed twice produces two rows. A JSONException stops the loop and leaves the rows already
     * inserted in place.
     */
    public void insertNotificationCategoryVideos(int notificationCategoryID, JSONArray arr)
            throws JSONException {

        String _videoID;
        YouTubeVideoItem _item ;
        ContentValues _values ;
        for (int i = 0; i < arr.length(); ++i) {

            _videoID = arr.getString(i);
            _item = YouTubeAPI.getInstance().crawleYouTubeVideo(_videoID);
            if (_item != null) {

                insertVideo(_item, notificationCategoryID);

            } else {
                // When no item comes back, the row holds only the category and video id; title and
                // duration stay null, which the schema allows.
                _values = new ContentValues();
                _values.put(Videos.CATEGORY_ID, notificationCategoryID);
                _values.put(Videos.VIDEO_ID, _videoID);
                mContext.getContentResolver().insert(Videos.CONTENT_URI, _values);
            }

        }

    }

    public void deleteNotificationCategoryVideos(int notificationCategoryID) {

        mContext.getContentResolver().delete(
                Videos.CONTENT_URI,
                Videos.CATEGORY_ID + " = ? ",
                new String[]{String.valueOf(notificationCategoryID)});
    }

    /**
     * Matches on title and first video id together, not on _ID, so the same pair stored under
     * another id still counts as existing.
     */
    public boolean isNotificationCategoryExists(NotificationCategoryItem item) {


        Cursor _cursor = mContext.getContentResolver().query(
                Categoris.CONTENT_URI,
                new String[]{Categoris._ID},
                Categoris.TITLE + " = ? AND " + Categoris.FIRST_VIDEO_ID + " = ? ",
                new String[]{item.mTitle, item.mFirstVideoID}, null);
        int _count = _cursor.getCount();
        _cursor.close();
        if (_count > 0)
            return true;
        else
            return false;

    }

    /**
     * Builds one YouTubeVideoItem per matching row, in ascending _ID order because the provider
     * applies its default sort when none is given. A category with no videos gives an empty list.
     */
    public ArrayList<YouTubeVideoItem> getVideosOfCategory(int categoryID) {

        ArrayList<YouTubeVideoItem> _list = new ArrayList<YouTubeVideoItem>();

        Cursor _cursor = mContext.getContentResolver().query(
                Videos.CONTENT_URI,
                Videos.PROJECTION_ALL,
                Videos.CATEGORY_ID + " = ? ",
                new String[]{String.valueOf(categoryID)}, null);

        while (_cursor.moveToNext()) {

            _list.add(new YouTubeVideoItem(_cursor));
        }
        _cursor.close();
        return _list;
    }

    /**
     * Rewrites only the title and duration of the row whose _ID equals item.mID; the category,
     * video id and status flags keep their values.
     */
    public void updateVideo(YouTubeVideoItem item) {

        ContentValues _values = new ContentValues();
        _values.put(Videos.TITLE, item.mTitle);
        _values.put(Videos.DURATION, item.mDuration);
        mContext.getContentResolver().update(
                Videos.CONTENT_URI,
                _values,
                Videos._ID + " = ? ",
                new String[]{String.valueOf(item.mID)});
    }

    public int getNotificationCatgeoriesCount() {

        int result = 0;
        Cursor _cursor = mContext.getContentResolver().query(
                Categoris.CONTENT_URI,
                new String[]{Categoris._ID}, null, null, null);

        result = _cursor.getCount();
        _cursor.close();
        return result;
    }

    /**
     * Returns the highest category _ID, or 0 when the table is empty. With no sort order the
     * provider sorts by _ID ascending, so the last row has the largest id; for example, ids 3, 8
     * and 12 give 12.
     */
    public int getNotificationCategoryLastID() {

        int id = 0;
        Cursor _cursor = mContext.getContentResolver().query(
                Categoris.CONTENT_URI,
                new String[]{Categoris._ID}, null, null, null);

        if (_cursor.getCount() == 0) {

            _cursor.close();

        } else {

            _cursor.moveToLast();
            id = _cursor.getInt(_cursor.getColumnIndex(Categoris._ID));
            _cursor.close();

        }

        return id;
    }

    /**
     * Lists categories with the highest id first, because this call asks for _ID descending
     * instead of the provider's ascending default.
     */
    public ArrayList<NotificationCategoryItem> getAllNotificationCategories() {


        ArrayList<NotificationCategoryItem> _list = new ArrayList<NotificationCategoryItem>();


        Cursor _cursor = mContext.getContentResolver().query(
                Categoris.CONTENT_URI,
                Categoris.PROJECTION_ALL,
                null,
                null,
                Categoris._ID + " DESC");


        while (_cursor.moveToNext()) {
            NotificationCategoryItem _item = new NotificationCategoryItem(
                    _cursor.getInt(_cursor.getColumnIndex(Categoris._ID)),
                    _cursor.getString(_cursor.getColumnIndex(Categoris.TITLE)),
                    _cursor.getInt(_cursor.getColumnIndex(Categoris.VIDEOS_NUM)),
                    _cursor.getString(_cursor.getColumnIndex(Categoris.FIRST_VIDEO_ID))
            );

            _list.add(_item);

        }
        _cursor.close();
        return _list;
    }

    /**
     * Follows the same -1 convention as insertNotificationCategory. Here AUTOINCREMENT generates
     * the row id, and the favorite and watched flags start at their default 0.
     */
    public long insertVideo(YouTubeVideoItem item, int categoryID) {


        long id;
        if (item == null) {

            id = -1;
        } else {
            ContentValues _values = new ContentValues();
            _values.put(Videos.CATEGORY_ID, categoryID);
            _values.put(Videos.VIDEO_ID, item.mVideoID);
            _values.put(Videos.TITLE, item.mTitle);
            _values.put(Videos.DURATION, item.mDuration);

            Uri _uri = mContext.getContentResolver().insert(Videos.CONTENT_URI, _values);

            id = ContentUris.parseId(_uri);
        }
        return id;

    }

    public boolean isVideoIDExistsInByCategory(String videoID, int categoryID) {

        boolean result;
        Cursor _cursor = mContext.getContentResolver().query(
                Videos.CONTENT_URI,
                new String[]{Videos._ID},
                Videos.CATEGORY_ID + " = ? AND " + Videos.VIDEO_ID + " = ? ",
                new String[]{String.valueOf(categoryID), videoID}, null);
        if (_cursor.moveToFirst()) {

            _cursor.close();
            result = true;
        } else {

            _cursor.close();
            result = false;
        }

        return result;
    }

    /**
     * Queues the update on AsyncQueryHandler's worker thread and returns before it runs; no
     * completion callback is overridden, so the outcome is not reported. The handler binds to the
     * calling thread's Looper, so the call must come from a thread that has one, such as the main
     * thread.
     */
    public void setVideoFavoriteStatus(int id, boolean isFavorite) {

        AsyncQueryHandler _asyncHandler = new AsyncQueryHandler(mContext.getContentResolver()) {
        };

        ContentValues _values = new ContentValues();
        _values.put(Videos.IS_FAVORITE, isFavorite);
        _asyncHandler.startUpdate(
                0,
                null,
                Videos.CONTENT_URI,
                _values,
                Videos._ID + " = ?",
                new String[]{String.valueOf(id)});

    }

    /**
     * Works like setVideoFavoriteStatus, but sets the watched flag of a category video.
     */
    public void setVideoWatchedStatus(int id, boolean isWatched) {

        AsyncQueryHandler _asyncHandler = new AsyncQueryHandler(mContext.getContentResolver()) {
        };

        ContentValues _values = new ContentValues();
        _values.put(Videos.IS_WATCHED, isWatched);
        _asyncHandler.startUpdate(
                0,
                null,
                Videos.CONTENT_URI,
                _values,
                Videos._ID + " = ?",
                new String[]{String.valueOf(id)});

    }

    /**
     * Follows the same asynchronous pattern against the user videos table, whose _ID values are
     * independent of the category videos table.
     */
    public void setUserVideoWatchedStatus(int id, boolean isWatched) {

        AsyncQueryHandler _asyncHandler = new AsyncQueryHandler(mContext.getContentResolver()) {
        };

        ContentValues _values = new ContentValues();
        _values.put(UserVideos.IS_WATCHED, isWatched);
        _asyncHandler.startUpdate(
                0,
                null,
                UserVideos.CONTENT_URI,
                _values,
                UserVideos._ID + " = ?",
                new String[]{String.valueOf(id)});

    }

    public long insertUserVideo(YouTubeVideoItem userVideo) {

        long id;

        if (userVideo == null) {

            id = -1;

        } else {

            ContentValues _values = new ContentValues();
            _values.put(UserVideos.VIDEO_ID, userVideo.mVideoID);
            _values.put(UserVideos.TITLE, userVideo.mTitle);
            _values.put(UserVideos.DURATION, userVideo.mDuration);

            Uri _uri = mContext.getContentResolver().insert(
                    UserVideos.CONTENT_URI, _values);
            id = ContentUris.parseId(_uri);
        }
        return id;

    }

    /**
     * True when at least one row was removed; an id that is not stored deletes nothing and gives
     * false.
     */
    public boolean deleteUserVideo(int id) {
        boolean result;

        int count = mContext.getContentResolver().delete(
                UserVideos.CONTENT_URI,
                UserVideos._ID + " = ? ",
                new String[]{String.valueOf(id)});

        if (count > 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * @return Object[] of Strings & Integers [ Newest videoID , videosCount ]
     */
    public Object[] getUserLastVideoID() {

        // Stays null when the user table is empty. Otherwise, ascending _ID order puts the most
        // recently inserted row last: with rows 1, 2 and 3 the result is {video id of row 3, 3},
        // and the count is autoboxed to an Integer.
        Object[] result = null;
        String userLastVideoID;
        int videosCount;
        Cursor _cursor = mContext.getContentResolver().query(
                UserVideos.CONTENT_URI,
                new String[]{UserVideos.VIDEO_ID},
                null, null, null);
        if (_cursor.moveToLast()) {

            userLastVideoID = _cursor.getString(_cursor.getColumnIndex(UserVideos.VIDEO_ID));
            videosCount = _cursor.getCount();
            result = new Object[]{userLastVideoID, videosCount};
            _cursor.close();
        } else {
            _cursor.close();
        }

        return result;
    }

}
