/*
 * Gives subclasses equality queries, inserts and updates on one ORMLite entity table. getDao finds
 * the entity class from the subclass's generic superclass and caches the Dao on first use, and
 * buildQuery joins column and value pairs with AND. Each protected method catches SQLException,
 * logs it and returns null, an empty list or nothing, so callers cannot tell a failure from no
 * data.
 */
package com.evberio.clm.service.dao;

import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;
import com.evberio.clm.service.util.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * ORMLite实体的基础Dao，实体类型取自子类声明的泛型参数
 */
public abstract class BaseDao<T> {
    private static final String TAG = "BaseDao";

    /**
     * Per-instance cache, filled by the first call to getDao; the id type is Integer.
     */
    private Dao<T, Integer> mDao;

    @SuppressWarnings("unchecked")
    private Dao<T, Integer> getDao() throws SQLException {
        if (mDao == null) {
            // For a subclass declared as extends BaseDao<ChapterBean>, argument 0 is ChapterBean;
            // a subclass whose direct superclass is not parameterized makes the ParameterizedType
            // cast fail.
            Class<T> clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            mDao = QiDaSQLiteOpenHelper.getInstance().getDao(clazz);
        }
        return mDao;
    }

    private QueryBuilder<T, Integer> buildQuery(String[] columns, Object[] values) throws SQLException {
        QueryBuilder<T, Integer> builder = getDao().queryBuilder();
        Where<T, Integer> where = builder.where();
        // columns[i] pairs with values[i], so values needs at least as many entries; {"a","b"}
        // with {1,"x"} gives a = 1 AND b = 'x'.
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                where.and();
            }
            where.eq(columns[i], values[i]);
        }
        return builder;
    }

    /**
     * 查询所有列都相等的第一条记录，没有时返回null
     */
    protected T getObject(String[] columns, Object[] values) {
        try {
            return buildQuery(columns, values).queryForFirst();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 插入记录，自增id写回对象
     */
    protected void saveObject(T object) {
        try {
            getDao().create(object);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    protected void updateObject(T object) {
        try {
            // update matches the row by the object's id.
            getDao().update(object);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * 查询所有列都相等的记录，没有时返回空列表
     */
    protected List<T> getList(String[] columns, Object[] values) {
        try {
            return buildQuery(columns, values).query();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
            return new ArrayList<T>();
        }
    }
}
