/*
 * Keeps a list of event codes, taken from a config value, that isFiltered reports as filtered.
 * setConfig swaps in a whole new array through a volatile field. isFiltered copies that field into
 * a local once, so a concurrent update cannot change the array partway through a check.
 */
package com.common.common.statistic;

import android.text.TextUtils;

import com.common.common.utils.LogUtil;
import com.google.gson.JsonElement;

/**
 * 事件过滤类
 */
public class StatisticEventFilter {

  private static StatisticEventFilter INSTANCE = new StatisticEventFilter();

  public static StatisticEventFilter getInstance() {
    return INSTANCE;
  }

  private StatisticEventFilter() {
  }

  private volatile String[] eventFilters;

  public void setConfig(com.google.gson.JsonElement config) {

    LogUtil.logWithTag("StatisticFilterFromConfig", "eventFilter:" + config);
    if (config == null) { // 无配置项
      this.eventFilters = null;
      return;
    }
    // The config is read as one string of codes separated by commas.
    String eventFilterStr = config.getAsString();
    if (!TextUtils.isEmpty(eventFilterStr)) {
      // Full-width commas are turned into ASCII commas first, so "a，b,c" splits into a, b and c.
      // Entries are not trimmed.
      eventFilterStr = eventFilterStr.replace("，", ",");
      this.eventFilters = eventFilterStr.split(",");
    } else {
      this.eventFilters = null;
    }
  }

  /**
   * 判断事件是否需要过滤
   */
  public boolean isFiltered(String eventCode) {
    String[] filters = eventFilters;
    if (filters == null || filters.length == 0) {
      return false;
    }
    for (int i = 0; i < filters.length; i++) {
      // Exact, case-sensitive comparison against each configured code.
      if (eventCode.equals(filters[i])) {
        return true;
      }
    }
    return false;
  }
}
