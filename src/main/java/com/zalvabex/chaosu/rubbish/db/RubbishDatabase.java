/*
 * A Room database whose only entity is RubbishInfo, at schema version 1 with no schema export. It
 * hands out the RubbishDao.
 */
package com.zalvabex.chaosu.rubbish.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.zalvabex.chaosu.rubbish.entity.RubbishInfo;

@Database(entities = {RubbishInfo.class}, version = 1, exportSchema = false)
public abstract class RubbishDatabase extends RoomDatabase {

    public abstract RubbishDao rubbishDao();
}
