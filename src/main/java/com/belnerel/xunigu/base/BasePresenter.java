/*
 * Holds the state a presenter shares with its screen. attachView sets a weak view reference and
 * detachView clears it. There is also a context and a CompositeDisposable that detachView
 * disposes.
 */
package com.belnerel.xunigu.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class BasePresenter<V> {

    protected Reference<V> view;

    public Context context;

    protected CompositeDisposable disposables;

    public BasePresenter(Context context) {
        this.context = context;

        disposables = new CompositeDisposable();
    }

    public void attachView(V view) {
        // Weak, so the presenter does not keep a destroyed screen alive. getView can return null
        // once the view is collected, which isViewAttached checks.
        this.view = new WeakReference<>(view);
    }

    public boolean isViewAttached() {
        return view != null && view.get() != null;
    }

    public void detachView() {
        if (view != null) {
            view.clear();
            view = null;
        }
        if(disposables != null) {
            // Once disposed, the composite disposes anything added later at once, so a presenter
            // is not reusable after detach.
            disposables.dispose();
        }
    }

    public V getView() {
        return view != null ? view.get() : null;
    }
}
