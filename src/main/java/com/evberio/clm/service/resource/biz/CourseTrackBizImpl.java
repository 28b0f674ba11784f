/*
 * Tracks course playback for the signed-in user by opening courses on the server, keeping play
 * records in a local DAO and reporting them to tracking endpoints. Each play event first updates
 * the local chapter status and saves the record, then sends it in an async request. When the
 * server confirms, the record is flagged synced and saved again. Records still unsynced are later
 * read back by syncPlayRecord, sent as one JSON batch and flagged synced on success. getPlayRecord
 * hands out records with the flag cleared, so a record counts as synced only after a confirmed
 * upload. All callers share one instance from getInstance.
 */
package com.evberio.clm.service.resource.biz;

import android.text.TextUtils;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.dao.factory.DaoManager;
import com.evberio.clm.service.dao.impl.PlayRecordDaoImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.OpenCourseConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.resource.entity.PlayRecordBean;
import com.evberio.clm.service.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程追踪模块业务（课程播放次数，上报lession节点等）
 */
public class CourseTrackBizImpl extends BasicBizImpl implements CourseTrackBiz {

    private static final String TAG = "CourseTrack";

    /**
     * Created eagerly when the class loads, so the constructor's lookups of the course biz and the
     * DAO run at that point.
     */
    private static CourseTrackBiz sInstance = new CourseTrackBizImpl();

    private CourseBiz mCourseBiz;               //课程相关业务
    private IPlayRecordDao mPlayRecordDao;      //播放记录dao

    /**
     * Private so that getInstance is the only way in; both collaborators are fetched once here and
     * reused by every call.
     */
    private CourseTrackBizImpl() {
        mCourseBiz = CourseBizImpl.getInstance();
        mPlayRecordDao = DaoManager.getInstance().getDao(PlayRecordDaoImpl.class);
    }

    public static CourseTrackBiz getInstance() {
        return sInstance;
    }

    /**
     * 打开课程接口
     */
    @Override
    public void openCourse(long crsId, String originType, String source, ResponseCallback<PlayRecordBean> callback) {
        // The result of the open request is parsed by OpenCourseConverter, which gets the DAO, the
        // current user id, originType and source.
        CommonRequestBuilder<PlayRecordBean> builder = new CommonRequestBuilder<>();
        builder.url(RequestUrlManager.getPlayUrl())
                .addParams(makerTokenMap())
                .addParam("source", source)
                .addParam("driverType", "M")
                .addParam("crsId", crsId)
                .addParam("crsSource", originType)
                .converter(new OpenCourseConverter(mPlayRecordDao, getUser().getUserId(), originType, source))
                .callback(callback);

        //计划来源传递计划id参数
        if ("P".equals(source) || "T_P".equals(source)) {
            // For the plan entry points "P" and "T_P", crsId is sent a second time as planId and
            // originType as planOrigin; other sources send neither.
            builder.addParam("planId", crsId);
            builder.addParam("planOrigin", originType);
        }
        builder.build().executeAsync();
    }

    /**
     * 创建播放记录
     *
     * @param playRecord 课程播放记录
     * @param callback   回调函数
     */
    @Override
    public void createPlayRecord(final PlayRecordBean playRecord, final ResponseCallback<String> callback) {
        //更新课程项状态
        updateCourseChapterStatus(playRecord);
        //保存至数据库
        mPlayRecordDao.savePlayRecord(playRecord);

        CommonRequestBuilder<String> builder = new CommonRequestBuilder<>();
        builder.url(RequestUrlManager.getPlayTrackingInitUrl())
                .addParams(makerTokenMap())
                .addParam("resourceId", playRecord.getResourceId())
                .addParam("crsSource", playRecord.getCrsSource())
                .addParam("crsType", playRecord.getCrsType())
                .addParam("source", playRecord.getSource())
                .addParam("chapterId", playRecord.getChapterId())
                .addParam("lessonStatus", playRecord.getLessonStatus())
                .converter(new BaseCallConverter<String>() {
                    @Override
                    protected void onParseValueFinish(String jsonValue, String values) {
                        super.onParseValueFinish(jsonValue, values);
                        //解析成功，attempId有值
                        playRecord.setAttempId(values);
                        updateSyncSuccessStatus(playRecord);
                    }

                    @Override
                    protected String onParseValueData(String valueJson) throws JSONException {
                        // Expects the value part of the response to be an object such as
                        // {"attempId":"..."}; a missing key makes getString throw JSONException.
                        JSONObject jsonObject = new JSONObject(valueJson);
                        return jsonObject.getString("attempId");
                    }
                })
                .callback(callback)
                .build().executeAsync();
    }

    /**
     * 更新课程播放
     *
     * @param vedioTime 当前课程时间
     */
    @Override
    public void updateCoursePlay(final PlayRecordBean playRecord, int vedioTime, final ResponseCallback<Void> callback) {
        //更新课程项状态
        updateCourseChapterStatus(playRecord);
        //数据保存至本地
        mPlayRecordDao.savePlayRecord(playRecord);

        CommonRequestBuilder<Void> builder = new CommonRequestBuilder<>();
        builder.url(RequestUrlManager.getFinishCoursePlayUrl())
                .addParams(makerTokenMap())
                .addParam("resourceId", playRecord.getResourceId())
                .addParam("crsSource", playRecord.getCrsSource())
                .addParam("crsType", playRecord.getCrsType())
                .addParam("source", playRecord.getSource())
                .addParam("chapterId", playRecord.getChapterId())
                .addParam("attempId", playRecord.getAttempId())
                .addParam("sessionTime", playRecord.getSessionTime())
                .addParam("lessonProgress", playRecord.getLessonProgress())
                .addParam("lessonLocation", playRecord.getLessonLocation())
                .addParam("scoreRaw", playRecord.getScoreRaw())
                .addParam("lessonStatus", playRecord.getLessonStatus())
                .addParam("videoTime", vedioTime + "") //当前课程时间
                .converter(new BaseCallConverter<Void>() {
                    @Override
                    public void onValuesSucceed() {
                        super.onValuesSucceed();

                        updateSyncSuccessStatus(playRecord);
                    }
                })
                .callback(callback)
                .build().executeAsync();
        Logger.e(">>>>updateCoursePlay()", String.format("url=%s", builder.build().getUrl()));
    }

    /**
     * 同步且服务端未同步->  通过离线数据接口上报到服务端
     */
    @Override
    public void syncPlayRecord() {
        // Only the current user's records that are not yet flagged synced are picked up.
        List<PlayRecordBean> list = mPlayRecordDao.getNoSyncPlayRecordList(getUser().getUserId());

        for (int i = 0; i < list.size(); i++) {
            Logger.e(">>>syncPlayRecord", "离线数据-" + i + "-进度:" + list.get(i).getLessonProgress());
        }

        if (list != null) {
            String offlinePlay = getOfflinePlayJsonByList(list);           //转换为json

            // getOfflinePlayJsonByList returns "" both for an empty list and when building the
            // JSON fails, so in either case nothing is sent.
            if (TextUtils.isEmpty(offlinePlay)) {                          //json为空,代表未数据库无数据
                Logger.e(">>>>syncPlayRecord", "没有数据需要同步");
                return;
            }

            CommonRequestBuilder<Void> builder = new CommonRequestBuilder<>();
            builder.url(RequestUrlManager.getOfflineUpdateUrl())
                    .addParams(makerTokenMap())
                    .addParam("offLineData", String.format("{\"playData\":%s}", offlinePlay))
                    .converter(new BaseCallConverter<Void>() {
                        @Override
                        public void onValuesSucceed() {
                            super.onValuesSucceed();
                            // Marks exactly the records that were serialised, using the same list
                            // instance that was uploaded.
                            updateMultipleSyncPlayStatus(list);
                        }
                    })
                    .build().executeAsync();
            Logger.e(">>>>syncPlayRecord()", "同步数据url=" + String.format("url=%s", builder.build().getUrl()));
        }
    }

    /**
     * 更新本地播放记录的同步状态  -->只针对未同步的数据
     */
    private void updateMultipleSyncPlayStatus(List<PlayRecordBean> playRecordBeanList) {
        // A null or empty list does nothing. Otherwise every record is flagged and written back
        // under the current user id.
        if (playRecordBeanList != null && playRecordBeanList.size() > 0) {
            long userId = getUser().getUserId();
            for (PlayRecordBean item : playRecordBeanList) {
                item.setSyncServer(true);
                mPlayRecordDao.updateLocalRecordSyncStatus(userId, item); //更新为已同步
            }
        }
    }

    /**
     * 更新本地的播放记录已经同步到服务端
     */
    private void updateSyncSuccessStatus(PlayRecordBean playRecord) {
        // The flag is set on the same object the caller holds, then persisted.
        playRecord.setSyncServer(true);                     //已经同步
        mPlayRecordDao.savePlayRecord(playRecord);
    }

    /**
     * 更新本地课程状态(区别状态)
     */
    private void updateCourseChapterStatus(PlayRecordBean record) {
        // Pushes the record's lesson status to the locally stored chapter that resourceId,
        // chapterId and crsSource identify.
        mCourseBiz.updateLocalChapterStatus(record.getResourceId(), record.getChapterId(),
                record.getCrsSource(), record.getLessonStatus());
    }

    /**
     * 将数据库查询到的播放记录list转换为json字符串
     */
    private String getOfflinePlayJsonByList(List<PlayRecordBean> list) {
        // Stays "" for a null or empty list and also when a JSONException is thrown, because the
        // catch leaves it unchanged.
        String result = "";
        if (list != null && list.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (PlayRecordBean bean : list) {
                    JSONObject object = new JSONObject();
                    object.put("resourceId", bean.getResourceId());
                    object.put("chapterId", bean.getChapterId());
                    object.put("crsSource", bean.getCrsSource());
                    object.put("crsType", bean.getCrsType());
                    object.put("source", bean.getSource());
                    object.put("sessionTime", bean.getSessionTime());   //总时间
                    object.put("lessonLocation", bean.getLessonLocation());  //上次播放位置
                    object.put("lessonProgress", bean.getLessonProgress());  //播放进度
                    object.put("lessonStatus", bean.getLessonStatus());      //播放状态
                    // The score is clamped to 0..100 only in this batch payload, while
                    // updateCoursePlay sends the raw value. For example, -5 becomes 0 and 130
                    // becomes 100.
                    int scoreRaw = bean.getScoreRaw();
                    if (scoreRaw < 0) {
                        scoreRaw = 0;   //最低为0
                    }
                    if (scoreRaw > 100) {
                        scoreRaw = 100; //最高分为100
                    }
                    object.put("scoreRaw", scoreRaw); //分数
                    jsonArray.put(object);
                }
                result = jsonArray.toString();
            } catch (JSONException e) {
            }
        }
        return result;
    }

    /**
     * 查询课程播放记录
     */
    @Override
    public PlayRecordBean getPlayRecord(long crsId, long chapterId, String source) {
        // Looks up by user, course, chapter and source. If nothing is stored, a fresh record holds
        // only the ids and crsSource, while its source field stays null.
        PlayRecordBean recordBean = mPlayRecordDao.getPlayRecord(getUser().getUserId(), crsId, chapterId, source);
        if (null == recordBean) {
            recordBean = PlayRecordBean.createPlayRecord(crsId, chapterId, source);    //创建初始状态的record
        }
        recordBean.setUserId(getUser().getUserId());

        // Clearing the flag means any save made from this object counts as unsynced until a server
        // success sets it again.
        recordBean.setSyncServer(false);  //刚获取到的同步状态一定是false
        return recordBean;
    }

}
