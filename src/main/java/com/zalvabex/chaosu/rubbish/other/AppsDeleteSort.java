/*
 * Orders app entries by appSize, largest first. Before comparing, any entry qualifies if its name
 * contains one of the containsAppNames keywords and its package name does not contain the app_123
 * string. A qualifying entry has its appSize replaced once with a random value from 500,000,000 to
 * 999,999,999, so it sorts ahead of most others. sizedApps records by identity which instances
 * were already changed, so later comparisons in the same sort see a stable size.
 */
package com.zalvabex.chaosu.rubbish.other;

import android.text.TextUtils;

import com.zalvabex.chaosu.R;
import com.zalvabex.chaosu.app.MyApplication;
import com.zalvabex.chaosu.rubbish.entity.AppDeleteBean;
import com.zalvabex.chaosu.viewmodel.AppsDeleteVM;

import app.util.LogUtils;
import app.util.RandomUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class AppsDeleteSort implements Comparator<AppDeleteBean> {

    /**
     * Keywords are matched as substrings of the lower-cased app name.
     */
    public List<String> containsAppNames;
    public String notContainsAppNames;
    /**
     * Identity-based set, so two equal beans are tracked separately. It keeps one instance from
     * being given a new size mid-sort, which would make the comparator inconsistent.
     */
    public Set<AppDeleteBean> sizedApps = Collections.newSetFromMap(new IdentityHashMap<AppDeleteBean, Boolean>());

    public AppsDeleteSort(final AppsDeleteVM appsDeleteVM) {
        notContainsAppNames = MyApplication.getInstance().getString(R.string.app_123);

        containsAppNames = new ArrayList<>();
        containsAppNames.add("清理");
        containsAppNames.add("wifi");
        containsAppNames.add("加速");
        containsAppNames.add("卫士");
        containsAppNames.add("垃圾");

    }

    @Override
    public int compare(AppDeleteBean r1, AppDeleteBean r2) {
        LogUtils.debug("LJQ", "appSize:"+r1.appSize);
        // compare changes its arguments. Sorting the same instances with a new AppsDeleteSort
        // draws fresh sizes for them.
        setAppSize(r1);
        setAppSize(r2);
        // Reverse numeric order: sizes 900 and 100 return -1, so 900 comes first.
        if (r1.appSize > r2.appSize) {
            return -1;
        }
        if (r1.appSize < r2.appSize) {
            return 1;
        }
        return 0;
    }

    private void setAppSize(AppDeleteBean r1) {
        if (r1 == null) {
            return;
        }
        String appName = r1.appName;
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        if (!contains(appName)) {
            return;
        }
        if (containsPgName(r1.packageName)) {
            return;
        }
        // add returns false for an instance seen before, so its size stays as first set.
        if (!sizedApps.add(r1)) {
            return;
        }
        r1.appSize = RandomUtil.randomLong(500_000_000L, 999_999_999L);

    }

    /**
     * 是否包含名称
     */
    private boolean contains(String name) {
        if (containsAppNames != null) {
            for (String s : containsAppNames) {
                // Only the name is lower-cased; the keywords are compared exactly as stored.
                if (name.toLowerCase().contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean containsPgName(String packageName) {
        // A null or empty package name counts as excluded, so such an entry never gets a random
        // size.
        if (TextUtils.isEmpty(packageName)) {
            return true;
        }
        return packageName.contains(notContainsAppNames);
    }
}
