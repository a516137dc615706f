/*
 * Server reply; BaseOberver decrypts and parses data when resCode is 0.
 */
package com.zalvabex.chaosu.base;

import androidx.annotation.Keep;

@Keep
public class Response<T> {
    public String msg;
    public int resCode;
    public String data = null;
}
