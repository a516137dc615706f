/*
 * Collects one page name and one key-value pair, then sends them with an empty event name through
 * NetRequestUtil.postEventLog.
 */
package app.stats;

import com.zalvabex.chaosu.net.NetRequestUtil;

/**
 * Page statistic, sent to the backend event log: StatsBuilder.withPageName(name).put(k, v).report().
 */
public class StatsBuilder {
    public String pageName;
    /**
     * Key and value default to empty strings, so report() without put() sends only the page name.
     */
    public String key = "";
    public String value = "";

    public StatsBuilder(String pageName) {
        this.pageName = pageName;
    }

    public static StatsBuilder withPageName(String pageName) {
        return new StatsBuilder(pageName);
    }

    /**
     * Each call overwrites the previous pair, so only the last pair is sent.
     */
    public StatsBuilder put(String key, String value) {
        this.key = key;
        this.value = value;
        return this;
    }

    public void report() {
        NetRequestUtil.getInstance().postEventLog(pageName, "", key, value);
    }
}
