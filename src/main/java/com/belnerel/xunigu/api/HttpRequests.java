package com.belnerel.xunigu.api;

import com.lzy.okgo.j.a;
import com.lzy.okgo.j.c;
import com.lzy.okrx2.a.i;

import io.reactivex.ab;
import io.reactivex.l.b;

import org.json.JSONObject;

/**
 * Static helpers that attach an Authorization header and build request observables.
 */
public class HttpRequests {

    public static <T> ab<T> fetch(String url) {
        // Passes an empty token and a null class, so parsing depends on a subclass type argument
        // and GsonConverter throws here.
        return fetchWithAuth(url, null, "", null, "");
    }

    public static <T> ab<T> fetchAs(String url, Class<T> clazzT, String auth) {
        return fetchWithAuth(url, null, "", clazzT, "");
    }

    public static <T> ab<T> fetchWithAuth(String url, c params, String auth, Class<T> clazzT, String cacheKey) {
        a httpHeaders = new a();
        // The header is set even when auth is an empty string.
        httpHeaders.a("Authorization", auth);
        return com.lzy.okgo.b_2.<T>a(url).a(cacheKey).a(httpHeaders).a(params).a(new GsonConverter<T>(clazzT)).a(new i<>()).c(b.b()).a(io.reactivex.android.b.a.a());
    }

    public static <T> ab<T> postWithAuth(String url, c params, String auth, Class<T> clazzT, String tag) {
        a httpHeaders = new a();
        httpHeaders.a("Authorization", auth);
        // The tag is passed as an Object so the overload taking a tag is chosen.
        return com.lzy.okgo.b_2.<T>b(url).a((Object) tag).a(httpHeaders).a(params).a(new GsonConverter<T>(clazzT)).a(new i<>()).c(b.b()).a(io.reactivex.android.b.a.a());
    }

    public static <T> ab<T> postJson(String url, JSONObject j, String auth, Class<T> clazzT, String tag) {
        a httpHeaders = new a();
        httpHeaders.a("Authorization", auth);
        // The JSON object is passed as the request body instead of form params.
        return com.lzy.okgo.b_2.<T>b(url).a((Object) tag).a(httpHeaders).a(j).a(new GsonConverter<T>(clazzT)).a(new i<>()).c(b.b()).a(io.reactivex.android.b.a.a());
    }

}
