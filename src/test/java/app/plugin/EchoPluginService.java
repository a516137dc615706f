package app.plugin;

import android.os.Bundle;

/**
 * The example plugin, registered with the host by ServicesJobsTest: keeps the last request and handles any that carries data.
 */
public class EchoPluginService extends PluginService {
    public static volatile Bundle lastRequest;

    @Override
    public boolean process(Bundle data) {
        lastRequest = data;
        return data != null && data.getString("dp") != null;
    }
}
