/*
 * Declares the storage contract for per-user play records: saving, looking up one by key, listing
 * unsynced ones, and marking one as synced.
 */
package com.evberio.clm.service.dao;

import com.evberio.clm.service.resource.entity.PlayRecordBean;

import java.util.List;

/**
 * 播放记录
 */
public interface IPlayRecordDao {

    void savePlayRecord(PlayRecordBean record);

    /**
     * Returns null when no record matches.
     */
    PlayRecordBean getPlayRecord(long userId, long courseId, long chapterId, String source);

    List<PlayRecordBean> getNoSyncPlayRecordList(long userId);

    void updateLocalRecordSyncStatus(long userId, PlayRecordBean record);

}
