package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

/**
 * Asks the server whether a newer version is out; position names the screen that asks.
 */
public class CheckVersionRequest extends BaseRequest {
    public int position;// 检查更新的位置

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
