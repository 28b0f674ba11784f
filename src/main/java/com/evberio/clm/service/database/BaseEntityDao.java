/*
 * Wraps an ORMLite Dao for whatever entity class is passed in, creating that class's table from
 * its annotations if the table does not exist. The constructor initializes the shared
 * QiDaSQLiteOpenHelper before asking it for a connection source and a Dao. Each operation catches
 * SQLException, logs its message and carries on. Callers therefore get null, an empty list or no
 * change instead of an exception.
 */
package com.evberio.clm.service.database;

import android.content.Context;

import com.evberio.clm.service.util.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用实体Dao，表不存在时按实体注解创建
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseEntityDao {
    private static final String TAG = "BaseEntityDao";

    private Dao mDao;

    public BaseEntityDao(Context context, Class clazz) {
        QiDaSQLiteOpenHelper.initialize(context.getApplicationContext());
        QiDaSQLiteOpenHelper helper = QiDaSQLiteOpenHelper.getInstance();
        try {
            // The table is created before the Dao is fetched, so the first query on a new database
            // finds it.
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), clazz);
            mDao = helper.getDao(clazz);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * 没有时返回null
     */
    public Object queryById(int id) {
        try {
            return mDao.queryForId(id);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 返回ArrayList，调用方会强转
     */
    public List getAll() {
        try {
            // The query result is copied into a new ArrayList. On error, an empty list is returned
            // rather than null.
            return new ArrayList(mDao.queryForAll());
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
            return new ArrayList();
        }
    }

    public void insert(Object object) {
        try {
            mDao.create(object);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void update(Object object) {
        try {
            mDao.update(object);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void delete(Object object) {
        // A null object returns early and never reaches the Dao.
        if (object == null) {
            return;
        }
        try {
            mDao.delete(object);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void deletAll(List list) {
        // A null or empty list returns before the Dao is called, so no delete statement runs.
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            mDao.delete(list);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
