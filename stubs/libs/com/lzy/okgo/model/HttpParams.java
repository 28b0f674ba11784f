// Stand-in for the OkGo library's HttpParams: text parameters (a key may repeat) and files.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, File> fileParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        List<String> values = new ArrayList<>();
        values.add(value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, File file) {
        fileParamsMap.put(key, file);
    }

    /** Each value goes out under the same key. */
    public void putUrlParams(String key, List<String> values) {
        if (!urlParamsMap.containsKey(key)) {
            urlParamsMap.put(key, new ArrayList<String>());
        }
        urlParamsMap.get(key).addAll(values);
    }

    public void put(HttpParams params) {
        urlParamsMap.putAll(params.urlParamsMap);
        fileParamsMap.putAll(params.fileParamsMap);
    }
}
