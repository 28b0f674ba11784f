package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Parses values as a PageResponse of the item type the subclass declares
 * (new PageConverter&lt;CourseBean&gt;(){}).
 */
public class PageConverter<T> extends BaseCallConverter<PageResponse<T>> {

    @Override
    public Type getReturnType() {
        return TypeToken.getParameterized(PageResponse.class, super.getReturnType()).getType();
    }

    public interface PageResponseCallback<T> extends ResponseCallback<PageResponse<T>> {
    }
}
