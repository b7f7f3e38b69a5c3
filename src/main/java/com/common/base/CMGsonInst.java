/*
 * Shares one Gson instance and a HashMap<String, Object> type, so maps are serialized with that
 * declared type.
 */
package com.common.base;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class CMGsonInst {

    public static Gson gson = new Gson();

    public static Type hashMapType = new TypeToken<HashMap<String, Object>>() {
    }.getType();

    public static String toJson(HashMap input) {
        return gson.toJson(input, hashMapType);
    }
}
