/*
 * Holds a list of gold entries, each with a profit, a countdown in seconds and a site string. All
 * fields are public, and the accessors read and write them directly with no checks.
 */
package com.zalvabex.chaosu.net.response;

import com.zalvabex.chaosu.net.BaseResponse;

import java.util.List;

public class CenterGoldResponse extends BaseResponse {

    /**
     * profit : 0
     * countDownSec : 0
     * site : downMid
     */

    public List<Gold> golds;

    /**
     * Returns the stored list reference itself, which is null when no list was set.
     */
    public List<Gold> getGolds() {
        return golds;
    }

    public void setGolds(List<Gold> golds) {
        this.golds = golds;
    }

    /**
     * One entry of the list; the sample block above shows site as downMid and a zero profit and
     * countdown.
     */
    public static class Gold {
        public int profit;
        public int countDownSec;
        public String site;

        public int getCountDownSec() {
            return countDownSec;
        }

        public int getProfit() {
            return profit;
        }

        public String getSite() {
            return site;
        }

        public void setCountDownSec(int countDownSec) {
            this.countDownSec = countDownSec;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public void setSite(String site) {
            this.site = site;
        }
    }
}
