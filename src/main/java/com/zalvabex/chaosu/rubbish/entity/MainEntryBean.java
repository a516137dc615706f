/*
 * Describes one entry row. Text can come from resource ids or direct strings; enabled and visible
 * start true and checked starts false.
 */
package com.zalvabex.chaosu.rubbish.entity;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MainEntryBean {
    @StringRes
    public int titleRes;

    public String title;

    public CharSequence summary;

    @StringRes
    public int descRes;

    @DrawableRes
    public int iconResource;

    public boolean enabled = true;

    public boolean visible = true;

    public boolean checked = false;

    public String link;

    public boolean hasMore;
}
