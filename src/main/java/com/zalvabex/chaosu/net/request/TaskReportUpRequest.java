/*
 * Reports progress on one task through its type, a count and a pipe-joined parameter string.
 * Callers must do the joining themselves, since this class neither joins nor splits the string.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class TaskReportUpRequest extends BaseRequest {
    public String data;//	参数按 |分割
    /**
     * A long that defaults to 0 when unset.
     */
    public long tcount;//	次数
    public String ttype;//		任务类型

    public String getData() {
        return data;
    }

    public long getTcount() {
        return tcount;
    }

    public String getTtype() {
        return ttype;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTcount(long tcount) {
        this.tcount = tcount;
    }

    public void setTtype(String ttype) {
        this.ttype = ttype;
    }
}
