package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * 安全验证文件格式类
 *
 */
public class FileTypeUtils {

    /**
     * To judge the file type by the signature of the file
     * 程序中的方法
     * 比如对于“rmvb”格式的文件，我们可以知道它的头三个字节是“2E524D”
     */
    public static final HashMap<String, String> signatureMap;

    static {
        //视频格式
        signatureMap = new HashMap<>();
        signatureMap.put("2E524D", "rmvb");//Realmedia Variable Bitrate
        signatureMap.put("464C56", "flv");//Flash Video
        signatureMap.put("000000", "mp4");
        signatureMap.put("000001", "mpg");//Dvd MPEG movie
        signatureMap.put("3026B2", "wmv");//Windows Media Player
        signatureMap.put("524946", "wav");//audio/x-wav
        signatureMap.put("6D6F6F", "mov");//Apple QuickTime movie
    }

    /**
     * To read the first three bytes of the file
     *
     * @param filePath 文件地址
     * @return filetype
     */
    public static String readFileHeader(String filePath) {
        // A file that is missing or shorter than 4 bytes gets the text "null". That matches no key
        // in signatureMap, so getFileType returns null for it. Only the first 3 bytes are read.
        if (new File(filePath).exists() && new File(filePath).length() >= 4) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(filePath);
            } catch (Exception e) {
                //错误了就不需要再关了。
                return null;
            }
            byte[] bytes = new byte[3];
            try {
                inputStream.read(bytes, 0, 3);
                // The result is six uppercase hex digits, the same form as the signatureMap keys.
                String hex = toHexString(bytes);
                return hex;
            } catch (Exception e) {
                try {
                    inputStream.close();
                } catch (Exception ex) {
                    try {
                        inputStream.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                return null;
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return "null";
    }

    /**
     * To obtain File type in File path
     *
     * @param filePath 文件地址
     * @return filetype
     */
    public static String getFileType(String filePath) {
        //取特征码文件属于那种文件。
        String hex = readFileHeader(filePath);
        // Returns null when the header is unknown or could not be read.
        return signatureMap.get(hex);
    }

    /**
     * To judge if File type is known
     *
     * @param filePath 文件地址
     * @return 是否已知类型
     */
    public static boolean isKnownFileType(String filePath) {
        String type = getFileType(filePath);
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return true;
    }

    public static boolean isImage(String filePath) {
        return isMimeType(filePath, "image/");
    }

    public static boolean isVideo(String filePath) {
        return isMimeType(filePath, "video/");
    }

    public static boolean isAudio(String filePath) {
        return isMimeType(filePath, "audio/");
    }

    /**
     * Judged by the file name's extension, not by the file's content.
     */
    private static boolean isMimeType(String filePath, String prefix) {
        String mimeType = URLConnection.guessContentTypeFromName(filePath);
        return mimeType != null && mimeType.startsWith(prefix);
    }

    /**
     * byte[] to hexString
     *
     * @param bytes byte字节数组
     * @return String Hex字符
     */
    public static String toHexString(byte[] bytes) {
        String hexString = "";
        StringBuilder sb = new StringBuilder();
        // Null or empty input returns null, not an empty string.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (byte aByte : bytes) {
            // Masking makes negative bytes positive, so (byte) -1 becomes 255 and prints as "FF".
            // Single-digit values get a leading zero, so {0x0A, 0xFF} gives "0AFF".
            int v = aByte & 0xFF;
            hexString = Integer.toHexString(v).toUpperCase();
            if (hexString.length() < 2) {
                sb.append(0);
            }
            sb.append(hexString);
        }
        return sb.toString();
    }
}
