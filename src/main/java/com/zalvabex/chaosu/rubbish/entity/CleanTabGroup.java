/*
 * Pairs a sort group's position with its display name; DeepCleanDetailViewModel builds its tab
 * list from these.
 */
package com.zalvabex.chaosu.rubbish.entity;

public class CleanTabGroup {
    public int position;
    public String tabname;

    public CleanTabGroup(int position, String tabname) {
        this.position = position;
        this.tabname = tabname;
    }

    public int position() {
        return position;
    }

    public String tabname() {
        return tabname;
    }
}
