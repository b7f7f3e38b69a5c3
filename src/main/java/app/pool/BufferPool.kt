package app.pool

import java.nio.ByteBuffer

import app.buffer.ByteBufferPool
import io.ktor.utils.io.pool.HZG_2

/**
 * ByteBufPool
 */
object BufferPool {

    @JvmStatic
    val pool: HZG_2<ByteBuffer> = ByteBufferPool(2048, 4098)
}
