/*
 * Process-wide event bus on a serialized PublishProcessor. post wraps a type code and a payload in
 * an RxEvent and pushes it to the current subscribers. subscribe and subscribeWithError filter the
 * stream by class and deliver on the Android main thread. Callers keep the returned Disposable
 * under an owner object with addSubscription, and unSubscribe with that object disposes them
 * together. Events posted while nobody subscribes are dropped.
 */
package com.belnerel.xunigu.eventbus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 事件总线模式：类似于EventBus，用于在activity、fragment、和后台线程中传递事件，避免了复杂和容易出错的依赖和生命周期的问题
 * 需要注意：在使用的时候一定注意什么时候订阅，什么时候解注，避免rx的内存泄漏。
 */

public class RxBus {
  /**
   * volatile makes the double-checked locking in getInstance hand a fully built RxBus to other
   * threads.
   */
  private static volatile RxBus instance;

  private final FlowableProcessor<Object> subject;

  private HashMap<Object, CompositeDisposable> subscriptions;

  /**
   * The constructor is public, so new RxBus() makes a separate bus that does not see events posted
   * through getInstance.
   */
  public RxBus() {
    subject = PublishProcessor.create().toSerialized();
  }

  public static RxBus getInstance() {

    if (instance == null) {

      synchronized (RxBus.class) {
        if (instance == null) {
          instance = new RxBus();
        }
      }
    }
    return instance;
  }

  /**
   * 触发事件
   */
  public void post(int type, Object object) {
    // Every posted item is an RxEvent, so only subscriptions for RxEvent or a supertype receive
    // posts; listeners tell events apart by the type int.
    subject.onNext(new RxEvent(type, object));
  }

  public <T> Flowable<T> toObservable(Class<T> type) {
    return subject.ofType(type);
  }

  public <T> Disposable subscribeWithError(Class<T> type, Consumer<T> onNext, Consumer<Throwable> onThrowable) {
    // Subscription happens on an io thread and each item is moved to the main thread, so onNext
    // can touch views even when post was called in the background.
    return toObservable(type)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(onNext, onThrowable);
  }

  public <T> Disposable subscribe(Class<T> type, Consumer<T> onNext) {
    return toObservable(type)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(onNext);
  }

  public boolean hasObservers() {
    return subject.hasSubscribers();
  }

  /**
   * 添加RxSubscription
   */
  public void addSubscription(Object object, Disposable disposable) {
    if (subscriptions == null) {
      subscriptions = new HashMap<>();
    }

    // The key is the object itself, so each screen instance has its own composite.
    if (subscriptions.get(object) != null) {
      subscriptions.get(object).add(disposable);
    } else {
      CompositeDisposable compositeDisposable = new CompositeDisposable();
      compositeDisposable.add(disposable);
      subscriptions.put(object, compositeDisposable);
    }
  }

  /**
   * 移除RxSubscription
   */
  public void unSubscribe(Object object) {
    if (subscriptions == null) {
      return;
    }

    if (!subscriptions.containsKey(object)) {
      return;
    }

    if (subscriptions.get(object) != null) {
      // dispose cancels every Disposable added under this object at once.
      subscriptions.get(object).dispose();
    }

    // The entry is dropped after disposing, so the next addSubscription for this object starts a
    // fresh composite.
    subscriptions.remove(object);
  }

}
