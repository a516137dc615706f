package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

/**
 * Empty body; the logout relies only on the BaseRequest fields.
 */
public class UserLogoutRequest extends BaseRequest {
}
