/*
 * Lock-free pool of reusable PooledSegment objects, split into buckets chosen by thread id. Each
 * bucket is an atomic singly linked stack. take swaps in EMPTY_SEGMENT as a lock while it pops,
 * and recycle pushes with compare-and-set and gives up when it hits contention or the bucket is
 * full.
 */
package app.bytes

import java.util.concurrent.atomic.AtomicReference

object SegmentPool {
    /**
     * Each bucket is capped at 65536 bytes, counted as 8192 per pooled segment, so a bucket holds
     * at most eight segments.
     */
    const val LIMIT = 64 shl 10
    val EMPTY_SEGMENT = PooledSegment(ByteArray(0), 0, 0, share = false, owner = false)

    /**
     * Rounds 2n-1 down to a power of two so that the mask in currentBucket works: 4 processors
     * give 7, which yields 4 buckets.
     */
    val bucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)
    val buckets = Array(bucketCount) { AtomicReference<PooledSegment?>() }

    @JvmStatic
    fun recycle(segment: PooledSegment) {
        require(segment.next == null && segment.prev == null)

        // Shared segments can't be recycled.
        if (segment.share) return

        val bucket = currentBucket()
        val head = bucket.get()
        // EMPTY_SEGMENT at the head means take holds this bucket, so the segment is dropped.
        if (head === EMPTY_SEGMENT) return

        // The head's limit holds the running byte count of the bucket: a head at 57344 makes the
        // new segment 65536, and the next recycle is refused.
        val bucketLimit = head?.limit ?: 0
        if (bucketLimit >= LIMIT) {
            // The bucket is full, so we can't recycle the segment.
            return
        }

        segment.next = head
        segment.pos = 0
        segment.limit = bucketLimit + 8192

        if (!bucket.compareAndSet(head, segment)) {
            segment.next = null
        }
    }

    @JvmStatic
    fun take(): PooledSegment {
        val bucket = currentBucket()
        // Swapping in EMPTY_SEGMENT locks the bucket. If EMPTY_SEGMENT was already there, another
        // thread holds it, and a new segment is made without touching the bucket.
        val lockedSegment = bucket.getAndSet(EMPTY_SEGMENT)
        if (lockedSegment === EMPTY_SEGMENT) {
            return PooledSegment()
        }
        if (lockedSegment == null) {
            bucket.set(null)
            return PooledSegment()
        }
        bucket.set(lockedSegment.next)
        lockedSegment.next = null
        // Clears the pool byte count that recycle stored in limit.
        lockedSegment.limit = 0
        return lockedSegment
    }

    fun currentBucket(): AtomicReference<PooledSegment?> {
        val index = (Thread.currentThread().id and (bucketCount - 1L)).toInt()
        return buckets[index]
    }
}
