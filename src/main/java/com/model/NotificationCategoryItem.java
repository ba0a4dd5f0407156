/*
 * A pushed category whose first video ID also serves as its cover, passed to the base class as
 * imageVideo.
 */
package com.model;

public class NotificationCategoryItem extends CategoryItem {

    public String mFirstVideoID;

    public NotificationCategoryItem(int id, String title, int videosNum, String firstVideoID) {
        super(id, title, firstVideoID, videosNum);
        mFirstVideoID = firstVideoID;
    }
}
