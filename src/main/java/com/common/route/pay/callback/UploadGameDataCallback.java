package com.common.route.pay.callback;

/**
 * The game data sent with an order.
 */
public interface UploadGameDataCallback {
}
