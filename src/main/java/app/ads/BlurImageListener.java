/*
 * Image-loader callback that gives a loaded bitmap to InnerActivity. On success it sets the bitmap
 * on the activity's o view and stores a blurred copy made by BitmapUtil in the activity's U field.
 */
package app.ads;

import android.graphics.Bitmap;

import com.tp.adx.sdk.ui.InnerActivity;
import com.tp.adx.sdk.util.BitmapUtil;
import com.tp.adx.sdk.util.ImageLoader;

public class BlurImageListener implements ImageLoader.ImageLoaderListener {
    public final InnerActivity activity;

    public BlurImageListener(InnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(String imageUrl, String failureMsg) {
    }

    @Override
    public void onSuccess(String imageUrl, Bitmap bitmap) {
        // A null bitmap is ignored, so neither the view nor U is touched.
        if (bitmap != null) {
            activity.o.setImageBitmap(bitmap);
            activity.U = BitmapUtil.blurBitmap(activity, bitmap);
        }
    }
}
