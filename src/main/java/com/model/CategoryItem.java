package com.model;

public class CategoryItem {

    public int mID;
    public String mTitle;
    /**
     * The video ID whose thumbnail stands for the category.
     */
    public String mImageVideo;
    public int mVideosNum;

    public CategoryItem(int id, String title, String imageVideo, int videosNum) {
        mID = id;
        mTitle = title;
        mImageVideo = imageVideo;
        mVideosNum = videosNum;
    }
}
