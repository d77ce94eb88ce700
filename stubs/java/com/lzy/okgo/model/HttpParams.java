// Stands for OkGo 3's com.lzy.okgo.model.HttpParams (not served): request parameters; a put
// replaces the key's value; a null value is not sent, as in OkGo (TransferSharesActivity's first
// wallet load passes a null code).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (value != null) urlParamsMap.put(key, value);
    }

    public void put(String key, int value) {
        urlParamsMap.put(key, String.valueOf(value));
    }

    public void clear() {
        urlParamsMap.clear();
    }
}
