/*
 * Holds one line of apps.txt as read by AppsActivity: the app's title, its package name and its
 * image name.
 */
package com.model;

public class AppItem {

    public String title;
    public String packageName;
    public String imageName;

    public AppItem(String title, String packageName, String imageName) {
        this.title = title;
        this.packageName = packageName;
        this.imageName = imageName;
    }
}
