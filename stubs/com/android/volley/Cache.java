// Stand-in for the in-house fork of the Volley HTTP library: the cache entry of a response (no cache is kept).
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public Map<String, String> responseHeaders = Collections.emptyMap();
    }
}
