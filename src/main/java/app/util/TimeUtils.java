package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The day a time falls on, e.g. "2024-03-05": files are grouped under it.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * True when time falls on the current calendar day.
     */
    public static boolean isToday(long time) {
        return formatDate(time).equals(formatDate(System.currentTimeMillis()));
    }

    /**
     * 1 to 366.
     */
    public static int getDayOfYear() {
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }
}
