package app.bytes

import java.io.Closeable
import java.io.Flushable

/** Receives a stream of bytes. */
interface Sink : Closeable, Flushable {
    fun write(source: Buffer, byteCount: Long)

    override fun flush()

    /** Returns the timeout for this sink.  */
    fun timeout(): Timeout

    override fun close()
}
