/*
 * Turns byte counts into display strings: a per-second rate scaled to MB/S, KB/S or B/S with two
 * decimals, and a size in whole MB.
 */
package app.util;

import java.text.DecimalFormat;

public class ByteFormat {
    public static final long BYTES_PER_KB = 1024;

    public static String formatSpeed(long bytes) {
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        if (bytes >= 1048576L)
            return decimalFormat.format(((float) bytes / 1048576.0F)) + "MB/S";
        if (bytes > BYTES_PER_KB)
            return decimalFormat.format(((float) bytes / (float)BYTES_PER_KB)) + "KB/S";
        return bytes + "B/S";
    }

    public static String formatSize(long bytes) {
        // The count is multiplied by 8 before dividing by 1048576 and floored, so 262144 bytes
        // gives 2 and "2MB"; any result below 1 is shown as "1MB".
        int i = (int)(bytes * 8L / 1048576L);
        if (i < 1)
            return "1MB";
        return i + "MB";
    }
}
