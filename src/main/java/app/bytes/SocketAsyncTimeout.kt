/*
 * AsyncTimeout that closes the socket when it expires. Its timeout errors are
 * SocketTimeoutException with the message "timeout", chained to any given cause.
 */
package app.bytes

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

/** A timeout that closes the socket when it is reached. */
class SocketAsyncTimeout(@JvmField val socket: Socket) : AsyncTimeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            // Only socket-close assertion errors are logged like exceptions; any other
            // AssertionError propagates out of timedOut.
            if (e.isSocketCloseError()) {
                logger.log(Level.WARNING, "Failed to close timed out socket $socket", e)
            } else {
                throw e
            }
        }
    }
}
