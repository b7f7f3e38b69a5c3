package com.common.route.givengift.callback;

import java.util.List;
import java.util.Map;

/**
 * The gifts found: one map per gift.
 */
public interface GetGivenGiftCallback {
    void onIxmeTecCallback(List<Map<String, String>> gifts);
}
