/*
 * Room entity for rubbish_table, also read by Gson. Each persisted field uses the same short key
 * as its column name and its JSON name.
 */
package com.zalvabex.chaosu.rubbish.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishInfo {

    /**
     * Room assigns this id on insert when it is 0.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public long id;
    @ColumnInfo(name = "fp")
    @SerializedName("fp")
    public String filePath;
    @ColumnInfo(name = "an")
    @SerializedName("an")
    public String appname;
    @ColumnInfo(name = "pn")
    @SerializedName("pn")
    public String packagename;
    @ColumnInfo(name = "rp")
    @SerializedName("rp")
    public String rp;
    @ColumnInfo(name = "gt")
    @SerializedName("gt")
    public String type;
    /**
     * Excluded from the table, so it is 0 in rows loaded from the database until set.
     */
    @Ignore
    public long fileSize;

    /**
     * Copies the five text fields but leaves id and fileSize at 0, so inserting the copy creates a
     * new row rather than replacing the source.
     */
    public RubbishInfo copy() {
        RubbishInfo info = new RubbishInfo();
        info.appname = this.appname;
        info.packagename = this.packagename;
        info.type = this.type;
        info.filePath = this.filePath;
        info.rp = this.rp;
        return info;
    }
}
