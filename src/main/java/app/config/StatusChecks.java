package app.config;

/**
 * Chat-clean file types: 1 and 2 are the listed junk paths, 3 download, 4 image, 5 video, 6 voice,
 * 7 emoji.
 */
public class StatusChecks {

    /**
     * The listed junk types (1, 2): scanned by path, not shown as a category row.
     */
    public static boolean isPendingStatus(int type) {
        return type == 1 || type == 2;
    }

    /**
     * Image and video (4, 5): the saved WeiXin folders are scanned too, filtered by extension.
     */
    public static boolean isFinalStatus(int type) {
        return type == 4 || type == 5;
    }
}
