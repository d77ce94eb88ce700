/*
 * Builds OkGo GET and POST requests as RxJava Observables that send an Authorization header and
 * decode the body with GsonConverter. Each request subscribes on the IO scheduler and delivers its
 * result on the Android main thread, so handlers can touch views.
 */
package com.belnerel.xunigu.api;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class HttpRequests {

    /**
     * Sends an empty Authorization value, no params and no class, so decoding takes the
     * converter's generic-superclass path.
     */
    public static <T> Observable<T> fetch(String url) {
        return fetchWithAuth(url, null, "", null, "");
    }

    public static <T> Observable<T> fetchAs(String url, Class<T> clazzT, String auth) {
        return fetchWithAuth(url, null, auth, clazzT, "");
    }

    public static <T> Observable<T> fetchWithAuth(String url, HttpParams params, String auth, Class<T> clazzT, String cacheKey) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // The header is added even when auth is empty.
        httpHeaders.put("Authorization", auth);
        return OkGo.<T>get(url).cacheKey(cacheKey).headers(httpHeaders).params(params).converter(new GsonConverter<T>(clazzT)).adapt(new ObservableBody<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> postWithAuth(String url, HttpParams params, String auth, Class<T> clazzT, String tag) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Authorization", auth);
        // Form-encodes params, and tag labels the request within OkGo.
        return OkGo.<T>post(url).tag(tag).headers(httpHeaders).params(params).converter(new GsonConverter<T>(clazzT)).adapt(new ObservableBody<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Observable<T> postJson(String url, JSONObject json, String auth, Class<T> clazzT, String tag) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("Authorization", auth);
        // upJson sends the object as a JSON body instead of form params.
        return OkGo.<T>post(url).tag(tag).headers(httpHeaders).upJson(json).converter(new GsonConverter<T>(clazzT)).adapt(new ObservableBody<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
