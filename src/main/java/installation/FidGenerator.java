package installation;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

/** Generates installation IDs (FIDs). */
public class FidGenerator {

  public static final byte VERSION_BITS = Byte.parseByte("01110000", 2);

  public static final byte LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);

  /**
   * Generates a firebase installation ID (FID).
   */
  public String generateFid() {
    UUID uuid = UUID.randomUUID();
    // One spare byte beyond the 16 UUID bytes holds the original first byte.
    ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
    buffer.putLong(uuid.getMostSignificantBits());
    buffer.putLong(uuid.getLeastSignificantBits());
    byte[] uuidByteArray = buffer.array();

    /* Copy the first byte into the spare last byte before the first byte is changed.
     */
    uuidByteArray[16] = uuidByteArray[0];
    /* Insert the version bits directly into the first byte and
     * it overwrites the first 4 bits of the original uuid.
     */
    uuidByteArray[0] = (byte) (LOW_NIBBLE_MASK & uuidByteArray[0] | VERSION_BITS);
    // 22 Base64 characters carry 132 bits: all 16 bytes plus the top 4 bits of byte 16. Those are
    // the original high bits of byte 0 that the version bits replaced, so no random bits are lost.
    String base64 =
        new String(Base64.encode(uuidByteArray, 11), Charset.defaultCharset());
    return base64.substring(0, 22);
  }
}
