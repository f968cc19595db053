/*
 * Holds one folder row for the folder list: its display name, the path of one video in it, and its
 * video count, all fixed at construction.
 */
package com.dalridor.procodevideodownloder;

public class VideoFolder {
    private String name;
    private String firstVideoPath;
    private int videoCount;

    public VideoFolder(String name, String firstVideoPath, int videoCount) {
        this.name = name;
        this.firstVideoPath = firstVideoPath;
        this.videoCount = videoCount;
    }

    public String getName() {
        return name;
    }

    public String getFirstVideoPath() {
        return firstVideoPath;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
