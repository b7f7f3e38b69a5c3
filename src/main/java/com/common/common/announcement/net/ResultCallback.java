package com.common.common.announcement.net;

public interface ResultCallback {
  void onSuccess(Object obj);
  void onFailed(String code,String msg);
}
