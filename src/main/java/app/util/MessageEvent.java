package app.util;

/**
 * EventBus event identified by its type code (256 APK files cleaned, 257 residue cleaned, 258
 * start the APK job, 259 start the residue job, 262 app list refreshed, 266 a speed-up or Wi-Fi
 * page closed).
 */
public class MessageEvent {
    public int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
