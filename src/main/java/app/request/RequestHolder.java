/*
 * Wraps one ImageRequest2 as RequestData, held in a final field that only the constructor sets.
 */
package app.request;

import imageloader.ImageRequest2;

public final class RequestHolder implements RequestData {
    private final ImageRequest2 request;

    public RequestHolder(ImageRequest2 request) {
        this.request = request;
    }
}
