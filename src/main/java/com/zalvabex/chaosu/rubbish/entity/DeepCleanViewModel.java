/*
 * Scans storage for cleanable data and deletes what the user selects: FileScanner's large-file and
 * duplicate-file results, APK files, leftover app data, and media-store files sorted by extension.
 * Each scan is an RxJava Observable whose subscribe object fills an emitter, and a consumer stores
 * the result through this model's setters into static LiveData fields, so every instance and
 * observer share the same lists. Integer type codes choose the data set: 1 cleanFileInfos, 3 the
 * APK groups flattened, 4 appRubbishInfos, 5 fileCleanGroupData, and 6, 7, 8, 9 the voice, video,
 * document and image lists. Selection helpers report counts, byte totals and an all-selected flag
 * to a listener. The delete routines reset cleanSize, post each removed path to filePaths, emit
 * the byte total, and then a consumer sets fileLength before cleanTypes.
 */
package com.zalvabex.chaosu.rubbish.entity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.zalvabex.chaosu.adapter.BaseViewAdapter.ViewTypeItem;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.ApkRubbishJob;
import com.zalvabex.chaosu.rubbish.AppRubbishInfo;
import com.zalvabex.chaosu.rubbish.ResidueRubbishJob;
import com.zalvabex.chaosu.rubbish.other.ApkCleanDataConsumer;
import com.zalvabex.chaosu.rubbish.other.ApkCleanDataSubscribe;
import com.zalvabex.chaosu.rubbish.other.ApkCleanDataThrowable;
import com.zalvabex.chaosu.rubbish.other.ApkRubbishBuilder;
import com.zalvabex.chaosu.rubbish.other.CleanBigFileConsumer;
import com.zalvabex.chaosu.rubbish.other.CleanBigFileSubscribe;
import com.zalvabex.chaosu.rubbish.other.CleanBigFileThrowable;
import com.zalvabex.chaosu.rubbish.other.CleanFileComparator;
import com.zalvabex.chaosu.rubbish.other.DeepCleanAppSubscribe;
import com.zalvabex.chaosu.rubbish.other.ExternalDataConsumer;
import com.zalvabex.chaosu.rubbish.other.ExternalDataSubscribe;
import com.zalvabex.chaosu.rubbish.other.ExternalDataThrowable;
import com.zalvabex.chaosu.rubbish.other.FileCleanDataConsumer;
import com.zalvabex.chaosu.rubbish.other.FileCleanDataSubscribe;
import com.zalvabex.chaosu.rubbish.other.FileCleanDataThrowable;
import com.zalvabex.chaosu.rubbish.other.ResidueRubbishBuilder;
import com.zalvabex.chaosu.rubbish.other.ResidueRubbishConsumer;
import com.zalvabex.chaosu.rubbish.other.ResidueRubbishSubscribe;
import com.zalvabex.chaosu.rubbish.other.ResidueRubbishThrowable;

import app.util.FileSizeUtil;
import app.util.LogUtils;
import app.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import app.util.FileScanner;
import app.util.MessageEvent;
import app.util.RxSchedulerTransformer;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeepCleanViewModel extends AndroidViewModel {
	/**
	 * A path is tested against all four arrays, so a path ending in .wav matches both voiceExts
	 * and videoExts and lands in both lists; endsWith is case-sensitive, so a path ending in .JPG
	 * matches none of them.
	 */
	public static final String[] voiceExts = {".wav", ".mp3", ".ape", ".aac", ".amr", ".pcm"};
	public static final String[] videoExts = {".rmvb", ".flv", ".mp4", ".mpg", ".wmv", ".wav", ".mov"};
	public static final String[] fileExts = {".zip", ".txt", ".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".rar"};
	public static final String[] imageExts = {".jpeg", ".gif", ".png", ".bmp", ".webp", ".jpg"};
	
	/**
	 * Receives each path a delete run removed, one postValue per file, which LiveData delivers to
	 * observers on the main thread.
	 */
	public static final MutableLiveData<String> filePaths = new MutableLiveData<>();
	public static final MutableLiveData<Object> cleanFileDetails = new MutableLiveData<>();
	
	/**
	 * These fields are static, so all instances share them; delete routines remove entries from
	 * the very list objects held here without setting a new value, so observers are not notified
	 * of those removals.
	 */
	public static final MutableLiveData<List<CleanFileInfo>> cleanFileInfos = new MutableLiveData<>();
	public static final MutableLiveData<List<CleanGroupData>> apkCleanGroupData = new MutableLiveData<>();
	public static final MutableLiveData<List<AppRubbishInfo>> appRubbishInfos = new MutableLiveData<>();
	public static final MutableLiveData<Integer> cleanTypes = new MutableLiveData<>();
	public static final MutableLiveData<List<CleanGroupData>> fileCleanGroupData = new MutableLiveData<>();
	
	/**
	 * Kept sorted by the int each item's getData returns, re-sorted after every insert, and shared
	 * across instances like the LiveData fields.
	 */
	public final static List<ViewTypeItem> dataWrappers = new ArrayList<>();
	
	public static final MutableLiveData<List<CleanFileInfo>> imageCleanFileInfos = new MutableLiveData<>();
	public static final MutableLiveData<List<CleanFileInfo>> videoCleanFileInfos = new MutableLiveData<>();
	public static final MutableLiveData<List<CleanFileInfo>> voiceCleanFileInfos = new MutableLiveData<>();
	public static final MutableLiveData<List<CleanFileInfo>> fileCleanFileInfos = new MutableLiveData<>();
	
	/**
	 * Set to the sorted position of the wrapper just inserted into dataWrappers.
	 */
	public final MutableLiveData<Integer> dataIndex = new MutableLiveData<>();
	public final MutableLiveData<Integer> selectIndex = new MutableLiveData<>();

	
	/**
	 * Byte total of the current delete run; each delete routine resets it to 0 and adds the length
	 * of only those files whose deletion succeeded.
	 */
	public long cleanSize = 0;
	
	/**
	 * Holds the total emitted by the last delete run; consumers set it before cleanTypes, so a
	 * cleanTypes observer reads the matching length.
	 */
	public final MutableLiveData<Long> fileLength = new MutableLiveData<>();
	
	public class DataWrapperComparator implements Comparator<ViewTypeItem> {
		
		public DataWrapperComparator(DeepCleanViewModel deepCleanViewModel) {
		}
		
		@Override
		public int compare(ViewTypeItem o1, ViewTypeItem o2) {
			// getData must hold an Integer to unbox; ordering is ascending, e.g. values 3 and 5
			// give 3 - 5 = -2, so 3 sorts first.
			int i = (int) o1.getData();
			int j = (int) o2.getData();
			return i - j;
		}
	}
	
	/**
	 * Puts newer files first. Returns 0 when either argument is null or both have the same
	 * modification time.
	 */
	public static int comparator(CleanFileInfo cleanFileInfo, CleanFileInfo t1) {
		if (null == cleanFileInfo || null == t1) {
			return 0;
		}
		
		return Long.compare(t1.lastmodify(), cleanFileInfo.lastmodify());
	}
	
	public DeepCleanViewModel(@NonNull Application application) {
		super(application);
	}
	
	/**
	 * Starts five independent scans; each stores its result when it finishes, so the order in
	 * which results arrive is not fixed here.
	 */
	public void startScans() {
		observableBigFile();
		observableSelectedGroupData();
		observableApkData();
		observableResidue();
		observableExternal();
		LogUtils.log("LJQ", "startScans");
		
	}
	
	/**
	 * Type 5 deletes from the grouped lists, 4 removes checked app residue, and 1, 3, 6, 7, 8 and
	 * 9 delete from the flat list getCleanFileInfo returns; any other code does nothing.
	 */
	public void deleteSelected(int fileType) {
		switch (fileType) {
			case 5:
				observableFileData();
				break;
			case 4:
				observableAppClean();
				break;
			case 1:
			case 3:
			case 7:
			case 9:
			case 6:
			case 8:
				observableFileClean(fileType, getCleanFileInfo(fileType));
				break;
		}
	}
	
	@SuppressLint("CheckResult")
	private void observableFileClean(int fileType, List<CleanFileInfo> cleanFiles) {
		// A null or empty list is accepted: FileCleanSubscribe then emits 0, and
		// CleanFileTypeConsumer still records the type.
		Observable.create(new FileCleanSubscribe(cleanFiles))
				.compose(new RxSchedulerTransformer())
				.subscribe(new CleanFileTypeConsumer(fileType),
						new FileCleanConsumer(this));
		
	}
	
	/**
	 * Returns null for unknown codes, including 4 and 5, or when the matching LiveData has no
	 * value yet.
	 */
	private List<CleanFileInfo> getCleanFileInfo(int type) {
		switch (type) {
			case 1:
				return cleanFileInfos.getValue();
			case 3:
				// Type 3 copies every APK group's files into a new list, so removals made by a
				// delete run affect only this copy; the group lists keep those entries, which
				// FileCleanSubscribe flags with needdelete.
				List<CleanFileInfo> list = new ArrayList<>();
				List<CleanGroupData> cleanGroupDatas = apkCleanGroupData.getValue();
				if (null == cleanGroupDatas) {
					return list;
				}
				for (CleanGroupData cd : cleanGroupDatas) {
					List<CleanFileInfo> cleanFileInfoList = cd.getCleanFileInfos();
					if (null != cleanFileInfoList && !cleanFileInfoList.isEmpty()) {
						list.addAll(cleanFileInfoList);
					}
				}
				return list;
			case 7:
				return videoCleanFileInfos.getValue();
			case 9:
				return imageCleanFileInfos.getValue();
			case 6:
				return voiceCleanFileInfos.getValue();
			case 8:
				return fileCleanFileInfos.getValue();
			default:
				break;
		}
		return null;
	}
	
	public void observableBigFile() {
		// Asks for 10 files when no count is given.
		observableBigFile(10);
	}
	
	@SuppressLint("CheckResult")
	public void observableBigFile(int fileCount) {
		Observable.create(new CleanBigFileSubscribe(fileCount))
				.compose(new RxSchedulerTransformer()).subscribe(new CleanBigFileConsumer(this), CleanBigFileThrowable.throwable);
	}
	
	@SuppressLint("CheckResult")
	public void observableAppClean() {
		Observable.create(new DeepCleanAppSubscribe(this))
				.compose(new RxSchedulerTransformer())
				.subscribe(new CleanAppSizeConsumer(),
						new DeepCleanAppConsumer(this));
	}
	
	@SuppressLint("CheckResult")
	public void observableSelectedGroupData() {
		Observable.create(FileCleanDataSubscribe.FILE_CLEAN_DATA_SUBSCRIBE)
				.compose(new RxSchedulerTransformer())
				.subscribe(new FileCleanDataConsumer(this), FileCleanDataThrowable.throwable);
	}
	
	@SuppressLint("CheckResult")
	public void observableFileData() {
		Observable.create(new DeleteSelectedDataSubscribe())
				.compose(new RxSchedulerTransformer())
				.subscribe(new CleanSelectedSizeConsumer(),
						new DeleteSelectedDataConsumer(this));
	}
	
	@SuppressLint("CheckResult")
	public void observableApkData() {
		Observable.create(new ApkCleanDataSubscribe(this)).compose(new RxSchedulerTransformer()).subscribe(new ApkCleanDataConsumer(this), ApkCleanDataThrowable.throwable);
	}
	
	@SuppressLint("CheckResult")
	public void observableResidue() {
		Observable.create(new ResidueRubbishSubscribe(this)).compose(new RxSchedulerTransformer())
				.subscribe(new ResidueRubbishConsumer(this), ResidueRubbishThrowable.throwable);
	}
	
	public void observableExternal() {
		Observable.create(new ExternalDataSubscribe(this)).compose(new RxSchedulerTransformer())
				.subscribe(ExternalDataConsumer.externalDataConsumer, ExternalDataThrowable.throwable);
	}
	
	/**
	 * The builder carries both this model and the emitter, so the job can store data here and
	 * signal the subscriber.
	 */
	public void initApkRubbish(ObservableEmitter emitter) throws Exception {
		new ApkRubbishJob().initData(new ApkRubbishBuilder(this, emitter));
	}
	
	// Sorts media store files into voice, video, document and image lists by extension
	public void initExternalData(ObservableEmitter emitter) throws Exception {
		Cursor cursor = null;
		try {
			// Reads only _id, _data and _size for every row of the external files table, with no
			// filter and no sort order.
			cursor = MyApplication.getAppContext().getContentResolver()
					.query(MediaStore.Files.getContentUri("external"), new String[]{"_id", "_data", "_size"}, null,
							null, null);
			// A null cursor ends the method without emitting, so the subscriber gets neither a
			// value nor completion.
			if (null == cursor) {
				return;
			}
			int pathColumn = cursor.getColumnIndex("_data");
			cursor.getColumnIndex("_size");
			List<CleanFileInfo> voiceList = new ArrayList<>();
			List<CleanFileInfo> documentList = new ArrayList<>();
			List<CleanFileInfo> imageList = new ArrayList<>();
			List<CleanFileInfo> videoList = new ArrayList<>();
			while (cursor.moveToNext()) {
				String path = cursor.getString(pathColumn);
				// Rows with no path, or whose file no longer exists, are skipped.
				if (path == null) {
					continue;
				}
				File file = new File(path);
				if (!file.exists()) {
					continue;
				}
				// One CleanFileInfo object goes into every list it matches, so selecting it
				// through one list also selects it in the others.
				CleanFileInfo cleanFileInfo = new CleanFileInfo(file);
				for (String ext : voiceExts) {
					if (path.endsWith(ext)) {
						voiceList.add(cleanFileInfo);
						break;
					}
				}
				for (String ext : videoExts) {
					if (path.endsWith(ext)) {
						videoList.add(cleanFileInfo);
						break;
					}
				}
				for (String ext : fileExts) {
					if (path.endsWith(ext)) {
						documentList.add(cleanFileInfo);
						break;
					}
				}
				for (String ext : imageExts) {
					if (path.endsWith(ext)) {
						imageList.add(cleanFileInfo);
						break;
					}
				}
			}
			// postValue works from any thread, which setValue does not; each list is replaced with
			// a new object.
			voiceCleanFileInfos.postValue(voiceList);
			videoCleanFileInfos.postValue(videoList);
			imageCleanFileInfos.postValue(imageList);
			fileCleanFileInfos.postValue(documentList);
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The emitted Object carries no data; it only tells the subscriber that the lists have
			// been posted.
			emitter.onNext(new Object());
			emitter.onComplete();
		} catch (Exception e) {
			e.printStackTrace();
			if (null != cursor) {
				cursor.close();
			}
			emitter.onError(e);
		} catch (Throwable throwable) {
			if (null != cursor) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			throw throwable;
		}
	}
	
	/**
	 * The first file of each group is always left unselected whatever isSelected is, so deleting
	 * the selection keeps that file; the group's own flag follows isSelected.
	 */
	public void setAllSelectedData(boolean isSelected) {
		List<CleanGroupData> fileCleanGroupData = DeepCleanViewModel.fileCleanGroupData.getValue();
		
		if (null == fileCleanGroupData || fileCleanGroupData.isEmpty()) {
			return;
		}
		for (CleanGroupData cleanGroupData : fileCleanGroupData) {
			cleanGroupData.isselected(isSelected);
			List<CleanFileInfo> cleanFileInfos = cleanGroupData.getCleanFileInfos();
			
			for (int i = 0; i < cleanFileInfos.size(); i++) {
				CleanFileInfo cleanFileInfo = cleanFileInfos.get(i);
				
				if (i == 0) {
					cleanFileInfo.isselected(false);
				} else {
					cleanFileInfo.isselected(isSelected);
				}
				
			}
		}
		
	}
	
	/**
	 * Sets every non-null entry of the type's flat list; codes 4, 5 and unknown ones map to null,
	 * so nothing changes for them.
	 */
	public void setSelectedByType(int type, boolean isSelected) {
		List<CleanFileInfo> fileInfos = getCleanFileInfo(type);
		if (null == fileInfos || fileInfos.isEmpty()) {
			return;
		}
		for (CleanFileInfo fileInfo : fileInfos) {
			if (null == fileInfo) {
				continue;
			}
			fileInfo.isselected(isSelected);
		}
		
	}
	
	/**
	 * Reports all-selected only when no group's first file is selected and every other file is.
	 * Example: groups [a, b, c] and [d, e] with b, c and e selected give count 3 and true, while
	 * selecting a as well gives count 4 and false. The listener is not called when there are no
	 * groups.
	 */
	public void changeSelectedCleanData(CleanDataInfo.SelcectCleanDataListener selcectCleanDataListener) {
		List<CleanGroupData> fileCleanGroupData = DeepCleanViewModel.fileCleanGroupData.getValue();
		if (null == fileCleanGroupData || fileCleanGroupData.isEmpty()) {
			return;
		}
		long selectSize = 0;
		int selectCout = 0;
		boolean selectAll = true;
		boolean noSelectCleanData = true;
		for (CleanGroupData cleanGroupData : fileCleanGroupData) {
			List<CleanFileInfo> cleanFileInfos = cleanGroupData.getCleanFileInfos();
			
			for (int i = 0; i < cleanFileInfos.size(); i++) {
				CleanFileInfo cleanFileInfo = cleanFileInfos.get(i);
				
				if (0 == i) {
					if (cleanFileInfo.isselected()) {
						selectSize += cleanFileInfo.length();
						selectCout++;
						noSelectCleanData = false;
					}
					
				} else {
					if (cleanFileInfo.isselected()) {
						selectSize += cleanFileInfo.length();
						selectCout++;
					} else {
						selectAll = false;
					}
				}
				
			}
		}
		
		if (null != selcectCleanDataListener) {
			selcectCleanDataListener.selected(selectCout, selectSize, noSelectCleanData && selectAll);
		}
	}
	
	/**
	 * Returns an entry count, not bytes: list size for 1 and 3, the sum of group sizes for 5, the
	 * app count for 4, and 0 for every other code or for missing data.
	 */
	public int getCleanSize(int type) {
		int size = 0;
		switch (type) {
			case 1:
			case 3:
				List<CleanFileInfo> cleanFileInfo = getCleanFileInfo(type);
				if (null != cleanFileInfo) {
					return cleanFileInfo.size();
				}
				break;
			case 5:
				List<CleanGroupData> cleanGroupData = fileCleanGroupData.getValue();
				if (null == cleanGroupData || cleanGroupData.isEmpty()) {
					return size;
				}
				for (CleanGroupData groupdata : cleanGroupData) {
					size += groupdata.getCleanFileInfos().size();
				}
				break;
			case 4:
				List<AppRubbishInfo> value = appRubbishInfos.getValue();
				if (null == value || value.isEmpty()) {
					return size;
				}
				size = value.size();
				break;
		}
		return size;
	}
	
	/**
	 * Unlike changeSelectedCleanData, the listener is called even for a null or empty list, with
	 * 0, 0 and false. All-selected needs at least one selection and every entry selected; a null
	 * entry counts toward size but is never counted as selected, so three entries with one null
	 * give false.
	 */
	public void changeTypeCleanData(int type, CleanDataInfo.SelcectCleanDataListener selcectCleanDataListener) {
		List<CleanFileInfo> cleanFileInfo = getCleanFileInfo(type);
		
		long selectSize = 0;
		int selectCout = 0;
		int size = 0;
		if (null != cleanFileInfo && !cleanFileInfo.isEmpty()) {
			size = cleanFileInfo.size();
			for (CleanFileInfo fileInfo : cleanFileInfo) {
				if (null == fileInfo) {
					continue;
				}
				if (fileInfo.isselected()) {
					selectCout++;
					selectSize += fileInfo.length();
				}
			}
		}
		if (null != selcectCleanDataListener) {
			selcectCleanDataListener.selected(selectCout, selectSize, !(selectCout <= 0) && selectCout == size);
		}
	}
	
	/**
	 * Sums every entry for the type, selected or not; type 5 adds each group's totalLength, 4 adds
	 * packagesize, and unknown codes give 0.
	 */
	public long getFileLength(int mode) {
		long length = 0;
		switch (mode) {
			case 1:
			case 7:
			case 9:
			case 6:
			case 8:
				List<CleanFileInfo> cleanFileInfoList = getCleanFileInfo(mode);
				
				if (null != cleanFileInfoList) {
					for (CleanFileInfo cleanFileInfo : cleanFileInfoList) {
						length += cleanFileInfo.length();
					}
				}
				break;
			case 3:
				List<CleanFileInfo> cleanFileInfoList1 = getCleanFileInfo(mode);
				
				if (null != cleanFileInfoList1 && !cleanFileInfoList1.isEmpty()) {
					for (CleanFileInfo cleanFileInfo : cleanFileInfoList1) {
						length += cleanFileInfo.length();
					}
				}
				break;
			case 5:
				List<CleanGroupData> fileCleanGroupData = DeepCleanViewModel.fileCleanGroupData.getValue();
				
				if (null == fileCleanGroupData || fileCleanGroupData.isEmpty()) {
					break;
				}
				for (CleanGroupData cleanGroupData : fileCleanGroupData) {
					long l = cleanGroupData.totalLength();
					length += l;
				}
				break;
			case 4:
				List<AppRubbishInfo> value = appRubbishInfos.getValue();
				
				if (null != value && !value.isEmpty()) {
					for (AppRubbishInfo appRubbishInfo : value) {
						length += appRubbishInfo.packagesize();
					}
				}
				break;
		}
		
		return length;
	}
	
	/**
	 * Skips null entries and leaves an unset or empty list alone.
	 */
	public void setAllAppChecked(boolean isChecked) {
		List<AppRubbishInfo> value = appRubbishInfos.getValue();
		if (null == value || value.isEmpty()) {
			return;
		}
		for (AppRubbishInfo appRubbishInfo : value) {
			if (null == appRubbishInfo) {
				continue;
			}
			appRubbishInfo.ischecked(isChecked);
		}
	}
	
	/**
	 * Returns without calling the listener when no apps are listed; otherwise it reports the
	 * checked count, their summed packagesize, and whether every app is checked.
	 */
	public void calSelectedAppSize(CleanDataInfo.SelcectCleanDataListener selcectCleanDataListener) {
		List<AppRubbishInfo> value = appRubbishInfos.getValue();
		if (null == value || value.isEmpty()) {
			return;
		}
		int size = value.size();
		
		long selectSize = 0;
		int selectCout = 0;
		for (AppRubbishInfo appRubbishInfo : value) {
			if (appRubbishInfo.ischecked()) {
				selectSize += appRubbishInfo.packagesize();
				selectCout++;
			}
		}
		
		if (null != selcectCleanDataListener) {
			selcectCleanDataListener.selected(selectCout, selectSize, selectCout > 0 && selectCout == size);
		}
	}
	
	public long getCleanSize() {
		return cleanSize;
	}
	
	/**
	 * The LinkedHashMap keeps groups in the order each formatted date first appears, so input
	 * sorted newest first yields groups newest first. Example: files f1, f2 and f3 whose dates
	 * format as D1, D1 and D2 give [f1, f2] under D1, then [f3] under D2. Every group starts open.
	 */
	public List<CleanGroupData> convertCleanGroupData(List<CleanFileInfo> cleanFileInfoList) {
		Map<String, List<CleanFileInfo>> map = new LinkedHashMap<>();
		
		//将数据根据日期分组
		for (CleanFileInfo info : cleanFileInfoList) {
			String time = TimeUtils.formatDate(info.lastmodify());
			List<CleanFileInfo> cleanFileInfos = map.get(time);
			
			if (null == cleanFileInfos) {
				cleanFileInfos = new ArrayList<>();
				map.put(time, cleanFileInfos);
			}
			
			cleanFileInfos.add(info);
		}
		
		List<CleanGroupData> cleanGroupDataList = new ArrayList<>();
		
		for (String key : map.keySet()) {
			CleanGroupData datas = new CleanGroupData(key, map.get(key));
			datas.isopen(true);
			cleanGroupDataList.add(datas);
		}
		
		return cleanGroupDataList;
	}
	
	/**
	 * Sorts a copy, so the caller's list keeps its original order.
	 */
	public List<CleanFileInfo> sortCleanFile(List<CleanFileInfo> cleanFileInfoList) {
		List<CleanFileInfo> list = new ArrayList<>(cleanFileInfoList);
		Collections.sort(list, CleanFileComparator.cleanFileComparator);
		
		return list;
	}
	
	public static void addFilesGroupData(ObservableEmitter emitter) throws Exception {
		// Emits the scanner's result in one onNext; an exception thrown here leaves subscribe, and
		// RxJava routes it to the error consumer.
		emitter.onNext(FileScanner.findDuplicateFiles());
		emitter.onComplete();
	}
	
	public static void queryBigFile(int count, ObservableEmitter emitter) throws Exception {
		emitter.onNext(FileScanner.findLargeFiles(count));
		emitter.onComplete();
	}
	
	/**
	 * Only files whose deletion succeeded add to cleanSize and reach filePaths, yet every checked
	 * app is removed from the list either way. A null list returns before emitting anything.
	 */
	public void deleteAppInfo(ObservableEmitter emitter) throws Exception {
		cleanSize = 0;
		List<AppRubbishInfo> value = appRubbishInfos.getValue();
		if (null == value) {
			return;
		}
		Iterator<AppRubbishInfo> appRubbishInfoIterator = value.iterator();
		while (appRubbishInfoIterator.hasNext()) {
			AppRubbishInfo appRubbishInfo = appRubbishInfoIterator.next();
			
			if (appRubbishInfo.ischecked()) {
				List<RubbishInfo> rubbishInfos = appRubbishInfo.getRubbishInfos();
				
				for (RubbishInfo rubbishInfo : rubbishInfos) {
					if (FileSizeUtil.deleteFile(rubbishInfo.filePath)) {
						cleanSize += rubbishInfo.fileSize;
						filePaths.postValue(rubbishInfo.filePath);
					}
				}
				// Removes the entry from the list held by appRubbishInfos in place.
				appRubbishInfoIterator.remove();
			}
		}
		emitter.onNext(cleanSize);
		emitter.onComplete();
	}
	
	public void setApkCleanGroupData(List object) throws Exception {
		apkCleanGroupData.setValue(object);
		// Registered through addDataWrapper, so a second call does not add a duplicate wrapper.
		addDataWrapper(new ViewTypeItem(2, 3));
	}
	
	/**
	 * Compares with == on what getData returns; when no match is found, it appends the wrapper,
	 * re-sorts, and sets dataIndex to the wrapper's sorted position.
	 */
	private void addDataWrapper(ViewTypeItem wrapper) {
		boolean contains = false;
		for (ViewTypeItem wp : dataWrappers) {
			if (wp.getData() == wrapper.getData()) {
				contains = true;
				break;
			}
		}
		if (!contains) {
			dataWrappers.add(wrapper);
			sortDataWrapper();
			dataIndex.setValue(dataWrappers.indexOf(wrapper));
		}
	}
	
	private void sortDataWrapper() {
		Collections.sort(dataWrappers, new DataWrapperComparator(this));
	}
	
	public void setCleanFileInfos(List object) throws Exception {
		cleanFileInfos.setValue(object);
		// This wrapper is added without the presence check that addDataWrapper makes, so each call
		// appends another one.
		ViewTypeItem wrapper = new ViewTypeItem(2, 1);
		dataWrappers.add(wrapper);
		sortDataWrapper();
		dataIndex.setValue(dataWrappers.indexOf(wrapper));
		
	}
	
	public void setSelectedCleanGroupData(List object) throws Exception {
		fileCleanGroupData.setValue(object);
		// Like setCleanFileInfos, this appends on every call with no presence check.
		ViewTypeItem wrapper = new ViewTypeItem(2, 5);
		dataWrappers.add(wrapper);
		sortDataWrapper();
		dataIndex.setValue(dataWrappers.indexOf(wrapper));
	}
	
	public void setResidueData(List object) throws Exception {
		appRubbishInfos.setValue(object);
		// Registered through addDataWrapper, like the APK setter.
		addDataWrapper(new ViewTypeItem(2, 4));
	}
	
	public void initResidueData(ObservableEmitter emitter) throws Exception {
		new ResidueRubbishJob().initData(new ResidueRubbishBuilder(this, emitter));
	}
	
	public static void apkCleanThrowable(Throwable throwable) throws Exception {
	}
	
	public static void bigFileThrowable(Throwable throwable) throws Exception {
	}
	
	public static void externalCleanThrowble(Throwable throwable) throws Exception {
	}
	
	public static void residueRubbishThrowable(Throwable throwable) throws Exception {
	}
	
	public static void selectedThrowable(Throwable throwable) throws Exception {
	}
	
	public static void setExternalData(Object object) throws Exception {
	}
	
	/**
	 * Receives errors from observableFileClean and does nothing with them or with the model passed
	 * in.
	 */
	public class FileCleanConsumer implements Consumer<Throwable> {
		
		public FileCleanConsumer(DeepCleanViewModel deepCleanViewModel) {
		}
		
		@Override
		public void accept(Throwable throwable) throws Exception {
		
		}
	}
	
	public class CleanFileTypeConsumer implements Consumer<Long> {
		public final int fileType;
		
		public CleanFileTypeConsumer(int fileType) {
			this.fileType = fileType;
		}
		
		@Override
		public void accept(Long l) throws Exception {
			// The length goes into fileLength before the type goes into cleanTypes, so a
			// cleanTypes observer reads the length for the same run; type 3 also posts a
			// MessageEvent built from 258 on the default EventBus.
			LogUtils.log("LJQ", "accept = l:" + l + " ---- fileType:" + fileType);
			fileLength.setValue(l);
			cleanTypes.setValue(fileType);
			if (fileType == 3) {
				EventBus.getDefault().post(new MessageEvent(258));
			}
		}
		
	}
	
	/**
	 * A selected file is removed from the list, flagged with needdelete, posted to filePaths and
	 * added to cleanSize only when FileSizeUtil.deleteFile reports success, so failures stay
	 * listed and selected. Example: selected files of 100, 200 and 300 bytes where the 200-byte
	 * delete fails emit 400.
	 */
	public class FileCleanSubscribe implements ObservableOnSubscribe<Long> {
		public final List cleanFils;
		
		public FileCleanSubscribe(List cleanFileInfo) {
			this.cleanFils = cleanFileInfo;
		}
		
		@Override
		public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
			// Reset before the empty check, so an empty run leaves cleanSize at 0 and emits 0.
			cleanSize = 0;
			if (null == cleanFils || cleanFils.isEmpty()) {
				emitter.onNext(0L);
				emitter.onComplete();
				return;
			}
			
			Iterator<CleanFileInfo> infoIterator = cleanFils.iterator();
			
			while (infoIterator.hasNext()) {
				CleanFileInfo cleanFileInfo = infoIterator.next();
				
				if (!cleanFileInfo.isselected()) {
					continue;
				}
				
				String s = cleanFileInfo.filepath();
				if (!FileSizeUtil.deleteFile(s)) {
					continue;
				}
				cleanFileInfo.needdelete(true);
				infoIterator.remove();
				
				filePaths.postValue(s);
				
				cleanSize += cleanFileInfo.length();
				
			}
			
			emitter.onNext(cleanSize);
			emitter.onComplete();
		}
		
	}
	
	public class DeleteSelectedDataConsumer implements Consumer<Throwable> {
		
		public DeleteSelectedDataConsumer(DeepCleanViewModel deepCleanViewModel) {
		}
		
		@Override
		public void accept(Throwable throwable) throws Exception {
		
		}
	}
	
	/**
	 * Deletes selected files across all groups under the same success rule as FileCleanSubscribe,
	 * then drops any group left with zero or one file. Example: in a group [a, b, c] where b and c
	 * are deleted, only a remains, so the group is removed while b's and c's sizes still count.
	 */
	public class DeleteSelectedDataSubscribe implements ObservableOnSubscribe<Long> {
		
		@Override
		public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
			cleanSize = 0;
			
			List<CleanGroupData> fileCleanGroupData = DeepCleanViewModel.fileCleanGroupData.getValue();
			
			if (null == fileCleanGroupData || fileCleanGroupData.isEmpty()) {
				emitter.onNext(0L);
				emitter.onComplete();
				return;
			}
			
			Iterator<CleanGroupData> groupDataIterator = fileCleanGroupData.iterator();
			
			while (groupDataIterator.hasNext()) {
				CleanGroupData groupData = groupDataIterator.next();
				List<CleanFileInfo> cleanFileInfos = groupData.getCleanFileInfos();
				
				Iterator<CleanFileInfo> cleanFileIterator = cleanFileInfos.iterator();
				
				while (cleanFileIterator.hasNext()) {
					CleanFileInfo cleanFileInfo = cleanFileIterator.next();
					
					if (!cleanFileInfo.isselected()) {
						continue;
					}
					
					String s = cleanFileInfo.filepath();
					if (!FileSizeUtil.deleteFile(s)) {
						continue;
					}
					cleanFileInfo.needdelete(true);
					cleanFileIterator.remove();
					filePaths.postValue(s);
					cleanSize += cleanFileInfo.length();
					
				}
				
				// The group is removed in place from the list held by fileCleanGroupData, so later
				// reads of that list no longer see it.
				if (cleanFileInfos.isEmpty() || cleanFileInfos.size() == 1) {
					groupDataIterator.remove();
				}
			}
			
			emitter.onNext(cleanSize);
			emitter.onComplete();
			
		}
	}
	
	public class CleanSelectedSizeConsumer implements Consumer<Long> {
		
		@Override
		public void accept(Long l) throws Exception {
			// Records type 5 after the length, the same order CleanFileTypeConsumer uses.
			LogUtils.log("LJQ", "CleanSelectedSizeConsumer = l:" + l);
			fileLength.setValue(l);
			cleanTypes.setValue(5);
			
		}
		
	}
	
	public class CleanAppSizeConsumer implements Consumer<Long> {
		
		@Override
		public void accept(Long l) throws Exception {
			// Records type 4 after the length, then posts a MessageEvent built from 259.
			LogUtils.log("LJQ", "CleanAppSizeConsumer = l:" + l);
			fileLength.setValue(l);
			cleanTypes.setValue(4);
			EventBus.getDefault().post(new MessageEvent(259));
			
		}
	}
	
	public class DeepCleanAppConsumer implements Consumer<Throwable> {
		
		public DeepCleanAppConsumer(DeepCleanViewModel deepCleanViewModel) {
		
		}
		
		@Override
		public void accept(Throwable throwable) throws Exception {
		
		}
	}
}
