package app.stats;

import com.zalvabex.chaosu.net.NetRequestUtil;

/**
 * Event statistic, sent to the backend event log.
 */
public class EventReporter {

    /**
     * Logs event with message as key and flag as value.
     */
    public static void reportEventMessageFlagged(String event, String message, boolean flag) {
        NetRequestUtil.getInstance().postEventLog("", event, message, String.valueOf(flag));
    }
}
