/*
 * Exposes one shared ktor pool holding up to 2048 ByteBuffers of 4098 bytes each.
 */
package app.pool

import java.nio.ByteBuffer

import io.ktor.utils.io.pool.ByteBufferPool
import io.ktor.utils.io.pool.ObjectPool

/**
 * ByteBufPool
 */
object BufferPool {

    @JvmStatic
    val pool: ObjectPool<ByteBuffer> = ByteBufferPool(2048, 4098)
}
