package com.evberio.clm.service.protocol.request;

import com.evberio.networklib.BaseRequest;

/**
 * The builder of a paged call: adds pageNo (1-based) and pageSize.
 */
public class PageRequestBuilder<T> extends BaseRequest.Builder<T> {

    public PageRequestBuilder(int pageNo, int pageSize) {
        addParam("pageNo", pageNo);
        addParam("pageSize", pageSize);
    }
}
