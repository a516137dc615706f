package app.rubbish.callback;

import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;

/**
 * Callbacks of a chat-clean scan.
 */
public interface ChatCleanListener {
    /**
     * The whole scan has finished.
     */
    void scan();

    /**
     * Scanning of one file type has finished.
     */
    void scanChatCleanFile(int type);

    /**
     * A file of this type was found.
     */
    void scanedChatCleanFile(int type, CleanFileInfo cleanFileInfo);
}
