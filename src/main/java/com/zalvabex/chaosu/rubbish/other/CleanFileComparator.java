/*
 * Raw Comparator adapter that casts both arguments to CleanFileInfo and delegates to
 * DeepCleanViewModel.comparator. Elements of any other type fail with ClassCastException.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.entity.CleanFileInfo;
import com.zalvabex.chaosu.rubbish.entity.DeepCleanViewModel;

import java.util.Comparator;

public final class CleanFileComparator implements Comparator {

    public final static CleanFileComparator cleanFileComparator = new CleanFileComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        return DeepCleanViewModel.comparator((CleanFileInfo) obj, (CleanFileInfo) obj2);
    }
}
