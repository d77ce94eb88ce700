// Stands for OkRx2's com.lzy.okrx2.adapter.ObservableBody (not served): an RxJava 2 Observable that
// runs the request when subscribed and emits the converted body; any failure goes to onError.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import okhttp3.Response;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {
    @Override
    public Observable<T> adapt(Request<T, ?> request) {
        return Observable.create(emitter -> {
            T body;
            try (Response response = request.execute()) {
                body = request.getConverter().convertResponse(response);
            } catch (Throwable t) {
                emitter.tryOnError(t);
                return;
            }
            emitter.onNext(body);
            emitter.onComplete();
        });
    }
}
