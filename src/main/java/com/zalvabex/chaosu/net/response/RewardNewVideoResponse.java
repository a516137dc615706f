package com.zalvabex.chaosu.net.response;

/**
 * 新手视频返回信息
 */

public class RewardNewVideoResponse extends RewardResponse {
}
