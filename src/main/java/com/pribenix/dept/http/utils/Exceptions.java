/*
 * Helpers that build a message with String.format and always throw, either an unchecked
 * IllegalArgumentException or a checked Exception that callers must declare or catch.
 */
package com.pribenix.dept.http.utils;

public class Exceptions {
  public Exceptions() {
  }

  public static void illegalArgument(String msg, Object... params) {
    throw new IllegalArgumentException(String.format(msg, params));
  }

  public static void exception(String msg, Object... params) throws Exception{
    throw new Exception(String.format(msg, params));
  }
}
