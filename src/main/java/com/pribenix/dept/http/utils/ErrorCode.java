/*
 * Integer status codes from -10009 to -10014 for request outcomes: network failure, null service
 * data, null result, no device network, cancellation and bad request parameters.
 */
package com.pribenix.dept.http.utils;

public class ErrorCode {

  public static final int RESPONSE_ERROR = -10009;//请求数据失败，原因已知[表示网络请求异常]
  public static final int RESPONSE_NULL = -10010;//请求数据失败，原因未知[表示服务返回数据null]
  public static final int RESPONSE_OBJ = -10011;//请求数据成功，但返回为null
  public static final int RESPONSE_NET = -10012;//当前设备网络异常，请链接网络后重试
  public static final int RESPONSE_NET_CANCEL = -10013;//请求取消
  public static final int REQUEST_PARAMS_EXCEPTION = -10014;//请求参数异常

}
