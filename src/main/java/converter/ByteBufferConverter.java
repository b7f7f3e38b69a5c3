/*
 * Converts a byte array into a ByteBuffer wrapping that same array; the options are ignored.
 */
package converter;

import coil.request.Options;

import java.nio.ByteBuffer;

public final class ByteBufferConverter implements Converter {
    @Override
    public Object convert(Object obj, Options options) {
        // The input must be a byte[]; any other type throws ClassCastException.
        return toByteBuffer((byte[])obj, options);
    }

    public ByteBuffer toByteBuffer(byte[] bytes, Options options) {
        return ByteBuffer.wrap(bytes);
    }
}
