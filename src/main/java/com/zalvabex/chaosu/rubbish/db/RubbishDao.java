/*
 * Room generates these queries. Each one filters rubbish_table on the gt column, matching a type
 * string or excluding it. Some also match the pn column against a package list. Provider code uses
 * loadOfOtherPackages to find residue of packages that are not installed.
 */
package com.zalvabex.chaosu.rubbish.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;

import java.util.List;

/**
 * Queries on rubbish_table by type (gt) and package name (pn).
 */
@Dao
public interface RubbishDao {

    @Query("SELECT * FROM rubbish_table WHERE gt = :type AND pn IN (:packageNames)")
    List<RubbishInfo> loadOfPackages(String type, List<String> packageNames);

    @Query("SELECT * FROM rubbish_table WHERE gt = :type AND pn NOT IN (:packageNames)")
    List<RubbishInfo> loadOfOtherPackages(String type, List<String> packageNames);

    @Query("SELECT * FROM rubbish_table WHERE gt = :type")
    List<RubbishInfo> loadOfType(String type);

    /**
     * Counts rows of every type except the given one. RubbishInfoProvider calls it with TYPE_APK
     * to tell whether the rule rows have been loaded yet.
     */
    @Query("SELECT COUNT(*) FROM rubbish_table WHERE gt != :type")
    int countOtherTypes(String type);

    @Insert
    void insert(List<RubbishInfo> rubbishInfos);

    @Query("DELETE FROM rubbish_table WHERE gt = :type")
    void deleteOfType(String type);
}
