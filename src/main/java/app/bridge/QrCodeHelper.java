/*
 * Generates QR codes, as a Bitmap or as a path string, through a QRCodeProvider looked up on each
 * call.
 */
package app.bridge;

import android.graphics.Bitmap;

import router.ServiceLocator;

import com.common.route.qrcode.QRCodeProvider;

public abstract class QrCodeHelper {

    public static Bitmap createQrCode(String text, int size) {
        QRCodeProvider qRCodeProvider = ServiceLocator.getInstance().getService(QRCodeProvider.class);
        if (qRCodeProvider != null) {
            return qRCodeProvider.Create2DCode(text, size);
        }
        // Unlike getPathQrCode's "" fallback, this returns null when no provider exists, so
        // callers must null-check the bitmap.
        return null;
    }


    public static String getPathQrCode(String content, int widthPix, int heightPix) {
        QRCodeProvider qRCodeProvider = ServiceLocator.getInstance().getService(QRCodeProvider.class);
        if (qRCodeProvider != null) {
            return qRCodeProvider.getPathQRCode(content, widthPix, heightPix);
        }
        return "";
    }

}
