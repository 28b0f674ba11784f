// Stand-in for the OkGo library's Callback: converts the HTTP reply on the network thread, then
// hears on the main thread about success or error, and last the finish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Exception;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();
}
