/*
 * Declares no members of its own, so it carries only what BaseRequest defines.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class BaseRequestData extends BaseRequest {

}
