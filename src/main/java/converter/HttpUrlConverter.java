package converter;

import request.PayTypeUtil;

import okhttp3.HttpUrl;

/** Standard converter for the {@link HttpUrl} class. */
public final class HttpUrlConverter implements Converter {
    @Override
    public Object convert(Object obj, PayTypeUtil payTypeUtil) {
        // A null url gets past the cast and then fails in toUrlString with NullPointerException.
        return toUrlString((HttpUrl) obj, payTypeUtil);
    }

    public String toUrlString(HttpUrl httpUrl, PayTypeUtil payTypeUtil) {
        return httpUrl.toString();
    }
}
