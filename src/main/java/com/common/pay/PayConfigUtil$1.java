/*
 * Captures the generic type List<PayItem> so Gson can deserialize a JSON array into PayItem
 * objects.
 */
package com.common.pay;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PayConfigUtil$1 extends TypeToken<List<PayItem>> {
}
