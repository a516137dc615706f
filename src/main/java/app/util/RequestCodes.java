package app.util;

/**
 * Each constant's name carries its own value, covering request codes 136 to 142.
 */
public  class RequestCodes {
    public static final int requestCode136 = 136;
    public static final int requestCode137 = 137;
    public static final int requestCode138 = 138;
    public static final int requestCode139 = 139;
    public static final int requestCode140 = 140;
    public static final int requestCode141 = 141;
    public static final int requestCode142 = 142;
}
