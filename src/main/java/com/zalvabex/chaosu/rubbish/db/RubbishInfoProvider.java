package com.zalvabex.chaosu.rubbish.db;

import android.content.Context;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * The rubbish rules (package, app name, path relative to the storage root, type) in the Room table
 * rubbish_table. The table is filled from the asset RULES_ASSET when it holds no rule yet; the APK
 * scan keeps its own rows of TYPE_APK there.
 */
public class RubbishInfoProvider {

    private static final String TYPE_AD = "TYPE_AD";
    private static final String TYPE_CACHE = "TYPE_CACHE";
    private static final String TYPE_RESIDUE = "TYPE_RESIDUE";
    private static final String TYPE_VIDEO = "TYPE_VIDEO";
    private static final String TYPE_APK = "TYPE_APK";

    private static final String RULES_ASSET = "rubbish_rules.json";

    private static RubbishDao dao;

    private static synchronized RubbishDao dao() {
        if (dao == null) {
            Context context = MyApplication.getAppContext();
            RubbishDao rubbishDao = Room.databaseBuilder(context, RubbishDatabase.class, "rubbish.db").build().rubbishDao();
            if (rubbishDao.countOtherTypes(TYPE_APK) == 0) {
                rubbishDao.insert(readRules(context));
            }
            dao = rubbishDao;
        }
        return dao;
    }

    private static List<RubbishInfo> readRules(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(RULES_ASSET), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<RubbishInfo>>() {}.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Ad rubbish of the given (installed) packages. */
    public static List<RubbishInfo> loadAdRubbishes(List<String> packageNames) {
        return dao().loadOfPackages(TYPE_AD, packageNames);
    }

    /** Cache rubbish of the given (installed) packages. */
    public static List<RubbishInfo> loadAllRubbishes(List<String> packageNames) {
        return dao().loadOfPackages(TYPE_CACHE, packageNames);
    }

    /** Residue of the apps that are not among the given installed packages. */
    public static List<RubbishInfo> loadResidueRubbish(List<String> installedPackageNames) {
        return dao().loadOfOtherPackages(TYPE_RESIDUE, installedPackageNames);
    }

    /** Video cache folders of every known app. */
    public static List<RubbishInfo> loadVideoRubbish() {
        return dao().loadOfType(TYPE_VIDEO);
    }

    public static void saveRubbishes(List<RubbishInfo> rubbishInfos) {
        dao().insert(rubbishInfos);
    }

    public static void deleteApkRubbishes() {
        dao().deleteOfType(TYPE_APK);
    }
}
