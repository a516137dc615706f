package com.zalvabex.chaosu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import host.CalendarStandIn;

/** The start command (README): the launcher activity under Robolectric, its host, while the backend stand-in
 *  serves; writes target/start.png and prints the activity reached. Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.backend();
        org.robolectric.Robolectric.setupContentProvider(CalendarStandIn.class, android.provider.CalendarContract.AUTHORITY);
        org.robolectric.Robolectric.setupContentProvider(host.MediaIndexStandIn.class, "media"); // the media index
        AppHost host = new AppHost();
        host.launch();
        host.run(Long.getLong("start.ms", 5000));
        File png = host.screenshot("start");
        System.out.println("Reached activity: " + host.current.getClass().getName() + " (screen: " + png + ")");
    }
}
