/*
 * Byte string whose content is split across several byte arrays and located through directory.
 * Reads, hashing, comparison and copying walk the segments in order, turning a logical position
 * into a segment index, that segment's starting logical offset and its start within its array.
 * utf8, base64, lowercasing and toString first flatten the content into a plain ByteString through
 * copyBytes.
 */
package app.bytes

import java.security.MessageDigest

class SegmentedByteString(
    /**
     * The first half of [directory] holds each segment's cumulative end index; the second half
     * holds the position of that segment's first byte within its array.
     */
    @Transient @JvmField val segments: Array<ByteArray>,
    @Transient @JvmField val directory: IntArray
) : ByteString(EMPTY.data) {

    override fun utf8(): String = copyAsByteString().utf8()

    override fun hash(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        var pos = 0
        val segmentsCount = segments.size
        repeat(segmentsCount) { segmentIndex ->
            val bytes = segments[segmentIndex]
            val segmentPos = directory[segmentsCount + segmentIndex]
            val segmentEnd = directory[segmentIndex]
            // segmentEnd - pos is the segment's length. For example, directory [3, 7, 0, 2] hashes
            // bytes 0..2 of the first array, then 4 bytes from index 2 of the second.
            digest.update(bytes, segmentPos, segmentEnd - pos)
            pos = segmentEnd
        }
        return ByteString(digest.digest())
    }

    override fun base64(): String = copyAsByteString().base64()

    /**
     * The last cumulative end is the total length.
     */
    override val size get() = directory[segments.size - 1]

    override fun toByteArray(): ByteArray = copyBytes()

    override fun getByte(pos: Int): Byte {
        checkOffsetAndCount(size.toLong(), pos.toLong(), 1L)
        val segmentIndex = SegmentUtil.segmentIndex(this, pos)
        val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
        val segmentPos = directory[segments.size + segmentIndex]
        // With directory [3, 7, 0, 2], pos 5 lies in segment 1, whose offset is 3 and start is 2,
        // so the array index is 5 - 3 + 2 = 4.
        return segments[segmentIndex][pos - segmentOffset + segmentPos]
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            // Equal to any ByteString with the same bytes, whether it is segmented or not.
            other is ByteString -> other.size == size && rangeEquals(0, other, 0, size)
            else -> false
        }
    }

    override fun hashCode(): Int {
        var result = cachedHashCode
        // Zero marks an unset cache, so content that hashes to 0 is recomputed on each call.
        if (result != 0) return result

        result = 1
        var pos = 0
        val segmentsCount = segments.size
        repeat(segmentsCount) { segmentIndex ->
            val bytes = segments[segmentIndex]
            val segmentPos = directory[segmentsCount + segmentIndex]
            val segmentEnd = directory[segmentIndex]
            val end = segmentPos + (segmentEnd - pos)
            // Accumulates 31*result + byte over signed bytes in order; for example, bytes 1 and 2
            // give 31*(31+1)+2 = 994.
            segmentPos.until(end).forEach { i ->
                result = 31 * result + bytes[i]
            }
            pos = segmentEnd
        }
        cachedHashCode = result
        return result
    }

    override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
        // Only this string's bounds are checked here; the other side's bounds are left to
        // other.rangeEquals.
        if (offset < 0 || offset > size - byteCount) return false

        var localOffset = offset
        var localOtherOffset = otherOffset
        val segmentEnd = localOffset + byteCount
        var s = SegmentUtil.segmentIndex(this, offset)
        while (localOffset < segmentEnd) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val sizeInSegment = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            // The bytes taken from this segment stop at the range end or the segment end,
            // whichever comes first. For example, offset 1 and count 4 over ends [3, 7] take 2
            // bytes, then 2.
            val byteInSegment = minOf(segmentEnd, segmentOffset + sizeInSegment) - localOffset
            val segmentOffsetInOtherArray = segmentPos + (localOffset - segmentOffset)
            if (!other.rangeEquals(localOtherOffset, segments[s], segmentOffsetInOtherArray, byteInSegment)
            ) {
                return false
            }
            localOtherOffset += byteInSegment
            localOffset += byteInSegment
            s += 1
        }
        return true
    }

    override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        // Unlike the ByteString overload, both ranges are bounds-checked before any comparison.
        if (offset < 0 || offset > size - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }

        var localOffset = offset
        var localOtherOffset = otherOffset
        val segmentEnd = localOffset + byteCount
        var s = SegmentUtil.segmentIndex(this, offset)
        while (localOffset < segmentEnd) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val sizeInSegment = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            val byteInSegment = minOf(segmentEnd, segmentOffset + sizeInSegment) - localOffset
            val segmentOffsetInOtherArray = segmentPos + (localOffset - segmentOffset)
            if (!arrayRangeEquals(segments[s], segmentOffsetInOtherArray, other, localOtherOffset, byteInSegment)
            ) {
                return false
            }
            localOtherOffset += byteInSegment
            localOffset += byteInSegment
            s += 1
        }
        return true
    }

    override fun toAsciiLowercase(): ByteString = copyAsByteString().toAsciiLowercase()

    /**
     * Appends the logical range from offset to offset + byteCount to buffer as one new
     * PooledSegment per touched segment, with pos and limit bounding the slice inside segments[s].
     */
    fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        val segmentEnd = offset + byteCount
        var pos = offset
        var s = SegmentUtil.segmentIndex(this, offset)
        while (pos < segmentEnd) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val sizeInSegment = directory[s] - segmentOffset
            val segmentPos = directory[segments.size + s]
            val byteInSegment = minOf(segmentEnd, segmentOffset + sizeInSegment) - pos
            val srcPos = segmentPos + (pos - segmentOffset)
            val segment = PooledSegment(segments[s], srcPos, srcPos + byteInSegment, true, false)
            // An empty buffer gets a one-element circular list; otherwise the segment is pushed
            // after the tail, head.prev.
            if (buffer.head == null) {
                segment.prev = segment
                segment.next = segment
                buffer.head = segment
            } else {
                buffer.head?.prev!!.push(segment)
            }
            pos += byteInSegment
            s += 1
        }
        // The buffer size grows once by the whole count, after all segments are linked.
        buffer.size += byteCount
    }

    fun copyBytes(): ByteArray {
        val bytes = ByteArray(size)
        var pos = 0
        val segmentsCount = segments.size
        repeat(segmentsCount) { segmentIndex ->
            val currentSegment = segments[segmentIndex]
            val segmentPos = directory[segmentsCount + segmentIndex]
            // directory[i] - pos is the length of segment i, and each slice lands at its
            // cumulative position.
            val segmentSize = directory[segmentIndex] - pos
            currentSegment.copyInto(bytes, pos, segmentPos, segmentPos + segmentSize)
            pos += segmentSize
        }
        return bytes
    }

    fun copyAsByteString(): ByteString = ByteString(copyBytes())

    override fun toString(): String = copyAsByteString().toString()
}
