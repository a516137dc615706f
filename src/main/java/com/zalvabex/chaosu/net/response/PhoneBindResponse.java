/*
 * Adds nothing to BaseResponse; only inherited fields are carried.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

public class PhoneBindResponse extends BaseResponse {
}
