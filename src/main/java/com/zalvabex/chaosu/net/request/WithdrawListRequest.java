/*
 * Asks for one page of withdrawal records; pageno defaults to 0 when never set, and no bound is
 * checked.
 */
package com.zalvabex.chaosu.net.request;

import com.zalvabex.chaosu.net.BaseRequest;

public class WithdrawListRequest extends BaseRequest {
    public int pageno;//    当前页数
    public int getPageno() {
        return pageno;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }
}
