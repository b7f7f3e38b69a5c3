/*
 * Receives the outcome: a result object on success, or a code and message on failure.
 */
package com.common.common.announcement.net;

public interface ResultCallback<T> {
  void onSuccess(T obj);
  void onFailed(String code,String msg);
}
