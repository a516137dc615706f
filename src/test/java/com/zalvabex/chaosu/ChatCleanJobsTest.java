package com.zalvabex.chaosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.chaosu.rubbish.WxCleanManager;
import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.ui.activity.ChatCleanActivity;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.activity.ShortVideoCleanActivity;
import com.zalvabex.chaosu.ui.fragment.CleanFragment;
import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailGroupFragment;
import com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailItemFragment;
import com.zalvabex.chaosu.ui.fragment.clean.CommonCleanResultFragment;
import com.zalvabex.chaosu.ui.fragment.shortvideo.ShortVideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.util.FileSizeUtil;
import app.util.FileTypeUtils;
import app.util.PrefsHelper;

/** WeChat/QQ chat clean and short-video clean, on folders made on Robolectric's external storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatCleanJobsTest {
    private static final String ACCOUNT = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";
    private static final String AWEME = "Android/data/com.ss.android.ugc.aweme/cache/video/";
    private final AppHost host = new AppHost();
    /** The intent of the last clean result page the app opened. */
    private Intent result;
    private final List<android.app.Activity> created = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        app.core.ActionThrottle.getInstance().lastActionTime = 0;   // an earlier test's tap time, on another clock
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppHost.app().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(android.app.Activity activity, android.os.Bundle b) {
                created.add(activity);
                if (activity instanceof com.zalvabex.chaosu.ui.activity.CommonCleanResultActivity) result = activity.getIntent();
            }
            public void onActivityStarted(android.app.Activity activity) { }
            public void onActivityResumed(android.app.Activity activity) { }
            public void onActivityPaused(android.app.Activity activity) { }
            public void onActivityStopped(android.app.Activity activity) { }
            public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle b) { }
            public void onActivityDestroyed(android.app.Activity activity) { }
        });
    }

    private static File file(String rel, byte[] data) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), rel);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(data); }
        return f;
    }

    private static File file(String rel, int bytes) throws Exception {
        return file(rel, new byte[bytes]);
    }

    /** The manager reads its folders once per process, but each test has its own storage folder. */
    private static void freshWx() {
        WxCleanManager.microMsgFile = null;
        WxCleanManager.WxCleanManagerHolder.wxCleanManager = new WxCleanManager();
    }

    /** The launch as a user runs it (consent given earlier, the device registers and logs in), then a click on the
     *  home grid entry with the given key; returns the screen it opens, once created. */
    private <T extends FragmentActivity> T fromHome(String entryKey, Class<T> screen) throws Exception {
        // the app's own caches of the device and its preferences outlive an earlier test's application in this JVM
        app.core.DeviceInfoStore.prefs = null;
        app.core.Constants.equipmentId = null;
        PrefsHelper.sCache.clear();
        android.provider.Settings.Secure.putString(AppHost.app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "e" + System.nanoTime());
        PrefsHelper.put(AppHost.app(), "SP_AGREE_PRIVACY", true);
        host.launch();
        CleanFragment home = null;
        for (int i = 0; i < 80 && (home == null || home.mRecyclerView == null || home.mRecyclerView.getChildCount() == 0); i++) {
            host.run(100);
            List<CleanFragment> homes = host.current instanceof MainActivity
                    ? findAll(((MainActivity) host.current).getSupportFragmentManager(), CleanFragment.class, new ArrayList<>()) : new ArrayList<>();
            home = homes.isEmpty() ? null : homes.get(0);
        }
        assertNotNull("home screen, at " + host.current, home);
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) d.dismiss();   // the WeChat-login offer
        RecyclerView grid = home.mRecyclerView;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (entryKey.equals(home.mainEntryAdapter.sDataList.get((Integer) row.getTag()).title)) {
                row.performClick();
                for (int k = 0; k < 40; k++) {
                    host.run(100);
                    for (android.app.Activity act : created) if (screen.isInstance(act)) return screen.cast(act);
                }
                throw new AssertionError("no " + screen.getSimpleName());
            }
        }
        throw new AssertionError("no entry " + entryKey);
    }

    /** A user's pause between two taps: longer than the app's double-tap guard (ActionThrottle). */
    private static void pause() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Runs the app until it opens a clean result page (the cleaning screens animate for a fixed time first). */
    private void waitResult() throws Exception {
        for (int i = 0; i < 60 && result == null; i++) host.run(100);
        assertNotNull("result page", result);
    }

    private static <T extends Fragment> List<T> findAll(FragmentManager fm, Class<T> type, List<T> out) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) out.add(type.cast(f));
            if (f.isAdded()) findAll(f.getChildFragmentManager(), type, out);
        }
        return out;
    }

    private static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
        List<T> all = findAll(a.getSupportFragmentManager(), type, new ArrayList<>());
        assertFalse("no " + type.getSimpleName(), all.isEmpty());
        return all.get(0);
    }

    private static String rows(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            sb.append(((TextView) v.findViewById(R.id.tv_title)).getText()).append('=')
              .append(((TextView) v.findViewById(R.id.tv_size)).getText()).append(';');
        }
        return sb.toString();
    }

    private static View rowTitled(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (title.contentEquals(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + rows(rv));
    }

    private static String resultTitle(FragmentActivity a) {
        CommonCleanResultFragment result = find(a, CommonCleanResultFragment.class);
        return ((TextView) result.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Each WeChat folder lands in its category row with its size; the headline is the sum of the scan. */
    @Test
    public void wechatScanListsEachCategoryWithItsSize() throws Exception {
        file(ACCOUNT + "video/a.mp4", 5000);
        file(ACCOUNT + "video/notes.txt", 100);
        file(ACCOUNT + "image2/ab/c.jpg", 4000);
        file(ACCOUNT + "voice2/x/y.amr", 600);
        file(ACCOUNT + "emoji/e1", 700);
        file("tencent/MicroMsg/Download/doc.pdf", 3000);
        file("Download/WeiXin/more.doc", 1000);
        file("tencent/MicroMsg/WeiXin/saved.jpg", 2000);
        file("tencent/MicroMsg/WeiXin/saved.txt", 50);
        file("Pictures/WeiXin/saved.mp4", 1500);
        freshWx();
        ChatCleanActivity a = fromHome("key_main_entry_we_chat", ChatCleanActivity.class);
        host.run(1500);
        host.screenshot("wechat-scan");

        assertEquals("微信专清", a.mHeaderView.mTitleFtv.getText().toString());
        String rows = rows(a.mCleanerRcv);
        assertTrue(rows, rows.startsWith("垃圾文件="));
        assertTrue(rows, rows.contains("文件=3.91KB;"));   // both download folders
        assertTrue(rows, rows.contains("图片=5.86KB;"));   // image2 + saved jpg
        assertTrue(rows, rows.contains("视频=6.35KB;"));   // .mp4 of the video folder + saved mp4
        assertTrue(rows, rows.contains("语音=600B;"));
        assertEquals(700, a.viewModel.getTotallength(7));
        assertEquals(1, a.viewModel.getCleanFiles(4, 1).size());   // the saved image is sub type 1
        assertEquals(FileSizeUtil.formatSize(5000 + 4000 + 600 + 700 + 3000 + 1000 + 2000 + 1500),
                a.mScanResultTv.getText().toString());
    }

    /** One-key clean of the junk row runs the cleaning screen, then the result page; the manual categories stay. */
    @Test
    public void oneKeyCleanShowsResultAndKeepsManualCategories() throws Exception {
        File video = file(ACCOUNT + "video/a.mp4", 5000);
        freshWx();
        ChatCleanActivity a = fromHome("key_main_entry_we_chat", ChatCleanActivity.class);
        host.run(1500);
        View clean = rowTitled(a.mCleanerRcv, "垃圾文件").findViewById(R.id.tv_clean);
        assertTrue(clean.isEnabled());
        clean.performClick();
        waitResult();
        assertEquals("wxclear", result.getStringExtra("actionType"));
        assertEquals(0, result.getLongExtra("intent_key_clean_size", -1));   // the junk row holds no files of its own
        assertTrue(video.exists());
        assertTrue(a.isFinishing());
    }

    /** The voice detail lists the files; only the checked one is deleted after the confirm dialog. */
    @Test
    public void categoryDetailDeletesOnlyTheCheckedFile() throws Exception {
        File a1 = file(ACCOUNT + "voice2/a.amr", 500);
        File b1 = file(ACCOUNT + "voice2/b.amr", 900);
        freshWx();
        ChatCleanActivity a = fromHome("key_main_entry_we_chat", ChatCleanActivity.class);
        host.run(1500);
        rowTitled(a.mCleanerRcv, "语音").performClick();
        host.run(500);
        ChatCleanDetailItemFragment page = find(a, ChatCleanDetailItemFragment.class);
        assertEquals(View.VISIBLE, page.mContentLay.getVisibility());
        ChatCleanDetailGroupFragment newest = findAll(a.getSupportFragmentManager(), ChatCleanDetailGroupFragment.class, new ArrayList<>()).get(0);
        assertEquals(2, newest.mDetailRcv.getChildCount());
        View row = newest.mDetailRcv.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.findViewById(R.id.iv_check_status).performClick();
        host.run(600);
        assertEquals(getString(R.string.cleaner_selected_count, 1), page.mSelectedCountTv.getText().toString());
        pause();
        page.mDeleteTv.performClick();
        host.run(100);
        host.screenshot("wechat-detail-confirm");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        pause();
        dialog.findViewById(R.id.tv_yes).performClick();
        waitResult();
        assertEquals("wxclear", result.getStringExtra("actionType"));
        File deleted = name.equals("a.amr") ? a1 : b1;
        File kept = deleted == a1 ? b1 : a1;
        assertFalse(deleted.exists());
        assertTrue(kept.exists());
        assertEquals(kept.length(), a.viewModel.getTotallength(6));
        assertEquals(deleted == a1 ? 500 : 900, result.getLongExtra("intent_key_clean_size", -1));
    }

    /** Image detail has chat/saved tabs; size tabs are a grid ordered as their titles say. */
    @Test
    public void imageDetailTabsAndSizeOrder() throws Exception {
        file(ACCOUNT + "image2/s.jpg", 1000);
        file(ACCOUNT + "image2/l.jpg", 3000);
        file(ACCOUNT + "image2/m.jpg", 2000);
        freshWx();
        ChatCleanActivity a = fromHome("key_main_entry_we_chat", ChatCleanActivity.class);
        host.run(1500);
        rowTitled(a.mCleanerRcv, "图片").performClick();
        host.run(500);
        com.zalvabex.chaosu.ui.fragment.clean.ChatCleanDetailFragment detail = a.detailFragment;
        assertEquals(View.VISIBLE, detail.mHeadTab.getVisibility());
        assertEquals("聊天图片", detail.mHeadTab.getTabAt(0).getText().toString());
        assertEquals("保存的图片", detail.mHeadTab.getTabAt(1).getText().toString());
        ChatCleanDetailItemFragment page = find(a, ChatCleanDetailItemFragment.class);
        page.mContentVp2.setCurrentItem(2, false);   // 最大
        host.run(300);
        host.screenshot("wechat-images-largest");
        assertEquals("最大", page.mHeadTab.getTabAt(2).getText().toString());
        ChatCleanDetailGroupFragment largest = null;
        for (ChatCleanDetailGroupFragment g : findAll(a.getSupportFragmentManager(), ChatCleanDetailGroupFragment.class, new ArrayList<>()))
            if (g.groupType == 3) largest = g;
        assertTrue(largest.mDetailRcv.getLayoutManager() instanceof GridLayoutManager);
        assertEquals("2.93KB", ((TextView) largest.mDetailRcv.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());
        assertEquals("1000B", ((TextView) largest.mDetailRcv.getChildAt(2).findViewById(R.id.tv_size)).getText().toString());
        largest.mDetailRcv.getChildAt(0).performClick();   // the picture opens in the viewer by its full path
        android.content.Intent viewer = org.robolectric.Shadows.shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(new File(Environment.getExternalStorageDirectory(), ACCOUNT + "image2/l.jpg").getAbsolutePath(), viewer.getStringExtra("FILE_PATH"));
        assertFalse(host.start(viewer).isFinishing()); // the viewer takes the picture through the manifest's FileProvider
    }

    /** The four tab orders: newest/oldest by modification time as coded, largest and smallest by size. */
    @Test
    public void detailSortOrders() throws Exception {
        File old = file("s/old", 300);
        File young = file("s/young", 100);
        old.setLastModified(1_000_000L);
        young.setLastModified(2_000_000L);
        CleanFileInfo o = new CleanFileInfo(old), y = new CleanFileInfo(young);
        assertEquals(-1, ChatCleanDetailGroupFragment.compareFiles(1, o, y));
        assertEquals(1, ChatCleanDetailGroupFragment.compareFiles(2, o, y));
        assertEquals(-1, ChatCleanDetailGroupFragment.compareFiles(3, o, y));   // larger first
        assertEquals(1, ChatCleanDetailGroupFragment.compareFiles(4, o, y));    // smaller first
        assertEquals(0, ChatCleanDetailGroupFragment.compareFiles(9, o, y));
    }

    /** QQ has no scan of its own and no home entry (started as the home screen would); the screen shows its title,
     *  the junk row only, and the stored default size. */
    @Test
    public void qqCleanShowsOnlyTheDefaultSize() throws Exception {
        Intent i = new Intent(AppHost.app(), ChatCleanActivity.class).putExtra("CLEAN_TYPE", 2);
        ChatCleanActivity a = (ChatCleanActivity) host.start(i);
        host.run(1800);
        assertEquals("QQ专清", a.mHeaderView.mTitleFtv.getText().toString());
        assertEquals(1, a.mCleanerRcv.getChildCount());
        long size = a.viewModel.getTotallength(2);
        assertTrue(size >= 100_000_000L && size <= 500_000_000L);
        assertEquals(FileSizeUtil.formatSize(size), a.mScanResultTv.getText().toString());
    }

    /** Per-app video folders from the rules, files by their header bytes; list, then clean and the result. */
    @Test
    public void shortVideoScanListsVideosThenCleanShowsResult() throws Exception {
        File v1 = file(AWEME + "v1", new byte[]{0x46, 0x4C, 0x56, 1, 2, 3, 4, 5}); // FLV
        File v2 = file(AWEME + "sub/v2", 2000);                                   // 000000: mp4
        File notes = file(AWEME + "notes", "text that is no video".getBytes());
        ShortVideoCleanActivity a = fromHome("key_main_entry_short_video", ShortVideoCleanActivity.class);
        for (int i = 0; i < 40 && a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null; i++) host.run(100);
        host.screenshot("short-video-list");
        ShortVideoListFragment list = find(a, ShortVideoListFragment.class);
        assertEquals(getString(R.string.cleaner_delete_size, FileSizeUtil.formatSize(2008)), list.mTvClean.getText().toString());
        assertTrue(list.mCBAllCheck.isChecked());
        list.mTvClean.performClick();
        for (int i = 0; i < 60 && !(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CommonCleanResultFragment); i++) host.run(100);
        host.screenshot("short-video-cleaned");
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fragment_clean)); // the cleaning screen is gone
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().isShown());
        assertTrue(resultTitle(a), resultTitle(a).contains(FileSizeUtil.formatSize(2008)));
        assertFalse(v1.exists() || v2.exists());
        assertTrue(notes.exists());
    }

    /** With no video in the cache folders (only a file of another kind): the plain "completed" result, no list. */
    @Test
    public void shortVideoScanWithoutVideosShowsCompleted() throws Exception {
        file(AWEME + "notes", "text that is no video".getBytes());
        ShortVideoCleanActivity a = fromHome("key_main_entry_short_video", ShortVideoCleanActivity.class);
        for (int i = 0; i < 40 && a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null; i++) host.run(100);
        assertEquals(getString(R.string.clean_result_completed_title), resultTitle(a));
        assertTrue(findAll(a.getSupportFragmentManager(), ShortVideoListFragment.class, new ArrayList<>()).isEmpty());
    }

    /** The header-byte check: known signatures count whatever the name; short, unknown or missing files do not. */
    @Test
    public void videoHeaderCheck() throws Exception {
        assertTrue(FileTypeUtils.isKnownFileType(file("h/a.bin", new byte[]{0x46, 0x4C, 0x56, 0}).getPath()));
        assertTrue(FileTypeUtils.isKnownFileType(file("h/b", new byte[]{0x6D, 0x6F, 0x6F, 0x76}).getPath()));
        assertTrue(FileTypeUtils.isKnownFileType(file("h/c", new byte[8]).getPath()));
        assertFalse(FileTypeUtils.isKnownFileType(file("h/d.mp4", "abcd".getBytes()).getPath()));
        assertFalse(FileTypeUtils.isKnownFileType(file("h/e", new byte[3]).getPath()));
        assertFalse(FileTypeUtils.isKnownFileType(new File(Environment.getExternalStorageDirectory(), "h/none").getPath()));
    }

    private static String getString(int id, Object... args) {
        return AppHost.app().getString(id, args);
    }
}
