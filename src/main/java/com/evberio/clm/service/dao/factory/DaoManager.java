/*
 * Lazily creates and caches one instance per Dao class; getDao is synchronized, so concurrent
 * first calls for a class still create a single instance.
 */
package com.evberio.clm.service.dao.factory;

import java.util.HashMap;
import java.util.Map;

/**
 * Dao实例管理，每个Dao类只创建一个实例
 */
public class DaoManager {
    private static final DaoManager sInstance = new DaoManager();

    private final Map<Class<?>, Object> mDaoMap = new HashMap<Class<?>, Object>();

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getDao(Class<T> daoClass) {
        Object dao = mDaoMap.get(daoClass);
        if (dao == null) {
            try {
                // Needs an accessible no-argument constructor; any failure is rethrown as
                // IllegalArgumentException carrying the cause, and nothing is cached.
                dao = daoClass.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Can not create dao " + daoClass.getName(), e);
            }
            mDaoMap.put(daoClass, dao);
        }
        return (T) dao;
    }
}
