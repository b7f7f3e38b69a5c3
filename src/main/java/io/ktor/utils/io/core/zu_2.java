/*
 * Converts a java.nio byte order into this package's ByteOrder. Only BIG_ENDIAN maps to
 * big-endian, and everything else, null included, maps to LITTLE_ENDIAN.
 */
package io.ktor.utils.io.core;

public abstract class zu_2 {
    public static final ByteOrder A(java.nio.ByteOrder byteOrder) {
        return lB(byteOrder);
    }

    private static final ByteOrder lB(java.nio.ByteOrder byteOrder) {
        // The identity comparison works because java.nio.ByteOrder uses shared constant instances.
        // A null input fails the comparison and falls through to little-endian.
        if (byteOrder == java.nio.ByteOrder.BIG_ENDIAN) {
            return ByteOrder.BIG_ENDIAN;
        }
        return ByteOrder.LITTLE_ENDIAN;
    }
}
