package com.zalvabex.chaosu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;
import com.zalvabex.chaosu.ui.activity.MainActivity;
import com.zalvabex.chaosu.ui.activity.SlimmingActivity;

import app.util.PrefsHelper;

import host.MediaIndexStandIn;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;

/** Jobs of the slimming tab (deep clean), on files made on Robolectric's external storage. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlimmingJobsTest {
    private final AppHost host = new AppHost();
    /**
     * The external storage directory: file writes under it and the scans read from it.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        AppHost.backend();
        // Registers MediaIndexStandIn under the "media" authority, so the app's media queries are
        // answered by it.
        Robolectric.setupContentProvider(MediaIndexStandIn.class, "media");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read after the permissions are granted and before any file is made, so every test path
        // resolves under the same directory.
        root = Environment.getExternalStorageDirectory();
        DeepCleanViewModel.dataWrappers.clear(); // static lists of the app's process, one per test here
        // Zeroed so that a time left over from an earlier test is not compared against a clock
        // that started again.
        app.core.ActionThrottle.getInstance().lastActionTime = 0; // the host's clock restarts with each test
    }

    private File file(String path, long size) throws Exception {
        // Parent folders are created first. setLength gives a file of zeros without writing data,
        // and size 0 gives an empty file that callers can fill, as the apk and jpg tests do.
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    /** Launches the app (its registration through the stand-in included) and taps the slimming tab; the scans run. */
    private MainActivity slimmingTab() throws Exception {
        PrefsHelper.put(AppHost.app(), "SP_AGREE_PRIVACY", true);
        // 1000 blocks with 250 available means 75% used, the text the overview test expects.
        ShadowStatFs.registerStats(root, 1000, 300, 250); // the host's disk: 1000 blocks, 250 available
        host.launch();
        // Waits up to 80 × 100 ms for launch and registration to reach MainActivity.
        for (int i = 0; i < 80 && !(host.current instanceof MainActivity); i++) {
            host.run(100);
        }
        MainActivity main = (MainActivity) host.current;
        // Any dialog shown at launch is dismissed so that it does not cover the tab.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        // The slimming tab is the navigation bar's child with view id 1; the 1500 ms run lets its
        // scans finish.
        main.findViewById(R.id.nb_main_navigation).findViewById(1).performClick();
        host.run(1500);
        return main;
    }

    private static View findText(View v, String text) {
        // Depth-first search that returns the first shown TextView whose text contains the string.
        // isShown is false under a hidden ancestor, so text in hidden views is never matched.
        if (v.isShown() && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown row (or item) holding the text. */
    private void tap(String text) throws Exception {
        View v = findText(host.current.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, v);
        // Climbs to the nearest ancestor with a click listener; if there is none, the topmost view
        // reached gets the click.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.run(600);
    }

    /** In the shown panel of SlimmingActivity: select all, delete, confirm; the delete run goes on to the result. */
    private void deleteAll(int panel) throws Exception {
        // The panel must already be visible: select all, delete, then confirm, with 2.2 s of app
        // time across the steps.
        View page = host.current.findViewById(panel);
        assertEquals(View.VISIBLE, page.getVisibility());
        page.findViewById(R.id.lay_check_all).performClick();
        host.run(600);
        page.findViewById(R.id.tv_delete).performClick();
        host.run(600);
        confirmDialog().findViewById(R.id.tv_yes).performClick();
        host.run(1000);
    }

    /** The delete confirmation shown (other dialogs, such as the WeChat-login offer, can pop up over the tab meanwhile). */
    private static Dialog confirmDialog() {
        // Searches all dialogs shown so far, not only the latest, because another dialog may have
        // opened after the confirmation.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && findText(d.getWindow().getDecorView(), "确认删除") != null) {
                return d;
            }
        }
        throw new AssertionError("no delete confirmation shown");
    }

    private String shownText(int id) {
        return ((TextView) host.current.findViewById(id)).getText().toString();
    }

    @Test
    public void storageOverviewAndScansShowOnSlimmingTab() throws Exception {
        // 11 MB is over the 10 MB threshold, giving 大文件 1; the two same.txt files in different
        // folders form one group of two, giving 重复文件 2.
        file("Download/big.mp4", 11L << 20);
        file("Pictures/p.jpg", 2048);
        file("a/same.txt", 100);
        file("b/same.txt", 200);
        MainActivity main = slimmingTab();
        host.screenshot("slimming_tab");
        assertEquals("已用 75%", shownText(R.id.tv_mem_percent));
        assertEquals(View.GONE, main.findViewById(R.id.lottie_loading).getVisibility());
        assertNotNull(findText(main.getWindow().getDecorView(), "大文件 1"));
        assertNotNull(findText(main.getWindow().getDecorView(), "重复文件 2"));
        // 11L << 20 bytes is shown as 11.00MB.
        assertNotNull(findText(main.getWindow().getDecorView(), "11.00MB"));
        // p.jpg's 2048 bytes are shown as 2.00KB under the image icon.
        assertNotNull(findText(main.findViewById(R.id.deep_func_view), "2.00KB")); // the image icon
        tap("图片");
        assertTrue(host.current instanceof SlimmingActivity);
        assertEquals(View.VISIBLE, host.current.findViewById(R.id.fragment_deep_clean_file_fetail).getVisibility());
    }

    @Test
    public void largeFilesSelectedAndDeletedToResult() throws Exception {
        File big = file("Download/big.mp4", 11L << 20);
        File small = file("Download/small.mp4", 5L << 20);
        slimmingTab();
        // Reading the total before deleting keeps the check independent of totals left in the
        // cleaner_cache store.
        long before = PrefsHelper.getInstance("cleaner_cache").getLongOrDefault("key_all_clean_size", 0);
        tap("大文件");
        host.screenshot("slimming_large");
        // Only the 11 MB file is over the threshold, so the 5 MB one must survive.
        deleteAll(R.id.fragment_deep_large_file);
        assertFalse(big.exists());
        assertTrue(small.exists());
        assertEquals(big.getPath(), DeepCleanViewModel.filePaths.getValue()); // the path the delete run shows
        host.run(3000);
        // After 3 s the total has grown by exactly 11L << 20 = 11,534,336 bytes, the size of the
        // deleted file.
        assertEquals(before + (11L << 20), PrefsHelper.getInstance("cleaner_cache").getLongOrDefault("key_all_clean_size", 0));
        assertFalse(host.current instanceof SlimmingActivity); // the result page (depthclear) followed
    }

    @Test
    public void duplicateFilesKeepTheFirstOfEachGroup() throws Exception {
        File a = file("a/same.txt", 100);
        File b = file("b/same.txt", 200);
        slimmingTab();
        tap("重复文件");
        host.screenshot("slimming_repeat");
        View page = host.current.findViewById(R.id.fragment_deep_repeat);
        // No select-all here, because select-all would change the selection the repeat panel opens
        // with.
        page.findViewById(R.id.tv_delete).performClick(); // repeat mode opens with all but the first selected
        host.run(600);
        confirmDialog().findViewById(R.id.tv_yes).performClick();
        host.run(1000);
        // Exactly one of the two survives; the test does not fix which one the scan put first.
        assertTrue(a.exists() != b.exists());
    }

    @Test
    public void residueOfUninstalledAppDeleted() throws Exception {
        File residue = file("tencent/MicroMsg/x.dat", 4096);
        slimmingTab();
        tap("残留");
        host.screenshot("slimming_residue");
        View page = host.current.findViewById(R.id.fragment_deep_residue);
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(R.id.rcv_detail);
        // Measuring and laying the list out at 480×800 makes its rows exist, so getChildAt(0)
        // returns the single row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        host.run(600);
        page.findViewById(R.id.tv_delete).performClick();
        host.run(600);
        confirmDialog().findViewById(R.id.tv_yes).performClick();
        host.run(1000);
        // Polls up to 20 × 100 ms more, in case the delete finishes after the confirm's 1 s run.
        for (int i = 0; i < 20 && residue.exists(); i++) {
            host.run(100);
        }
        assertFalse(residue.exists());
    }

    @Test
    public void uselessApkListedAndDeleted() throws Exception {
        java.util.Properties config = new java.util.Properties();
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        File apk = file("Download/old.apk", 0);
        // The path under android_resource_apk in the build's test_config.properties names a real
        // archive, which is copied over the empty old.apk.
        java.nio.file.Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING); // an archive the package manager parses
        MainActivity main = slimmingTab();
        tap("无用安装包 1");
        host.screenshot("slimming_apk");
        deleteAll(R.id.fragment_deep_apk_file);
        assertFalse(apk.exists());
        // Puts MainActivity back in front by hand so that run and the screenshot act on the tab,
        // which must now count no archives left.
        host.current = main;
        host.run(300);
        host.screenshot("slimming_apk_after");
        assertNotNull(findText(main.getWindow().getDecorView(), "无用安装包 0")); // the tab counts what is left
    }

    @Test
    public void mediaManagerListsOpensAndDeletesImages() throws Exception {
        // Filled below with a real 64×64 red JPEG so that the thumbnail and the photo view can
        // decode it.
        File jpg = file("Pictures/p.jpg", 0);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(jpg)) {
            android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
            red.eraseColor(android.graphics.Color.RED);
            red.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        File mp3 = file("Music/m.mp3", 4096);
        MainActivity main = slimmingTab();
        tap("图片");
        host.screenshot("slimming_images");
        // The tile is found through its size label, formatted with the same FileSizeUtil call; the
        // label's parent holds the thumbnail view.
        View tile = (View) findText(host.current.getWindow().getDecorView(), app.util.FileSizeUtil.formatSize(jpg.length())).getParent();
        assertTrue(((android.widget.ImageView) tile.findViewById(R.id.iv_img)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // the thumbnail
        SlimmingActivity slimming = (SlimmingActivity) host.current;
        tap(app.util.FileSizeUtil.formatSize(jpg.length())); // the picture's tile
        assertEquals("com.zalvabex.chaosu.ui.activity.PhotoViewActivity", host.current.getClass().getName());
        assertNotNull(((android.widget.ImageView) host.current.findViewById(R.id.photo_view)).getDrawable());
        host.screenshot("slimming_photo");
        // Back to SlimmingActivity by hand after the photo view, so that deleteAll finds the
        // panel.
        host.current = slimming;
        deleteAll(R.id.fragment_deep_clean_file_fetail);
        assertFalse(jpg.exists());
        assertTrue(mp3.exists());
        host.current = main;
        tap("音乐");
        shadowOf(AppHost.app()).clearNextStartedActivities();
        ((View) findText(host.current.getWindow().getDecorView(), "m.mp3").getParent().getParent()).performClick();
        // Clicking the music row starts a viewer intent for the file, with a FileProvider content
        // URI and the audio/mpeg type.
        android.content.Intent open = shadowOf(AppHost.app()).getNextStartedActivity(); // to the host's viewer
        assertEquals(AppHost.app().getPackageName() + ".fileprovider", open.getData().getAuthority());
        assertEquals("audio/mpeg", open.getType());
    }

    // ---- the rules the jobs rest on

    @Test
    public void largeFilesAreThoseAboveTenMegabytes() throws Exception {
        // 10 MiB + 1 byte is found and exactly 10 MiB is not, so the threshold is strictly greater
        // than 10 << 20 bytes.
        File over = file("x/over.bin", (10L << 20) + 1);
        file("x/exact.bin", 10L << 20);
        java.util.List<com.zalvabex.chaosu.rubbish.entity.CleanFileInfo> found = app.util.FileScanner.findLargeFiles(10);
        assertEquals(1, found.size());
        assertEquals(over.getPath(), found.get(0).filepath());
    }

    @Test
    public void duplicatesShareANameAndGroupsKeepTheirFirstFile() throws Exception {
        file("a/same.txt", 100);
        // The group forms from names alone: a.txt and b.txt differ in size and content.
        file("b/same.txt", 999); // other content, same name: a duplicate
        file("c/same.txt", 0); // empty files are never grouped
        file("a/alone.txt", 100);
        // Only the non-empty same.txt pair forms a group; the empty copy and the lone name are
        // left out.
        java.util.List<com.zalvabex.chaosu.rubbish.entity.CleanGroupData> groups = app.util.FileScanner.findDuplicateFiles();
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getCleanFileInfos().size());
        DeepCleanViewModel.fileCleanGroupData.setValue(groups);
        // Select-all on the view model skips the first file of each group and selects the rest.
        new DeepCleanViewModel(AppHost.app()).setAllSelectedData(true);
        assertFalse(groups.get(0).getCleanFileInfos().get(0).isselected());
        assertTrue(groups.get(0).getCleanFileInfos().get(1).isselected());
    }

    @Test
    public void mediaIndexSplitsByExtension() throws Exception {
        file("m/a.wav", 10);
        file("m/b.jpg", 20);
        file("m/c.docx", 30);
        file("m/d.mp3", 40);
        // initExternalData runs as the ObservableOnSubscribe when subscribe is called; idle then
        // delivers the values it posted to the LiveData lists.
        io.reactivex.Observable.create(new DeepCleanViewModel(AppHost.app())::initExternalData).subscribe();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // a.wav and d.mp3 both count as voice, so 2.
        assertEquals(2, DeepCleanViewModel.voiceCleanFileInfos.getValue().size()); // .wav is voice ...
        assertEquals(1, DeepCleanViewModel.videoCleanFileInfos.getValue().size()); // ... and video
        assertEquals(1, DeepCleanViewModel.imageCleanFileInfos.getValue().size());
        assertEquals(1, DeepCleanViewModel.fileCleanFileInfos.getValue().size());
    }
}
