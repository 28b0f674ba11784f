/*
 * Stores and reads play records through the shared base DAO. Each record is keyed by user,
 * resource, chapter and course source. savePlayRecord finds or creates the row, then overwrites
 * its fields. getNoSyncPlayRecordList collects the rows whose sync flag is 0.
 * updateLocalRecordSyncStatus flips that flag to 1, so a typical flow is to save, list the
 * unsynced rows, and mark each one after upload.
 */
package com.evberio.clm.service.dao.impl;

import com.evberio.clm.service.dao.BaseDao;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.database.TableColumns.PlayRecordColumns;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.resource.entity.db.PlayRecordEntity;
import com.evberio.clm.service.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录
 */
public class PlayRecordDaoImpl extends BaseDao<PlayRecordEntity> implements IPlayRecordDao {

    /**
     * The lookup key for a single record; every values array passed alongside it lists user,
     * resource, chapter and course source in this same order.
     */
    private static final String[] COLUMNS = new String[] {
        PlayRecordColumns.USER_ID,
        PlayRecordColumns.RESOURCE_ID,
        PlayRecordColumns.CHAPTER_ID,
        PlayRecordColumns.CRS_SOURCE
    };

    @Override
    public void savePlayRecord(PlayRecordBean record) {
        Logger.e(">>>PlayRecordDaoImpl.savePlayRecord()", "数据库->更新本地数据");
        PlayRecordEntity recordEntity = getObject(COLUMNS, new Object[]{
            record.getUserId(),
            record.getResourceId(),
            record.getChapterId(),
            record.getCrsSource()
        });
        // A missing row is first saved empty; the updateObject at the end then writes every field,
        // so new and existing records share one path.
        if (recordEntity == null) {
            recordEntity = new PlayRecordEntity();
            saveObject(recordEntity);
        }
        recordEntity.setUserId(record.getUserId());
        recordEntity.setChapterId(record.getChapterId());
        recordEntity.setCrsSource(record.getCrsSource());
        recordEntity.setCrsType(record.getCrsType());
        recordEntity.setLessonStatus(record.getLessonStatus());
        recordEntity.setLessonLocation(record.getLessonLocation());
        recordEntity.setLessonProgress(record.getLessonProgress());
        recordEntity.setScoreRaw(record.getScoreRaw());
        recordEntity.setSessionTime(record.getSessionTime());
        recordEntity.setAttempId(record.getAttempId());
        recordEntity.setResourceId(record.getResourceId());
        recordEntity.setPlayerUrl(record.getPlayerUrl());
        recordEntity.setSource(record.getSource());
        // The stored flag mirrors the bean, so resaving a synced record whose bean says false
        // marks it unsynced again and it reappears in getNoSyncPlayRecordList.
        recordEntity.setIsSyncServer(record.isSyncServer() ? 1 : 0);
        // The stored time is always the moment of saving; any recordTime on the bean is ignored.
        recordEntity.setRecordTime(System.currentTimeMillis());
        updateObject(recordEntity);
    }

    /**
     * courseId fills the resource slot of the key, and source is matched against the course-source
     * column, not the SOURCE column.
     */
    @Override
    public PlayRecordBean getPlayRecord(long userId, long courseId, long chapterId, String source) {
        Logger.e(">>>PlayRecordDaoImpl.getPlayRecord()", "数据库->获取所有离线课程");
        PlayRecordBean recordBean = null;
        PlayRecordEntity recordEntity = getObject(COLUMNS, new Object[]{
            userId, courseId, chapterId, source
        });
        if (recordEntity != null) {
            // userId and the sync flag are not copied into the bean; only the record fields below
            // are.
            recordBean = new PlayRecordBean();
            recordBean.setChapterId(recordEntity.getChapterId());
            recordBean.setCrsSource(recordEntity.getCrsSource());
            recordBean.setCrsType(recordEntity.getCrsType());
            recordBean.setLessonStatus(recordEntity.getLessonStatus());
            recordBean.setLessonLocation(recordEntity.getLessonLocation());
            recordBean.setLessonProgress(recordEntity.getLessonProgress());
            recordBean.setScoreRaw(recordEntity.getScoreRaw());
            recordBean.setSessionTime(recordEntity.getSessionTime());
            recordBean.setAttempId(recordEntity.getAttempId());
            recordBean.setResourceId(recordEntity.getResourceId());
            recordBean.setPlayerUrl(recordEntity.getPlayerUrl());
            recordBean.setSource(recordEntity.getSource());
            recordBean.setRecordTime(recordEntity.getRecordTime());
        }
        return recordBean;
    }

    @Override
    public List<PlayRecordBean> getNoSyncPlayRecordList(long userId) {
        Logger.e(">>>PlayRecordDaoImpl.getNoSyncPlayRecordList()", "数据库->获取未同步离线课程");
        List<PlayRecordBean> recordList = new ArrayList<PlayRecordBean>();
        // Filters on user and a sync flag of 0, which savePlayRecord writes for beans whose
        // isSyncServer is false.
        List<PlayRecordEntity> recordEntityList = getList(new String[]{
            PlayRecordColumns.USER_ID,
            PlayRecordColumns.IS_SYNC_SERVER
        }, new Object[]{
            userId, 0
        });
        // Always returns a list, which is empty when there are no rows or the base query gives
        // null.
        if (recordEntityList != null && recordEntityList.size() > 0) {
            for (PlayRecordEntity recordEntity : recordEntityList) {
                PlayRecordBean recordBean = new PlayRecordBean();
                recordBean.setChapterId(recordEntity.getChapterId());
                recordBean.setCrsSource(recordEntity.getCrsSource());
                recordBean.setCrsType(recordEntity.getCrsType());
                recordBean.setLessonStatus(recordEntity.getLessonStatus());
                recordBean.setLessonLocation(recordEntity.getLessonLocation());
                recordBean.setLessonProgress(recordEntity.getLessonProgress());
                recordBean.setScoreRaw(recordEntity.getScoreRaw());
                recordBean.setSessionTime(recordEntity.getSessionTime());
                recordBean.setAttempId(recordEntity.getAttempId());
                recordBean.setResourceId(recordEntity.getResourceId());
                recordBean.setPlayerUrl(recordEntity.getPlayerUrl());
                recordBean.setSource(recordEntity.getSource());
                recordBean.setRecordTime(recordEntity.getRecordTime());
                recordList.add(recordBean);
            }
        }
        return recordList;
    }

    /**
     * The key uses the userId argument rather than the bean's own userId; if no row matches,
     * nothing changes.
     */
    @Override
    public void updateLocalRecordSyncStatus(long userId, PlayRecordBean record) {
        PlayRecordEntity recordEntity = getObject(COLUMNS, new Object[]{
            userId,
            record.getResourceId(),
            record.getChapterId(),
            record.getCrsSource()
        });
        if (recordEntity != null) {
            recordEntity.setIsSyncServer(1);
            updateObject(recordEntity);
        }
    }

}
