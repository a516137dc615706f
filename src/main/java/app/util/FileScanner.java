/*
 * Finds cleanup candidates on device storage and reports disk usage. The duplicate search walks
 * the storage root recursively and fills one name-keyed map that the caller supplies, then keeps
 * only names held by several files. The large-file search asks MediaStore for every external
 * file's path and size instead of walking the disk. Storage totals come from StatFs block counts,
 * and a newest-first comparator is provided for sorting results.
 */
package app.util;

import android.database.Cursor;
import android.os.StatFs;
import android.provider.MediaStore;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.CleanGroupData;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件扫描
 */
public class FileScanner {

    /**
     * 获取全部重复文件
     */
    public static List<CleanGroupData> findDuplicateFiles() {
        // A LinkedHashMap keeps groups in the order each name was first met during the walk, so
        // the result list follows traversal order.
        LinkedHashMap sortedMap = new LinkedHashMap();
        File sdcardRootFile = FileSizeUtil.getStorageRoot();
        groupFilesByName(sdcardRootFile, sortedMap);
        List<CleanGroupData> result = new ArrayList();
        for (Object name : sortedMap.keySet()) {
            List<CleanFileInfo> infoList = (List) sortedMap.get(name);
            // Grouping is by file name alone, not content or size, so unrelated files that share a
            // name end up in one group.
            if (infoList.size() > 1) {//存在同名文件
                result.add(new CleanGroupData(name.toString(), infoList));
            }
        }
        return result;
    }

    /**
     * Recurses into every directory and adds each non-excluded, non-empty regular file to the list
     * for its name. A null file or null map returns without change, and a directory whose
     * listFiles() is null is skipped.
     */
    public static void groupFilesByName(File file, Map<String, List<CleanFileInfo>> result) {
        if (file == null) {
            return;
        }
        if (result == null) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    groupFilesByName(child, result);
                }
            }
            return;
        }
        // Exclusion is tested only after the directory branch has returned, so directories
        // themselves are always entered and only individual files are filtered.
        if (FileSizeUtil.isExcludedPath(file)) {
            return;
        }
        if (file.length() <= 0) {//过滤空文件
            return;
        }
        String fileName = file.getName();
        // The first file seen with a name creates that name's list, and later files with the same
        // name append to it.
        List<CleanFileInfo> infoList = result.get(fileName);
        if (infoList == null) {
            infoList = new ArrayList<>();
            result.put(fileName, infoList);
        }
        infoList.add(new CleanFileInfo(file));
    }

    /**
     * 查询存储空间信息
     */
    public static StorageInfo getStorageInfo() {
        // Both totals are block counts times block size: for example, 1,000,000 blocks of 4096
        // bytes gives 4,096,000,000 total bytes.
        StatFs fileState = new StatFs(FileSizeUtil.getRootPath());
        long totalSize = fileState.getBlockCountLong();
        long blockSize = fileState.getBlockSizeLong();
        long availableSize = fileState.getAvailableBlocksLong();
        fileState.getFreeBlocksLong();
        fileState.getTotalBytes();
        fileState.getAvailableBytes();
        return new StorageInfo(totalSize * blockSize, blockSize * availableSize);
    }

    public static class StorageInfo {

        public long totalBytes;
        public long availableBytes;

        public StorageInfo(long totalBytes, long availableBytes) {
            this.totalBytes = totalBytes;
            this.availableBytes = availableBytes;
        }

        /** 磁盘使用比例 0~1 */
        public float getUsedRatio() {
            // The division is done in float, so 100 total and 25 available gives 0.75, and a total
            // of 0 yields NaN or infinity instead of throwing.
            return (float) (totalBytes - availableBytes) / totalBytes;
        }
    }

    /**
     * Returns the existing files that MediaStore reports as strictly larger than limitSizeMB
     * megabytes. Returns null if the query throws, returns no cursor, or reading rows throws;
     * returns an empty list when nothing matches.
     */
    public static List<CleanFileInfo> findLargeFiles(final int limitSizeMB) {
        final List<CleanFileInfo> infoList = new ArrayList<>();
        final Cursor cursor;
        try {
            cursor = MyApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.Files.FileColumns._ID,//id索引
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.SIZE},
                    null, // Return all rows
                    null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (cursor == null) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A null cursor is reported as null, the same result as a failed query.
            return null;
        }
        try {
            int nameIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int sizeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(nameIndex));
                long fileSize = (long) (cursor.getLong(sizeIndex));
                // Size is converted with 1024 × 1024 per MB: 5,242,880 bytes is 5.0, which is
                // skipped when the limit is 5, because the size must exceed the limit.
                float fileSizeMb = (float) ((fileSize * 1.0) / 1024 / 1024);
                if (fileSizeMb <= limitSizeMB) {
                    continue;
                }
                // Rows whose path no longer exists on disk are dropped even when large enough.
                if (file.exists()) {
                    infoList.add(new CleanFileInfo(file));
                }
            }
            return infoList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the cursor on both the normal return and the exception
            // path.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Puts newer files first. Equal times return 0.
     */
    public static int compareByModifiedTime(CleanFileInfo a, CleanFileInfo b) {
        // Works as a Comparator method reference; a file modified at 200 sorts before one at 100,
        // because b greater than a returns 1.
        if (b.lastmodify() > a.lastmodify()) {
            return 1;
        }
        if (b.lastmodify() < a.lastmodify()) {
            return -1;
        }
        return 0;
    }
}
