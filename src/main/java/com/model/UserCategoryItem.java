package com.model;

public class UserCategoryItem extends CategoryItem {

    /**
     * The newest user video, or null when the user has none.
     */
    public String mLastVideoID;

    public UserCategoryItem(String title, int videosNum, String lastVideoID) {
        super(0, title, lastVideoID, videosNum);
        mLastVideoID = lastVideoID;
    }
}
