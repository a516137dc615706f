/*
 * Holds the texts, color and icon resource for one clean entry. It is filled either by the full
 * constructor or by the no-arg constructor followed by setters. The no-arg form leaves the strings
 * null and the icon 0 until the setters run.
 */
package com.zalvabex.chaosu.rubbish.entity;

public class CommonCleanEntity {

    public String title;
    public String desc;
    public String btnDesc;
    /**
     * Kept as a String; nothing here parses or checks it.
     */
    public String color;
    /**
     * Android drawable resource id; 0 means no icon has been set.
     */
    public int iconResource;

    public CommonCleanEntity() {
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public String getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconResource() {
        return iconResource;
    }

    public String getTitle() {
        return title;
    }

    public void setBtnDesc(String btnDesc) {
        this.btnDesc = btnDesc;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CommonCleanEntity(String title, String desc, String btnDesc, String color, int iconResource) {
        this.title = title;
        this.desc = desc;
        this.btnDesc = btnDesc;
        this.color = color;
        this.iconResource = iconResource;
    }
}
