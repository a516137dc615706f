package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 绑定微信返回信息
 */

public class BindWXResponse extends BaseResponse {
}
