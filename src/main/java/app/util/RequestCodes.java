package app.util;

/**
 * Codes 136 to 142. 137 to 139 are SplashActivity's handler messages and are named for them;
 * the others are named for their value.
 */
public  class RequestCodes {
    public static final int requestCode136 = 136;
    public static final int MSG_EQUIPMENT_RESULT = 137;
    public static final int MSG_TOKEN_LOGIN = 138;
    public static final int MSG_TOKEN_LOGIN_RESULT = 139;
    public static final int requestCode140 = 140;
    public static final int requestCode141 = 141;
    public static final int requestCode142 = 142;
}
