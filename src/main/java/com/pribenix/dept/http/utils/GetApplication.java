/*
 * Finds the running Application without a Context by reflecting on the framework's ActivityThread:
 * it calls the static currentActivityThread() and then getApplication() on its result. get() runs
 * this lookup lazily under a class lock and caches the result in a static field. If any reflective
 * step fails, the error is printed and the field stays null.
 */
package com.pribenix.dept.http.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import java.lang.reflect.Method;

@SuppressWarnings("JavaDoc")
@SuppressLint("PrivateApi")
public class GetApplication {
  private static Application application;

  private GetApplication() {
    Class<?> activityThread = null;
    try {
      activityThread = Class.forName("android.app.ActivityThread");
      if (activityThread == null) return;
      Method method = activityThread.getMethod("currentActivityThread");
      if (method == null) return;
      method.setAccessible(true);
      Object appThread = method.invoke(null);
      method = appThread.getClass().getMethod("getApplication");
      if (method == null) return;
      application = (Application) method.invoke(appThread);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * Double-checked lazy init: the constructor only fills the static field and the new instance is
   * discarded. A failed lookup returns null here, and the next call tries again.
   */
  public static Application get() {
    if (application == null)
      synchronized (GetApplication.class) {
        if (application == null)
          new GetApplication();
      }
    return application;
  }
}
