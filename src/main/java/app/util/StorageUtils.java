/*
 * Builds storage paths and image files for the app, writes bitmaps and raw image bytes, and reads
 * text files. The folder constants are composed once from the app's name resource when the class
 * loads, so the application context must already be available at first use. Image files go under
 * the shared external storage root when it is mounted and under the internal cache otherwise. The
 * returned File is only a name; it is created on disk by the save methods that write to it.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.jalredex.common.R;
import com.zalvabex.chaosu.app.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtils {
    public static final String SHARE_PIC_DIR = "sharepic";
    public static final String PNG_SUFFIX = ".png";
    public static final String GIF_SUFFIX = ".gif";
    public static final String CACHE_DIR_NAME = "cache";
    /**
     * /chaosu/
     *
     * @return
     */
    public static String getChaosuDir() {
        //判断是否是Android 10以及以上系统
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, the app-specific external cache is used when storage is mounted
            // or built in, and the internal cache otherwise; the folder is only named here, never
            // created.
            if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                return MyApplication.getAppContext().getExternalCacheDir().getPath() + "/chaosu/";
            } else {
                return MyApplication.getAppContext().getCacheDir().getPath() + "/chaosu/";
            }
        } else {
            return Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/"
                    + "chaosu" + "/";
        }
    }


    /**
     * Reads the file as UTF-8 line by line and appends "\n" after every line, so "a\r\nb" comes
     * back as "a\nb\n". A missing file or a read error is printed and returns what was read so
     * far, which is "" when nothing was read.
     */
    public static String readTextFile(String filePath) {
        StringBuffer sb = new StringBuffer();
        try {
            String encoding = "utf-8";
            File file = new File(filePath);
            if (file.isFile() && file.exists()) { // 判断文件是否存在
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(file), encoding);// 考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                try {
                    String lineTxt = null;
                    while ((lineTxt = bufferedReader.readLine()) != null) {
                        sb.append(lineTxt + "\n");
                    }
                } finally {
                    // Closing the reader also closes the FileInputStream it wraps, so one close
                    // covers both.
                    read.close();
                }
            } else {
                System.out.println("找不到指定的文件");
            }
        } catch (Exception e) {
            System.out.println("读取文件内容出错");
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static final String appName = MyApplication.getAppContext().getString(R.string.app_name);
    /**
     * Starts and ends with a separator so it can be appended directly to a base path; with an app
     * name N it reads "/N/cache/sharepic/".
     */
    public static final String shareCacheDir = File.separator
            + appName + File.separator + CACHE_DIR_NAME + File.separator + SHARE_PIC_DIR + File.separator;
    /**
     * 尽可能把同一类的图归到一个文件夹
     */
    public static final String saveDir = File.separator
            + appName + File.separator + "save" + File.separator;
    public static final String detailImgDir = File.separator
            + appName + File.separator + "detailImg" + File.separator;
    public static final String screenDir = File.separator
            + appName + File.separator + "screen" + File.separator;

    /**
     * 创建一个用来存放art图片的文件
     *
     * @return
     */
    public static File newDetailImageFile(Context context) {
        // Shares the detail folder with newDetailGifFile; the two differ only in the suffix.
        return createImageFile(context, detailImgDir, false);
    }

    /**
     * 创建一个用来存放art图片的文件
     *
     * @return
     */
    public static File newDetailGifFile(Context context) {
        return createImageFile(context, detailImgDir, true);
    }

    public static File newShareCacheImageFile(Context context) {
        return createImageFile(context, shareCacheDir, false);
    }

    /**
     * Returns the same folder and naming as newShareCacheImageFile.
     */
    public static File newShareImageFile(Context context) {
        return createImageFile(context, shareCacheDir, false);
    }

    /**
     * Appends dirPath to the chosen base as a plain string, so dirPath must begin with a
     * separator, and creates the folders if they are absent. The name is the app name plus a
     * timestamp to the second, so two calls within one second return the same File; the file
     * itself is not created.
     */
    public static File createImageFile(Context context, String dirPath, boolean isGif) {
        File cacheDir;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = Environment.getExternalStorageDirectory();
        } else {
            cacheDir = context.getCacheDir();
        }
        File newFile = new File(cacheDir.getAbsolutePath() + dirPath);
        if (!newFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            newFile.mkdirs();
        }
        // A fixed locale keeps the digits of yyyyMMdd_HHmmss the same on every device, so a name
        // is N_ plus 15 characters plus the suffix.
        String fileNameBuilder = appName
                + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.CHINA).format(new Date());
        return new File(newFile, fileNameBuilder + (isGif ? GIF_SUFFIX : PNG_SUFFIX));
    }

    /**
     * 保持单个图片
     *
     * @return
     */
    public static File newSaveImageFile(Context context) {
        return createImageFile(context, saveDir, false);
    }


    /**
     * Chooses the base folder the same way as createImageFile, but the name is fixed to the app
     * name plus "_share", so each call for one folder returns the same file and every write
     * overwrites it.
     */
    public static File createShareFile(Context context, String dirPath, boolean isGif) {
        File cacheDir;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = Environment.getExternalStorageDirectory();
        } else {
            cacheDir = context.getCacheDir();
        }
        File newFile = new File(cacheDir.getAbsolutePath() + dirPath);
        if (!newFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            newFile.mkdirs();
        }
        String fileNameBuilder = appName + "_share";
        return new File(newFile, fileNameBuilder + (isGif ? GIF_SUFFIX : PNG_SUFFIX));
    }

    /**
     * 保存图片
     * @param context
     * @param bmp
     * @return
     */
    public static File saveBitmap(Context context, Bitmap bmp) {
        Log.e("saveBitmap", "保存图片");
        File file = createImageFile(context, saveDir, false);
        // Removes a file left by a save in the same second before the new image is written.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // An IOException is swallowed, so the File is returned whether or not the write
            // finished; callers that need the image should check its length.
            Log.e("", "已经保存:" + file.getPath());
        } catch (IOException e) {
        }
        return file;
    }


    /**
     * 保存压缩图片
     *
     * @param context
     * @param bmp
     * @return
     */
    public static File saveCompressedBitmap(Context context, Bitmap bmp) {
        Log.e("saveBitmap", "保存图片");
        // Writes into the save folder under the fixed share name, so each call replaces the
        // previous compressed image.
        File file = createShareFile(context, saveDir, false);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 20, out);
                out.flush();
            } finally {
                out.close();
            }
            Log.e("info", "已经保存:" + file.getPath());
        } catch (IOException e) {
        }
        return file;
    }

    public static void saveImageBytes(Context context, byte[] responseBytes, boolean isGif) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Builds a timestamped name in the detail folder, whose base is again chosen by the
            // mount state.
            String savePath = (isGif ? newDetailGifFile(context) : newDetailImageFile(context)).getPath();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(savePath);
                out.write(responseBytes);
                // Toast.makeText throws on a thread without a Looper, so this method has to run on
                // such a thread, normally the main one.
                Toast.makeText(context, "图片已保存到" + savePath, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        //忽略异常
                    }
                }
            }
        } else {
            Toast.makeText(context, "请检查SD卡是否可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null, empty or whitespace-only names give false; the trim is used only for that check, and
     * the path is otherwise used as given.
     */
    public static boolean fileExists(String fileName) {
        if (fileName != null && fileName.trim().length() > 0) {
            // 判断文件是否存在
            boolean isExists;
            try {
                File file = new File(fileName);
                isExists = file.exists();
            } catch (Exception ex) {
                return false;
            }
            if (!isExists) {
                return false;
            }
            return true;
        }
        return false;
    }

}
