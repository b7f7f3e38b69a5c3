package app.image;

import size.ImageSize;

import kotlin.coroutines.Continuation;

/**
 * Suspending interceptor in a Kotlin style; the result is returned through the continuation.
 */
public interface ImageInterceptor {

    Object intercept(ChainInput chain, Continuation $completion);

    /**
     * The request and its size as passed to an interceptor.
     */
    interface ChainInput {

        /**
         * The request to process.
         */
        coil.request.A_2 getRequest();

        /**
         * The requested size of the image.
         */
        ImageSize getSize();

    }
}
