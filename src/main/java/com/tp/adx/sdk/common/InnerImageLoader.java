/*
 * Singleton wrapper around ImageLoader, built from the GlobalInner context on first use.
 * loadAllImage calls the loader on the caller's thread and reports a missing URL or a thrown
 * exception to the listener as a failure with an empty message. Both loadImage overloads post to
 * the main thread through InnerTaskManager and silently skip a null or empty URL. Every load
 * passes the same ResourceEntry type and zero sizes to the loader.
 */
package com.tp.adx.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tp.adx.sdk.util.ImageLoader;
import com.tp.adx.sdk.util.ResourceEntry;

public class InnerImageLoader {
    private static volatile InnerImageLoader instance;
    private ImageLoader loader;
    private Context context;

    private InnerImageLoader() {
        initLoader();
    }

    public static InnerImageLoader getInstance() {
        // instance is volatile, so this double-checked lock publishes only a fully built loader
        // to other threads.
        if (instance == null) {
            synchronized (InnerImageLoader.class) {
                if (instance == null) {
                    instance = new InnerImageLoader();
                }
            }
        }
        return instance;
    }

    private void initLoader() {
        // The context is captured once at construction, and the same loader serves every later
        // call.
        context = GlobalInner.getInstance().getContext();
        loader = ImageLoader.getInstance(context);
    }

    public void loadAllImage(ImageView imageView,
                             final String imgUrl,
                             final ImageLoader.ImageLoaderListener imageLoaderListener) {

        if (imageView == null) {
            imageView = new ImageView(context);
        }

        // The listener must be non-null, because both failure paths call onFail on it directly.
        if (imgUrl != null && imgUrl.length() > 0) {
            try {
                loader.load(new ResourceEntry(1, imgUrl), 0, 0, imageLoaderListener);
            } catch (Exception e) {
                imageLoaderListener.onFail(imgUrl, "");
            }
        } else {
            imageLoaderListener.onFail(imgUrl, "");
        }
    }

    /**
     * Sets the bitmap only when both the view and the bitmap are non-null; failures are ignored.
     */
    public void loadImage(final ImageView view, final String url) {

        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (url != null && url.length() > 0) {
                    final ImageLoader.ImageLoaderListener imageLoaderListener = new ImageLoader.ImageLoaderListener() {
                        @Override
                        public void onSuccess(String imgUrl, Bitmap bitmap) {
                            if (view != null && bitmap != null) {
                                view.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onFail(String imgUrl, String msg) {

                        }
                    };
                    loader.load(new ResourceEntry(1, url), 0, 0, imageLoaderListener);
                }
            }
        });
    }

    public void loadImage(final String url, final ImageLoader.ImageLoaderListener imageLoaderListener) {
        InnerTaskManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Unlike loadAllImage, an empty URL never notifies the listener.
                if (url != null && url.length() > 0) {
                    loader.load(new ResourceEntry(1, url), 0, 0, imageLoaderListener);
                }
            }
        });
    }
}
