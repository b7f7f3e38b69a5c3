package converter;

import coil.request.Options;

/**
 * Converts a value into another representation.
 */
public interface Converter {
    /**
     * Each implementation casts obj to its own expected type, so a value of any other type throws
     * ClassCastException.
     */
    Object convert(Object obj, Options options);
}
