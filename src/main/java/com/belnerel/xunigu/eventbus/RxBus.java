package com.belnerel.xunigu.eventbus;

import io.reactivex.e.g;
import io.reactivex.k.c;
import io.reactivex.k.e;
import io.reactivex.l_2;

import java.util.HashMap;

/**
 * 事件总线模式：类似于EventBus，用于在activity、fragment、和后台线程中传递事件，避免了复杂和容易出错的依赖和生命周期的问题
 * 需要注意：在使用的时候一定注意什么时候订阅，什么时候解注，避免rx的内存泄漏。
 */

public class RxBus {
  /**
   * The field is volatile so the double-checked locking in getInstance never hands out a partly
   * built instance.
   */
  private static volatile RxBus instance;

  private final c<Object> subject;

  /**
   * This map is created lazily and has no synchronization. Add and remove subscriptions from one
   * thread.
   */
  private HashMap<String, io.reactivex.b.b> subscriptions;

  /**
   * The constructor is public, so a bus made with new is a separate subject that never sees events
   * from getInstance().
   */
  public RxBus() {
    subject = e.b().ad();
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
    // Every post is wrapped in an RxEvent. Receivers therefore get the type and object through
    // RxEvent, not the raw object.
    subject.a_(new RxEvent(type, object));
  }

  public <T> l_2<T> toObservable(Class<T> type) {
    return subject.b(type);
  }

  public <T> io.reactivex.b.c subscribeWithError(Class<T> type, g<T> onNext, g<Throwable> onThrowable) {
    return toObservable(type)
      .c(io.reactivex.l.b.b())
      .a(io.reactivex.android.b.a.a())
      .b(onNext, onThrowable);
  }

  public <T> io.reactivex.b.c subscribe(Class<T> type, g<T> onNext) {
    return toObservable(type)
      .c(io.reactivex.l.b.b())
      .a(io.reactivex.android.b.a.a())
      .k(onNext);
  }

  public boolean hasObservers() {
    return subject.c();
  }

  /**
   * 添加RxSubscription
   */
  public void addSubscription(Object object, io.reactivex.b.c disposable) {
    if (subscriptions == null) {
      subscriptions = new HashMap<>();
    }

    // The key is the class name, so every instance of the same class shares one composite.
    // Unsubscribing one instance disposes them all.
    String key = object.getClass().getName();
    if (subscriptions.get(key) != null) {
      subscriptions.get(key).a(disposable);
    } else {
      io.reactivex.b.b compositeDisposable = new io.reactivex.b.b();
      compositeDisposable.a(disposable);
      subscriptions.put(key, compositeDisposable);
    }
  }

  /**
   * 移除RxSubscription
   */
  public void unSubscribe(Object object) {
    if (subscriptions == null) {
      return;
    }

    String key = object.getClass().getName();
    if (!subscriptions.containsKey(key)) {
      return;
    }

    // An entry can exist with a null value, so dispose only when a composite is present.
    if (subscriptions.get(key) != null) {
      subscriptions.get(key).k_();
    }

    // The entry is dropped after disposing, so the next addSubscription for this class starts a
    // fresh composite.
    subscriptions.remove(key);
  }

}
