package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 注销账号
 */
public class UserLogoutResponse extends BaseResponse {
}
