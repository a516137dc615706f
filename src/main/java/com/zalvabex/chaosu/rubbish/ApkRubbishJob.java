/*
 * Scans the media store's external files for paths ending in .apk and parses each archive for its
 * package name, label and icon. It collects one AppRubbishInfo per readable archive into the
 * install-package group. The builder gets each entry as it is found and the whole group at the
 * end. A missing cursor, a normal finish or an Exception each hands over the group and posts true
 * on scan_start_latch. A Throwable that is not an Exception hands over the group and is rethrown
 * without that post.
 */
package com.zalvabex.chaosu.rubbish;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.RubbishGroupData;
import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;
import com.zalvabex.chaosu.rubbish.other.RubbishBuilder;

import app.util.rxbus.RxBus;

import java.util.ArrayList;

public class ApkRubbishJob {
	public void initData(RubbishBuilder builder) {

		RubbishGroupData rubbishGroupData = new RubbishGroupData("安装包文件", new ArrayList<AppRubbishInfo>());

		Cursor cursor = null;
		try {

			// No selection is passed, so every external file row comes back and the .apk filter
			// runs in Java.
			cursor = MyApplication.getInstance().getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[] { MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE }, null, null, null);

			if (cursor == null) {
				if (builder != null) {
					builder.fillRubbishGroupData(rubbishGroupData);
				}
				RxBus.getInstance().post("scan_start_latch", true);
				return;
			}

			final int columnIndexPath = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);

			final int columnIndexSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);

			cursor.getCount();

			while (cursor.moveToNext()) {

				String path = cursor.getString(columnIndexPath);

				// Size comes from the media store row, not from the file itself.
				long size = cursor.getLong(columnIndexSize);

				// The suffix test is case-sensitive, so a file named x.APK is skipped.
				if (!TextUtils.isEmpty(path) && path.endsWith(".apk")) {

					// Null when the archive cannot be parsed; such files are left out of both the
					// group and the builder.
					AppRubbishInfo rubbishInfo = buildRubbishInfo(path, size);
					if (rubbishInfo != null) {
						rubbishGroupData.addAppRubbishInfo(rubbishInfo);

						if (builder != null) {
							builder.fillAppRubbishInfo(rubbishInfo);
						}
					}
				}
			}
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					Log.e("DEV", "CountDownLatchRunnable ApkRubbishJob while error1：" + e.toString());
					RxBus.getInstance().post("scan_start_latch", true);
					e.printStackTrace();
				}
			}
			if (builder != null) {
				builder.fillRubbishGroupData(rubbishGroupData);
				Log.e("DEV", "CountDownLatchRunnable ApkRubbishJob while END：");
			}
			RxBus.getInstance().post("scan_start_latch", true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("DEV", "CountDownLatchRunnable ApkRubbishJob while error2：" + e.toString());
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
					Log.e("DEV", "CountDownLatchRunnable ApkRubbishJob while error3：" + e1.toString());
					e1.printStackTrace();
				}
			}
			if (builder != null) {
				builder.fillRubbishGroupData(rubbishGroupData);
			}
			RxBus.getInstance().post("scan_start_latch", true);
		} catch (Throwable e) {
			Log.e("DEV", "CountDownLatchRunnable ApkRubbishJob while error4：" + e.toString());
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e1) {
					Log.e("DEV", "CountDownLatchRunnable ApkRubbishJob while error5：" + e1.toString());
					e1.printStackTrace();
				}
			}
			if (builder != null) {
				builder.fillRubbishGroupData(rubbishGroupData);
			}
			throw e;
		}
	}

	/**
	 * An archive of size 0 still yields an entry, but addRubbishInfo refuses the file, so that
	 * entry holds no files and has packagesize 0.
	 */
	private AppRubbishInfo buildRubbishInfo(String path, long size) {
		RubbishInfo rubbishInfo = new RubbishInfo();
		rubbishInfo.fileSize = size;
		rubbishInfo.filePath = path;
		rubbishInfo.type = "TYPE_APK";

		PackageManager pm = MyApplication.getInstance().getPackageManager();

		PackageInfo pInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);

		if (pInfo == null) {
			return null;
		}

		ApplicationInfo appInfo = pInfo.applicationInfo;

		// Pointing both source paths at the archive lets loadLabel and loadIcon read its resources
		// from this file.
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;

		String packagename = pInfo.packageName;

		// Stores the label on the record and keeps it for the group entry.
		String appname = rubbishInfo.appname = String.valueOf(appInfo.loadLabel(pm));

		rubbishInfo.packagename = packagename;

		AppRubbishInfo appRubbishInfo = new AppRubbishInfo(packagename, appname, appInfo.loadIcon(pm));

		appRubbishInfo.addRubbishInfo(rubbishInfo, size);

		return appRubbishInfo;
	}
}
