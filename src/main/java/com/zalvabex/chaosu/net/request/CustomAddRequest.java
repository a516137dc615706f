/*
 * Holds a description, a position value and a comma-joined list of image ids for one submission.
 * Callers join the ids themselves, since the class stores the string exactly as given and never
 * splits or checks it; all three fields stay null until set.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class CustomAddRequest extends BaseRequest {
    public String images; //	图片ID（多个用英文逗号隔开）
    public String postion;
    public String title;//      详情描述

    public String getImages() {
        return images;
    }

    public String getPostion() {
        return postion;
    }

    public String getTitle() {
        return title;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
