package com.evberio.clm.service.protocol.request;

import com.evberio.networklib.BaseRequest;

/**
 * The builder of an ordinary call: a form POST of the params.
 */
public class CommonRequestBuilder<T> extends BaseRequest.Builder<T> {
}
