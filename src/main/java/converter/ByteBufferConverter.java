package converter;

import request.PayTypeUtil;

import java.nio.ByteBuffer;

public final class ByteBufferConverter implements Converter {
    @Override
    public Object convert(Object obj, PayTypeUtil payTypeUtil) {
        // A null array gets past the cast and then fails inside ByteBuffer.wrap.
        return toByteBuffer((byte[])obj, payTypeUtil);
    }

    public ByteBuffer toByteBuffer(byte[] bytes, PayTypeUtil payTypeUtil) {
        // The buffer shares the array, so later writes to either one show up in the other.
        return ByteBuffer.wrap(bytes);
    }
}
