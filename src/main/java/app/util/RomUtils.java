package app.util;

import android.os.Build;

import java.lang.reflect.Method;

public class RomUtils {

    /**
     * The vendor ROMs told apart by a system property that holds their version.
     */
    public static final String[][] ROMS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"ColorOS", "ro.build.version.opporom"},
            {"Funtouch", "ro.vivo.os.version"},
            {"Flyme", "ro.build.display.id"},
    };

    /**
     * The first ROM whose property is set (Flyme: when the display id names it); else the
     * manufacturer with Build.DISPLAY.
     */
    public static RomInfo getRomInfo() {
        for (String[] rom : ROMS) {
            String version = getProperty(rom[1]);
            if (!version.isEmpty() && (!rom[0].equals("Flyme") || version.contains("Flyme"))) {
                return new RomInfo(rom[0], version);
            }
        }
        return new RomInfo(Build.MANUFACTURER, Build.DISPLAY);
    }

    private static String getProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static class RomInfo {
        public final String name;
        public final String version;

        public RomInfo(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }
}
