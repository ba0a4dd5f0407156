/*
 * Exercises the data layer under Robolectric. This covers seeding by InitDBService and the content
 * provider's row and list URIs, ordering, update and delete. It also covers how the provider
 * handles an unknown URI, DBFacade's category and user-video helpers, AppLog's file output and
 * AppImageLoader's single instance. Each test assumes an empty database at its start, so row ids
 * begin at 1. Results are read back through the ContentResolver or DBFacade.
 */
package com.lordera.teachild_ar2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.db.DBFacade;
import com.db.DataContract;
import com.db.DataContract.Videos;
import com.mirezo.AppImageLoader;
import com.mirezo.AppLog;
import com.model.NotificationCategoryItem;
import com.model.YouTubeVideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The database, its seeding, and the helpers offered to callers. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Fields are built for each test instance, so each test uses the application Robolectric
     * prepared for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * DBFacade and the resolver reach the same tables, so a row written through one is read
     * through the other.
     */
    private final DBFacade db = DBFacade.getInstance(app);

    /**
     * Lists the _id of each row followed by a space, so three rows read as 1 2 3 with a trailing
     * space. A null sortOrder leaves the provider's default order.
     */
    private String ids(Uri uri, String sortOrder) {
        Cursor cursor = resolver.query(uri, new String[]{Videos._ID}, null, null, sortOrder);
        StringBuilder ids = new StringBuilder();
        while (cursor.moveToNext()) {
            ids.append(cursor.getInt(0)).append(' ');
        }
        cursor.close();
        return ids.toString();
    }

    @Test
    public void initDBServiceSeedsTheVideosTableFromTheCategoryFiles() {
        // Runs the seeding work directly on this thread, so the rows can be read as soon as it
        // returns.
        Robolectric.buildIntentService(InitDBService.class, new Intent()).create().handleIntent();
        // Database category ids are file positions: 0 and 1 are the first two shipped files, with
        // three and two videos.
        assertEquals(3, db.getVideosOfCategory(0).size());
        assertEquals(2, db.getVideosOfCategory(1).size());
        // get(3) needs at least four rows in category 2 and checks that file order is kept.
        assertEquals("Ij1tUw7YfB9", db.getVideosOfCategory(2).get(3).mVideoID);
    }

    @Test
    public void theProviderServesRowAndListUrisInTheDefaultOrder() {
        // Rows get only a video ID and a category, so their titles start unset and their ids are
        // 1, 2 and 3.
        for (String videoID : new String[]{"a", "b", "c"}) {
            ContentValues values = new ContentValues();
            values.put(Videos.VIDEO_ID, videoID);
            values.put(Videos.CATEGORY_ID, 0);
            resolver.insert(Videos.CONTENT_URI, values);
        }
        // Appending a row id to the content URI addresses that single row.
        Uri row = Uri.withAppendedPath(Videos.CONTENT_URI, "2");
        assertEquals("1 2 3 ", ids(Videos.CONTENT_URI, null));
        // A caller's sortOrder overrides the default ascending _id order.
        assertEquals("3 2 1 ", ids(Videos.CONTENT_URI, Videos._ID + " DESC"));
        assertEquals("2 ", ids(row, null));
        assertEquals(Videos.CONTENT_ITEM_TYPE, resolver.getType(row));
        assertEquals(Videos.CONTENT_TYPE, resolver.getType(Videos.CONTENT_URI));
        ContentValues title = new ContentValues();
        title.put(Videos.TITLE, "B");
        // Updating through the row URI changes one row, so the second row of category 0 now has
        // the title B.
        assertEquals(1, resolver.update(row, title, null, null));
        assertEquals("B", db.getVideosOfCategory(0).get(1).mTitle);
        // On a row URI the selection is combined with the id: a title that doesn't match deletes
        // nothing, and the matching one deletes row 2.
        assertEquals(0, resolver.delete(row, Videos.TITLE + " = ?", new String[]{"other"}));
        assertEquals(1, resolver.delete(row, Videos.TITLE + " = ?", new String[]{"B"}));
        assertEquals("1 3 ", ids(Videos.CONTENT_URI, null));
    }

    @Test
    public void theProviderRefusesAnUnknownUri() {
        // A path the provider doesn't recognize.
        final Uri unknown = Uri.withAppendedPath(DataContract.CONTENT_URI, "unknown");
        final ContentValues values = new ContentValues();
        values.put(Videos.VIDEO_ID, "a");
        values.put(Videos.CATEGORY_ID, 0);
        resolver.insert(Videos.CONTENT_URI, values);
        // query and insert throw for an unknown URI, while update and delete return 0; the earlier
        // row stays untouched.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values));
        assertEquals(0, resolver.update(unknown, values, null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
        assertEquals("1 ", ids(Videos.CONTENT_URI, null));
    }

    @Test
    public void aCategoryExistsByTitleAndFirstVideoAndTheLastIdIsTheHighest() {
        // With no pushed categories the last id is 0.
        assertEquals(0, db.getNotificationCategoryLastID());
        db.insertNotificationCategory(new NotificationCategoryItem(9, "Birds", 1, "Y"));
        db.insertNotificationCategory(new NotificationCategoryItem(5, "Animals", 2, "X"));
        // A category matches on title and first video ID alone; the differing id and count here
        // don't matter.
        assertTrue(db.isNotificationCategoryExists(new NotificationCategoryItem(1, "Animals", 7, "X")));
        // The same title with a different first video counts as absent.
        assertFalse(db.isNotificationCategoryExists(new NotificationCategoryItem(5, "Animals", 2, "Y")));
        // The last id is the highest stored, 9, not the most recently inserted, 5.
        assertEquals(9, db.getNotificationCategoryLastID());
    }

    @Test
    public void theUserLastVideoIsTheNewestWithTheCount() {
        // null rather than an empty array when no user video exists.
        assertNull(db.getUserLastVideoID());
        for (String videoID : new String[]{"A", "B"}) {
            YouTubeVideoItem video = new YouTubeVideoItem();
            video.mVideoID = videoID;
            db.insertUserVideo(video);
        }
        // The newest is the later insert, B, paired with the count 2 as an Integer.
        assertArrayEquals(new Object[]{"B", 2}, db.getUserLastVideoID());
    }

    @Test
    public void appLogAppendsEachEntryToItsFile() throws Exception {
        // Getting the logger twice shows both entries reach the same file, appended rather than
        // overwritten.
        AppLog.getInstance(app).logExceptionStackTrace("First", new IllegalStateException("boom"));
        AppLog.getInstance(app).logExceptionStackTrace("Second", new IllegalStateException("bang"));
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "APP_LOG/LOG.txt").toPath()));
        // Each entry is a time stamp line, the tag, the exception's first line, the rest of its
        // trace, then 44 underscores; (?s) lets .* span lines.
        assertTrue(log, log.matches("(?s)\\d{4}/\\d\\d/\\d\\d .*\nFirst\njava.lang.IllegalStateException: boom\n.*"
                + "_{44}\n\\d{4}.*\nSecond\njava.lang.IllegalStateException: bang\n.*_{44}\n"));
    }

    @Test
    public void appImageLoaderConfiguresTheLoaderOnce() {
        AppImageLoader loader = AppImageLoader.getInstance(app);
        // Reads mLoader directly to confirm the wrapped loader was initialised.
        assertTrue(loader.mLoader.isInited());
        // An activity context still yields the same instance, so the instance isn't tied to the
        // context passed in.
        assertSame(loader, AppImageLoader.getInstance(Robolectric.buildActivity(AppsActivity.class).get()));
    }
}
