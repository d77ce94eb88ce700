/*
 * Turns an OkGo HTTP response body into an object with Gson, after rejecting status 401 and 500.
 * The target type is the class passed in or, when none is given, the type argument of the
 * converter's generic superclass.
 */
package com.belnerel.xunigu.api;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public class GsonConverter<T> implements Converter<T> {

    private Class<T> clazz;

    public GsonConverter() {
    }

    public GsonConverter(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // These two codes throw with the code as the message, so the caller's error path gets
        // "401" or "500". Any other code, such as 404, is still parsed.
        if (response.code() == 401) {
            throw new IllegalStateException("401");
        }
        if (response.code() == 500) {
            throw new IllegalStateException("500");
        }
        if (clazz == null) {
            // 如果我们的接口回调的数据解析时需要用到泛型,就会到这里
            Type superclass = getClass().getGenericSuperclass();
            // This is true unless the converter is an anonymous subclass such as new
            // GsonConverter<List<Item>>(){}. Only such a subclass keeps a type argument at
            // runtime.
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return parseType(response, $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]));
        } else {
            return parseClass(response, clazz);
        }
    }

    private T parseClass(Response response, Class<T> cls) throws Exception {
        return new Gson().fromJson(response.body().string(), cls);
    }

    private T parseType(Response response, Type type) throws Exception {
        return new Gson().fromJson(response.body().string(), type);
    }
}
