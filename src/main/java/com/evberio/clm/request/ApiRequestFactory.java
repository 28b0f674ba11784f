package com.evberio.clm.request;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;
import com.evberio.clm.service.util.SharedPreferencesUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

public class ApiRequestFactory {
    /**
     * Every request built here carries the stored token. It is sent as an empty string when no
     * token is saved.
     */
    public static HttpParams getRequestMapParams(Context context, Map<String, Object> mapParameter) {
        HttpParams httpParams = new HttpParams();
        String token = (String) SharedPreferencesUtils.get(context, "token", "");
        httpParams.put("token", token);
        if (mapParameter != null && mapParameter.size() > 0) {
            for (String key : mapParameter.keySet()) {
                // List values go out as repeated url params and File values as uploaded
                // files. Every other value must be non-null, because it is sent as its
                // toString() text.
                if (mapParameter.get(key) instanceof List) {
                    httpParams.putUrlParams(key, (List) mapParameter.get(key));
                } else if (mapParameter.get(key) instanceof File) {
                    httpParams.put(key, (File) mapParameter.get(key));
                } else {
                    httpParams.put(key, mapParameter.get(key).toString());
                }
            }
        }
        return httpParams;
    }
}
