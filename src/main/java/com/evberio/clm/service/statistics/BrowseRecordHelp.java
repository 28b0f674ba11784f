/*
 * Reports a single resource view to the server as soon as it happens. It builds a one-element JSON
 * array holding the resource ids and types, the current time as yyyy-MM-dd HH:mm:ss and the
 * terminal type "M". It then passes the array's text to AppBizImpl.statisticsCourseBrowser with a
 * null callback.
 */
package com.evberio.clm.service.statistics;

import com.evberio.clm.service.app.biz.AppBizImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 资源浏览统计，每次浏览即时上报
 */
public class BrowseRecordHelp {
    private static final BrowseRecordHelp sInstance = new BrowseRecordHelp();

    private BrowseRecordHelp() {
    }

    public static BrowseRecordHelp getInstance() {
        return sInstance;
    }

    public void recordResourceBrowse(String resourceId, String resourceType, String originType) {
        JSONArray accessData = new JSONArray();
        try {
            accessData.put(new JSONObject()
                    .put("resourceId", resourceId)
                    .put("resourceType", resourceType)
                    .put("originType", originType)
                    .put("accessTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()))
                    .put("terminalType", "M"));
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent.
            return;
        }
        AppBizImpl.getInstance().statisticsCourseBrowser(accessData.toString(), null);
    }
}
