/*
 * Converts an HttpUrl into its string form, ignoring the options; the input must be an HttpUrl or
 * the cast fails.
 */
package converter;

import coil.request.Options;

import okhttp3.HttpUrl;

/** Standard converter for the {@link HttpUrl} class. */
public final class HttpUrlConverter implements Converter {
    @Override
    public Object convert(Object obj, Options options) {
        return toUrlString((HttpUrl) obj, options);
    }

    public String toUrlString(HttpUrl httpUrl, Options options) {
        return httpUrl.toString();
    }
}
