package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

/**
 * 注销账户
 */
public class WrittenOffResponse extends BaseResponse {
}
