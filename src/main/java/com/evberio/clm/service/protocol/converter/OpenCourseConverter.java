/*
 * Parses the values of an open-course reply into a PlayRecordBean and saves it through the
 * play-record DAO while the base class is still parsing. Server fields supply location, score,
 * ids, player URL and course type; user id, origin type and source come from the constructor. The
 * hook never returns null, so the base Gson fallback is not used.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.core.utils.CastUtil;
import com.evberio.clm.service.dao.IPlayRecordDao;
import com.evberio.clm.service.resource.entity.PlayRecordBean;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenCourseConverter extends BaseCallConverter<PlayRecordBean> {
    private IPlayRecordDao mPlayRecordDao;
    private long mUserId;
    private String mOriginType;
    private String mSource;

    /**
     * Uses the no-argument base constructor, so no values class is passed to Converter.
     */
    public OpenCourseConverter(IPlayRecordDao playRecordDao, long userId, String originType, String source) {
        mUserId = userId;
        mPlayRecordDao = playRecordDao;
        mOriginType = originType;
        mSource = source;
    }

    @Override
    protected PlayRecordBean onParseValueData(String valuesData) throws JSONException {
        JSONObject jsonObject = new JSONObject(valuesData);
        PlayRecordBean result = new PlayRecordBean();
        // location and score arrive as strings and go through CastUtil.string2Int; any missing key
        // throws JSONException, which the base class reports as code 1005.
        result.setLessonLocation(CastUtil.string2Int(jsonObject.getString("location")));
        result.setScoreRaw(CastUtil.string2Int(jsonObject.getString("score")));
        result.setResourceId(jsonObject.getLong("resourceId"));
        result.setChapterId(jsonObject.getLong("chapterId"));
        result.setPlayerUrl(jsonObject.getString("playerUrl"));
        result.setCrsType(jsonObject.getString("crsType"));

        // Marked as synced because the data came from the server. It is saved before returning, so
        // the DAO has it before the base class stores it in the Response.
        result.setSyncServer(true);
        result.setCrsSource(mOriginType);
        result.setSource(mSource);
        result.setUserId(mUserId);
        mPlayRecordDao.savePlayRecord(result);

        return result;
    }
}
