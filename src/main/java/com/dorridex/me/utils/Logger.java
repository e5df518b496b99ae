/*
 * Wraps android.util.Log with one on/off switch and caller tracing. Each method writes only when
 * enabled is set. It then logs a second, error-level line under "Future Time" naming the file and
 * line of the first code outside Logger on the stack. logLong splits long text into pieces before
 * passing them to logInfo.
 */
package com.dorridex.me.utils;

import android.util.Log;

import com.dorridex.me.entity.AppFlag;

/**
 * 日志
 */

public class Logger {
    private static final String LOG_TAG = "Future Time";

    /**
     * Copied from AppFlag.enabled once, when Logger is initialised; nothing in this class
     * reassigns it.
     */
    private static boolean enabled = AppFlag.enabled;

      public static boolean isEnabled(){
          return enabled;
      }

      public static void logDebug(String msg){
          logDebug(LOG_TAG, msg);
      }
      public static void logDebug(String tag, String msg) {
          if (enabled) {
              Log.d(tag, msg);
              printCallerLocation();
          }
      }

      public static void logInfo(String msg){
           if (enabled) {
              Log.i(LOG_TAG, msg);
              printCallerLocation();
           }
      }

      public static void logError(String msg){
          if (enabled) {
              Log.e(LOG_TAG, msg);
              printCallerLocation();
          }

      }

      public static void logWarn(String msg) {
          if (enabled) {
              Log.w(LOG_TAG, msg);
              printCallerLocation();
          }
      }
      public static void logInfo(String tag, String msg) {
          if (enabled) {
              Log.i(tag, msg);
              printCallerLocation();
          }
      }
      public static void logError(String tag, String msg) {
          if (enabled) {
              Log.e(tag, msg);
              printCallerLocation();
          }
       }

      public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
          if (enabled) {
              Log.e(tag, msg, t);
              printCallerLocation();
          }
       }

      public static void logWarn(String tag, String msg) {
          if (enabled) {
              Log.w(tag, msg);
              printCallerLocation();
          }
      }

      /**
       * Pieces are 4000 characters long, so 9000 characters are logged as 0-4000, 4000-8000 and
       * 8000-9000. Text of 4000 characters or fewer goes out in one call.
       */
      public static void logLong(String data) {
         if (data.length() > 4000) {
            for (int currentLength = 0; currentLength < data.length(); currentLength += 4000) {
               int endLength = currentLength + 4000;
               if (endLength < data.length()) {
                  logInfo(data.substring(currentLength, endLength));
               } else {
                  logInfo(data.substring(currentLength, data.length()));
               }
           }
        } else {
            logInfo(data);
        }
      }

    private static void printCallerLocation() {
        StackTraceElement element = findCallerElement();
        Log.e(LOG_TAG, "(" + element.getFileName() + ":" + element.getLineNumber() + ")");
    }

    /**
     * Walks the stack from its top and returns the first frame that directly follows a Logger
     * frame, which is the caller of the outermost Logger method. Returns null if no such frame
     * exists.
     */
    private static StackTraceElement findCallerElement() {
          StackTraceElement[] elements = Thread.currentThread().getStackTrace();
          boolean isLastLogger = false;
          for (StackTraceElement element : elements) {
               String name = element.getClassName();
               boolean isLogger = name.equals(Logger.class.getName());
               if (isLastLogger && !isLogger) {
                   return element;
            }
            isLastLogger = isLogger;
        }
          return null;
    }
}
