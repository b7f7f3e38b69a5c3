/*
 * Uses a raw List, so the signature fixes no element type.
 */
package com.common.route.pay.callback;

import java.util.List;

/**
 * The restored purchases.
 */
public interface StartRestoreStaticCallback {
    void startRestoreStaticCallback(List restoreList);
}
