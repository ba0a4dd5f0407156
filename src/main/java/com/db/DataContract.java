package com.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class DataContract {

    /**
     * Must equal the authority the provider is declared under in the manifest, or resolver calls
     * on these URIs find no provider.
     */
    public static final String AUTHORITY = "com.sampledev.teachild_ar2.authority";

    public static final String DATABASE_NAME = "teachild_ar.db";
    /**
     * Raising this makes DBHelper.onUpgrade drop and recreate every table on the next open.
     */
    public static final int DATABASE_VERSION = 4;

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final class Categoris implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                DataContract.CONTENT_URI, Categoris.TABLE);
        /**
         * These are the directory and single-row MIME types that the provider's getType returns
         * for list and row URIs.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.sampledev.teachchild.categories";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.sampledev.teachchild.categories";

        public static final String TABLE =                  "_table_categories";

        public static final String TITLE =                  "_title";
        public static final String FIRST_VIDEO_ID =			"_first_video_id";
        public static final String VIDEOS_NUM =				"_videos_num";


        /**
         * DBFacade reads category cursors by column name, so reordering this array does not change
         * what it gets.
         */
        public static final String[] PROJECTION_ALL = new String[]{_ID, TITLE ,FIRST_VIDEO_ID , VIDEOS_NUM};
        /**
         * The provider applies this when a list query passes no sort order.
         */
        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";
    }

    public static final class Videos implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                DataContract.CONTENT_URI, Videos.TABLE);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.sampledev.teachchild.videos";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.sampledev.teachchild.videos";

        public static final String TABLE =                  "_table_videos";

        public static final String VIDEO_ID =               "_video_id";
        public static final String CATEGORY_ID =            "_category_id";
        public static final String TITLE =                  "_title";
        public static final String DURATION =               "_duration";
        public static final String IS_FAVORITE =            "_is_favorite";
        public static final String IS_WATCHED =             "_is_watched";



        /**
         * Contains every Videos column; getVideosOfCategory queries with it to build each
         * YouTubeVideoItem.
         */
        public static final String[] PROJECTION_ALL = new String[]{_ID,
                VIDEO_ID, CATEGORY_ID, TITLE, DURATION, IS_FAVORITE, IS_WATCHED};
        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";
    }

    public static final class UserVideos implements BaseColumns {

        public static final Uri CONTENT_URI = Uri.withAppendedPath(
                DataContract.CONTENT_URI, UserVideos.TABLE);
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.sampledev.teachchild.uservideos";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.sampledev.teachchild.uservideos";

        public static final String TABLE =                  "_table_user_videos";

        public static final String VIDEO_ID =               "_video_id";
        public static final String TITLE =                  "_title";
        public static final String DURATION =               "_duration";
        public static final String IS_WATCHED =             "_is_watched";



        public static final String[] PROJECTION_ALL = new String[]{_ID, VIDEO_ID, TITLE, DURATION, IS_WATCHED};
        public static final String SORT_ORDER_DEFAULT = _ID + " ASC";
    }



}
