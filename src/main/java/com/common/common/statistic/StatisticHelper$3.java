/*
 * Gson type token that keeps the HashMap<String, Object> type arguments at runtime for
 * deserialization.
 */
package com.common.common.statistic;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StatisticHelper$3 extends TypeToken<HashMap<String, Object>> {}
