/*
 * Gson TypeToken capturing Map<String, String> for generic deserialisation.
 */
package com.common.ad;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
