// Stands for OkGo 3's com.lzy.okgo.adapter.CallAdapter (not served): turns a request into R.
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ?> request);
}
