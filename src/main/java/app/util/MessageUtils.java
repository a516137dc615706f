/*
 * Takes a Message from the platform's recycled pool and sets its code and payload.
 */
package app.util;

import android.os.Message;

/**
 * Builds handler messages.
 */
public class MessageUtils {

    public static Message obtain(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        return message;
    }
}
