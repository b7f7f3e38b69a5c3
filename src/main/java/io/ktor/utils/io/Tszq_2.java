package io.ktor.utils.io;

import java.nio.ByteBuffer;

import io.ktor.utils.io.core.A_2;

import kotlin.coroutines.Continuation;

/**
 * Write-side channel contract in which ByteBuffer, packet and byte-range writes take a
 * Continuation and return Object, the Kotlin calling shape for suspending functions.
 */
public interface Tszq_2 {
    Object U(ByteBuffer byteBuffer, Continuation continuation);

    void flush();

    boolean jjw();

    Object fyLpJ(A_2 packet, Continuation continuation);

    Object rheX(byte[] bytes, int offset, int length, Continuation continuation);

    boolean xO(Throwable cause);
}
