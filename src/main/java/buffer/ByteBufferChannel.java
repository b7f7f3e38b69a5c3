/*
 * Declares writing a ByteBuffer and obtaining one sized by a minimum-free argument.
 */
package buffer;

import java.nio.ByteBuffer;

public interface ByteBufferChannel {
    void write(ByteBuffer byteBuffer);
    ByteBuffer obtainBuffer(int minFree);
}
