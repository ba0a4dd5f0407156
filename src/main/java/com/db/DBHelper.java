/*
 * Creates the SQLite schema for categories, category videos and user videos. On any version change
 * it drops all three tables and rebuilds them, discarding stored rows. The provider constructs it
 * with the name and version from DataContract, and SQLiteOpenHelper then calls onCreate or
 * onUpgrade when the database is first opened.
 */
package com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.db.DataContract.Categoris;
import com.db.DataContract.UserVideos;
import com.db.DataContract.Videos;

public final class DBHelper extends SQLiteOpenHelper {

    /**
     * Videos refer to categories only through the CATEGORY_ID value, and no foreign key ties the
     * two, so removing a category row leaves its videos in place.
     */
    private final String CREATE_TABLE_VIDEOS = "CREATE TABLE IF NOT EXISTS "
            + Videos.TABLE + " ("
            + Videos._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + Videos.VIDEO_ID + " TEXT NOT NULL, "
            + Videos.CATEGORY_ID + " INTEGER NOT NULL, "
            + Videos.TITLE + " TEXT , "
            + Videos.DURATION + " TEXT , "
            + Videos.IS_FAVORITE + " BOOLEAN DEFAULT 0, "
            + Videos.IS_WATCHED + " BOOLEAN DEFAULT 0 "
            + "); ";

    /**
     * Has no AUTOINCREMENT, so category ids are supplied by the inserting code.
     */
    private final String CREATE_TABLE_CATEGORIES = "CREATE TABLE IF NOT EXISTS "
            + Categoris.TABLE + " ("
            + Categoris._ID + " INTEGER PRIMARY KEY, "
            + Categoris.TITLE + " TEXT NOT NULL, "
            + Categoris.FIRST_VIDEO_ID + " TEXT NOT NULL, "
            + Categoris.VIDEOS_NUM + " INTEGER NOT NULL "
            + ");";

    private final String CREATE_TABLE_USER_VIDEOS = "CREATE TABLE IF NOT EXISTS "
            + UserVideos.TABLE + " ("
            + UserVideos._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + UserVideos.VIDEO_ID + " TEXT NOT NULL, "
            + UserVideos.TITLE + " TEXT , "
            + UserVideos.DURATION + " TEXT , "
            + UserVideos.IS_WATCHED + " BOOLEAN DEFAULT 0 "
            + "); ";

    /**
     * If you change the database schema, you must increment the database
     * version.
     */
    public DBHelper(Context context, String name, CursorFactory factory,
                    int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_CATEGORIES);
        db.execSQL(CREATE_TABLE_VIDEOS);
        db.execSQL(CREATE_TABLE_USER_VIDEOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Drops rather than migrates, so every upgrade, whatever the old version, starts from
        // empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + Categoris.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + Videos.TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + UserVideos.TABLE);
        onCreate(db);

    }

}
