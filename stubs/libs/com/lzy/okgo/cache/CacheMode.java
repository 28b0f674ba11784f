// Stand-in for the OkGo library's CacheMode. Nothing is cached here: every mode sends the request.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
