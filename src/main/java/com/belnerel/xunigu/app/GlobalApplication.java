/*
 * Application subclass that stores, at startup, the app instance, a main-thread Handler, the main
 * thread and its ID in static fields. It also switches debug logging on, starts InitializeService
 * and creates the shared SharedPrefs. Static getters hand these out anywhere in the app, and they
 * only hold values once onCreate has set them.
 */
package com.belnerel.xunigu.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.belnerel.sdk.util.Logger;
import com.belnerel.sdk.util.SharedPrefs;
import com.belnerel.sdk.util.ToastUtils2;
import com.belnerel.xunigu.service.InitializeService;

public class GlobalApplication extends Application {
  /**
   * 主线程ID
   */
  protected static int mainThreadId;

  /**
   * ApplicationContext
   */
  protected static GlobalApplication instance;

  /**
   * 主线程Handler
   */
  protected static Handler mainHandler;

  /**
   * 主线程
   */
  protected static Thread mainThread;
  /**
   * Debug模式
   */
  private static boolean debuggable;

  private static SharedPrefs prefs;

  @Override
  public void onCreate() {
    super.onCreate();
    // instance is set first, so code run later in onCreate can already use getInstance and
    // getAppContext.
    instance = this;

    // onCreate runs on the main thread, so this no-argument Handler is bound to the main looper.
    mainHandler = new Handler();
    mainThread = Thread.currentThread();
    mainThreadId = android.os.Process.myTid();
    ToastUtils2.init(this);

    setDebug(true);
    Logger.setDebug(isDebug());

    InitializeService.start(this);
    // prefs is created last, after InitializeService.start, so getPrefs returns null before this
    // point.
    prefs = new SharedPrefs(this);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex.install runs here, before onCreate, so classes from secondary dex files can be
    // loaded once onCreate starts.
    android.support.multidex.MultiDex.install(this);
  }

  public static SharedPrefs getPrefs() {
    return prefs;
  }

  /**
   * 获取GlobalApplication实例，亦可当做ApplicationContext使用
   */
  public static GlobalApplication getInstance() {
    return instance;
  }

  /**
   * 获取ApplicationContext
   */
  public static Context getAppContext() {
    return instance.getApplicationContext();
  }

  /**
   * 获取主线程Handler
   */
  public static Handler getMainHandler() {
    return mainHandler;
  }

  /**
   * 获取主线程
   */
  public static Thread getMainThread() {
    return mainThread;
  }

  /**
   * 获取主线程ID
   */
  public static int getMainThreadId() {
    return mainThreadId;
  }

  private void setDebug(boolean debug) {
    GlobalApplication.debuggable = debug;
  }

  public static boolean isDebug() {
    return debuggable;
  }

}
