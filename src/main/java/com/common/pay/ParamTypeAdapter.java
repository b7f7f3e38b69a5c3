/*
 * A Gson adapter that turns any JSON value into plain Java values by recursion: arrays become
 * ArrayLists, objects become LinkedHashMaps in document order, and numbers become Long or Double
 * according to their text. Booleans, null and strings pass through as they are. Writing hands the
 * value to a default Gson.
 */
package com.common.pay;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads request parameters into maps and lists keeping whole numbers whole (1, not 1.0), so
 * they go to the pay server as they were set.
 */
public class ParamTypeAdapter extends TypeAdapter<Object> {

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // A fresh default Gson writes the value by its runtime type, without this adapter.
        new Gson().toJson(value, Object.class, out);
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case NUMBER:
                // The raw text decides the type: "3" gives Long 3, while "3.0" or "3e2" gives a
                // Double; digits beyond long's range make parseLong throw NumberFormatException.
                String number = in.nextString();
                if (number.contains(".") || number.contains("e") || number.contains("E")) {
                    return Double.parseDouble(number);
                }
                return Long.parseLong(number);
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            // Strings land here and are returned as they are.
            default:
                return in.nextString();
        }
    }
}
