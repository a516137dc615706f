package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {

    /**
     * The current process's name, set by isMainProcess.
     */
    public static String processName;

    /**
     * True in the process named after the package, false in the app's other processes
     * ("package:remote").
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                processName = info.processName;
            }
        }
        return context.getPackageName().equals(processName);
    }
}
