/*
 * Builds a QR code from text, either as a square Bitmap of one size or as a String path for a
 * given width and height.
 */
package com.common.route.qrcode;

import android.graphics.Bitmap;

import router.LoginBaseType;

/**
 * QR codes.
 */
public interface QRCodeProvider extends LoginBaseType {
    Bitmap Create2DCode(String text, int size);

    String getPathQRCode(String text, int width, int height);
}
