/*
 * Exposes the three SQLite tables through content URIs under DataContract.AUTHORITY. A static
 * UriMatcher maps each table path to a list code, and the path plus a numeric id to a row code.
 * Query, getType, insert, update and delete switch on that code to pick the table and, for row
 * URIs, add an _id condition. Successful writes announce a change on the request URI, so cursors
 * returned by query can refresh.
 */
package com.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.db.DataContract.Categoris;
import com.db.DataContract.UserVideos;
import com.db.DataContract.Videos;

public class DataContentProvider extends ContentProvider {

    private static final UriMatcher URI_MATCHER;

    /**
     * Odd codes mark single-row URIs and even codes mark whole-table URIs.
     */
    private static final int CATEGORIES_ROW = 1;
    private static final int CATEGOREIS_LIST = 2;
    private static final int VIDEOS_ROW = 3;
    private static final int VIDEOS_LIST = 4;
    private static final int USER_VIDEOS_ROW = 5;
    private static final int USER_VIDEOS_LIST = 6;

    static {

        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        // A "#" segment matches only digits, so .../_table_categories/5 gets CATEGORIES_ROW while
        // .../_table_categories/abc matches nothing.
        URI_MATCHER.addURI(DataContract.AUTHORITY, Categoris.TABLE + "/#",
                CATEGORIES_ROW);
        URI_MATCHER.addURI(DataContract.AUTHORITY, Categoris.TABLE,
                CATEGOREIS_LIST);
        URI_MATCHER
                .addURI(DataContract.AUTHORITY, Videos.TABLE + "/#", VIDEOS_ROW);
        URI_MATCHER.addURI(DataContract.AUTHORITY, Videos.TABLE, VIDEOS_LIST);
        URI_MATCHER.addURI(DataContract.AUTHORITY, UserVideos.TABLE + "/#",
                USER_VIDEOS_ROW);
        URI_MATCHER.addURI(DataContract.AUTHORITY, UserVideos.TABLE,
                USER_VIDEOS_LIST);

    }

    private DBHelper mDBHelper;

    @Override
    public boolean onCreate() {

        // Constructing the helper leaves the file untouched; creation or upgrade runs on the first
        // getReadableDatabase or getWritableDatabase call.
        mDBHelper = new DBHelper(getContext(), DataContract.DATABASE_NAME,
                null, DataContract.DATABASE_VERSION);

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteDatabase _db = mDBHelper.getReadableDatabase();
        SQLiteQueryBuilder _query = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {

            case CATEGORIES_ROW:
                _query.setTables(Categoris.TABLE);
                // The id comes from the last path segment, already limited to digits by the
                // matcher. SQLiteQueryBuilder ANDs this fixed condition with any caller selection.
                _query.appendWhere(Categoris._ID + " = "
                        + uri.getLastPathSegment());
                break;

            case CATEGOREIS_LIST:
                _query.setTables(Categoris.TABLE);
                // List queries fall back to ascending _ID when no sort is given, which DBFacade
                // relies on when it reads the last row.
                if (TextUtils.isEmpty(sortOrder)) {

                    sortOrder = Categoris.SORT_ORDER_DEFAULT;
                }

                break;

            case VIDEOS_ROW:
                _query.setTables(Videos.TABLE);
                _query.appendWhere(Videos._ID + " = " + uri.getLastPathSegment());
                break;

            case VIDEOS_LIST:
                _query.setTables(Videos.TABLE);
                if (TextUtils.isEmpty(sortOrder)) {

                    sortOrder = Videos.SORT_ORDER_DEFAULT;
                }
                break;
            case USER_VIDEOS_ROW:
                _query.setTables(UserVideos.TABLE);
                _query.appendWhere(UserVideos._ID + " = " + uri.getLastPathSegment());
                break;
            case USER_VIDEOS_LIST:
                _query.setTables(UserVideos.TABLE);
                if (TextUtils.isEmpty(sortOrder)) {

                    sortOrder = UserVideos.SORT_ORDER_DEFAULT;
                }
                break;
            default:
                // Unknown URIs are rejected before any SQL runs.
                throw new IllegalArgumentException("Unsupported Uri : " + uri);
        }
        Cursor _cursor = _query.query(_db, projection, selection, selectionArgs,
                null, null, sortOrder);
        // Lets the cursor observe changes announced for the queried URI, as insert, update and
        // delete do below.
        _cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return _cursor;
    }

    /**
     * Returns the directory MIME type for whole-table URIs and the item type for row URIs; for
     * example, .../_table_videos/7 gives Videos.CONTENT_ITEM_TYPE.
     */
    @Override
    public String getType(Uri uri) {

        String type;
        switch (URI_MATCHER.match(uri)) {
            case CATEGORIES_ROW:
                type = Categoris.CONTENT_ITEM_TYPE;
                break;
            case CATEGOREIS_LIST:
                type = Categoris.CONTENT_TYPE;
                break;
            case VIDEOS_ROW:
                type = Videos.CONTENT_ITEM_TYPE;
                break;
            case VIDEOS_LIST:
                type = Videos.CONTENT_TYPE;
                break;
            case USER_VIDEOS_ROW:
                type = UserVideos.CONTENT_ITEM_TYPE;
                break;
            case USER_VIDEOS_LIST:
                type = UserVideos.CONTENT_TYPE;
                break;
            default:
                throw new IllegalArgumentException("Unsupported Uri : " + uri);
        }

        return type;
    }

    /**
     * Only whole-table URIs accept inserts, and a row URI throws. The returned URI ends in the row
     * id from SQLiteDatabase.insert, so a failed insert yields a URI ending in -1.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {

        SQLiteDatabase _db = mDBHelper.getWritableDatabase();
        long _id = 0;
        Uri resultUri;
        switch (URI_MATCHER.match(uri)) {

            case CATEGOREIS_LIST:
                _id = _db.insert(Categoris.TABLE, null, values);
                resultUri = ContentUris.withAppendedId(uri, _id);
                break;

            case VIDEOS_LIST:
                _id = _db.insert(Videos.TABLE, null, values);
                resultUri = ContentUris.withAppendedId(uri, _id);
                break;
            case USER_VIDEOS_LIST:
                _id = _db.insert(UserVideos.TABLE, null, values);
                resultUri = ContentUris.withAppendedId(uri, _id);
                break;
            default:
                throw new IllegalArgumentException("Unsupported Uri : " + uri);
        }

        // Only a positive row id triggers a change notification; the -1 of a failed insert does
        // not.
        if (_id > 0)
            getContext().getContentResolver().notifyChange(uri, null);

        return resultUri;
    }

    /**
     * Row URIs delete by _id, ANDed with any caller selection, while list URIs use the selection
     * as given, so a null selection removes every row of that table. A URI matching no case falls
     * through the switch, deletes nothing and returns 0 instead of throwing.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase _db = mDBHelper.getWritableDatabase();

        int _deleteCount = 0;

        String _whereCategoriesRow, _whereVideosRow, _whereUserVideosRow ;
        switch (URI_MATCHER.match(uri)) {
            case CATEGORIES_ROW:
                // The id is written into the clause as a literal, so selectionArgs bind only to
                // placeholders in the caller's selection; for example, .../_table_categories/4
                // with selection "_title = ?" becomes "_id = 4 AND _title = ?".
                _whereCategoriesRow = Categoris._ID + " = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(selection)) {
                    _whereCategoriesRow += " AND " + selection;
                }

                _deleteCount = _db.delete(Categoris.TABLE, _whereCategoriesRow,
                        selectionArgs);
                break;

            case CATEGOREIS_LIST:
                _deleteCount = _db.delete(Categoris.TABLE, selection,
                        selectionArgs);

                break;

            case VIDEOS_ROW:
                _whereVideosRow = Videos._ID + " = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(selection)) {
                    _whereVideosRow += " AND " + selection;
                }

                _deleteCount = _db.delete(Videos.TABLE, _whereVideosRow,
                        selectionArgs);

                break;

            case VIDEOS_LIST:
                _deleteCount = _db.delete(Videos.TABLE, selection, selectionArgs);

                break;
            case USER_VIDEOS_ROW:
                _whereUserVideosRow = UserVideos._ID + " = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(selection)) {
                    _whereUserVideosRow += " AND " + selection;
                }

                _deleteCount = _db.delete(UserVideos.TABLE, _whereUserVideosRow,
                        selectionArgs);

                break;

            case USER_VIDEOS_LIST:
                _deleteCount = _db.delete(UserVideos.TABLE, selection, selectionArgs);

                break;

        }

        // Observers are told only when rows were actually removed.
        if (_deleteCount > 0)
            getContext().getContentResolver().notifyChange(uri, null);

        return _deleteCount;
    }

    /**
     * Handles URIs the same way delete does: row URIs put an _id condition before the caller's
     * selection, list URIs pass the selection through, and an unmatched URI updates nothing and
     * returns 0.
     */
    @Override
    public int update(Uri uri, ContentValues _values, String selection,
                      String[] selectionArgs) {

        SQLiteDatabase _db = mDBHelper.getWritableDatabase();

        int _updateCount = 0;


        String _whereCategoriesRow, _whereVideosRow, _whereUserVideosRow ;
        switch (URI_MATCHER.match(uri)) {

            case CATEGORIES_ROW:
                _whereCategoriesRow = Categoris._ID + " = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(selection)) {
                    _whereCategoriesRow += " AND " + selection;
                }

                _updateCount = _db.update(Categoris.TABLE, _values,
                        _whereCategoriesRow, selectionArgs);

                break;

            case CATEGOREIS_LIST:
                _updateCount = _db.update(Categoris.TABLE, _values, selection,
                        selectionArgs);

                break;

            case VIDEOS_ROW:
                _whereVideosRow = Videos._ID + " = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(selection)) {
                    _whereVideosRow += " AND " + selection;
                }

                _updateCount = _db.update(Videos.TABLE, _values,
                        _whereVideosRow, selectionArgs);

                break;

            case VIDEOS_LIST:
                _updateCount = _db.update(Videos.TABLE, _values, selection,
                        selectionArgs);

                break;
            case USER_VIDEOS_ROW:
                // For .../_table_user_videos/9 with no selection, the clause is just "_id = 9".
                _whereUserVideosRow = UserVideos._ID + " = " + uri.getLastPathSegment();

                if (!TextUtils.isEmpty(selection)) {
                    _whereUserVideosRow += " AND " + selection;
                }

                _updateCount = _db.update(UserVideos.TABLE, _values,
                        _whereUserVideosRow, selectionArgs);

                break;

            case USER_VIDEOS_LIST:
                _updateCount = _db.update(UserVideos.TABLE, _values, selection,
                        selectionArgs);

                break;

        }

        // Notifies on the URI as given; DBFacade's setters pass the table URI, so observers of the
        // whole table are told.
        if (_updateCount > 0)
            getContext().getContentResolver().notifyChange(uri, null);

        return _updateCount;
    }

}
