package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.PlayRecordBean;

/**
 * Play-progress operations for a course chapter. originType is "Q" for public cloud and "C" for
 * private cloud. openCourse returns the server's play record, and updateCoursePlay takes the sync
 * interval as delay.
 */
public interface CourseTrackBiz {

    /**
     * getPlayRecord
     *
     * @param crsId       课程ID
     * @param chapterId   课程下视频的ID
     * @param originType: Q - 公有云；C - 专有云
     */
    PlayRecordBean getPlayRecord(long crsId, long chapterId, String originType);

    /**
     * openCoursePlay:通知服务器，开始播放课程
     *
     * @param userId     用户ID
     * @param originType 课程来源
     * @param callback   回调
     */
    void openCourse(long userId, String originType, String source, ResponseCallback<PlayRecordBean> callback);

    /**
     * updateCoursePlay:更新课程播放进度
     *
     * @param processData 课程播放进度信息
     * @param delay       课程播放同步服务器时间间隔
     * @param callback    回调
     */
    void updateCoursePlay(PlayRecordBean processData, int delay, ResponseCallback<Void> callback);

    /**
     * createPlayRecord:保存播放课程进度
     *
     * @param processData 课程播放进度信息
     * @param callback    回调
     */
    void createPlayRecord(PlayRecordBean processData, ResponseCallback<String> callback);

    /**
     * 同步状态数据
     */
    void syncPlayRecord();
}
