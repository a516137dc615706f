/*
 * Holds the status fields shared by server replies, a result code plus message key, message text
 * and action, as public fields with plain getters and setters.
 */
package com.zalvabex.chaosu.net;

public abstract class BaseResponse {

    /**
     * An unset ret_code stays 0, which never equals the success value 1.
     */
    public int ret_code;           // 结果码，1成功
    public String msg_code;        // 提示标识
    public String msg_desc;        // 提示信息
    public String ret_action;      // 处理动作

    public int getRet_code() {
        return ret_code;
    }

    public String getMsg_code() {
        return msg_code;
    }

    public String getMsg_desc() {
        return msg_desc;
    }

    public String getRet_action() {
        return ret_action;
    }

    public void setRet_code(int ret_code) {
        this.ret_code = ret_code;
    }

    public void setMsg_code(String msg_code) {
        this.msg_code = msg_code;
    }

    public void setMsg_desc(String msg_desc) {
        this.msg_desc = msg_desc;
    }

    public void setRet_action(String ret_action) {
        this.ret_action = ret_action;
    }
}
