/*
 * Scans chat-app storage for cleanable files. filePathData maps a file-type code to path patterns
 * and is filled once in the constructor, from an encrypted asset list read by WxDBHelper and from
 * subfolders found under MicroMsg. startScan launches one io-thread Observable per map entry. Each
 * entry's scan routes its type to pattern scanning or media scanning and then reports that type
 * done. When the shared counter reaches the map size, scan reports the whole run finished. Found
 * files reach the listener through scanedChatCleanFile from several FileScan callbacks.
 */
package com.zalvabex.chaosu.rubbish;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.other.WxCleanFileScan;
import com.zalvabex.chaosu.rubbish.other.WxCleanSubscribe;

import app.util.LogUtils;
import app.rubbish.callback.ChatCleanListener;
import app.config.StatusChecks;
import app.util.FileSizeUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * @Description: 微信垃圾消息扫描
 */
public class WxCleanManager {

    /**
     * Keys 1 and 2 come from loadWechatData and keys 3 to 7 from loadFilePath, so the two putAll
     * calls never overwrite each other. If MicroMsg lists nothing, only keys 1 and 2 exist.
     */
    public Map<Integer, List<String>> filePathData = new HashMap<>();
    /**
     * Static cache for getMicroMsgFile, shared across instances and resolved on first use.
     */
    public static File microMsgFile;
    /**
     * Counts the filePathData entries that have finished. It is reset at the start of each
     * startScan call.
     */
    public AtomicInteger incrementAndGet = new AtomicInteger();

    /**
     * The shared instance, with its file-system and asset reads, is built when this holder class
     * is first used, which getInstance triggers.
     */
    public static class WxCleanManagerHolder {
        public static WxCleanManager wxCleanManager = new WxCleanManager();
    }

    public static WxCleanManager getInstance() {
        return WxCleanManagerHolder.wxCleanManager;
    }

    public WxCleanManager() {
        initFilePathData();
    }

    private void initFilePathData() {
        filePathData.putAll(loadWechatData());
        filePathData.putAll(loadFilePath());

    }

    private void resetIncrement() {
        incrementAndGet.set(0);
    }

    /**
     * Each entry runs on its own io thread, so listener callbacks arrive on background threads in
     * no fixed order.
     */
    public void startScan(@NonNull ChatCleanListener listener) {
        resetIncrement();
        Set<Map.Entry<Integer, List<String>>> entries1 = filePathData.entrySet();
        for (Map.Entry<Integer, List<String>> entry : entries1) {
            Observable.create(new WxCleanSubscribe(this, entry, listener))
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

    public void scan(Map.Entry<Integer, List<String>> entry, ChatCleanListener listener, ObservableEmitter emitter) throws Exception {
        int fileType = entry.getKey();
        List<String> stringList = entry.getValue();
        //普通的扫描方式
        if (StatusChecks.isPendingStatus(fileType)) {
            scanNomalFile(fileType, stringList, listener);
        }
        //多媒体
        else {
            scanMediaFile(fileType, stringList, listener);
        }
        listener.scanChatCleanFile(fileType);
        // Example: with seven entries, the thread whose increment takes the counter from 6 to 7 is
        // the only one that calls listener.scan(). Because each thread reports its own type before
        // incrementing, that call comes after every per-type report. A thread whose scan throws
        // never increments the counter.
        if (incrementAndGet.incrementAndGet() == filePathData.size()) {
            listener.scan();
        }
    }

    /**
     * For codes that pass isFinalStatus, it first scans the WeiXin folders under MicroMsg and
     * under the external Pictures folder, keeping only files with a typeList extension. Each
     * listed path is then walked through FileScanHelper with the bounds 1 and 3 and filtered by
     * WxCleanFileExtScan.
     */
    public void scanMediaFile(int fileType, List<String> pathList, ChatCleanListener listener) {
        // typeList has entries only for codes 4 and 5; for any other code it is empty.
        List<String> strings = typeList(fileType);
        if (StatusChecks.isFinalStatus(fileType)) {
            List<File> list = new ArrayList<>();
            list.add(new File(getMicroMsgFile(), "WeiXin"));
            list.add(new File(FileSizeUtil.getRootPath() + "/Pictures", "WeiXin"));
            for (File file : list) {
                scan(fileType, file, strings, listener);
            }
        }
        if (pathList != null && !pathList.isEmpty()) {
            for (String filePath : pathList) {
                LogUtils.d("LJQ", "list file:", filePath);
                FileScanHelper.scan(new File(filePath), 1, 3, new WxCleanFileExtScan(this, fileType, strings, listener));
            }
        }
    }

    public void scanNomalFile(int fileType, List<String> stringList, ChatCleanListener listener) {
        if (stringList == null || stringList.isEmpty()) {
            return;
        }
        WxCleanFileScan fileScan = new WxCleanFileScan(listener, fileType);
        for (String filePath : stringList) {
            if (filePath == null) {
                continue;
            }
            if (filePath.contains("********")) {
                // The MicroMsg listing is re-read for each starred path rather than reused.
                List<String> fileNameList = loadFileList();
                if (fileNameList == null || fileNameList.size() <= 0) {
                    continue;
                }

                List<String> list = replaceStar(fileNameList, filePath);
                for (String path : list) {
                    FileScanHelper.scan(path, fileScan);
                }
                continue;
            }

            if (filePath.contains("/*.")) {
                FileScanHelper.scanParent(filePath, fileScan);
                continue;
            }
            FileScanHelper.scan(filePath, fileScan);
        }
    }

    /**
     * String.replace substitutes every occurrence of the marker, so a pattern holding it twice
     * gets the same name in both places.
     */
    private List<String> replaceStar(List<String> stringList, String filePath) {
        List<String> pathList = new ArrayList<>();
        for (String fileName : stringList) {
            String path = filePath.replace("********", fileName);
            pathList.add(path);
        }
        return pathList;
    }

    /**
     * Keeps only direct children whose whole name is exactly 32 letters or digits. Files match as
     * well as folders, since no isDirectory check is made. The result is empty when the root is
     * missing or is not a directory.
     */
    private List<String> loadFileList() {
        List<String> list = new ArrayList<>();
        Pattern p = Pattern.compile("[A-Za-z0-9]{32}");
        File rootFile = getMicroMsgFile();
        if (rootFile != null && rootFile.exists() && rootFile.isDirectory()) {
            File[] fileList = rootFile.listFiles();
            if (fileList != null && fileList.length > 0) {
                for (File file : fileList) {
                    if (p.matcher(file.getName()).matches()) {
                        list.add(file.getName());
                    }
                }
            }
        }
        return list;
    }

    /**
     * Tries the lowercase tencent path first and falls back to the capitalised one only when the
     * first does not exist. Whichever File results is cached, even if it is missing too, so later
     * calls never recheck.
     */
    public File getMicroMsgFile() {
        if (microMsgFile == null) {
            microMsgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg");
            if (!microMsgFile.exists()) {
                microMsgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg");
            }
        }
        return microMsgFile;
    }

    public Map<Integer, List<String>> loadFilePath() {
        Map<Integer, List<String>> data = new HashMap<>(5);
        File rootFile = getMicroMsgFile();
        // getMicroMsgFile always returns a File, so rootFile is non-null. listFiles returns null
        // for a missing or unreadable path, which the next check handles.
        File[] files = rootFile.listFiles();
        if (files != null && files.length != 0) {
            List<String> videoPath = new ArrayList<>();
            List<String> imagePath = new ArrayList<>();
            List<String> voicePath = new ArrayList<>();
            List<String> emojiPath = new ArrayList<>();
            List<String> downloadPath = new ArrayList<>();
            data.put(5, videoPath);
            data.put(4, imagePath);
            data.put(6, voicePath);
            data.put(7, emojiPath);
            data.put(3, downloadPath);
            for (File file : files) {
                if (file.isDirectory()) {
                    File[] dirList = file.listFiles();
                    if (dirList == null) {
                        continue;
                    }
                    for (File resFile : dirList) {
                        String name = resFile.getName();
                        String absolutePath = resFile.getAbsolutePath();
                        if (!TextUtils.isEmpty(name)) {
                            // Names are matched exactly and case-sensitively. Each "video",
                            // "image2", "voice2" or "emoji" folder one level below a MicroMsg
                            // child goes to code 5, 4, 6 or 7, and other names are ignored.
                            switch (name) {
                                case "video":
                                    videoPath.add(absolutePath);
                                    break;
                                case "image2":
                                    imagePath.add(absolutePath);
                                    break;
                                case "voice2":
                                    voicePath.add(absolutePath);
                                    break;
                                case "emoji":
                                    emojiPath.add(absolutePath);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
            // Code 3 always gets these two download folders once MicroMsg lists at least one
            // entry.
            downloadPath.add(new File(rootFile, "Download").getAbsolutePath());
            downloadPath.add(FileSizeUtil.getRootPath() + "/Download/WeiXin");
        }
        return data;
    }

    /**
     * Reports the file to the listener as WxCleanFileExtScan does, but with no extension filter;
     * len is not used.
     */
    public static void scan(ChatCleanListener listener, int fileType, File file, long len) {
        if (listener != null) {
            CleanFileInfo info = new CleanFileInfo(file);
            listener.scanedChatCleanFile(fileType, info);
        }
    }

    /**
     * 扫描微信文件的种类
     *
     * @param fileType 状态
     * @param fileDir  要扫描的层级目录
     * @param listener 监听
     */
    private void scan(int fileType, File fileDir, List<String> typeList, ChatCleanListener listener) {
        // Passes 1 and 1 as the FileScanHelper bounds, where listed media paths use 1 and 3, and
        // filters by extension through WxSpecExtFileScan.
        FileScanHelper.scan(fileDir, 1, 1, new WxSpecExtFileScan(this, typeList, listener, fileType));
    }

    private List<String> typeList(int fileType) {
        List<String> typeList = new ArrayList();
        if (fileType == 4) {
            typeList.add(".jpg");
            typeList.add(".jpeg");
            typeList.add(".png");
            typeList.add(".gif");
        } else if (fileType == 5) {
            typeList.add(".mp4");
        }
        return typeList;
    }

    /**
     * The extension check applies only to codes that pass isFinalStatus; other codes report every
     * file the walk yields. Matching compares against entries such as ".jpg", so it relies on
     * getFileExtension returning the dot and the same case.
     */
    public class WxCleanFileExtScan implements FileScanHelper.FileScan {
        public final int filetype;
        public final List extList;
        public final ChatCleanListener cleanScanListener;

        public WxCleanFileExtScan(WxCleanManager manager, int filetype, List extList, ChatCleanListener cleanScanListener) {
            this.filetype = filetype;
            this.extList = extList;
            this.cleanScanListener = cleanScanListener;
        }

        @Override
        public void scan(File file, long len) {
            LogUtils.d("LJQ", "scanedChatCleanFile filetype:" + filetype);
            if (StatusChecks.isFinalStatus(this.filetype)) {
                String extension = FileSizeUtil.getFileExtension(file);
                if (TextUtils.isEmpty(extension)) {
                    return;
                }
                if (!extList.contains(extension)) {
                    return;
                }
            }
            if (this.cleanScanListener != null) {
                CleanFileInfo info = new CleanFileInfo(file);
                this.cleanScanListener.scanedChatCleanFile(this.filetype, info);
            }

        }
    }

    /**
     * Unlike WxCleanFileExtScan, it always filters by extension and builds CleanFileInfo with the
     * extra argument 1.
     */
    public class WxSpecExtFileScan implements FileScanHelper.FileScan {
        public final List extList;
        public final ChatCleanListener cleanScanListener;
        public final int filetype;

        public WxSpecExtFileScan(WxCleanManager manager, List extList, ChatCleanListener cleanScanListener, int filetype) {
            this.extList = extList;
            this.cleanScanListener = cleanScanListener;
            this.filetype = filetype;
        }

        @Override
        public void scan(File file, long len) {
            String extension = FileSizeUtil.getFileExtension(file);
            if (!TextUtils.isEmpty(extension) && this.extList.contains(extension)) {
                if (this.cleanScanListener != null) {
                    this.cleanScanListener.scanedChatCleanFile(this.filetype, new CleanFileInfo(1, file));
                }

            }
        }
    }

    /**
     * The returned map holds only keys 1 and 2, possibly with empty lists.
     */
    public Map<Integer, List<String>> loadWechatData() {
        return WxDBHelper.wechatdb(MyApplication.getInstance());
    }
}
