package com.evberio.networklib;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Turns the body of a reply into the result handed to the callback.
 */
public abstract class Converter<T> {
    private Class<?> mValueClass;
    private T mResult;

    public Converter() {
    }

    public Converter(Class<?> valueClass) {
        mValueClass = valueClass;
    }

    public abstract T responseConverter(okhttp3.Response response, String content) throws ResponseException;

    T convert(okhttp3.Response response, String content) throws ResponseException {
        mResult = responseConverter(response, content);
        return mResult;
    }

    public T getResult() {
        return mResult;
    }

    /**
     * The value class given to the constructor, else the type argument the subclass declares
     * (new BaseCallConverter&lt;List&lt;X&gt;&gt;(){} gives List&lt;X&gt;). Void and unresolved
     * type variables give Object, which Gson can always build.
     */
    public Type getReturnType() {
        if (mValueClass != null) {
            return mValueClass;
        }
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg != Void.class && !(arg instanceof TypeVariable)) {
                return arg;
            }
        }
        return Object.class;
    }
}
