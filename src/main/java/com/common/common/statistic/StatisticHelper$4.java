/*
 * Gson type token capturing the generic HashMap<String, Object> type, so parsed JSON maps keep
 * their argument types.
 */
package com.common.common.statistic;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StatisticHelper$4 extends TypeToken<HashMap<String, Object>> {}
