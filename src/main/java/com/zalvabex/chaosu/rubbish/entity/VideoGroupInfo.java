/*
 * Groups video files under one app's name and icon, keeping the total byte size as videos are
 * added. The icon is loaded once, in the constructor, through AppIconLoader with the application
 * instance.
 */
package com.zalvabex.chaosu.rubbish.entity;

import android.graphics.drawable.Drawable;

import com.zalvabex.chaosu.app.MyApplication;

import app.util.AppIconLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoGroupInfo {
    public List<VideoInfo> videoInfos;
    public String appName;
    public Drawable icon;
    /**
     * Updated only by addVideoInfo; adding to the list returned by videoInfos() leaves it
     * unchanged.
     */
    public long totallength;
    public boolean isopen;
    public boolean isselected;

    public VideoGroupInfo(String appName, String packageName) {
        this.videoInfos = new ArrayList<>();
        this.appName = appName;
        this.icon= AppIconLoader.getAppIcon(MyApplication.getInstance(), packageName);
    }

    public long totallength() {
        return totallength;
    }

    public void addVideoInfo(VideoInfo videoInfo) {
        this.videoInfos.add(videoInfo);
        this.totallength += videoInfo.length;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public Drawable icon() {
        return icon;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * Recomputed from each video's own flag on every call. Example: videos of 20 and 50 bytes with
     * only the first selected give 20, while totallength stays 70.
     */
    public long totalSelectLength() {
        long len = 0;
        for (VideoInfo videoInfo : videoInfos) {
            if (videoInfo.isselected) {
                len += videoInfo.length;
            }
        }
        return len;
    }

    public List<VideoInfo> videoInfos() {
        return videoInfos;
    }

    public boolean isopen() {
        return isopen;
    }

    public boolean isselected() {
        // Group flag stored separately; it is not derived from the videos' selection.
        return isselected;
    }
}
