/*
 * Holds one event log entry on top of BaseRequest: a key/value pair, the event kind, page,
 * position, log type and stay time. Every String field starts null and staytime starts 0. Callers
 * fill them through the setters or by writing the public fields directly, and nothing is checked
 * before sending.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class EventLogRequest extends BaseRequest {
    public String key;//key 必填
    public String value; //	value  必填
    public String event; //	事件 click 点击   show 展示  finish 结束

    public String getEvent() {
        return event;
    }

    public String getKey() {
        return key;
    }

    public String getLogtype() {
        return logtype;
    }

    public String getPage() {
        return page;
    }

    public String getPostion() {
        return postion;
    }

    public int getStaytime() {
        return staytime;
    }

    public String getValue() {
        return value;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLogtype(String logtype) {
        this.logtype = logtype;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public void setStaytime(int staytime) {
        this.staytime = staytime;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String postion;   //	位置
    /**
     * Defaults to 0 when unset, and this class fixes no unit for it.
     */
    public int staytime;  //	停留时间
    public String page;  //	页面
    public String logtype;   //日志类型


}
