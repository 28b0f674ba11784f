/*
 * Parses the body text of a chapter test with Gson into a list of QuestionBean, and turns a
 * JsonParseException into ResponseException 1005 with the parser's message appended.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.networklib.Converter;
import com.evberio.networklib.ResponseException;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Parses a chapter's test file, a bare JSON array of questions. Bad JSON gives 1005.
 */
public class CourseTestConverter extends Converter<List<QuestionBean>> {

    @Override
    public List<QuestionBean> responseConverter(okhttp3.Response response, String content) throws ResponseException {
        try {
            // The anonymous TypeToken keeps the element type, so Gson builds QuestionBean objects
            // rather than generic maps.
            return new Gson().fromJson(content, new TypeToken<List<QuestionBean>>() {
            }.getType());
        } catch (JsonParseException e) {
            throw new ResponseException(1005, "JSON resolve fail:" + e.getMessage());
        }
    }
}
