package app.bytes

import java.io.Closeable
import java.io.IOException

/** Supplies a stream of bytes. */
interface Source : Closeable {
    fun read(sink: Buffer, byteCount: Long): Long

    /** Returns the timeout for this source.  */
    fun timeout(): Timeout

    @Throws(IOException::class)
    override fun close()
}
