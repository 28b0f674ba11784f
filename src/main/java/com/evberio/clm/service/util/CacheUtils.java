/*
 * Static helpers that keep one user-info record and a list of search-history entries in the
 * database through BaseEntityDao. Each method builds a new DAO for the entity class it needs, so
 * no DAO or other state is shared between calls. User info is treated as a single record:
 * insertUserInfo clears every stored row before inserting, and the read path and delete path both
 * look it up by the fixed id 1. Search history is only appended to, read as a whole or deleted by
 * a given list.
 */
package com.evberio.clm.service.util;

import android.content.Context;

import com.evberio.clm.service.database.BaseEntityDao;
import com.evberio.clm.service.resource.entity.db.SearchHistoryEntity;
import com.evberio.clm.service.resource.entity.db.UserInfoEntity;

import java.util.ArrayList;

public class CacheUtils {

    /**
     * 获取基础的Dao
     *
     * @param context
     * @param baseEntitityClazz
     * @return
     */
    public static BaseEntityDao getBaseEntityDao(Context context, Class baseEntitityClazz) {
        BaseEntityDao baseEntityDao = new BaseEntityDao(context, baseEntitityClazz);
        return baseEntityDao;
    }

    public static void deleteUserInfo(Context context) {
        // The record to delete is found through getUserInfo, so only the row with id 1 is
        // targeted.
        UserInfoEntity userInfo = getUserInfo(context);
        BaseEntityDao baseEntityDao = getBaseEntityDao(context, UserInfoEntity.class);
        baseEntityDao.delete(userInfo);
    }

    /**
     * 从数据库查询用户存储信息
     */
    public static UserInfoEntity getUserInfo(Context context) {
        BaseEntityDao baseEntityDao = getBaseEntityDao(context, UserInfoEntity.class);
        UserInfoEntity userInfoEntity = (UserInfoEntity) baseEntityDao.queryById(1);
        return userInfoEntity;
    }

    public static void insertUserInfo(Context context, UserInfoEntity userInfoEntity) {
        BaseEntityDao baseEntityDao = getBaseEntityDao(context, UserInfoEntity.class);
        // The cast requires getAll to return an ArrayList; any other List type throws
        // ClassCastException here.
        ArrayList<UserInfoEntity> userInfoEntities = (ArrayList<UserInfoEntity>) baseEntityDao.getAll();
        // Deletion runs only when at least one row exists, so a null or empty result goes straight
        // to the insert.
        if (userInfoEntities != null && userInfoEntities.size() > 0)
            baseEntityDao.deletAll(userInfoEntities);
        baseEntityDao = getBaseEntityDao(context, UserInfoEntity.class);
        baseEntityDao.insert(userInfoEntity);
    }
    
    public static void updateUserInfo(Context context, UserInfoEntity userInfoEntity) {
        BaseEntityDao baseEntityDao = getBaseEntityDao(context, UserInfoEntity.class);
        baseEntityDao.update(userInfoEntity);
    }
    
    public static void deleteSearchHistory(Context context,ArrayList<SearchHistoryEntity> entities){
    	BaseEntityDao baseEntityDao = getBaseEntityDao(context, SearchHistoryEntity.class);
    	// The caller's list is passed as is, so only the entries it contains are removed.
    	baseEntityDao.deletAll(entities);
    }

    /**
     * 从数据库查询搜索历史
     */
    public static ArrayList<SearchHistoryEntity> getSearchHistory(Context context) {
        BaseEntityDao baseEntityDao = getBaseEntityDao(context, SearchHistoryEntity.class);
        // Same ArrayList cast as in insertUserInfo, so a different List type from getAll fails
        // here.
        ArrayList<SearchHistoryEntity> uaUserEntity = (ArrayList<SearchHistoryEntity>) baseEntityDao.getAll();
        return uaUserEntity;
    }
   

    /**
     * Unlike insertUserInfo, nothing is removed first, so each call adds one more history entry.
     */
    public static void insertSearchHistory(Context context, SearchHistoryEntity userInfoEntity) {
        BaseEntityDao baseEntityDao = getBaseEntityDao(context, SearchHistoryEntity.class);
        baseEntityDao.insert(userInfoEntity);
    }
    
   
}
