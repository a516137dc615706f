/*
 * Pairs a tab's position with its display name; both are set once and only read afterwards.
 */
package com.zalvabex.chaosu.rubbish.entity;

public class CleanTab {
    public int position;
    public String tabname;

    public CleanTab(int position, String tabname) {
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
