/*
 * Pairs a View with an image request, and the request can be replaced later.
 */
package app.request;

import android.view.View;

import imageloader.ImageRequest2;

public final class ViewRequest implements RequestData {
    private final View view;

    /**
     * volatile, so a request replaced through setRequest on one thread is visible to reads on
     * other threads.
     */
    private volatile ImageRequest2 request;

    public ViewRequest(View view, ImageRequest2 request) {
        this.view = view;
        this.request = request;
    }

    public void setRequest(ImageRequest2 request) {
        this.request = request;
    }
}
