/*
 * Holds one video's path, size in bytes and selection flag; VideoGroupInfo sums these sizes.
 */
package com.zalvabex.chaosu.rubbish.entity;

public class VideoInfo {
    public String filePath;
    public long length;
    public boolean isselected;

    public VideoInfo(String filePath, long length, boolean isselected) {
        this.filePath = filePath;
        this.length = length;
        this.isselected = isselected;
    }

}
