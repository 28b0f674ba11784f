/*
 * Turns a raw server body into a Response<T>. responseConverter runs one shared parse: it checks
 * that the body looks like a JSON object, then reads executeStatus and either localTime or
 * errorCode/errorMsg into the per-instance mResult, throwing ResponseException on any failure.
 * After a zero status it calls onValuesSucceed and hands the "values" string to onParseValueData.
 * If that returns null, Gson parses the string with getReturnType(). Last, it calls
 * onParseValueFinish and stores the entity. Subclasses override only these hooks; the envelope
 * steps and their order are fixed.
 */
package com.evberio.clm.service.protocol.converter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evberio.clm.service.protocol.Response;
import com.evberio.networklib.Converter;
import com.evberio.networklib.ResponseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc function:统一解析类
 * <p>1.基础的Response数据不需要子类处理
 * <p>2.Response的values数据需要子类具体实现
 */
public class BaseCallConverter<T> extends Converter<Response<T>> {
    private static final String TAG = BaseCallConverter.class.getSimpleName();

    /**
     * One Gson shared by every converter instance and subclass for the default values parse,
     * created once in the static block below.
     */
    protected static Gson mGson;

    static {
        mGson = new Gson();
    }

    // 服务器返回数据转换后的对象
    private Response<T> mResult = new Response<>();

    public BaseCallConverter() {
        super();
    }

    /**
     * Hands valueClass to Converter; the Gson fallback in onHandleResponse parses with
     * getReturnType(), which also comes from Converter.
     */
    public BaseCallConverter(Class<?> valueClass) {
        super(valueClass);
    }

    /**
     * Only the body text is parsed, never the okhttp response; CourseBizImpl passes null for it
     * when reading a local file. Every call fills and returns the same mResult object of this
     * instance.
     */
    @Override
    public Response<T> responseConverter(okhttp3.Response response, String responseContent) throws ResponseException {
        // 通用解析
        onHandleResponse(responseContent);
        return mResult;
    }

    /**
     * 解析values数据完成,给子类时间处理其它业务数据，如：数据库存储等
     *
     * @param rowsData values的json数据
     * @param values   values解析后的实体类
     */
    protected void onParseValueFinish(String rowsData, T values) {

    }

    /**
     * 服务器返回的原始数据开始解析
     *
     * @param rawData 服务器返回的原始数据
     * @throws ResponseException
     */
    private void onHandleResponse(String rawData) throws ResponseException {
        // 验证数据
        if (TextUtils.isEmpty(rawData) || !rawData.startsWith("{")) {
            // A null, empty or non-"{" body, for example a JSON array "[...]", is rejected before
            // parsing. mResult is marked failed first so getResult() also shows the error, then
            // code 1005 is thrown.
            mResult.setExecuteStatus(1);
            mResult.setErrorMsg("Invalid data.");
            throw new ResponseException(1005, "Invalid data.");
        }

        // Only JSONException is caught; a ResponseException thrown inside, such as the server
        // error below, passes straight to the caller.
        try {
            // 解析基础数据
            JSONObject jsonObject = onParseRootData(rawData);

            // 检查请求状态
            if (mResult.getExecuteStatus() != 0) {
                // onParseRootData has already copied errorCode and errorMsg when present; if the
                // body had neither, whatever mResult held for them is logged and thrown.
                Log.e(TAG, String.format("Server error code:%s,error message:%s", mResult.getErrorCode(), mResult.getErrorMsg()));
                throw new ResponseException(mResult.getErrorCode(), mResult.getErrorMsg());
            }

            // 请求状态正常
            onValuesSucceed();

            // 如果没有values内容 ex:logout
            if (!jsonObject.has("values")) {
                // setValues is skipped here, so the reply still counts as success and
                // onValuesSucceed has already run.
                return;
            }

            // 获取values内容
            String values = jsonObject.getString("values");

            // 请求已经成功，解析数据
            T valueData = onParseValueData(values);
            // 如果子类没有实现解析values，则默认采用Gson解析
            if (null == valueData) {
                // A null from the subclass hook falls back to Gson; a values string Gson cannot
                // map throws Gson's own runtime exception, which the JSONException handler below
                // does not catch.
                valueData = mGson.fromJson(values, getReturnType());
            }
            // 通知子类values的数据解析完成
            onParseValueFinish(values, valueData);

            // 将实体类放入mResult中
            mResult.setValues(valueData);
        } catch (JSONException e) {
            // Malformed JSON, a missing or non-integer executeStatus, or a JSONException from a
            // subclass parse all end here with the same code 1005.
            String jsonTypeError = "JSON resolve fail:" + e.getMessage();
            mResult.setExecuteStatus(1);
            mResult.setErrorMsg(jsonTypeError);
            throw new ResponseException(1005, jsonTypeError);
        }
    }

    /**
     * 解析根节点数据
     *
     * @param rawData 数据
     * @return 返回根节点JO对象
     * @throws JSONException 异常
     */
    protected final JSONObject onParseRootData(String rawData) throws JSONException {
        // Throws JSONException when rawData is not valid JSON or lacks an integer executeStatus;
        // onHandleResponse turns that into code 1005.
        JSONObject jsonObject = new JSONObject(rawData);
        int executeStatus = jsonObject.getInt("executeStatus");
        // 请求状态正常
        if (executeStatus == 0) {
            // Any non-zero status, e.g. 2 or -1, falls to the else branch and is stored as 1, so
            // mResult only ever holds 0 or 1.
            mResult.setExecuteStatus(0);
            if (jsonObject.has("localTime"))
                mResult.setLocalTime(jsonObject.getLong("localTime"));

        } else {
            mResult.setExecuteStatus(1);
            try {
                if (jsonObject.has("errorCode"))
                    mResult.setErrorCode(jsonObject.getInt("errorCode"));
            } catch (JSONException e) {
                // An errorCode that is present but not an integer, say "E12", becomes -1 instead
                // of failing the parse; a missing errorCode is left unchanged.
                mResult.setErrorCode(-1);
            }
            if (jsonObject.has("errorMsg"))
                mResult.setErrorMsg(jsonObject.getString("errorMsg"));
        }
        return jsonObject;
    }

    /**
     * 解析values数据,子类重写此方法实现自己的解析逻辑
     *
     * @param valuesData 已经从rawData中解析出来的values对应的JSON数据
     * @return 重写此方法后, 返回valuesData解析后的实体类对象
     * @throws JSONException 异常
     */
    protected T onParseValueData(String valuesData) throws JSONException {
        // Returning null means the values were not handled here and selects the Gson fallback in
        // onHandleResponse.
        return null;
    }

    /**
     * 请求状态正常时回调
     */
    public void onValuesSucceed() {

    }

    @Override
    public Response<T> getResult() {
        // Same object responseConverter returns, including the failure status and message set
        // before an exception was thrown.
        return mResult;
    }
}
