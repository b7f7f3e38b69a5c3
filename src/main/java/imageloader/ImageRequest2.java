package imageloader;

/**
 * An image request, as app.request's holders keep it; they call none of its members.
 */
public final class ImageRequest2 {
}
